/*
 * Runs the SMS screen that binds, changes, verifies or unbinds an account's phone number, with
 * behaviour chosen by a BindUIMode read from the launching intent. startLogin must run first
 * because it loads the mode, the bind data and the unbind-option flag. The lazily built
 * AccountBindModel captures bindData on first access, so it must not be touched before then. User
 * actions from the base phone-login screen launch coroutines on viewModelScope that call the model
 * and show or hide the activity's loading dialog. Each flow then reports errors through toastData
 * or dialogs, or finishes the activity with a result intent holding a js_script extra. Results are
 * also broadcast through MTAccount.subscribe() and the default EventBus.
 */
package com.renvozo.library.account.activity.viewmodel

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.AccountSdkWebViewActivity
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.activity.bind.AccountSdkBindActivity
import com.renvozo.library.account.activity.login.AccountSdkLoginSmsActivity
import com.renvozo.library.account.activity.model.AccountBindModel
import com.renvozo.library.account.activity.screen.AccountSdkLoginScreenActivity
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.bean.AccountSdkBindDataBean
import com.renvozo.library.account.bean.AccountSdkIsRegisteredBean
import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean
import com.renvozo.library.account.bean.AccountSdkPhoneExtra
import com.renvozo.library.account.bean.AccountSdkVerifyPhoneDataBean
import com.renvozo.library.account.city.activity.AccountSdkMobilePhoneCodeActivity
import com.renvozo.library.account.common.enums.BindUIMode
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.open.UI
import com.renvozo.library.account.protocol.AccountSdkJsFunBindPhone
import com.renvozo.library.account.protocol.AccountSdkJsFunChangePhone
import com.renvozo.library.account.util.AccountUserStore
import com.renvozo.library.account.util.AccountWebViewRouter
import com.renvozo.library.account.util.ErrorDialogHelper
import com.renvozo.library.account.util.login.AccountSdkLoginUtil
import com.renvozo.library.account.util.login.LoginSession
import com.renvozo.library.account.util.login.LoginSuccessHandler
import com.renvozo.library.account.widget.BaseDialog
import com.renvozo.library.account.widget.ClickableAgreementSpan
import com.renvozo.library.account.widget.AccountSdkDialog
import com.renvozo.library.account.api.StatisticsApi
import analytics.AccountAnalytics
import account.databinding.LoginFormBinding
import account.livedata.AccountLiveEvent
import account.login.AccountFinishEvent
import account.login.AccountLoginEvent
import account.login.AccountBindPhoneResultEvent
import protocol.AccountSdkJsFunUnbindPhone
import app.account.FlagConfig
import org.greenrobot.eventbus.EventBus
import login.LoginBuilder
import kotlinx.coroutines.launch

class AccountSdkSmsBindViewModel(application: Application) : AbstractPhoneLoginViewModel(application) {

    /**
     * Defaults to CANCEL_AND_BIND until startLogin reads a UiMode extra; it selects functionUrl,
     * getBindTypeCode, getModeName and the branch sendVerifyCode takes.
     */
    private var uiMode = BindUIMode.CANCEL_AND_BIND

    /**
     * Replaced by the bind_data extra in startLogin when present; smsBindModel reads this value
     * only once, when it is first built.
     */
    private var bindData = AccountSdkBindDataBean()

    /**
     * Built on first access with whatever bindData holds at that moment, so a later reassignment
     * of bindData does not reach the model.
     */
    private val smsBindModel by lazy { AccountBindModel(application, bindData) }

    /**
     * Comes from the show_unbind_old_phone extra, defaulting to true; when false, the refusal
     * layout of the already-bound dialog gets no second button. It is also forwarded to
     * AccountSdkBindActivity.
     */
    private var showUnbindOldPhone = true

    /**
     * Target of the tap-here link built by bindView; only CHANGE_PHONE and VERIFY_BIND_PHONE get a
     * URL from the router, and every other mode yields an empty string.
     */
    private val functionUrl: String
        get() {
            return when (uiMode) {
                BindUIMode.CHANGE_PHONE -> {
                    AccountWebViewRouter.getChangePhoneVerifyUrl()
                }
                BindUIMode.VERIFY_BIND_PHONE -> {
                    AccountWebViewRouter.getChangePhoneVerifyUrlOp15()
                }
                else -> {
                    ""
                }
            }
        }

    /**
     * Picks the scene event from the model's registerProcess flag and getBindTypeCode.
     * CANCEL_AND_BIND gives type 2, so either branch records C12A3L1. CHANGE_PHONE gives 8,
     * recording C4A3L2 during the register process and C3A3L1 otherwise.
     */
    private fun reportBindStatistics() {
        val type = getBindTypeCode()
        if (smsBindModel.registerProcess) {
            if (type == 2) {
                StatisticsApi.recordSceneEvent(scene, "12", "3", "C12A3L1")
            } else {
                StatisticsApi.recordSceneEvent(scene, "4", "3", "C4A3L2")
            }
        } else {
            when (type) {
                0 -> {
                    StatisticsApi.recordSceneEvent(scene, "4", "3", "C4A3L1")
                }
                2 -> {
                    StatisticsApi.recordSceneEvent(scene, "12", "3", "C12A3L1")
                }
                else -> {
                    StatisticsApi.recordSceneEvent(scene, "3", "3", "C3A3L1")
                }
            }
        }
    }

