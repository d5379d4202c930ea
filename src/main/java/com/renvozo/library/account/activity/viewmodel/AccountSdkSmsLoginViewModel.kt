/*
 * Drives the SMS-code login screen: it sends a verification code for a phone number, resends it as
 * SMS or voice, submits the typed code to log in, and records analytics at each step. Each network
 * step runs in viewModelScope through a shared AccountLoginModel, wrapped in the activity's
 * loading dialog. verifyPhoneData is the shared state linking the steps: requestLogin posts it
 * after a first successful send, and the resend, voice and submit handlers return early while it
 * is empty. Server errors that need a captcha re-run the same request with a signed captcha.
 */
package com.renvozo.library.account.activity.viewmodel

import android.app.Application
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import analytics.AccountAnalytics
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.activity.login.AccountSdkLoginSmsActivity
import com.renvozo.library.account.activity.model.AccountLoginModel
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.api.StatisticsApi
import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean
import com.renvozo.library.account.bean.AccountSdkPhoneExtra
import com.renvozo.library.account.bean.AccountSdkPlatform
import com.renvozo.library.account.bean.AccountSdkVerifyPhoneDataBean
import com.renvozo.library.account.city.activity.AccountSdkMobilePhoneCodeActivity
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.open.AccountSdkFacade
import com.renvozo.library.account.open.UI
import com.renvozo.library.account.util.ErrorDialogHelper
import com.renvozo.library.account.util.ErrorDialogHelper.DialogActionCallback
import com.renvozo.library.account.util.ErrorDialogHelper.ImageLoadCallback
import com.renvozo.library.account.util.login.AccountSdkLoginThirdUtil
import com.renvozo.library.account.util.login.AccountSdkLoginUtil
import com.renvozo.library.account.util.login.LoginSession
import com.renvozo.library.account.widget.AccountSdkDialog
import account.databinding.LoginFormBinding
import kotlinx.coroutines.launch
import login.LoginBuilder
import java.util.HashMap

