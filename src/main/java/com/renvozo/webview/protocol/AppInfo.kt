package com.renvozo.webview.protocol

import com.renvozo.library.application.BaseApplication
import com.renvozo.webview.utils.WebViewUtils

/**
 * The host app's version, as the protocols report it to the page.
 */
object AppInfo {
    @JvmStatic
    fun getAppVersion(): String {
        val app = BaseApplication.getApplication() ?: return ""
        return WebViewUtils.getAppVersionName(app)
    }
}
