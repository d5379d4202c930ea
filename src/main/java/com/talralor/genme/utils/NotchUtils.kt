/*
 * Answers notch questions from config and, on Huawei devices, from the system. hasNotch returns
 * true when AppConfigStore.hasNotch is set and otherwise falls back to cachedNotch. Huawei
 * detection loads HwNotchSizeUtil by reflection and runs its hasNotchInScreen method through a
 * MethodInvocation. That invocation's redirect hands the call to TelephonyInvokeAspect, and its
 * proceed performs the plain reflective call. notchSupported runs both Huawei checks once, when
 * the object is first initialized.
 */
package com.talralor.genme.utils

import android.os.Build
import android.provider.Settings
import app.aspect.TelephonyInvokeAspect
import app.prefs.AppConfigStore
import com.renvozo.library.application.BaseApplication
import com.renvozo.library.mtajx.runtime.MethodInfo
import java.lang.reflect.Method

object NotchUtils {
    private var isXiaomi =
        android.os.Build.MANUFACTURER == ("Xiaomi") // 是否为小米

    private var isMeitu =
        Build.MANUFACTURER.equals("Meitu", ignoreCase = true) // 是否为美图设备
    private val notchSupported =
        hasHuaweiNotchInScreen() && !isHuaweiNotchEnabled() // 华为设备有刘海且系统未开启刘海显示


    private var cachedNotch = false

    private var notchFlag = false
    private fun getCachedNotch(): Boolean = cachedNotch

    // 读取配置中的刘海开关
    private fun isSystemNotchEnabled(): Boolean {
        return AppConfigStore.hasNotch
    }

    /**
     * 配置开启时返回 true，否则返回缓存的刘海结果
     */
    fun hasNotch(): Boolean {
        return if (isSystemNotchEnabled()) {
            true
        } else {
            getCachedNotch();
        }
    }


    /**
     * 返回刘海标记
     */
    fun getNotchFlag(): Boolean  = notchFlag


    /**
     * 通过华为的 HwNotchSizeUtil 判断屏幕是否有刘海，非华为设备或调用失败时返回 false
     */
    fun hasHuaweiNotchInScreen(): Boolean {
        if (Build.MANUFACTURER.equals("HUAWEI", ignoreCase = true)) {
            try {
                val idClass = BaseApplication.getBaseApplication().classLoader
                    .loadClass("com.huawei.android.util.HwNotchSizeUtil")

                if (idClass != null) {
                    val method = idClass.getMethod("hasNotchInScreen")

                    val aspectMethod = MethodInfo(
                        arrayOf<Any>(
                            idClass,
                            emptyArray<Any>()
                        ),
                        "invoke",
                        arrayOf<Class<*>>(Any::class.java, Array<Any>::class.java),
                        Any::class.java,
                        false,
                        true,
                        false
                    ).apply {
                        setThat(method)
                        setCallerClass("com.talralor.genme.utils.CutoutUtil")
                        setCallerPackage("com.talralor.genme.utils")
                        setCallerMethod("invoke")
                        setSignature("(Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;")
                        setSourceFile("java.lang.reflect.Method")
                    }

                    // A null or non-Boolean result makes this cast throw. The empty catch below
                    // turns that, like a missing class or method, into false.
                    return MethodInvocation(aspectMethod).invoke() as Boolean
                }
            } catch (e: Exception) {
            }
        }
        return false
    }

    /**
     * 判断华为手机是否允许显示刘海
     */
    fun isHuaweiNotchEnabled(): Boolean {
        if (Build.MANUFACTURER.equals("HUAWEI", ignoreCase = true)) {
            // Only a stored value of exactly 1 counts as enabled; a missing setting reads as the
            // default 0.
            return Settings.Secure.getInt(
                BaseApplication.getApplication().contentResolver, "display_notch_status", 0
            ) == 1
        }
        return false
    }

    open class MethodInvocation(aspectMethod: MethodInfo) : com.renvozo.library.mtajx.runtime.MethodInvocation(aspectMethod) {
        override fun proceed(): Any? {
            val args = args
            // args[0] is the receiver and args[1] the argument array. This matches the MethodInfo
            // built in hasHuaweiNotchInScreen: the HwNotchSizeUtil class and an empty array.
            val param1 = args[0]
            val param2 = args[1] as Array<Any>
            return (that as Method).invoke(param1, *param2)
        }

        override fun redirect(): Any? {
            return TelephonyInvokeAspect.invokeTelephonyMethod(this)
        }
    }
}