    /**
     * Sends the associate request for the verified phone and code. allowUpdate is false on the
     * first try from the bound-phone dialog, and true when the user confirms in
     * showAssocFailDialog. verifyPhoneData must be non-null, or the coroutine throws at the !!
     * below.
     */
    private fun requestAssocPhone(
        activity: BaseAccountSdkActivity,
        dialog: BaseDialog?,
        verifyPhoneData: AccountSdkVerifyPhoneDataBean?,
        verifyCode: String?,
        allowUpdate: Boolean
    ) {
        viewModelScope.launch {
            activity.showLoadingDialog()
            // A null verifyCode is sent as an empty string.
            val result = smsBindModel.requestAssocPhone(verifyPhoneData!!, verifyCode.orEmpty(), allowUpdate)
            if (result.isSuccess()) {
                dialog?.dismiss()
                // A non-empty registerToken means there is no session yet, so the response itself
                // goes to the login-success handler; this branch does not finish the activity.
                if (smsBindModel.registerToken.isNotEmpty()) {//未登录
                    LoginSuccessHandler.handleLoginSuccess(
                        activity,
                        bindData.platform,
                        result.response
                    )
                } else {
                    //已登录
                    val uid = MTAccount.getUserId()
                    // Treats this as binding to the current account only when the signed-in uid
                    // equals the model's loginData uid; a null loginData turns the right-hand side
                    // into the string "null".
                    if (MTAccount.isLogin() && uid == smsBindModel.loginData?.getUid().toString()) {
                        //绑定手机成功
                        finishWithLoginSuccess(
                            activity,
                            result.response!!
                        )
                    } else {
                        //更换绑定手机
                        smsBindModel.loginData?.also {
                            // Copies the four associated-phone fields from the response into the
                            // cached login data, then completes the login with that updated
                            // object.
                            it.user.assocPhone =
                                result.response!!.assocPhone
                            it.user.assocPhoneCc =
                                result.response.assocPhoneCc
                            it.user.assocUid =
                                result.response.assocUid
                            it.user.assocPhoneEncoded =
                                result.response.assocPhoneEncoded

                            LoginSuccessHandler.handleLoginSuccess(activity, bindData.platform, it)
                        }
                    }
                    // Runs for both signed-in branches, so the screen closes even when loginData
                    // is null and no handler ran.
                    activity.finish()
                }
            } else {
                // Code 40801 opens the retry dialog with allowUpdate, and 20159 closes the
                // caller's dialog before showing a blocking error dialog. Any other failure is
                // only toasted.
                if (result.meta.code == 40801) {
                    showAssocFailDialog(activity, dialog, verifyPhoneData, verifyCode)
                } else if (result.meta.code == 20159) {
                    dialog?.dismiss()
                    showErrorDialog(activity, result.meta.msg ?: "")
                } else {
                    toastData.setValue(result.meta.msg)
                }
            }
            // Reached on every path, including after finishWithLoginSuccess has already finished
            // the activity.
            activity.dismissLoadingDialog()
        }
    }

    /**
     * Asks the model to send an SMS code. phoneNumberUI is true from the phone-entry step
     * (requestLogin), where success publishes the phone data; it is false when resending from the
     * code step, where success restarts a 60-unit countdown. captchaSigned is null on the first
     * attempt and holds the signed captcha on a retry.
     */
    private fun requestSmsVerifyCode(
        activity: BaseAccountSdkActivity,
        phoneNumberUI: Boolean,
        phoneDataBean: AccountSdkVerifyPhoneDataBean?,
        captchaSigned: String?,
        onKeyboardCallback: ErrorDialogHelper.DialogActionCallback?
    ) {
        viewModelScope.launch {
            activity.showLoadingDialog()
            val result = smsBindModel.requestSmsVerifyCode(
                scene, getModeName(), phoneDataBean!!, captchaSigned
            )
            // Reports the result code and mode name before any branching, so failed sends are
            // counted as well.
            AccountAnalytics.stub(
                result.meta.code,
                0,
                getModeName(),
                false
            )
            if (result.isSuccess()) {
                activity.dismissLoadingDialog()
                if (phoneNumberUI) {
                    postVerifyPhoneData(phoneDataBean!!)
                } else {
                    startCountdown(60L)
                }
                showMessage(
                    activity,
                    activity.getString(R.string.account_verification_code_sent)
                )
            } else {
                val code = result.meta.code
                val msg = result.meta.msg
                // For errors that isIgnorableError accepts, ErrorDialogHelper takes over. Its
                // image callback calls this same method again with the same phone data and
                // callback, plus AccountSdkLoginUtil.signCaptcha(url) as the captcha.
                if (isIgnorableError(code, msg)) {
                    ErrorDialogHelper.handleErrorCode(
                        activity,
                        code,
                        msg,
                        onKeyboardCallback,
                        object : ErrorDialogHelper.ImageLoadCallback {
                            override fun loadImage(url: String?, ivCaptcha: ImageView?) {
                                requestSmsVerifyCode(
                                    activity,
                                    phoneNumberUI,
                                    phoneDataBean,
                                    AccountSdkLoginUtil.signCaptcha(url),
                                    onKeyboardCallback
                                )
                            }
                        })
                } else {
                    // For other errors, the keyboard callback is told to retry, and the message
                    // appears as a meta error on the phone step or a toast on the code step.
                    onKeyboardCallback?.onRetry()
                    if (phoneNumberUI) {
                        showMetaError(activity, result.meta)
                    } else {
                        toastData.setValue(result.meta.msg)
                    }
                }
            }
            activity.dismissLoadingDialog()
        }
    }

