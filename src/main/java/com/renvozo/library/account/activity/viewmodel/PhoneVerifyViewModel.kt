/*
 * Drives the phone-verification screen. `verifyData` holds the phone and flow parameters, and its
 * `from` value decides which request the entered code feeds. The inherited register and
 * forget-password clicks are reused to request an SMS or a voice code. `sendVerifyCode` sends the
 * code into one of four flows: registration check, bind-method query, login-method query or logoff
 * query. Each flow runs in `viewModelScope`, awaits one `PhoneVerifyModel` call behind the loading
 * dialog, and on success opens `AccountSdkQueryResultActivity` and finishes with `RESULT_OK`.
 * `verifyData` must be set before any click, because while it is null every handler does nothing.
 */
package com.renvozo.library.account.activity.viewmodel

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import analytics.AccountAnalytics
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.AccountSdkQueryResultActivity
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.activity.model.PhoneVerifyModel
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.api.StatisticsApi
import com.renvozo.library.account.bean.AccountSdkLoginMethodBean
import com.renvozo.library.account.bean.AccountSdkVerifyPhoneDataBean
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.util.AccountWebViewRouter
import com.renvozo.library.account.util.ErrorDialogHelper
import com.renvozo.library.account.util.login.AccountSdkLoginUtil
import com.renvozo.library.account.util.login.LoginSession
import com.renvozo.library.account.util.login.LoginSuccessHandler
import com.renvozo.library.account.widget.AccountSdkDialog
import kotlinx.coroutines.launch

/**
 * Verification-only variant of the phone view model: the input and login hooks from the base class
 * are left empty, and only code requests and code submission do work.
 */
class PhoneVerifyViewModel(application: Application) : AbstractPhoneLoginViewModel(application) {

    override val screenName: ScreenName
        get() = ScreenName.PHONE_VERIFY

    /**
     * Every network call goes through this model, and each private flow below awaits exactly one
     * of its methods inside a launched coroutine.
     */
    val model = PhoneVerifyModel(application)

    /**
     * 当前流程的基础数据
     */
    var verifyData: AccountSdkVerifyPhoneDataBean? = null

    /**
     * Empty here, as are `onLoginClick`, `startLogin`, `requestLogin` and the other hooks below;
     * none of them takes part in this screen's flows.
     */
    override fun prepareView() {
    }

    override fun onLoginClick(activity: BaseAccountSdkActivity) {
    }

    /**
     * Requests an SMS code for the phone in `verifyData`. Nothing is sent when the network check
     * fails or `verifyData` is null. The first request carries no captcha signature; a signed
     * captcha is only passed in by the retry callback inside `requestSmsCode`.
     */
    override fun onRegisterClick(activity: BaseAccountSdkActivity) {
        if (!AccountSdkLoginUtil.checkNetwork(activity, true)) {
            return
        }
        verifyData?.let {
            requestSmsCode(activity, it, null)
        }
    }

    /**
     * Same gate as `onRegisterClick`, but asks for a voice verification code instead of an SMS.
     */
    override fun onForgetPasswordClick(activity: BaseAccountSdkActivity) {
        if (!AccountSdkLoginUtil.checkNetwork(activity, true)) {
            return
        }
        verifyData?.let {
            requestVoiceVerifyCode(activity, it, null)
        }
    }

    /**
     * The network check sits inside `let`, so a null `verifyData` skips even that check. Only
     * `from` values 1, 5, 4 and 6 start a flow; any other value, including 0, which
     * `onAgreementChecked` handles, sends nothing.
     */
    @SuppressLint("SwitchIntDef")
    override fun sendVerifyCode(
        activity: BaseAccountSdkActivity,
        inputCode: String,
        flag: Boolean,
        onKeyboardCallback: ErrorDialogHelper.DialogActionCallback
    ) {
        verifyData?.let {
            if (!AccountSdkLoginUtil.checkNetwork(activity, true)) {
                return
            }
            when (it.from) {
                1 -> {
                    // 开始一键注册流程
                    StatisticsApi.recordSceneEvent(
                        SceneType.FULL_SCREEN,
                        "1",
                        "2",
                        "C1A2L2S3"
                    )
                    // Registration must first confirm the phone is unregistered;
                    // `checkPhoneIsRegistered` chains into `startRegister` only in that case.
                    checkPhoneIsRegistered(activity, it, inputCode)
                }
                5 -> {
                    // 开始绑定流程
                    startQueryBindMethod(activity, it, inputCode)
                }
                4 -> {
                    // 开始查询账号绑定方式流程
                    startQueryLoginMethod(activity, it, inputCode)
                }
                6 -> {
                    // 开始查注销进度流程
                    startQueryLogoff(activity, it, inputCode)
                }
            }
        }
    }