class AccountSdkSmsLoginViewModel(application: Application) :
    AbstractPhoneLoginViewModel(application) {

    private val loginModel = AccountLoginModel(application)

    /**
     * loginMode 1 is reported as the phone-entry screen; every other mode counts as the code-entry
     * screen, so events from shared handlers land on whichever screen is active.
     */
    override val screenName: ScreenName get() = if (loginMode == 1) ScreenName.SMS else ScreenName.SMS_VERIFY

    /**
     * Picks one of four events from two flags: third-party or not, and registration or plain
     * login. For example, a non-third-party platform with isRegister_process false records C4A3L1.
     * The params are {value: HasPhone/NoPhone} when platform is non-empty, plus platform for
     * third-party logins. An empty non-third-party platform sends an empty map.
     */
    override fun onLoginSuccess(platform: String, loginSuccessBean: AccountSdkLoginSuccessBean) {
        val valueString = if (AccountSdkLoginThirdUtil.hasPhone(loginSuccessBean)) {
            "HasPhone"
        } else {
            "NoPhone"
        }
        val params: MutableMap<String, String> = HashMap()
        if (platform.isNotEmpty()) {
            params["value"] = valueString //是否绑手机
        }
        if (AccountSdkPlatform.isThirdPartAccount(platform)) { // 第三方登录，itemIdx为2
            params["platform"] = platform
            if (loginSuccessBean.isRegister_process) {
                StatisticsApi.recordEventWithParams(scene, "2", "3", "C2A3L1", params)
            } else {
                StatisticsApi.recordEventWithParams(scene, "2", "3", "C2A3L2", params)
            }
        } else { // 非第三方登录，itemIdx为4
            if (loginSuccessBean.isRegister_process) {
                // 验证码验证时，从注册流程进入的
                StatisticsApi.recordEventWithParams(scene, "4", "3", "C4A3L2", params)
            } else {
                StatisticsApi.recordEventWithParams(scene, "4", "3", "C4A3L1", params)
            }
        }
    }

    override fun prepareView() {
        AccountAnalytics.reportClickEvent(scene, screenName, "get", ruleViewModel?.isAgreed)
    }

    /**
     * Reports the area-code tap and opens the country-code picker with request code 17, so the
     * result comes back to this fragment's onActivityResult.
     */
    override fun attachFragment(fragment: Fragment) {
        AccountAnalytics.reportClickEvent(
            scene,
            ScreenName.SMS,
            "area_code",
            ruleViewModel?.isAgreed
        )
        StatisticsApi.recordSceneEvent(scene, "4", "2", "C4A2L1S4")
        fragment.startActivityForResult(
            Intent(
                fragment.context,
                AccountSdkMobilePhoneCodeActivity::class.java
            ), 17
        )
    }

    /**
     * Builds the verify bean (from 0, number, area code) and sends the first code with phoneNumUI
     * true. On success the bean is posted to verifyPhoneData rather than starting the countdown.
     */
    override fun requestLogin(
        activity: BaseAccountSdkActivity,
        areaCode: String,
        phoneNum: String,
        onKeyboardCallback: DialogActionCallback
    ) {
        // 第三个埋点参数itemIdx为2
        StatisticsApi.recordSceneEvent(scene, "4", "2", "C4A2L1S1")
        val phoneDataBean = AccountSdkVerifyPhoneDataBean()
        phoneDataBean.setFrom(0)
        phoneDataBean.setPhoneNum(phoneNum)
        phoneDataBean.setPhoneCC(areaCode)
        launchLoginSmsVerify(activity, true, phoneDataBean, null, onKeyboardCallback)
    }

    /**
     * Keeps the session and takes its phone extra. A null session also clears phoneExtra.
     */
    override fun startLogin(activity: FragmentActivity, session: LoginSession?) {
        loginSession = session
        phoneExtra = session?.phoneExtra
    }

    override fun bindView(baseActivity: BaseAccountSdkActivity, dataBinding: LoginFormBinding) {
        dataBinding.setSmsLoginEnabled(true)
        // The agreement box starts checked only when PHONE_PASSWORD is absent from the platform
        // list.
        dataBinding.setAgreementChecked(
            !AccountSdkFacade.getPlatformList().contains(AccountSdkPlatform.PHONE_PASSWORD))
        // Ad session styling overrides the button only field by field: an empty title, a color of
        // 0 or a null drawable keeps the layout's default.
        dataBinding.setExpanded(isLoginReady())
        // 处理广告登录场景
        val adSession = adLoginSession
        if (adSession != null) {
            if (adSession.btnTitle.isNotEmpty()) {
                dataBinding.loginButton.text = adSession.btnTitle
            }
            if (adSession.btnTextColor != 0) {
                dataBinding.loginButton.setTextColor(adSession.btnTextColor)
            }
            val btnBgDrawable = adSession.getBtnBackgroundDrawable()
            if (btnBgDrawable != null) {
                dataBinding.loginButton.background = btnBgDrawable
            }
        }

        // 处理广告半屏场景
        if (scene == SceneType.AD_HALF_SCREEN) {
            dataBinding.phoneEdit.gravity = Gravity.CENTER
        }
    }

    /**
     * Writes the new number to both this ViewModel and the session, so a session passed on later
     * carries the latest input. A null session is skipped.
     */
    override fun onPhoneNumberChanged(areaCode: String, phoneNumber: String) {
        phoneExtra = AccountSdkPhoneExtra(areaCode, phoneNumber)
        loginSession?.phoneExtra = phoneExtra
    }

    /**
     * Opens a fresh full-screen SMS login with a new session, not the current one.
     */
    override fun onLoginClick(activity: BaseAccountSdkActivity) {
        val loginUiConfig = LoginBuilder(UI.FULL_SCREEN)
        AccountSdkLoginSmsActivity.start(activity, LoginSession(loginUiConfig))
    }

    /**
     * Resends the SMS code with phoneNumUI false, so success restarts the countdown instead of
     * posting verifyPhoneData again. The click is reported even when no phone data exists yet. The
     * scene event and the request need that data.
     */
    override fun onRegisterClick(activity: BaseAccountSdkActivity) {
        AccountAnalytics.reportClickEvent(scene, ScreenName.SMS_VERIFY, "reget")
        // 重新获取验证码点击
        val phoneDataBean = verifyPhoneData.value ?: return
        StatisticsApi.recordSceneEvent(scene, "4", "2", "C4A2L2S3")
        launchLoginSmsVerify(activity, false, phoneDataBean, null, null)
    }

    /**
     * Requests a voice code for the same phone data. Unlike the SMS resend, nothing is reported
     * when verifyPhoneData is empty.
     */
    override fun onForgetPasswordClick(activity: BaseAccountSdkActivity) {
        val phoneDataBean = verifyPhoneData.value ?: return
        AccountAnalytics.reportClickEvent(scene, ScreenName.SMS_VERIFY, "voice")
        StatisticsApi.recordSceneEvent(scene, "4", "2", "C4A2L2S5")
        launchVoiceVerifyCode(activity, phoneDataBean, null)
    }

    override fun showAgreementDialog(context: Context, builder: AccountSdkDialog.Builder) {
        builder.setTitle(context.resources.getString(R.string.accountsdk_login_dialog_title))
            .setMessage(context.getString(R.string.accountsdk_login_phone_dialog_content))
            .setNegativeButton(context.getString(R.string.accountsdk_cancel))
            .setPositiveButton(context.getString(R.string.accountsdk_login_phone_dialog_confirm))
            .setCancelable(true)
    }

    /**
     * Manual and automatic submits report different events. Both are recorded before the null
     * check, so they are logged even when no phone data is present.
     */
    override fun sendVerifyCode(
        activity: BaseAccountSdkActivity,
        inputCode: String,
        isManualLogin: Boolean,
        onKeyboardCallback: DialogActionCallback
    ) {
        // 点击登录按钮
        if (isManualLogin) {
            AccountAnalytics.reportClickEvent(scene, screenName, "login")
            StatisticsApi.recordSceneEvent(scene, "4", "2", "C4A2L2S1")
        } else {
            AccountAnalytics.reportClickEvent(scene, screenName, "auto_login")
            StatisticsApi.recordSceneEvent(scene, "4", "2", "C4A2L2S2")
        }
        val phoneDataBean = verifyPhoneData.value ?: return
        launchSmsLogin(activity, phoneDataBean, inputCode, null, onKeyboardCallback)
    }

    override fun onAgreementChecked(checked: Boolean) {
        if (checked) {
            StatisticsApi.recordSceneEvent(scene, "4", "2", "C4A2L2S6")
        } else {
            StatisticsApi.recordSceneEvent(scene, "4", "2", "C4A2L2S4")
        }
    }

    /**
     * Input is never rejected here.
     */
    override fun checkInput(): Boolean {
        return true
    }

    /**
     * Shared by the first send (phoneNumUI true) and the SMS resend (false). On failure the
     * countdown is always cancelled, whatever the error.
     */
    private fun launchLoginSmsVerify(
        activity: BaseAccountSdkActivity,
        phoneNumUI: Boolean,
        bean: AccountSdkVerifyPhoneDataBean,
        captchaSigned: String?,
        onKeyboardCallback: DialogActionCallback?
    ) {
        viewModelScope.launch {
            activity.showLoadingDialog()
            val result = loginModel.requestLoginSmsVerify(scene, bean, captchaSigned)
            AccountAnalytics.stub(result.meta.code, 0, "login", phoneNumUI)
            // On success, the toast is skipped in the ad half-screen scene.
            if (result.isSuccess()) {
                activity.dismissLoadingDialog()
                if (scene != SceneType.AD_HALF_SCREEN) {
                    showMessage(
                        activity,
                        activity.getString(R.string.account_verification_code_sent)
                    )
                }
                if (phoneNumUI) {
                    postVerifyPhoneData(bean)
                } else {
                    startCountdown(60)
                }
            } else {
                val meta = result.meta
                // Errors accepted by isIgnorableError go to ErrorDialogHelper. When it needs a
                // captcha image, loadImage re-runs this method with the signed captcha, starting a
                // new coroutine with the same arguments.
                if (isIgnorableError(meta.code, meta.msg)) {
                    ErrorDialogHelper.handleErrorCode(
                        activity,
                        meta.code,
                        meta.msg,
                        onKeyboardCallback,
                        object : ImageLoadCallback {
                            override fun loadImage(captcha: String, view: ImageView) {
                                launchLoginSmsVerify(
                                    activity,
                                    phoneNumUI,
                                    bean,
                                    AccountSdkLoginUtil.signCaptcha(captcha),
                                    onKeyboardCallback
                                )
                            }
                        })
                } else {
                    // For other errors the keyboard callback is told to retry. The first send and
                    // the half-screen scene show the full meta error; a resend on the full screen
                    // only toasts the message.
                    onKeyboardCallback?.onRetry()
                    if (phoneNumUI || scene == SceneType.AD_HALF_SCREEN) {
                        showMetaError(activity, meta)
                    } else {
                        toastData.setValue(result.meta.msg)
                    }
                }
                cancelCountdown()
            }
            // This final dismiss covers the failure paths, which do not dismiss earlier.
            activity.dismissLoadingDialog()
        }
    }

    /**
     * Voice version of the send flow. Success always starts the countdown, and failure does not
     * cancel it.
     */
    private fun launchVoiceVerifyCode(
        activity: BaseAccountSdkActivity,
        bean: AccountSdkVerifyPhoneDataBean,
        captchaSigned: String?
    ) {
        viewModelScope.launch {
            activity.showLoadingDialog()
            val result = loginModel.requestVoiceVerifyCode(scene, bean, captchaSigned)
            AccountAnalytics.stub(result.meta.code, 0, "login", false)
            if (result.isSuccess()) {
                activity.dismissLoadingDialog()
                startCountdown(60)
            } else {
                val meta = result.meta
                if (isIgnorableError(meta.code, meta.msg)) {
                    ErrorDialogHelper.handleErrorCode(
                        activity,
                        meta.code,
                        meta.msg,
                        null,
                        object : ImageLoadCallback {
                            override fun loadImage(captcha: String, view: ImageView) {
                                launchVoiceVerifyCode(
                                    activity,
                                    bean,
                                    AccountSdkLoginUtil.signCaptcha(captcha)
                                )
                            }
                        })
                } else {
                    // Message routing here: the full screen toasts, and only the half-screen scene
                    // shows the meta error.
                    if (scene != SceneType.AD_HALF_SCREEN) {
                        toastData.setValue(result.meta.msg)
                    } else {
                        showMetaError(activity, meta)
                    }
                }
            }
            activity.dismissLoadingDialog()
        }
    }

    /**
     * Submits the typed code. On success the login is handed to handleLoginSuccess with the SMS
     * platform and an empty second argument. The `!!` means a successful result must carry data.
     */
    private fun launchSmsLogin(
        activity: BaseAccountSdkActivity,
        phoneDataBean: AccountSdkVerifyPhoneDataBean,
        inputCode: String,
        captchaSigned: String?,
        onKeyboardCallback: DialogActionCallback?
    ) {
        viewModelScope.launch {
            activity.showLoadingDialog()
            val result = loginModel.smsLogin(phoneDataBean, inputCode, captchaSigned, scene)
            if (result.isSuccess()) {
                handleLoginSuccess(
                    activity,
                    AccountSdkPlatform.SMS.value,
                    "",
                    result.data!!
                )
            } else {
                // Every failure reports a login result with the server code before any error
                // handling.
                AccountAnalytics.reportLoginResult(
                    scene,
                    screenName,
                    AccountSdkPlatform.SMS.value,
                    null,
                    result.meta.code
                )
                // Only code 20162 stops the countdown here. Other failures leave it running.
                if (result.meta.code == 20162) {
                    cancelCountdown()
                }
                // handleVerifyPhoneError gets a captcha lambda that resubmits the same code with a
                // signed captcha. When it returns false, the server message is toasted instead.
                if (!handleVerifyPhoneError(activity, result.meta, phoneDataBean, false, onKeyboardCallback) { captcha: String, _: ImageView ->
                        launchSmsLogin(
                            activity,
                            phoneDataBean,
                            inputCode,
                            AccountSdkLoginUtil.signCaptcha(captcha),
                            onKeyboardCallback
                        )
                    }) {
                    toastData.setValue(result.meta.msg)
                }
            }
            activity.dismissLoadingDialog()
        }
    }
}