    /**
     * Voice-call version of requestSmsVerifyCode, used from onForgetPasswordClick. Analytics and
     * the captcha retry work the same way. Success always starts the countdown, no keyboard
     * callback is passed, and other errors are only toasted.
     */
    private fun requestVoiceVerifyCode(
        activity: BaseAccountSdkActivity,
        phoneDataBean: AccountSdkVerifyPhoneDataBean?,
        captchaSigned: String?
    ) {
        viewModelScope.launch {
            activity.showLoadingDialog()
            val result = smsBindModel.requestVoiceVerifyCode(
                scene, getModeName(), phoneDataBean!!, captchaSigned
            )
            AccountAnalytics.stub(
                result.meta.code,
                0,
                getModeName(),
                false
            )
            if (result.isSuccess()) {
                activity.dismissLoadingDialog()
                startCountdown(60L)
            } else {
                val code = result.meta.code
                val msg = result.meta.msg
                if (isIgnorableError(code, msg)) {
                    ErrorDialogHelper.handleErrorCode(
                        activity,
                        code,
                        msg,
                        null,
                        object : ErrorDialogHelper.ImageLoadCallback {
                            override fun loadImage(url: String?, ivCaptcha: ImageView?) {
                                requestVoiceVerifyCode(
                                    activity,
                                    phoneDataBean,
                                    AccountSdkLoginUtil.signCaptcha(url)
                                )
                            }
                        })
                } else {
                    toastData.setValue(result.meta.msg)
                }
            }
            activity.dismissLoadingDialog()
        }
    }

    /**
     * Ends an associate flow for the signed-in account. It stores the associated phone and
     * broadcasts a bind result built with 1, while finishWithPhoneBound uses 0. It then returns
     * RESULT_OK with a script built from the launching intent and the new phone fields.
     */
    private fun finishWithLoginSuccess(activity: BaseAccountSdkActivity, data: AccountSdkLoginSuccessBean) {
        AccountUserStore.saveAssocPhone(activity, data)
        val event = AccountBindPhoneResultEvent(activity, 1, true)
        MTAccount.subscribe().setValue(AccountLiveEvent(2, event))
        // The same event object goes to both MTAccount's subscribers and EventBus listeners.
        EventBus.getDefault().post(event)
        val intent = Intent()
        intent.putExtra(
            "js_script",
            AccountSdkJsFunBindPhone.buildAssocPhoneScript(
                activity.intent,
                data.assocPhoneCc.toString(),
                data.assocPhone,
                data.assocUid.toString()
            )
        )
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }

    /**
     * Returns RESULT_OK with the launching intent itself as the data, so the caller gets back the
     * extras it sent; used after VERIFY_BIND_PHONE succeeds.
     */
    private fun finishWithIntent(activity: BaseAccountSdkActivity) {
        activity.setResult(Activity.RESULT_OK, activity.intent)
        activity.finish()
    }


    /**
     * Shown when associating fails with 40801, and back or outside touches cannot dismiss it.
     * Cancel closes the caller's dialog, clears the held phone number and posts 2 to loginHelper.
     * Confirm repeats requestAssocPhone with allowUpdate true, and the close callback does
     * nothing.
     */
    private fun showAssocFailDialog(
        activity: BaseAccountSdkActivity,
        dialog: BaseDialog?,
        phoneDataBean: AccountSdkVerifyPhoneDataBean?,
        verifyCode: String?
    ) {
        val confirmDialog = AccountSdkDialog.Builder(activity)
            .setTitle(
                activity.getString(
                    R.string.accountsdk_login_dialog_title
                )
            )
            .setContent(
                activity.getString(
                    R.string.accountsdk_assoc_fail_dialog_content
                )
            )
            .setCancelText(
                activity.getString(
                    R.string.accountsdk_bindphone_fail_dialog_cancel
                )
            )
            .setSureText(
                activity.getString(
                    R.string.accountsdk_assoc_fail_dialog_sure
                )
            )
            .setCancelable(false)
            .setShowCloseButton(true)
            .setCallback(object : AccountSdkDialog.Callback {
                override fun onCancelClick() {
                    dialog?.dismiss()
                    verifyPhoneData.value?.setPhoneNum("")
                    loginHelper.postValue(2)
                }

                override fun onSureClick() {
                    requestAssocPhone(activity, dialog, phoneDataBean, verifyCode, true)
                }

                override fun onCloseClick() {
                }
            }).create()

        confirmDialog.show()
    }

