/*
 * Handles the outcome of third-party platform login. requestLogin runs the network call in the
 * activity's lifecycle coroutine and sends a success response to loginSuccess. Every other result
 * code goes to a matching dialog, web page, captcha retry or toast. loginSuccess then either opens
 * an authenticator dialog, starts a phone-binding flow through bindAccount, or hands off to
 * LoginSuccessHandler. It decides from the response's user status and its phone-related flags.
 * Failures also post a LoginFailEvent on the default EventBus, so other components can react.
 */
package com.renvozo.library.account.util.login

import android.app.Activity
import android.text.TextUtils
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import analytics.AccountAnalytics
import org.greenrobot.eventbus.EventBus
import com.renvozo.library.account.activity.AccountActivityStack
import com.renvozo.library.account.activity.AccountSdkWebViewActivity
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.activity.login.fragment.AuthenticatorDialogFragment
import com.renvozo.library.account.activity.model.AccountLoginModel
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.bean.AccountSdkBindDataBean
import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean
import com.renvozo.library.account.bean.AccountSdkPlatform
import com.renvozo.library.account.bean.AccountSdkUserHistoryBean
import com.renvozo.library.account.common.enums.BindUIMode
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.open.AccountLogReport
import com.renvozo.library.account.open.AccountSdkFacade
import com.renvozo.library.account.open.PlatformToken
import com.renvozo.library.account.util.AccountSdkLog
import com.renvozo.library.account.util.AccountSdkWidgetManager
import com.renvozo.library.account.util.ErrorDialogHelper
import com.renvozo.library.account.util.UserHistoryRemover
import config.AccountFeatureSwitch
import account.login.LoginFailEvent
import toast.ToastUtils
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

/**
 * 三方登录相关处理
 */
object AccountSdkLoginThirdUtil {

    /**
     * Wraps the login response and platform in a bind bean and starts the bind screen.
     * CANCEL_AND_BIND is passed through as is, while any other mode is first passed through
     * AccountFeatureSwitch.getBindUIMode, which may replace it.
     */
    @JvmStatic
    private fun bindAccount(activity: Activity, mode: BindUIMode, platform: String, activityLoginData: AccountSdkLoginSuccessBean?) {
        val bean = AccountSdkBindDataBean()
        bean.platform = platform
        bean.loginData = activityLoginData
        AccountSdkLog.debug("loginData bind: $platform $activityLoginData")

        if (mode == BindUIMode.CANCEL_AND_BIND)
            AccountSdkFacade.startBind(activity, mode, bean, true)
        else
            AccountSdkFacade.startBind(activity, AccountFeatureSwitch.getBindUIMode(mode), bean, true)
    }

    /**
     * True only when the bean is non-null, it has a user, and that user's isHasPhone flag is set.
     */
    @JvmStatic
    fun hasPhone(successBean: AccountSdkLoginSuccessBean?): Boolean {
        val phone = successBean?.user
        return successBean != null && phone != null && phone.isHasPhone
    }

    /**
     * The LoginFailEvent is posted even for a null or empty message. Only the toast is skipped in
     * that case.
     */
    @JvmStatic
    private fun postAndShowToast(activity: Activity, toastMsg: String?) {
        EventBus.getDefault().post(LoginFailEvent(toastMsg))
        if (!TextUtils.isEmpty(toastMsg)) {
            // 切换到 UI 线程显示提示
            activity.runOnUiThread {
                ToastUtils.show(activity.applicationContext, toastMsg)
            }
        }
    }

    /**
     * Chooses the next step after the server reports a successful login. An account whose user
     * status is logoff-app stops here, before any analytics or binding.
     */
    @JvmStatic
    fun loginSuccess(activity: FragmentActivity,
                     historyBean: AccountSdkUserHistoryBean?,
                     sceneType: SceneType?,
                     screenName: ScreenName?,
                     loginMethod: String?,
                     platform: String,
                     response: AccountSdkLoginSuccessBean) {
        val userInfo = response.user
        if (userInfo != null && userInfo.isStatusLogoffApp) {
            // launchWhenResumed holds the dialog until the activity is resumed, so it is not shown
            // while the activity is in the background.
            activity.lifecycleScope.launchWhenResumed {
                AuthenticatorDialogFragment(loginMethod, platform, response).show(activity.supportFragmentManager, "LoginAuthenticatorDialogFragment")
            }
            return
        }
        // sceneType, screenName and loginMethod must be non-null at this point, otherwise the !!
        // operators throw NullPointerException.
        AccountAnalytics.reportLoginSuccess(sceneType!!, screenName!!, loginMethod!!, platform, response)
        if (TextUtils.isEmpty(response.webview_token)) {
            // The fresh Exception is only converted to text so the report carries the call stack
            // that led here.
            AccountLogReport.report(AccountLogReport.Level.E, AccountLogReport.Sense.LOGIN, AccountLogReport.Field.ERROR_INFO, "loginSuccess", " web_view_token is empty $platform ${AccountLogReport.convert2String(Exception())}")
        }

        // Example: isNeed_phone true with user.phone "" goes to CANCEL_AND_BIND binding, while the
        // same flag with a phone present logs in directly. A null user is treated like a missing
        // phone.
        if (response.isNeed_phone) {
            // 提供手机号登录场景
            if (userInfo == null || TextUtils.isEmpty(userInfo.phone)) {
                // 无该应用下手机号，需要绑定手机号后登录
                if (historyBean != null && !TextUtils.isEmpty(response.device_login_pwd)) {
                    // The device password is written into the history entry before binding starts,
                    // so the stored record holds it whatever the bind result.
                    historyBean.devicePassword = response.device_login_pwd
                    UserHistoryRemover.update(historyBean)
                }
                bindAccount(activity, BindUIMode.CANCEL_AND_BIND, platform, response)
            } else {
                // 已存在该应用下的手机号，直接登录
                LoginSuccessHandler.handleLoginSuccess(activity, platform, response)
            }
        } else {
            // 普通登录流程
            if (response.isBind_phone_suggest) {
                // 绑定手机号建议，可忽略
                if (historyBean != null && !TextUtils.isEmpty(response.device_login_pwd)) {
                    historyBean.devicePassword = response.device_login_pwd
                    UserHistoryRemover.update(historyBean)
                }
                bindAccount(activity, BindUIMode.IGNORE_AND_BIND, platform, response)
            } else {
                // 无需强制绑定手机号场景，直接登录
                LoginSuccessHandler.handleLoginSuccess(activity, platform, response)
            }
        }
    }

