/*
 * Builds account web page paths and opens them in the SDK's web view activities, always passing
 * the facade's client id. Appeal pages go through the adjust activity with the path as the last
 * argument. The login-protect page uses a fixed base path plus extra query text.
 */
package com.renvozo.library.account.util

import android.app.Activity
import android.net.Uri
import android.text.TextUtils
import com.renvozo.library.account.activity.AccountSdkWebViewActivity
import com.renvozo.library.account.activity.AccountSdkWebViewAdjustActivity
import com.renvozo.library.account.open.AccountSdkFacade

/**
 * 用来将 WebView 路由到各个页面
 */
object AccountWebViewRouter {

    @JvmStatic
    fun openAppealPage(
        activity: Activity,
        appealBy: Int,
        appealScene: Int,
        uid: String?,
        screenName: String?
    ) {
        // Example: appealBy 1 and appealScene 2 give
        // #/client/dispatch?action=account_appeal&appeal_by=1&appeal_scene=2 before the optional
        // parts are added.
        var urlPath = "#/client/dispatch?action=account_appeal"
            .plus("&appeal_by=$appealBy")
            .plus("&appeal_scene=$appealScene")
        // A null or empty uid or screenName is left out of the query. Otherwise values are
        // URL-encoded before they are inserted.
        if (!TextUtils.isEmpty(uid)) {
            urlPath += "&uid=${Uri.encode(uid)}"
        }
        if (!TextUtils.isEmpty(screenName)) {
            urlPath += "&screen_name=${Uri.encode(screenName)}"
        }
        AccountSdkWebViewAdjustActivity.launch(activity, AccountSdkFacade.getClientId(), null, urlPath)
    }

    /**
     * 锁定设备限制
     */
    @JvmStatic
    fun openLoginProtectPage(activity: Activity, sid: String) {
        // Starts with & so it can follow the query already present in the base path.
        val verifyPath = "&type=device-limited&sid=$sid"
        AccountSdkWebViewActivity.launch(
            activity,
            AccountSdkFacade.getClientId(),
            "/index.html#/client/dispatch?action=login_protect_verify",
            verifyPath
        )
    }

    @JvmStatic
    fun getChangePhoneVerifyUrl(): String {
        return "index.html#client/dispatch?action=identity_auth&auth_type=change_phone_verify&op_type=5"
    }

    /**
     * Same as getChangePhoneVerifyUrl, except that op_type is 15 instead of 5.
     */
    @JvmStatic
    fun getChangePhoneVerifyUrlOp15(): String {
        return "index.html#client/dispatch?action=identity_auth&auth_type=change_phone_verify&op_type=15"
    }
}