    /**
     * Completes a bind or change for the signed-in account. It updates the stored phone and
     * broadcasts a bind result built with 0. It then returns a change-phone script in CHANGE_PHONE
     * mode and a bind-phone script in every other mode.
     */
    private fun finishWithPhoneBound(activity: BaseAccountSdkActivity, data: AccountSdkVerifyPhoneDataBean) {
        // The country code string must parse as an Int, or toInt throws before any event is sent.
        AccountUserStore.updatePhone(data.getPhoneCC().toInt(), data.getPhoneNum())
        val event = AccountBindPhoneResultEvent(activity, 0, true)
        MTAccount.subscribe().setValue(AccountLiveEvent(2, event))

        EventBus.getDefault().post(event)
        var script = ""
        if (uiMode == BindUIMode.CHANGE_PHONE) {
            script = AccountSdkJsFunChangePhone.buildChangePhoneScript(
                activity.intent,
                data.phoneCC,
                data.phoneNum
            )
        } else {
            script = AccountSdkJsFunBindPhone.buildBindPhoneScript(
                activity.intent,
                data.phoneCC,
                data.phoneNum
            )
        }
        val intent = Intent()
        intent.putExtra("js_script", script)
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }

    /**
     * Single-button blocking dialog; its confirm posts 2 to loginHelper, the same value the cancel
     * paths of the other dialogs post.
     */
    private fun showErrorDialog(
        activity: BaseAccountSdkActivity,
        msg: String
    ) {
        val dialog = AccountSdkDialog.Builder(activity)
            .setContent(msg)
            .setSureText(
                activity.getString(
                    R.string.accountsdk_sure
                )
            )
            .setShowCancelButton(false)
            .setCancelable(false)
            .setCallback(object : AccountSdkDialog.Callback {
                override fun onCancelClick() {
                }

                override fun onSureClick() {
                    loginHelper.postValue(2)
                }

                override fun onCloseClick() {
                }
            }).create()
        dialog.show()
    }

    /**
     * VERIFY_BIND_PHONE path of sendVerifyCode: checks the code against the held phone and, on
     * success, toasts and hands back the launching intent unchanged.
     */
    private fun verifyBindPhone(
        activity: BaseAccountSdkActivity,
        phoneDataBean: AccountSdkVerifyPhoneDataBean?,
        inputCode: String?
    ) {
        viewModelScope.launch {
            activity.showLoadingDialog()
            val result = smsBindModel.verifySmsCode(phoneDataBean!!, inputCode.orEmpty())
            // Loading is dismissed before branching, so both outcomes see it already closed.
            activity.dismissLoadingDialog()
            if (result.isSuccess()) {
                activity.showToast(R.string.account_sdk_verify_success_please_setting_new_phone)
                finishWithIntent(activity)
            } else {
                toastData.setValue(result.meta.msg)
            }
        }
    }

    /**
     * UNBIND_PHONE path of sendVerifyCode; it is public, and unlike the other requests it passes a
     * possibly null phoneDataBean straight to the model.
     */
    fun unbindPhone(
        activity: BaseAccountSdkActivity,
        phoneDataBean: AccountSdkVerifyPhoneDataBean?,
        inputCode: String
    ) {
        viewModelScope.launch {
            activity.showLoadingDialog()
            val result = smsBindModel.unbindPhone(phoneDataBean, inputCode)
            activity.dismissLoadingDialog()
            if (result.isSuccess()) {
                activity.showToast(R.string.account_sdk_verify_success_the_phone_is_unbind)
                finishAfterUnbind(activity)
            } else {
                toastData.setValue(result.meta.msg)
            }
        }
    }

    /**
     * Clears the stored phone by writing country code 0 and a null number, posts event 8 with an
     * empty payload, and returns the unbind script built from the launching intent.
     */
    private fun finishAfterUnbind(activity: BaseAccountSdkActivity) {
        AccountUserStore.updatePhone(0, null)
        MTAccount.subscribe().postValue(
            AccountLiveEvent(
                8,
                Any()
            )
        )

        val script = AccountSdkJsFunUnbindPhone.buildUnbindScript(activity.intent)
        val intent = Intent()
        intent.putExtra("js_script", script)
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }

    /**
     * Shown when checkPhoneIsRegistered finds the phone on another account. With associating
     * enabled in IGNORE_AND_BIND mode, the user may continue to associate it or cancel. Otherwise
     * binding is refused, and if showUnbindOldPhone is set, a second button leads to unbinding it
     * from the old account. Both layouts share the user cards, a close button and non-cancelable
     * behaviour.
     */
    private fun showPhoneBoundDialog(
        activity: BaseAccountSdkActivity,
        scene: SceneType?,
        user: AccountSdkIsRegisteredBean.UserData,
        currentUser: AccountSdkIsRegisteredBean.UserData?,
        phoneDataBean: AccountSdkVerifyPhoneDataBean,
        inputCode: String?
    ) {
        // True only for IGNORE_AND_BIND with associating enabled; CANCEL_AND_BIND always gets the
        // refusal layout.
        val isCancelOrSmoothMode =
            MTAccount.isAssocPhoneEnabled() && uiMode == BindUIMode.IGNORE_AND_BIND
        val builder = AccountSdkDialog.Builder(activity)
        if (isCancelOrSmoothMode) {
            builder
                .setContent(
                    activity.getString(
                        R.string.the_phone_number_of_the_following_account,
                        phoneDataBean.getPhoneNum()
                    )
                )
                .setFirstButtonText(
                    activity.getString(
                        R.string.continue_str
                    )
                )
                .setSecondButtonText(
                    activity.getString(
                        R.string.accountsdk_bindphone_fail_dialog_cancel
                    )
                )
                .setTip(activity.getString(R.string.it_can_only_be_used_as_the_verification_phone_number))
                .setFirstButtonListener(object : BaseDialog.ConfirmDialogListener {
                    override fun onClick(dialog: BaseDialog) {
                        StatisticsApi.recordSceneEvent(scene, "12", "2", "C12A2L4S2")
                        // First associate attempt, with allowUpdate false; this dialog is passed
                        // in so success or error 20159 can dismiss it.
                        requestAssocPhone(activity, dialog, phoneDataBean, inputCode, false)
                    }
                })
                .setSecondButtonListener(object : BaseDialog.ConfirmDialogListener {
                    override fun onClick(dialog: BaseDialog) {
                        dialog.dismiss()
                        StatisticsApi.recordSceneEvent(scene, "12", "2", "C12A2L4S1")
                        // Clears the held phone number and posts 2 to loginHelper, as the other
                        // cancel paths do.
                        verifyPhoneData.value?.setPhoneNum("")
                        loginHelper.postValue(2)
                    }
                })
                .setSecondButtonHighlight(true)
            // Exposure events are recorded while the dialog is built, before it is shown.
            StatisticsApi.recordSceneEvent(scene, "12", "1", "C12A1L4")
        } else {
            builder
                .setContent(
                    activity.getString(
                        R.string.account_sdk_the_phone_is_bind,
                        phoneDataBean.getPhoneNum()
                    )
                )
                .setFirstButtonText(
                    activity.getString(
                        R.string.accountsdk_bindphone_fail_dialog_cancel
                    )
                )
                .setTip(activity.getString(R.string.unable_to_bind_it_to_the_current_account))
                .setFirstButtonListener(object : BaseDialog.ConfirmDialogListener {
                    override fun onClick(dialog: BaseDialog) {
                        dialog.dismiss()
                        StatisticsApi.recordSceneEvent(scene, "12", "2", "C12A2L3S1")
                        verifyPhoneData.value?.setPhoneNum("")
                        loginHelper.postValue(2)
                    }
                })
            StatisticsApi.recordSceneEvent(scene, "12", "1", "C12A1L3")
            if (showUnbindOldPhone) {
                builder
                    .setSecondButtonText(
                        activity.getString(
                            R.string.account_sdk_unbind_history_account
                        )
                    )
                    .setSecondButtonListener(object : BaseDialog.ConfirmDialogListener {
                        override fun onClick(dialog: BaseDialog) {
                            dialog.dismiss()
                            StatisticsApi.recordSceneEvent(scene, "12", "2", "C12A2L3S2")
                            // Publishes event 16 with a fresh FlagConfig before either route
                            // below.
                            MTAccount.subscribe()
                                .setValue(
                                    AccountLiveEvent(
                                        16,
                                        FlagConfig()
                                    )
                                )
                            // Without login data on the bind record, the current session is logged
                            // out and the phone is carried as an extra. With login data, an SMS
                            // login prefilled with this phone starts in full or half screen to
                            // match the scene.
                            if (bindData.loginData == null) {
                                MTAccount.logoutWithScene(
                                    1,
                                    scene,
                                    AccountSdkPhoneExtra(phoneDataBean)
                                )
                            } else {
                                if (SceneType.FULL_SCREEN == scene) {
                                    val session = LoginSession(LoginBuilder(UI.FULL_SCREEN))
                                    session.phoneExtra = AccountSdkPhoneExtra(phoneDataBean)
                                    AccountSdkLoginSmsActivity.start(activity, session)
                                } else {
                                    val session = LoginSession(LoginBuilder(UI.HALF_SCREEN))
                                    session.phoneExtra = AccountSdkPhoneExtra(phoneDataBean)
                                    AccountSdkLoginScreenActivity.start(activity, session, 4)
                                }
                            }
                            // This button closes the bind screen on both routes.
                            activity.finish()
                        }
                    })
            }
        }
        // Settings shared by both layouts; the close action posts 1 rather than 2 to loginHelper
        // and records the event for whichever layout is showing.
        builder
            .setUserData(user)
            .setCurrentUserData(currentUser)
            .setCloseText(activity.getString(R.string.accountsdk_cancel))
            .setCancelable(false)
            .setCloseListener(object : BaseDialog.ConfirmDialogListener {
                override fun onClick(dialog: BaseDialog) {
                    dialog.dismiss()
                    if (isCancelOrSmoothMode) {
                        StatisticsApi.recordSceneEvent(scene, "12", "2", "C12A2L4S3")
                    } else {
                        StatisticsApi.recordSceneEvent(scene, "12", "2", "C12A2L3S3")
                    }
                    loginHelper.postValue(1)
                }
            })
        builder.create().show()
    }