    /**
     * Runs on the main dispatcher inside the activity's lifecycleScope, so the work is cancelled
     * when the activity is destroyed. A non-null captcha is sent with a retry after a captcha
     * challenge.
     */
    @JvmStatic
    fun requestLogin(
        activity: FragmentActivity,
        bean: PlatformToken,
        platform: AccountSdkPlatform,
        captcha: String?
    ) {
        activity.lifecycleScope.launch(Dispatchers.Main) {
            if (activity is BaseAccountSdkActivity) {
                activity.showLoadingDialog()
            }
            // The scene and screen are read before the request, so analytics describe the screen
            // that started the login.
            val type = AccountActivityStack.topSceneType
            val name = AccountActivityStack.topScreenName
            val model =
                AccountLoginModel(activity.application)
            val result = model.thirdPartyLogin(bean, platform, captcha)
            // On success the response is assumed non-null by the !! in the call below.
            if (result.isSuccess()) {
                //登录成功
                loginSuccess(activity, null, type, name, "platform", platform.value, result.response!!)
            } else {
                // Only a BaseAccountSdkActivity can show this dialog; for other activities this
                // code produces no UI at all.
                if (result.meta.code == 44001) {
                    if (activity is BaseAccountSdkActivity) {
                        activity.dismissLoadingDialog()
                        AccountSdkWidgetManager.showActivityDialog(activity, result.meta.msg, result.meta.sid)
                    }
                } else if (result.meta.code == 40719) {
                    if (activity is BaseAccountSdkActivity) {
                        activity.dismissLoadingDialog()
                    }
                    AccountSdkWidgetManager.showRedirectDialog(activity, result.meta.msg, AccountSdkLoginUtil.buildRedirectUrl("",""), result.meta.sid)
                } else if (result.meta.code == 26083) {
                    // 需要登录保护验证
                    if (activity is BaseAccountSdkActivity) {
                        activity.dismissLoadingDialog()
                    }
                    postAndShowToast(activity, result.meta.msg)
                    // Builds a query-style suffix carrying the server sid and platform value for
                    // the web verification page.
                    val postData = "&sid=" + result.meta.sid + "&platform=" + platform.value
                    AccountSdkWebViewActivity.launch(activity, AccountSdkFacade.getClientId(), "/index.html#/client/dispatch?action=login_protect_verify", postData)
                } else if (result.meta.code == 10114 || result.meta.code == 24001) {
                    // 需要图形验证码
                    if (activity is BaseAccountSdkActivity) {
                        // The callback re-enters requestLogin with the signed captcha, so each
                        // wrong captcha starts a new request and may show this dialog again.
                        ErrorDialogHelper.showErrorDialog(activity, result.meta.code, result.meta.msg, null,
                                object : ErrorDialogHelper.ImageLoadCallback {
                                    override fun loadImage(captchaCode: String?, captchaCodePicture: ImageView?) {
                                        //重试
                                        requestLogin(activity, bean, platform, AccountSdkLoginUtil.signCaptcha(captchaCode))
                                    }
                                })
                    }
                } else {
                    postAndShowToast(activity, result.meta.msg)
                }
                // Reported for every failure code, including those that are retried through the
                // captcha dialog.
                AccountAnalytics.reportLoginResult(type, name, "platform", platform.value, result.meta.code, null)
            }
            // Runs after both success and failure, so the loading dialog is closed on every path.
            if (activity is BaseAccountSdkActivity) {
                activity.dismissLoadingDialog()
            }
        }
    }
}