    /**
     * Records an agreement event only when `from` is 1 or 0, and other values record nothing. When
     * `from` is 0, the event code recorded depends on whether the box was checked or cleared.
     */
    override fun onAgreementChecked(checked: Boolean) {
        verifyData?.let {
            val from = it.from
            if (checked) {
                if (from == 1) {
                    StatisticsApi.recordSceneEvent(SceneType.FULL_SCREEN, "1", "2", "C1A2L2S5")
                } else if (from == 0) {
                    StatisticsApi.recordSceneEvent(SceneType.FULL_SCREEN, "4", "2", "C4A2L2S6")
                }
            } else if (from == 1) {
                StatisticsApi.recordSceneEvent(SceneType.FULL_SCREEN, "1", "2", "C1A2L2S5")
            } else if (from == 0) {
                StatisticsApi.recordSceneEvent(SceneType.FULL_SCREEN, "4", "2", "C4A2L2S4")
            }
        }
    }

    override fun startLogin(activity: FragmentActivity, session: LoginSession?) {
    }

    override fun requestLogin(
        activity: BaseAccountSdkActivity,
        areaCode: String,
        phoneNum: String,
        onKeyboardCallback: ErrorDialogHelper.DialogActionCallback
    ) {
    }

    override fun attachFragment(fragment: Fragment) {}

    /**
     * Always false, since this screen reads its data from `verifyData` rather than from input
     * fields.
     */
    override fun checkInput(): Boolean = false

    override fun showAgreementDialog(context: Context, builder: AccountSdkDialog.Builder) {}

    /**
     * 请求短信验证码
     *
     * @param activity 所在的 Activity
     * @param bean 基础的参数信息
     * @param captchaSigned 图形验证码签名
     */
    private fun requestSmsCode(activity: BaseAccountSdkActivity, bean: AccountSdkVerifyPhoneDataBean, captchaSigned: String?) {
        // Shows the loading dialog, awaits the model and reports the meta code to analytics. On
        // success it starts the resend countdown. On failure, errors that `isIgnorableError`
        // accepts go to the captcha dialog, while all others are shown through `showMetaError`.
        viewModelScope.launch {
            activity.showLoadingDialog()
            val result = model.requestSmsCode(captchaSigned, bean)
            activity.dismissLoadingDialog()
            // A null `bean.type` is reported as an empty string.
            AccountAnalytics.stub(result.meta.code, 0, bean.type ?: "", false)
            if (result.isSuccess) {
                activity.dismissLoadingDialog()
                // Countdown length in seconds before another code can be requested.
                startCountdown(60L)
            } else {
                if (isIgnorableError(result.meta.code, result.meta.msg)) {
                    // The dialog callback calls `requestSmsCode` again with the signed captcha, so
                    // each retry launches its own coroutine rather than nesting inside this one.
                    ErrorDialogHelper.handleErrorCode(activity, result.meta.code, result.meta.msg, null) { captcha, _ ->
                        requestSmsCode(activity, bean, AccountSdkLoginUtil.signCaptcha(captcha))
                    }
                } else {
                    showMetaError(activity, result.meta)
                }
            }
            activity.dismissLoadingDialog()
        }
    }