    /**
     * Binds the phone once checkPhoneIsRegistered reports it free. It is called inside
     * sendVerifyCode's coroutine, which already showed the loading dialog that this dismisses when
     * the request returns.
     */
    suspend fun bindPhone(
        activity: BaseAccountSdkActivity,
        phoneData: AccountSdkVerifyPhoneDataBean?,
        verifyCode: String?
    ) {
        val result =
            smsBindModel.bindPhone(phoneData!!,
                verifyCode.orEmpty())
        activity.dismissLoadingDialog()

        if (result.isSuccess()) {
            val data = result.response!!
            // Bind statistics are reported only on success.
            reportBindStatistics()
            val uid = MTAccount.getUserId()

            // A non-empty registerToken means there is no session yet, so the login is completed
            // with the bind response and the screen is not finished here.
            if (smsBindModel.registerToken.isNotEmpty()) {
                //未登录
                LoginSuccessHandler.handleLoginSuccess(
                    activity,
                    bindData.platform,
                    data
                )
            } else {
                //已登录
                if (MTAccount.isLogin() && uid == data.getUid()
                        .toString()
                ) {
                    // The same uid as the signed-in user means the phone now belongs to the
                    // current account, so the bind script is returned instead of logging in again.
                    finishWithPhoneBound(activity, phoneData!!)
                } else {
                    // When the bind response lacks a webview token and the cached login data has
                    // one, that token is copied over so the login handler receives it.
                    if (data.getWebview_token().isNullOrEmpty() && !smsBindModel.loginData?.getWebview_token().isNullOrEmpty())
                        data.setWebview_token(smsBindModel.loginData?.getWebview_token());
                    LoginSuccessHandler.handleLoginSuccess(
                        activity,
                        bindData.platform,
                        data
                    )
                }
            }
        } else {
            toastData.setValue(result.meta.msg)
        }
    }

    override val screenName: ScreenName get() {
        return ScreenName.SMS_BIND
    }

    /**
     * Broadcasts a login event (code 3) through live data and EventBus, then finishes. Only
     * single-use SMS flows set RESULT_OK with an empty intent; other flows leave the result as it
     * was.
     */
    fun finishWithResult(activity: Activity, isSingleUseSms: Boolean) {
        val event = AccountLoginEvent(activity)
        MTAccount.subscribe()
            .setValue(
                AccountLiveEvent(
                    3,
                    event
                )
            )


        EventBus.getDefault().post(event)

        if (isSingleUseSms) activity.setResult(Activity.RESULT_OK, Intent())
        activity.finish()
    }

    /**
     * With login data from the bind record, the login is completed through the handler. Without
     * it, a finish event (code 4) is broadcast and the activity closes.
     */
    fun finishWithLogin(activity: BaseAccountSdkActivity) {
        if (smsBindModel.loginData != null)
            LoginSuccessHandler.handleLoginSuccess(
                activity,
                bindData.platform,
                smsBindModel.loginData
            )
        else {
            val event = AccountFinishEvent(activity, true)
            MTAccount.subscribe()
                .setValue(
                    AccountLiveEvent(
                        4,
                        event
                    )
                )
            EventBus.getDefault().post(event)
            activity.finish()
        }
    }

    /**
     * Returns a verify script built from the launching intent with the caller's success flag,
     * code, msg and extra.
     */
    fun finishWithChangePhoneResult(
        activity: BaseAccountSdkActivity,
        success: Boolean,
        code: String?,
        msg: String?,
        extra: String?
    ) {
        val intent = Intent()
        intent.putExtra(
            "js_script",
            AccountSdkJsFunChangePhone.buildVerifyScript(activity.intent, success, code, msg, extra)
        )
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }

    fun getBindData(): AccountSdkBindDataBean {
        return bindData
    }

    fun getUiMode(): BindUIMode {
        return uiMode
    }

    /**
     * Sets uiMode, bindData and showUnbindOldPhone from the intent, so it must run before bindView
     * or any request. Missing mode or data extras keep the defaults, and loginSession is not read.
     */
    override fun startLogin(activity: FragmentActivity, loginSession: LoginSession?) {
        // getSerializableExtra gives null for an absent extra, and the cast to a nullable type
        // lets that through without throwing.
        val mode = activity.intent.getSerializableExtra("UiMode") as BindUIMode?
        if (mode != null) {
            uiMode = mode
        }
        val data = activity.intent.getSerializableExtra("bind_data") as AccountSdkBindDataBean?
        if (data != null) {
            bindData = data
        }
        showUnbindOldPhone = activity.intent.getBooleanExtra("show_unbind_old_phone", true)
    }

