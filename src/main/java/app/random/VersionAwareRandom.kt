/*
 * Chooses the Random implementation by platform version: createRandom returns
 * ThreadLocalRandomImpl from API 34 upward and otherwise defers to RandomProvider. The version is
 * read reflectively once, when SdkVersion is first touched, and an unreadable version counts as
 * new enough.
 */
package app.random

import android.os.Build
import app.platform.RandomProvider
import app.random2.ThreadLocalRandomImpl
import java.lang.reflect.Field
import kotlin.random.Random

/**
 * SDK 34 及以上（或无法获取 SDK 版本时）使用 [ThreadLocalRandomImpl]
 */
open class VersionAwareRandom : RandomProvider() {
    private object SdkVersion {
        // 通过反射读取 SDK_INT，读取失败或不大于 0 时为 null
        val sdkInt = try {
            val cls = Class.forName("android.os.Build\$VERSION")
            val field: Field = cls.getField("SDK_INT")
            (field.get(null) as? Int)?.takeIf { it > 0 }
        } catch (e: Throwable) {
            null
        }
    }

    private fun isSdkAtLeast(sdk: Int) = SdkVersion.sdkInt?.let { it >= sdk } ?: true

    override fun createRandom(): Random = if (isSdkAtLeast(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)) {
        ThreadLocalRandomImpl()
    } else {
        super.createRandom()
    }

}
