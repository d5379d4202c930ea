/*
 * Turns server error metadata from login and registration requests into UI reactions, and drives
 * the post-login flow shared by concrete login view models. The three public error handlers all
 * pass into one private dispatcher. It takes a phone or email context, picks a dialog, web page or
 * message by error code, and its Boolean result says whether the error was taken over. On success,
 * handleLoginSuccess either sends an app-logged-off account to the authenticator dialog or calls
 * loginSuccess directly. authenticate later re-activates that account and rejoins loginSuccess,
 * while subclasses supply screenName for analytics alongside the inherited scene.
 */
package com.renvozo.library.account.activity.viewmodel

import analytics.AccountAccessPage
import analytics.AccountAnalytics
import android.app.Application
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.AccountSdkWebViewActivity
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.activity.login.fragment.AuthenticatorDialogFragment
import com.renvozo.library.account.activity.model.AccountLoginModel
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.bean.AccountApiResult
import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean
import com.renvozo.library.account.bean.AccountSdkPhoneExtra
import com.renvozo.library.account.bean.AccountSdkPlatform
import com.renvozo.library.account.bean.AccountSdkVerifyPhoneDataBean
import com.renvozo.library.account.open.AccountSdkFacade
import com.renvozo.library.account.util.AccountSdkWidgetManager
import com.renvozo.library.account.util.ErrorDialogHelper
import com.renvozo.library.account.util.login.AccountSdkLoginThirdUtil
import com.renvozo.library.account.util.login.LoginHintUtil
import com.renvozo.library.account.util.login.LoginSuccessHandler
import com.renvozo.library.account.util.login.PhoneLoginDialogs
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

abstract class BaseLoginRegisterViewModel(application: Application) : SceneViewModel(application) {
    /**
     * Branches are tested in order: code 40719 with a message, then isIgnorableError, then the
     * specific codes. Every branch returns true except the final generic fallback, so a false
     * result means only a plain message (or nothing) was shown.
     */
    private fun handleErrorCode(
        activity: BaseAccountSdkActivity,
        metaBean: AccountApiResult.MetaBean,
        phoneDataBean: AccountSdkVerifyPhoneDataBean,
        email: String?,
        showErrorMessage: Boolean,
        dialogCallback: ErrorDialogHelper.DialogActionCallback?,
        block: (String, ImageView) -> Unit
    ): Boolean {
        // The hint prefers a non-empty email, then a phone with a non-empty country code, else the
        // default. For example, handlePhoneError with areaCode "86" gets the phone hint, while an
        // empty area code gets the default hint.
        if (metaBean.code == 40719 && !metaBean.msg.isNullOrEmpty()) {
            val hint: String
            if (!email.isNullOrEmpty()) {
                hint = LoginHintUtil.getEmailHint(email)
            } else if (phoneDataBean.phoneCC.isNullOrEmpty()) {
                hint = LoginHintUtil.getDefaultHint()
            } else {
                hint = LoginHintUtil.getPhoneHint(phoneDataBean.phoneCC, phoneDataBean.phoneNum)
            }
            // The activity must implement AccountSdkWidgetManager.ActivityCallback here; otherwise
            // this cast throws at runtime.
            AccountSdkWidgetManager.showRedirectDialogInHost(
                activity as AccountSdkWidgetManager.ActivityCallback,
                metaBean.msg,
                hint,
                metaBean.sid
            )
            activity.dismissLoadingDialog()
            return true
        } else if (isIgnorableError(metaBean.code, metaBean.msg)) {
            // Captcha images are loaded by forwarding to the caller's block. This branch then
            // falls through to return true without dismissing the loading dialog itself.
            ErrorDialogHelper.handleErrorCode(activity, metaBean.code, metaBean.msg, dialogCallback, object : ErrorDialogHelper.ImageLoadCallback {
                override fun loadImage(captcha: String, imageView: ImageView) {
                    block(captcha, imageView)
                }
            })
        } else {
            if (metaBean.code == 26083) {
                activity.dismissLoadingDialog()
                showError(activity, metaBean.msg)
                // The response sid travels to the web page as an extra query option appended after
                // the fixed path.
                val option = "&sid=" + metaBean.sid
                AccountSdkWebViewActivity.launch(
                    activity,
                    AccountSdkFacade.getClientId(),
                    "/index.html#/client/dispatch?action=login_protect_verify", option
                )
            } else if (metaBean.code == 44001) {
                activity.dismissLoadingDialog()
                AccountSdkWidgetManager.showActivityDialog(activity, metaBean.msg, metaBean.sid)
            } else if (metaBean.code == 21405 ||
                metaBean.code == 21406
            ) {
                activity.dismissLoadingDialog()
                showError(activity, metaBean.msg)
            } else if (metaBean.code == 21407) {
                activity.dismissLoadingDialog()
                PhoneLoginDialogs.showPhoneErrorDialog(activity, AccountSdkPhoneExtra(phoneDataBean.phoneCC, phoneDataBean.phoneNum))
            } else if (metaBean.code == 21304) {
                activity.dismissLoadingDialog()
                PhoneLoginDialogs.showSetPasswordDialog(activity, metaBean.msg, AccountSdkPhoneExtra(phoneDataBean.phoneCC, phoneDataBean.phoneNum))
            } else {
                // A code of -1 leaves the loading dialog showing, while any other unmatched code
                // dismisses it.
                if (metaBean.code != -1) {
                    activity.dismissLoadingDialog()
                }
                if (showErrorMessage) {
                    // Falls back to the generic request-error string when the server sent no
                    // message.
                    val errorMessage = metaBean.msg
                        ?: activity.getString(R.string.accountsdk_login_request_error)
                    showError(activity, errorMessage)
                }
                return false
            }
        }

        return true
    }

