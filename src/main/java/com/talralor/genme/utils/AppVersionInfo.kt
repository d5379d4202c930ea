/*
 * Reads the app's own PackageInfo through the PackageManager and keeps it, with the version name
 * and code, in volatile fields that each getter checks before it queries.
 */
package com.talralor.genme.utils

import android.content.pm.PackageInfo
import android.text.TextUtils
import com.renvozo.library.application.BaseApplication

object AppVersionInfo {

    @Volatile
    private var cachedPackageInfo: PackageInfo? = null

    /**
     * Zero means unread, so a real code of 0 or a failed lookup is queried again on every call.
     */
    @Volatile
    private var cachedVersionCode: Int = 0

    @Volatile
    private var cachedVersionName: String? = null

    //版本名称
    fun getVersionName(): String? = if (cachedVersionName != null) cachedVersionName else
        getPackageInfo()?.takeIf { !TextUtils.isEmpty(it.versionName) }
            ?.let { it.versionName.also { name -> cachedVersionName = name } }

    //版本号
    fun getVersionCode(): Int =
        if (cachedVersionCode != 0) cachedVersionCode else
            (getPackageInfo()?.versionCode ?: 0).also { cachedVersionCode = it }

    //包信息
    private fun getPackageInfo(): PackageInfo? = with(cachedPackageInfo) {
        // A lookup that throws yields null and caches nothing, so later calls retry it.
        this ?: runCatching {
            BaseApplication.getApplication()
                .packageManager
                .getPackageInfo(BaseApplication.getApplication().packageName, 0)
                .also { cachedPackageInfo = it }
        }.getOrNull()
    }
}