    /**
     * 请求语音验证码
     *
     * @param activity 所在的 Activity
     * @param bean 基础的参数信息
     * @param captchaSigned 图形验证码签名
     */
    private fun requestVoiceVerifyCode(activity: BaseAccountSdkActivity, bean: AccountSdkVerifyPhoneDataBean, captchaSigned: String?) {
        // Same flow as `requestSmsCode`, except that no analytics stub is reported.
        viewModelScope.launch {
            activity.showLoadingDialog()
            val result = model.requestVoiceVerifyCode(captchaSigned, bean)
            activity.dismissLoadingDialog()
            if (result.isSuccess) {
                activity.dismissLoadingDialog()
                startCountdown(60L)
            } else {
                if (isIgnorableError(result.meta.code, result.meta.msg)) {
                    ErrorDialogHelper.handleErrorCode(activity, result.meta.code, result.meta.msg, null) { captcha, _ ->
                        requestVoiceVerifyCode(activity, bean, AccountSdkLoginUtil.signCaptcha(captcha))
                    }
                } else {
                    showMetaError(activity, result.meta)
                }
            }
            activity.dismissLoadingDialog()
        }
    }

    /**
     * 绑定手机号前的，查询方式
     *
     * @param activity 所在的 Activity
     * @param bean 基础的参数信息
     * @param phoneCode 验证码
     */
    private fun startQueryBindMethod(activity: BaseAccountSdkActivity, bean: AccountSdkVerifyPhoneDataBean, phoneCode: String) {
        // Picks a result by the user fields, checked in order. If `exist` is 0, the account does
        // not exist. If `log_off_audit` is 0 and `log_off` is 0, the appeal page opens. If
        // `log_off_audit` is 0 and `log_off` is non-zero, the logoff text is shown. In every other
        // case the audit text is shown. For example, exist=1, log_off_audit=0, log_off=1 gives the
        // logoff text.
        viewModelScope.launch {
            activity.showLoadingDialog()
            val result = model.startQueryBindMethod(bean, phoneCode)
            if (result.isSuccess) {
                // 对用户账号信息进行分析
                val user = result.response
                // A null `response` fails both null-guarded tests and falls through to the audit
                // message.
                if (user != null && user.exist == 0) {
                    AccountSdkQueryResultActivity.start(
                        activity,
                        AccountSdkLoginMethodBean.create(activity.getString(R.string.accountsdk_account_not_exist))
                    )
                } else if (user != null && user.log_off_audit == 0) {
                    // 未注销可用，进入申述
                    if (user.log_off == 0) {
                        AccountWebViewRouter.openAppealPage(
                            activity,
                            1,
                            16,
                            bean.accountId,
                            bean.accountName
                        )
                    } else {
                        AccountSdkQueryResultActivity.start(
                            activity,
                            AccountSdkLoginMethodBean.create(activity.getString(R.string.accountsdk_account_log_off))
                        )
                    }
                } else {
                    AccountSdkQueryResultActivity.start(
                        activity,
                        AccountSdkLoginMethodBean.create(activity.getString(R.string.accountsdk_account_log_off_audit))
                    )
                }

                // Runs after every success branch, including the appeal page, so the verify screen
                // always closes and reports `RESULT_OK` to its caller.
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            } else {
                showMetaError(activity, result.meta)
            }
            activity.dismissLoadingDialog()
        }
    }

    /**
     * 查询账号绑定方式
     *
     * @param activity 所在的 Activity
     * @param bean 基础的参数信息
     * @param phoneCode 验证码
     */
    private fun startQueryLoginMethod(activity: BaseAccountSdkActivity, bean: AccountSdkVerifyPhoneDataBean, phoneCode: String) {
        viewModelScope.launch {
            activity.showLoadingDialog()
            val result = model.startQueryLoginMethod(bean, phoneCode)
            if (result.isSuccess) {
                // The query response is passed through whole, and the result screen decides how to
                // present it.
                val method = AccountSdkLoginMethodBean().apply {
                    response = result.response
                }
                AccountSdkQueryResultActivity.start(activity, method)

                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            } else {
                showMetaError(activity, result.meta)
            }
            activity.dismissLoadingDialog()
        }
    }