    override fun bindView(baseActivity: BaseAccountSdkActivity, dataBinding: LoginFormBinding) {
        // The unavailable-phone link is shown only in VERIFY_BIND_PHONE and CHANGE_PHONE, the
        // modes for which functionUrl is not empty.
        if (uiMode != BindUIMode.VERIFY_BIND_PHONE && uiMode != BindUIMode.CHANGE_PHONE) {
            return
        }

        val unAvailablePhone =
            baseActivity.getString(R.string.accountsdk_dialog_phone_unavailable)
        val tapHere = baseActivity.getString(R.string.account_sdk_tap_here)
        // The link covers only the appended phrase. For example, a 20-character notice followed by
        // a 6-character phrase puts the span from 20 to 26.
        val endIndex = unAvailablePhone.length + tapHere.length
        val formatContent = unAvailablePhone + tapHere
        val spannableString = SpannableString(formatContent)
        MTAccount.getAccountConfig()

        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge from joining the link.
        spannableString.setSpan(
            ClickableAgreementSpan(
                ContextCompat.getColor(
                    baseActivity,
                    R.color.color3F66FF
                ),
                WebLinkSpan(
                    baseActivity,
                    functionUrl
                )
            ),
            unAvailablePhone.length,
            endIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // dialog点击生效
        dataBinding.phoneUnavailableText.movementMethod = LinkMovementMethod.getInstance()
        dataBinding.phoneUnavailableText.visibility = View.VISIBLE
        dataBinding.phoneUnavailableText.text = spannableString
    }

    override fun prepareView() {
    }

    /**
     * Forwards the current mode, bind data and showUnbindOldPhone so the next screen continues the
     * same flow; this screen is not finished.
     */
    override fun onLoginClick(activity: BaseAccountSdkActivity) {
        activity.startActivity(
            AccountSdkBindActivity.createStartIntent(
                activity,
                uiMode,
                bindData,
                "",
                true,
                showUnbindOldPhone
            )
        )
    }

    /**
     * Phone-entry submit: builds phone data tagged with the bind type code (2, 7 or 8) and sends
     * an SMS in phone-step mode, where success publishes the data instead of starting the
     * countdown.
     */
    override fun requestLogin(
        activity: BaseAccountSdkActivity,
        areaCode: String,
        phoneNum: String,
        onKeyboardCallback: ErrorDialogHelper.DialogActionCallback
    ) {
        if (isCancelOrIgnoreMode()) {
            StatisticsApi.recordSceneEvent(scene, "4", "2", "C12A2L1S1")
        }
        val phoneDataBean = AccountSdkVerifyPhoneDataBean()
        phoneDataBean.setFrom(getBindTypeCode())
        phoneDataBean.setPhoneCC(areaCode)
        phoneDataBean.setPhoneNum(phoneNum)
        requestSmsVerifyCode(activity, true, phoneDataBean, null, onKeyboardCallback)
    }

    /**
     * Resend from the code step; the event is recorded first, but no request is sent unless
     * verifyPhoneData already holds the phone from the entry step.
     */
    override fun onRegisterClick(activity: BaseAccountSdkActivity) {
        if (isCancelOrIgnoreMode()) {
            StatisticsApi.recordSceneEvent(scene, "12", "2", "C12A2L2S4")
        }
        val verifyPhoneData = verifyPhoneData.value
        if (verifyPhoneData != null) {
            requestSmsVerifyCode(activity, false, verifyPhoneData, null, null)
        }
    }

    /**
     * Requests a voice code for the held phone; unlike onRegisterClick, nothing is recorded when
     * no phone data exists.
     */
    override fun onForgetPasswordClick(activity: BaseAccountSdkActivity) {
        val verifyPhoneData = verifyPhoneData.value
        if (verifyPhoneData != null) {
            if (isCancelOrIgnoreMode()) {
                StatisticsApi.recordSceneEvent(scene, "12", "2", "C12A2L2S7")
            }
            requestVoiceVerifyCode(activity, verifyPhoneData, null)
        }
    }

    /**
     * Only fills in titles, texts and the close button; showing the dialog and wiring callbacks
     * are left to whoever owns the builder.
     */
    override fun showAgreementDialog(context: Context, builder: AccountSdkDialog.Builder) {
        builder
            .setTitle(
                context.resources.getString(
                    R.string.accountsdk_login_dialog_title
                )
            )
            .setContent(context.getString(R.string.accountsdk_login_oversea_phone_dialog_content))
            .setCancelText(context.getString(R.string.accountsdk_cancel))
            .setSureText(context.getString(R.string.accountsdk_oversea_bind))
            .setShowCloseButton(true)
    }

    /**
     * Always false on this screen.
     */
    override fun checkInput(): Boolean {
        return false
    }

    /**
     * Code-entry submit. VERIFY_BIND_PHONE and UNBIND_PHONE go straight to their own requests,
     * while the bind and change modes first ask whether the phone is registered. A 0 means free,
     * so bindPhone runs in the same coroutine; any other value dismisses loading and opens
     * showPhoneBoundDialog.
     */
    override fun sendVerifyCode(
        activity: BaseAccountSdkActivity,
        inputCode: String,
        onlySendVoice: Boolean,
        onKeyboardCallback: ErrorDialogHelper.DialogActionCallback
    ) {
        if (isCancelOrIgnoreMode()) {
            if (onlySendVoice) {
                StatisticsApi.recordSceneEvent(scene, "12", "2", "C12A2L2S1")
            } else {
                StatisticsApi.recordSceneEvent(scene, "12", "2", "C12A2L2S5")
            }
        }
        // The statistics event above is recorded even when no phone is held and nothing else
        // happens.
        val verifyPhoneData = verifyPhoneData.value
        if (verifyPhoneData != null) {
            when (uiMode) {
                BindUIMode.VERIFY_BIND_PHONE -> {
                    verifyBindPhone(activity, verifyPhoneData, inputCode)
                }
                BindUIMode.UNBIND_PHONE -> {
                    unbindPhone(activity, verifyPhoneData, inputCode)
                }
                else -> {
                    viewModelScope.launch {
                        activity.showLoadingDialog()
                        val result = smsBindModel.checkPhoneIsRegistered(
                            verifyPhoneData,
                            inputCode
                        )
                        if (result.isSuccess()) {
                            // Only an explicit 0 counts as unregistered; bindPhone then dismisses
                            // the loading dialog itself after its request.
                            if (result.response?.getIs_registered() == 0) {
                                bindPhone(activity, verifyPhoneData, inputCode)
                            } else {
                                activity.dismissLoadingDialog()
                                val loginSuccessBean = smsBindModel.loginData
                                val currentUser: AccountSdkIsRegisteredBean.UserData? =
                                    result.response!!.getCurrent_user()
                                // Fills a blank name or avatar on the current-user card from the
                                // cached login data, but only when both objects exist.
                                if (loginSuccessBean != null && currentUser != null) {
                                    if (currentUser.getScreen_name().isNullOrEmpty()) {
                                        currentUser.setScreen_name(loginSuccessBean.user.screenName)
                                    }
                                    if (currentUser.getAvatar().isNullOrEmpty()) {
                                        currentUser.setAvatar(loginSuccessBean.user.avatar)
                                    }
                                }

                                showPhoneBoundDialog(
                                    activity,
                                    scene,
                                    result.response.getUser(),
                                    currentUser,
                                    verifyPhoneData,
                                    inputCode
                                )
                            }
                        } else {
                            // Code 25004 gets a blocking dialog, and 20162 also cancels the
                            // countdown before the toast. Other failures are only toasted.
                            if (25004 == result.meta.code) {
                                activity.dismissLoadingDialog()
                                showErrorDialog(activity, result.meta.msg ?: "")
                            } else {
                                if (result.meta.code == 20162) {
                                    cancelCountdown()
                                }
                                activity.dismissLoadingDialog()
                                toastData.setValue(result.meta.msg)
                            }
                        }

                    }
                }

            }
        }
    }

    /**
     * Records which way the agreement box was toggled, only in the two bind modes.
     */
    override fun onAgreementChecked(isChecked: Boolean) {
        if (isCancelOrIgnoreMode()) {
            if (isChecked) {
                StatisticsApi.recordSceneEvent(scene, "12", "2", "C12A2L2S6")
            } else {
                StatisticsApi.recordSceneEvent(scene, "12", "2", "C12A2L2S2")
            }
        }
    }

    /**
     * As an expression, this when must cover every BindUIMode, so adding a mode breaks compilation
     * here until it is mapped. Bind modes give 2, change and verify give 8, and unbind gives 7.
     */
    fun getBindTypeCode(): Int {
        return when (uiMode) {
            BindUIMode.CANCEL_AND_BIND, BindUIMode.IGNORE_AND_BIND -> 2
            BindUIMode.CHANGE_PHONE, BindUIMode.VERIFY_BIND_PHONE -> 8
            BindUIMode.UNBIND_PHONE -> 7
        }
    }

    /**
     * Passed with every code request and analytics call; the bind and change modes share one name,
     * and verify and unbind share the other.
     */
    fun getModeName(): String {
        return when (uiMode) {
            BindUIMode.CANCEL_AND_BIND, BindUIMode.CHANGE_PHONE, BindUIMode.IGNORE_AND_BIND -> {
                "bind_phone"
            }
            BindUIMode.VERIFY_BIND_PHONE, BindUIMode.UNBIND_PHONE -> {
                "unbind_phone"
            }
        }
    }

    /**
     * 忽略模式或者强制绑定
     */
    fun isCancelOrIgnoreMode(): Boolean {
        // Gates every twelve-series statistics call on this screen.
        return uiMode == BindUIMode.IGNORE_AND_BIND
                || uiMode == BindUIMode.CANCEL_AND_BIND
    }

    /**
     * Opens the country-code picker for a result with request code 17; the fragment's result
     * handling must check that same number.
     */
    override fun attachFragment(fragment: Fragment) {
        if (isCancelOrIgnoreMode()) {
            StatisticsApi.recordSceneEvent(scene, "12", "2", "C12A2L1S5")
        }
        val intent = Intent(
            fragment.context,
            AccountSdkMobilePhoneCodeActivity::class.java
        )
        fragment.startActivityForResult(
            intent,
            17
        )
    }

    /**
     * Click handler for the tap-here link: opens functionUrl in the account web view, and does
     * nothing once getActivity returns null. The URL is fixed when bindView creates the span.
     */
    class WebLinkSpan(activity: Activity, private val functionUrl: String) :
        ClickableAgreementSpan.ActivityBoundClickListener<ClickableAgreementSpan>(activity) {
        override fun onClick(view: View?, span: ClickableAgreementSpan) {
            val activity: Activity? = getActivity()
            if (activity != null) {
                AccountSdkWebViewActivity.launch(
                    activity,
                    MTAccount.getWebConfig(),
                    functionUrl,
                    null,
                    20
                )
            }
        }
    }
}