    /**
     * Phone variant: passes a null email, so a 40719 hint is built from the phone fields.
     */
    fun handleVerifyPhoneError(
        activity: BaseAccountSdkActivity,
        metaBean: AccountApiResult.MetaBean,
        phoneDataBean: AccountSdkVerifyPhoneDataBean,
        showErrorMessage: Boolean,
        dialogCallback: ErrorDialogHelper.DialogActionCallback?,
        block: (String, ImageView) -> Unit
    ): Boolean {
        return handleErrorCode(activity, metaBean, phoneDataBean, null, showErrorMessage, dialogCallback, block)
    }

    fun handleEmailError(
        activity: BaseAccountSdkActivity,
        metaBean: AccountApiResult.MetaBean,
        email: String,
        dialogCallback: ErrorDialogHelper.DialogActionCallback?,
        block: (String, ImageView) -> Unit): Boolean {
        // Uses an empty phone bean and always shows the fallback message, so the 40719 hint
        // depends on the email alone.
        return handleErrorCode(activity, metaBean, AccountSdkVerifyPhoneDataBean(), email, true, dialogCallback, block)
    }

    fun handlePhoneError(
        activity: BaseAccountSdkActivity,
        metaBean: AccountApiResult.MetaBean,
        areaCode: String,
        phoneNum: String,
        imageView: ImageView?,
        block: (String, ImageView) -> Unit
    ): Boolean {
        // Wraps the raw area code and number into a bean and adds no dialog callback; the fallback
        // message is always shown.
        val phoneExtra = AccountSdkVerifyPhoneDataBean()
        phoneExtra.phoneCC = areaCode
        phoneExtra.phoneNum = phoneNum
        return handleVerifyPhoneError(activity, metaBean, phoneExtra, true, null, block)
    }

