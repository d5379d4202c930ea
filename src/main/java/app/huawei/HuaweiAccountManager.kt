/*
 * Handles sign-out and the result of the Huawei ID sign-in activity for the account SDK, using the
 * HMS auth APIs. State lives in this singleton: authService is used by signOut, authParams must be
 * non-null for results to be handled, appId caches the Huawei app ID, and webViewRef weakly holds
 * the web view used for binding. Each public entry first asks HuaweiSupportChecker and returns
 * silently when Huawei is not supported. Request code 10020 logs in through
 * AccountSdkFacade.loginThird, 10021 hands the token to a web view through executeWebJump, and
 * other codes are ignored.
 */
package app.huawei

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.huawei.hms.common.ApiException
import com.huawei.hms.support.hwid.HuaweiIdAuthManager
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService
import com.renvozo.library.account.bean.AccountSdkPlatform
import com.renvozo.library.account.open.AccountLogReport
import com.renvozo.library.account.open.AccountSdkFacade
import com.renvozo.library.account.open.HuaWeiPlatformToken
import com.renvozo.library.account.util.AccountSdkLog
import com.renvozo.library.account.util.DeviceInfoUtil
import com.renvozo.webview.core.CommonWebView
import java.lang.ref.WeakReference

object HuaweiAccountManager {

    private var authService : HuaweiIdAuthService? = null
    private var authParams : HuaweiIdAuthParams? = null
    private var appId : String? = null
    private var webViewRef : WeakReference<CommonWebView>? = null

    @JvmStatic
    private fun getAppId(context: Context) : String? {
        if (appId == null){
            appId =  DeviceInfoUtil.getMetaDataValue(context, "HUAWEI_ACCOUNT_APP_ID")
        }
        return appId
    }

    @JvmStatic
    fun signOut() {
        if (!HuaweiSupportChecker.isHuaweiSupported()) {
            return
        }
        // Does nothing while authService is null; both listeners are empty objects, so the
        // sign-out outcome is discarded.
        authService?.signOut()?.addOnFailureListener(SignOutFailureListener)
                ?.addOnSuccessListener ( SignOutSuccessListener)
    }

    @JvmStatic
    fun onActivityResult(fragmentActivity: FragmentActivity, requestCode: Int, resultCode: Int, data: Intent?) {
        if (!HuaweiSupportChecker.isHuaweiSupported()) {
            return
        }
        // Without authParams no result is parsed, for either request code.
        authParams ?: return
        if (requestCode == 10020){
            try {
                val authHuaweiIdTask = HuaweiIdAuthManager.parseAuthResultFromIntent(data)
                if (authHuaweiIdTask.isSuccessful) {
                    val huaweiAccount = authHuaweiIdTask.result
                    if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                        AccountSdkLog.debug("HuaweiAccount:$huaweiAccount")
                    }
                    var success = false
                    // Login needs idToken, app ID, unionId and displayName all non-null, while
                    // avatarUriString is passed as is; inside the nested blocks, it still refers
                    // to the ID token.
                    huaweiAccount.idToken?.also {
                        val huaweiAppId: String? = getAppId(fragmentActivity.applicationContext)
                        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                            AccountSdkLog.debug("huaweiAppId:$huaweiAppId")
                        }
                        huaweiAppId?.also {appId->
                            huaweiAccount.unionId?.also {  unionId ->
                                huaweiAccount.displayName?.also { name ->
                                    AccountSdkFacade.loginThird(fragmentActivity,
                                            HuaWeiPlatformToken(it, appId, unionId, name, huaweiAccount.avatarUriString), AccountSdkPlatform.HUAWEI)
                                    success = true
                                }
                            }
                        }
                    }
                    // Any missing field leaves success false, and only a warning report is sent,
                    // carrying the whole account object in its message.
                    if (!success) {
                        AccountLogReport.report(AccountLogReport.Level.W, AccountLogReport.Sense.LOGIN, AccountLogReport.Field.DEBUG_INFO, "Huawei",
                                "sign in failed.Debug:$huaweiAccount")
                    }
                } else {
                    if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                        // The task exception is cast to ApiException; any other exception type
                        // makes the cast throw, and the catch below reports that instead.
                        AccountSdkLog.warning("sign in failed statusCode:${(authHuaweiIdTask.exception as ApiException).statusCode}")
                    }
                    // Cancelled sign-ins are not reported, unlike the bind branch below, which
                    // reports every failed task.
                    if (!authHuaweiIdTask.isCanceled) {
                        AccountLogReport.report(AccountLogReport.Level.W, AccountLogReport.Sense.LOGIN, AccountLogReport.Field.DEBUG_INFO, "Huawei",
                                "sign in failed :${(authHuaweiIdTask.exception as ApiException).statusCode}")
                    }
                }
            } catch (e : Throwable){
                // Any throwable from parsing, the cast or the login call ends here and is reported
                // rather than rethrown.
                AccountLogReport.report(AccountLogReport.Level.W, AccountLogReport.Sense.LOGIN, AccountLogReport.Field.DEBUG_INFO, "Huawei",
                        "sign in failed.Exception:${e.message}")
            }
        } else if (requestCode == 10021){
            // The bind flow runs only while the weakly held web view is still alive; once it has
            // been collected, the result is dropped with no report.
            webViewRef?.get()?.also { webView->
                try {
                    val authHuaweiIdTask = HuaweiIdAuthManager.parseAuthResultFromIntent(data)
                    if (authHuaweiIdTask.isSuccessful) {
                        val huaweiAccount = authHuaweiIdTask.result
                        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                            AccountSdkLog.debug("HuaweiAccount:$huaweiAccount")
                        }
                        var success = false
                        huaweiAccount.idToken?.also {
                            val huaweiAppId: String? = getAppId(fragmentActivity.applicationContext)
                            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                                AccountSdkLog.debug("huaweiAppId:$huaweiAppId")
                            }
                            // Same required fields as the login branch, but the token goes to the
                            // web view through executeWebJump with the extra argument 1.
                            huaweiAppId?.also {appId->
                                huaweiAccount.unionId?.also {  unionId ->
                                    huaweiAccount.displayName?.also { name ->
                                        AccountSdkFacade.executeWebJump(fragmentActivity, webView,
                                                HuaWeiPlatformToken(it, appId, unionId, name, huaweiAccount.avatarUriString),
                                                AccountSdkPlatform.HUAWEI, 1)
                                        success = true
                                    }
                                }
                            }
                        }
                        if (!success) {
                            AccountLogReport.report(AccountLogReport.Level.W, AccountLogReport.Sense.LOGIN, AccountLogReport.Field.DEBUG_INFO, "Huawei",
                                    "bind failed.Debug:$huaweiAccount")
                        }
                    } else {
                        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                            AccountSdkLog.warning("bind failed statusCode:${(authHuaweiIdTask.exception as ApiException).statusCode}")
                        }
                        AccountLogReport.report(AccountLogReport.Level.W, AccountLogReport.Sense.LOGIN, AccountLogReport.Field.DEBUG_INFO, "Huawei",
                                "bind failed :${(authHuaweiIdTask.exception as ApiException).statusCode}")
                    }
                } catch (e: Throwable) {
                    AccountLogReport.report(AccountLogReport.Level.W, AccountLogReport.Sense.LOGIN, AccountLogReport.Field.DEBUG_INFO, "Huawei",
                            "bind failed.Exception:${e.message}")
                }
            }
        }
    }

}