    /**
     * 查询注销进度流程
     *
     * @param activity 所在的 Activity
     * @param bean 基础的参数信息
     * @param phoneCode 验证码
     */
    private fun startQueryLogoff(activity: BaseAccountSdkActivity, bean: AccountSdkVerifyPhoneDataBean, phoneCode: String) {
        viewModelScope.launch {
            activity.showLoadingDialog()
            val result = model.startQueryLogoff(bean, phoneCode)
            if (result.isSuccess) {
                // A successful logoff query must carry a response; its `msg` becomes the text on
                // the result screen.
                val method = AccountSdkLoginMethodBean.create(result.response!!.msg)
                AccountSdkQueryResultActivity.start(activity, method)

                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            } else {
                showMetaError(activity, result.meta)
            }
            activity.dismissLoadingDialog()
        }
    }

    /**
     * 检测当前输入的手机号是否注册过
     *
     * @param activity 所在的 Activity
     * @param bean 基础的参数信息
     * @param phoneCode 验证码
     */
    private fun checkPhoneIsRegistered(activity: BaseAccountSdkActivity, bean: AccountSdkVerifyPhoneDataBean, phoneCode: String) {
        // On success the loading dialog is left open when registration follows, because
        // `startRegister` shows none of its own and dismisses it at the end.
        viewModelScope.launch {
            activity.showLoadingDialog()
            val result = model.checkPhoneIsRegistered(bean, phoneCode)
            if (result.isSuccess) {
                // Only `is_registered` equal to 0 starts registration. A null response or any
                // other value is treated as already registered and shows an error.
                if (result.response?.is_registered == 0) {
                    // 开始注册
                    startRegister(activity, bean, phoneCode, null, null)
                } else {
                    // 已经注册了
                    activity.dismissLoadingDialog()
                    showError(activity, activity.getString(R.string.accountsdk_register_phone_not_set_pwd))
                    StatisticsApi.recordSceneEvent(SceneType.FULL_SCREEN, "1", "1", "C1A1L3")
                }
            } else {
                // Only meta code 20162 also cancels the running countdown; every other failure
                // just shows the error and drops the dialog.
                if (result.meta.code == 20162) {
                    showMetaError(activity, result.meta)
                    activity.dismissLoadingDialog()
                    cancelCountdown()
                } else {
                    showMetaError(activity, result.meta)
                    activity.dismissLoadingDialog()
                }
            }
        }
    }

    /**
     * 开始注册流程
     *
     * @param activity 所在的 Activity
     * @param bean 基础的参数信息
     * @param phoneCode 验证码
     * @param signString 验证的签名
     * @param imageView 验证码展示的位置
     */
    private fun startRegister(activity: BaseAccountSdkActivity, bean: AccountSdkVerifyPhoneDataBean, phoneCode: String, signString: String?, imageView: ImageView?) {
        // Reports the attempt under "phone_register" whatever the outcome. On success it hands the
        // response to `LoginSuccessHandler` with an empty string.
        viewModelScope.launch {
            val result = model.startRegister(bean, phoneCode, signString)
            AccountAnalytics.reportLoginResult(scene, screenName, "phone_register", "", result.meta.code, result.response)
            if (result.isSuccess) {
                LoginSuccessHandler.handleLoginSuccess(activity, "", result.response)
                activity.dismissLoadingDialog()
                StatisticsApi.recordSceneEvent(SceneType.FULL_SCREEN, "1", "3", "C1A3L1")
            } else {
                // Failure handling goes through `handlePhoneError`. Its captcha callback shows the
                // loading dialog again and retries with the signed code and the `ImageView` that
                // showed the captcha.
                handlePhoneError(activity, result.meta, bean.phoneCC, bean.phoneNum, imageView) { code: String, view: ImageView ->
                    activity.showLoadingDialog()
                    startRegister(activity, bean, phoneCode, AccountSdkLoginUtil.signCaptcha(code), view)
                }
            }
            // Closes the dialog on the failure path, which was left open by
            // `checkPhoneIsRegistered` or by a retry.
            activity.dismissLoadingDialog()
        }
    }
}