    suspend fun handleLoginSuccess(
        baseActivity: BaseAccountSdkActivity,
        loginMethod: String,
        platform: String,
        loginSuccessBean: AccountSdkLoginSuccessBean
    ) {
        // Dismissed before branching, so neither the authenticator dialog nor the success handling
        // starts with a loading dialog still up.
        baseActivity.dismissLoadingDialog()
        val user = loginSuccessBean.user
        // An account logged off in this app has to be re-activated through the authenticator dialog first
        if (user != null && user.isStatusLogoffApp) {
            // launchWhenResumed delays the fragment transaction until the activity is resumed,
            // avoiding a commit after its state is saved.
            baseActivity.lifecycleScope.launchWhenResumed {
                AuthenticatorDialogFragment(loginMethod, platform, loginSuccessBean)
                    .show(baseActivity.supportFragmentManager, "LoginAuthenticatorDialogFragment")
            }
        } else {
            loginSuccess(baseActivity, loginMethod, platform, loginSuccessBean)
        }
    }

    private suspend fun loginSuccess(
        baseActivity: BaseAccountSdkActivity,
        loginMethod: String,
        platform: String,
        loginSuccessBean: AccountSdkLoginSuccessBean
    ) {
        // The subclass hook runs on the caller's dispatcher, before the switch to the main thread.
        onLoginSuccess(platform, loginSuccessBean)
        withContext(Dispatchers.Main) {
            // Third-party platforms and the "sso" and "silence" methods go through the third-party
            // helper, which receives scene and screenName. Every other method reports analytics
            // here and then hands off to LoginSuccessHandler.
            if (AccountSdkPlatform.isThirdPartAccount(platform) || "sso" == loginMethod || "silence" == loginMethod) {
                AccountSdkLoginThirdUtil.loginSuccess(baseActivity, null, scene, screenName, loginMethod, platform, loginSuccessBean)
            } else {
                AccountAnalytics.reportLoginSuccess(scene, screenName, loginMethod, platform, loginSuccessBean)
                LoginSuccessHandler.handleLoginSuccess(baseActivity, platform, loginSuccessBean)
            }
        }
    }

    /**
     * Hook called before a successful login is processed; does nothing by default.
     */
    open fun onLoginSuccess(platform: String, loginSuccessBean: AccountSdkLoginSuccessBean) {

    }

    fun logout(
        loginSuccessBean: AccountSdkLoginSuccessBean
    ) {
        // Runs in GlobalScope, so the request is not cancelled when this view model is cleared.
        GlobalScope.launch {
            val model = AccountLoginModel(getApplication())
            model.logout(loginSuccessBean)
        }
    }

    fun authenticate(
        activity: BaseAccountSdkActivity,
        loginMethod: String,
        platform: String,
        loginSuccessBean: AccountSdkLoginSuccessBean
    ) {

        // The loading dialog stays up across the activation request and any success handling, and
        // is dismissed only at the end.
        viewModelScope.launch {
            activity.showLoadingDialog()
            val model = AccountLoginModel(getApplication())
            val result = model.activateApp(loginSuccessBean)
            if (result.isSuccess) {
                // Marks the user as no longer logged off in the same bean that is then passed down
                // the success path.
                loginSuccessBean.user?.statusLogoffApp = 0
                loginSuccess(activity, loginMethod, platform, loginSuccessBean)
            } else {
                // On failure, the authenticator dialog is shown again once the activity is
                // resumed, together with the server error.
                activity.lifecycleScope.launchWhenResumed {
                    AuthenticatorDialogFragment(loginMethod, platform, loginSuccessBean)
                        .show(activity.supportFragmentManager, "LoginAuthenticatorDialogFragment")
                }
                showMetaError(activity, result.meta)
            }
            // Reached after either branch; on success, only after loginSuccess has finished its
            // main-thread work.
            activity.dismissLoadingDialog()
        }

    }

    /**
     * Supplied by each subclass and sent with scene to the analytics and third-party success
     * calls.
     */
    abstract val screenName: ScreenName


    /**
     * Builds a new AccountAccessPage on every read, from the scene and screenName current at that
     * moment.
     */
    @Suppress("UNUSED")
    val loginAnalytics: AccountAccessPage
        get() = AccountAccessPage(scene, screenName)
}
