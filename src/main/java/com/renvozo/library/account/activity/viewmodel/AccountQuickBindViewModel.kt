/*
 * Runs a phone-binding flow that uses an operator quick token, and falls back to the SMS bind
 * screen when that flow fails or is declined. requestQuickToken fetches the token and hands it
 * back through LiveData. checkAndBind then asks AccountBindModel whether the phone is already
 * registered. An unregistered phone goes through bindPhone. A registered one raises a dialog that
 * may call assocPhone or send the user elsewhere. Every success ends in one of three places,
 * chosen in the same order each time: LoginSuccessHandler, a finishWith… method that returns a
 * js_script result, or LoginSuccessHandler after copying the cached webview token. uiMode,
 * bindData and showUnbindOldPhone come from initFromIntent. That call must come before the lazy
 * smsBindModel is first touched.
 */
package com.renvozo.library.account.activity.viewmodel

import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.activity.bind.AccountSdkBindActivity
import com.renvozo.library.account.activity.login.AccountSdkLoginSmsActivity
import com.renvozo.library.account.activity.model.AccountBindModel
import com.renvozo.library.account.activity.screen.AccountSdkLoginScreenActivity
import com.renvozo.library.account.activity.screen.fragment.FragmentHost
import com.renvozo.library.account.activity.screen.fragment.SmsBindFragment
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.api.StatisticsApi
import com.renvozo.library.account.bean.AccountSdkBindDataBean
import com.renvozo.library.account.bean.AccountSdkIsRegisteredBean
import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean
import com.renvozo.library.account.common.enums.BindUIMode
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.open.MobileOperator
import com.renvozo.library.account.open.UI
import com.renvozo.library.account.protocol.AccountSdkJsFunBindPhone
import com.renvozo.library.account.util.AccountUserStore
import com.renvozo.library.account.util.login.LoginSession
import com.renvozo.library.account.util.login.LoginSuccessHandler
import com.renvozo.library.account.widget.BaseDialog
import com.renvozo.library.account.widget.AccountSdkDialog
import app.account.FlagConfig
import org.greenrobot.eventbus.EventBus
import login.LoginBuilder
import app.prefetch.BaseAccessToken
import app.prefetch.LoginCallback
import app.prefetch.OperatorInfoProvider
import account.livedata.AccountLiveEvent
import account.login.AccountBindPhoneResultEvent
import account.login.AccountFinishEvent
import account.login.AccountLoginEvent
import kotlinx.coroutines.launch

/**
 * Bind and association requests run in viewModelScope, so any that are still pending are cancelled
 * when the view model is cleared.
 */
class AccountQuickBindViewModel(application: Application) : BaseLoginRegisterViewModel(application) {

    override val screenName: ScreenName
        get() = ScreenName.QUICK_BIND

    /**
     * Stays CANCEL_AND_BIND unless the intent carries a "UiMode" extra. Only IGNORE_AND_BIND
     * changes dialog behaviour, and only when MTAccount.isEnabled(). The value is also forwarded
     * to AccountSdkBindActivity.
     */
    var uiMode: BindUIMode = BindUIMode.CANCEL_AND_BIND
        private set

    /**
     * Starts as an empty bean. Result paths read its platform, and the unbind button reads its
     * loginData.
     */
    var bindData: AccountSdkBindDataBean = AccountSdkBindDataBean()
        private set

    /**
     * The lazy block reads bindData once, on first access. If bindData is replaced after that, the
     * model keeps the old bean, so initFromIntent has to run before the first checkAndBind or
     * finishWithCachedLogin.
     */
    private val smsBindModel by lazy {
        AccountBindModel(application, bindData)
    }

    /**
     * Decides whether the already-bound dialog offers the second button that logs out or switches
     * accounts. It is also passed to the bind activity.
     */
    private var showUnbindOldPhone = true

    /**
     * A missing extra keeps the current value of uiMode or bindData. An extra of some other
     * Serializable type makes the cast throw a ClassCastException.
     */
    fun initFromIntent(activity: FragmentActivity) {
        (activity.intent.getSerializableExtra("UiMode") as BindUIMode?)?.let {
            uiMode = it
        }

        (activity.intent.getSerializableExtra("bind_data") as AccountSdkBindDataBean?)?.let {
            bindData = it
        }

        // The default of true means an intent without this flag turns the unbind option back on,
        // even if it was false before.
        showUnbindOldPhone = activity.intent.getBooleanExtra("show_unbind_old_phone", true)
    }

    /**
     * A FragmentHost activity stays in the same activity: allowUpdated picks replacing the current
     * fragment (true) or showing SmsBindFragment (false). Any other activity starts
     * AccountSdkBindActivity for result with request code 1 and passes the bind state along, with
     * "handle_code" falling back to "0". The message dialog and the already-bound dialog's first
     * button pass false. The other fallbacks use the default of true.
     */
    fun openBindScreen(activity: BaseAccountSdkActivity, allowUpdated: Boolean = true) {
        if (activity is FragmentHost) {
            if (allowUpdated) {
                activity.replaceCurrentFragment(SmsBindFragment())
            } else {
                activity.showFragment(SmsBindFragment())
            }
        } else {
            activity.startActivityForResult(
                AccountSdkBindActivity.createStartIntent(
                    activity,
                    uiMode, bindData,
                    activity.intent.getStringExtra("handle_code") ?: "0",
                    allowUpdated,
                    showUnbindOldPhone,
                ),
                1,
            )
        }
    }

    /**
     * Shows a dialog with one button that cannot be dismissed or cancelled, so the only way out is
     * confirming, which opens the bind screen with allowUpdated false. A null message becomes an
     * empty string at the call sites.
     */
    private fun showMessageDialog(activity: BaseAccountSdkActivity, message: String) {
        AccountSdkDialog.Builder(activity)
            .setMessage(message)
            .setPositiveButton(activity.getString(R.string.accountsdk_sure_zh))
            .setDismissable(false)
            .setCancelable(false)
            .setCallback(object : AccountSdkDialog.ButtonCallback {
                override fun onConfirm() {
                    openBindScreen(activity, false)
                }

                override fun onCancel() {}

                override fun onDismiss() {}
            })
            .create()
            ?.show()
    }

    /**
     * Expects the loading dialog from requestQuickToken to be on screen still.
     * QuickBindCallback.onSuccess does not dismiss it.
     */
    fun checkAndBind(
        activity: BaseAccountSdkActivity,
        mobileOperator: MobileOperator,
        quickToken: BaseAccessToken,
        securityPhone: String,
    ) {
        viewModelScope.launch {
            val checkRegisterResult = smsBindModel.checkPhoneIsRegistered(mobileOperator, quickToken)
            if (checkRegisterResult.isSuccess()) {
                // Relies on isSuccess() meaning a response is present. The !! throws otherwise.
                val response = checkRegisterResult.response!!
                // An unregistered phone can be bound directly
                if (response.is_registered == 0) {
                    bindPhone(activity, mobileOperator, quickToken)
                } else {
                    // The loading dialog is dismissed before any dialog shows, so it never covers
                    // the already-bound dialog.
                    activity.dismissLoadingDialog()
                    // Fills in a missing screen name or avatar on current_user from the cached
                    // login data, and only when both objects exist. Non-empty values are never
                    // overwritten. current_user then becomes the dialog's "other" user info, and
                    // response.user becomes its main user info.
                    val loginData = smsBindModel.loginData
                    val userData = response.current_user
                    if (loginData != null && userData != null) {
                        if (userData.screen_name.isNullOrEmpty()) {
                            userData.screen_name = loginData.user.screenName
                        }
                        if (userData.avatar.isNullOrEmpty()) {
                            userData.avatar = loginData.user.avatar
                        }
                    }
                    showPhoneBoundDialog(
                        activity,
                        securityPhone,
                        scene, response.user,
                        userData, mobileOperator, quickToken,
                    )
                }
            } else {
                // Error code 25004 gets the server message in the blocking message dialog. Every
                // other failure gets the generic quick-bind fail dialog with a retry option.
                if (25004 == checkRegisterResult.error.code) {
                    showMessageDialog(activity, checkRegisterResult.error.msg ?: "")
                } else {
                    showQuickBindFailDialog(activity)
                }
                activity.dismissLoadingDialog()
            }
        }
    }

    /**
     * A suspend function, so it runs inside the caller's coroutine and is cancelled along with it.
     * Success records a category statistic tagged with the operator name before the result is
     * routed.
     */
    internal suspend fun bindPhone(activity: BaseAccountSdkActivity, operator: MobileOperator, quickToken: BaseAccessToken) {
        val bindPhoneResult = smsBindModel.bindPhone(operator, quickToken)
        if (bindPhoneResult.isSuccess()) {
            StatisticsApi.recordCategoryEvent(
                scene,
                "13",
                "3",
                "C13A3L1",
                operator.getOperatorName(),
            )
            val successBean = bindPhoneResult.response!!
            val currentUid = MTAccount.getUid()
            // The register-token check comes first, so a pending registration always goes through
            // LoginSuccessHandler, even when the uid matches. Example: registerToken is empty,
            // association is enabled, getUid() returns "123" and successBean.uid is 123, so
            // finishWithPhoneResult runs. The uids are compared as strings.
            if (smsBindModel.registerToken.isNotEmpty()) {
                LoginSuccessHandler.handleLoginSuccess(activity, bindData.platform, successBean)
            } else if (MTAccount.isAssocEnabled() && currentUid == successBean.uid.toString()) {
                finishWithPhoneResult(activity, successBean)
            } else {
                // The cached webview token is copied only when the response has none and the cache
                // has a non-empty one, so a token from the server always wins.
                if (successBean.webview_token.isNullOrEmpty() && !smsBindModel.loginData?.webview_token.isNullOrEmpty()) {
                    successBean.webview_token = smsBindModel.loginData?.webview_token
                }
                LoginSuccessHandler.handleLoginSuccess(activity, bindData.platform, successBean)
            }
        } else {
            // A failure goes to showMetaError, and nothing here retries.
            showMetaError(activity, bindPhoneResult.error)
        }
    }

    /**
     * Builds one of two dialogs around the same user-info pair. In ignore mode the user can
     * continue, which associates the phone as a verification number, or go to the bind screen.
     * Otherwise the user is told the phone is bound elsewhere and can go back to binding, plus an
     * optional unbind/switch action. The impression statistic for each variant is recorded while
     * the dialog is built, before it shows.
     */
    private fun showPhoneBoundDialog(
        activity: BaseAccountSdkActivity,
        phone: String,
        sceneType: SceneType,
        userData: AccountSdkIsRegisteredBean.UserData,
        otherUserData: AccountSdkIsRegisteredBean.UserData?,
        operator: MobileOperator,
        quickToken: BaseAccessToken,
    ) {
        val dialogBuilder = AccountSdkDialog.Builder(activity)
        // True only when both conditions hold. The cancel listener receives the same flag so its
        // statistic matches the variant the user saw.
        val ignoreBindPhone: Boolean = MTAccount.isEnabled() && uiMode == BindUIMode.IGNORE_AND_BIND
        if (ignoreBindPhone) {
            dialogBuilder
                .setTitle(activity.getString(R.string.the_phone_number_of_the_following_account_zh, phone))
                .setMessage(activity.getString(R.string.it_can_only_be_used_as_the_verification_phone_number_zh))
                .setFirstButtonText(activity.getString(R.string.continue_str_zh))
                .setSecondButtonText(activity.getString(R.string.accountsdk_bindphone_fail_dialog_cancel_zh))
                .setFirstButtonListener(object : BaseDialog.ConfirmDialogListener {
                    override fun onClick(dialog: BaseDialog) {
                        StatisticsApi.recordSceneEvent(
                            sceneType,
                            "13",
                            "2",
                            "C13A2L3S2",
                        )
                        // The dialog stays open here. assocPhone dismisses it on success or on
                        // error 20159. On error 40801 it stays under the retry overlay until that
                        // overlay's cancel closes it.
                        assocPhone(activity, dialog, operator, quickToken, false)
                    }
                }).setSecondButtonListener(object : BaseDialog.ConfirmDialogListener {
                    override fun onClick(dialog: BaseDialog) {
                        dialog.dismiss()
                        StatisticsApi.recordSceneEvent(
                            sceneType,
                            "13",
                            "2",
                            "C13A2L3S1",
                        )
                        // Uses the default allowUpdated of true, unlike the other variant's first
                        // button, which passes false.
                        openBindScreen(activity)
                    }
                }).setCanceledOnTouchOutside(true)
            StatisticsApi.recordSceneEvent(
                sceneType, "13",
                "1", "C13A1L3",
            )
        } else {
            StatisticsApi.recordSceneEvent(
                sceneType, "13",
                "1", "C13A1L2",
            )
            dialogBuilder
                .setTitle(activity.getString(R.string.account_sdk_the_phone_is_bind_zh, phone))
                .setMessage(activity.getString(R.string.unable_to_bind_it_to_the_current_account_zh))
                .setFirstButtonText(activity.getString(R.string.accountsdk_bindphone_fail_dialog_cancel_zh))
                .setFirstButtonListener(object : BaseDialog.ConfirmDialogListener {
                    override fun onClick(dialog: BaseDialog) {
                        dialog.dismiss()
                        StatisticsApi.recordSceneEvent(
                            sceneType,
                            "13",
                            "2",
                            "C13A2L2S1",
                        )
                        openBindScreen(activity, false)
                    }
                })
            // Without this flag the non-ignore dialog has only the "back to binding" button and
            // cancel.
            if (showUnbindOldPhone) {
                dialogBuilder.setSecondButtonText(activity.getString(R.string.account_sdk_unbind_history_account_zh))
                    .setSecondButtonListener(object : BaseDialog.ConfirmDialogListener {
                        override fun onClick(dialog: BaseDialog) {
                            dialog.dismiss()
                            StatisticsApi.recordSceneEvent(
                                sceneType,
                                "13",
                                "2",
                                "C13A2L2S2",
                            )
                            // Publishes the live event before leaving, so subscribers hear of it
                            // even when the logout path runs next.
                            MTAccount.subscribe().setValue(
                                AccountLiveEvent(
                                    16,
                                    FlagConfig(),
                                ),
                            )
                            // With no cached login data, the user is logged out for this scene.
                            // Otherwise a new login UI opens that matches the scene: the
                            // full-screen SMS login for FULL_SCREEN, and the half-screen login
                            // screen, started with 4, for any other scene.
                            if (bindData.loginData == null) {
                                MTAccount.logoutWithScene(1, sceneType, null)
                            } else {
                                if (SceneType.FULL_SCREEN == sceneType) {
                                    AccountSdkLoginSmsActivity.start(
                                        activity,
                                        LoginSession(
                                            LoginBuilder(UI.FULL_SCREEN),
                                        ),
                                    )
                                } else {
                                    AccountSdkLoginScreenActivity.start(
                                        activity, LoginSession(
                                            LoginBuilder(UI.HALF_SCREEN),
                                        ),
                                        4,
                                    )
                                }
                            }
                        }
                    })
            }
        }
        // Setup shared by both variants. The cancel action only dismisses the dialog and records
        // which variant was cancelled.
        dialogBuilder.setUserInfo(userData)
            .setOtherUserInfo(otherUserData)
            .setCancelText(activity.getString(R.string.accountsdk_cancel_zh))
            .setCancelable(false)
            .setCancelable(false)
            .setCancelListener(DialogClickListener(ignoreBindPhone, sceneType))
            .create()
            .show()
    }

    /**
     * Shows its own loading dialog and dismisses it after every outcome, because the dismiss call
     * comes after all the branches. allowUpdated is false on the first attempt from the
     * already-bound dialog and true when the user confirms the retry overlay.
     */
    private fun assocPhone(
        activity: BaseAccountSdkActivity,
        dialog: BaseDialog?,
        operator: MobileOperator,
        quickToken: BaseAccessToken,
        allowUpdated: Boolean,
    ) {
        viewModelScope.launch {
            activity.showLoadingDialog()
            val bindResponse = smsBindModel.requestAssocPhone(operator, quickToken, allowUpdated)
            // The success routing matches bindPhone's, except that a matching uid finishes with
            // the association result instead of the phone result.
            if (bindResponse.isSuccess()) {
                dialog?.dismiss()
                val successBean = bindResponse.response!!
                val currentUid = MTAccount.getUid()
                if (smsBindModel.registerToken.isNotEmpty()) {
                    LoginSuccessHandler.handleLoginSuccess(activity, bindData.platform, successBean)
                } else if (MTAccount.isAssocEnabled() && currentUid == successBean.uid.toString()) {
                    finishWithAssocResult(activity, successBean)
                } else {
                    if (successBean.webview_token.isNullOrEmpty() && !smsBindModel.loginData?.webview_token.isNullOrEmpty()) {
                        successBean.webview_token = smsBindModel.loginData?.webview_token
                    }
                    LoginSuccessHandler.handleLoginSuccess(activity, bindData.platform, successBean)
                }
            } else {
                // Error 40801 opens a retry overlay and leaves the bound dialog alone. Error 20159
                // closes the bound dialog and shows the blocking message dialog. Any other error
                // goes to showMetaError with the bound dialog still open. A retry that fails with
                // 40801 again opens a new overlay, with no limit.
                if (40801 == bindResponse.error.code) {
                    showAssocFailDialog(activity, dialog, operator, quickToken)
                } else if (20159 == bindResponse.error.code) {
                    dialog?.dismiss()
                    showMessageDialog(activity, bindResponse.error.msg ?: "")
                } else {
                    showMetaError(activity, bindResponse.error)
                }
            }
            activity.dismissLoadingDialog()
        }
    }

    /**
     * Stacks over the already-bound dialog and keeps a reference to it. Confirming retries with
     * allowUpdated true. Cancelling closes both dialogs and opens the bind screen with updates
     * allowed.
     */
    private fun showAssocFailDialog(
        activity: BaseAccountSdkActivity,
        dialog: BaseDialog?,
        operator: MobileOperator,
        quickToken: BaseAccessToken,
    ) {
        val overlayDialog = AccountSdkDialog.Builder(activity)
            .setTitle(activity.getString(R.string.accountsdk_login_dialog_title_zh))
            .setMessage(activity.getString(R.string.accountsdk_assoc_fail_dialog_content_zh))
            .setPositiveButton(activity.getString(R.string.accountsdk_assoc_fail_dialog_sure_zh))
            .setNegativeButton(activity.getString(R.string.accountsdk_bindphone_fail_dialog_cancel_zh))
            .setCancelable(false)
            .setCanceledOnTouchOutside(true)
            .setCallback(object : AccountSdkDialog.ButtonCallback {
                override fun onConfirm() {
                    assocPhone(activity, dialog, operator, quickToken, true)
                }

                override fun onCancel() {
                    dialog?.dismiss()
                    openBindScreen(activity)
                }

                override fun onDismiss() {}
            })
            .create()
        overlayDialog.show()
    }

    /**
     * This saves the associated phone and posts an AccountBindPhoneResultEvent of type 1 both through
     * MTAccount subscribers and EventBus. The caller gets RESULT_OK with a js_script built from
     * country code, phone and uid as strings.
     */
    private fun finishWithAssocResult(activity: BaseAccountSdkActivity, successBean: AccountSdkLoginSuccessBean) {
        AccountUserStore.saveAssocPhone(activity, successBean)
        // The same event object is posted on both channels, so LiveData subscribers and EventBus
        // subscribers receive the identical instance.
        val liveEvent = AccountBindPhoneResultEvent(activity, 1, true)
        MTAccount.subscribe().setValue(AccountLiveEvent(2, liveEvent))
        EventBus.getDefault().post(liveEvent)
        val intent = Intent()
        intent.putExtra(
            "js_script",
            AccountSdkJsFunBindPhone.buildAssocPhoneScript(
                activity.intent,
                successBean.assocPhoneCc.toString(),
                successBean.assocPhone,
                successBean.assocUid.toString(),
            ),
        )
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }

    /**
     * The stored phone is updated and an AccountBindPhoneResultEvent of type 0 is posted on EventBus only.
     * Country code and phone are returned as js_script with RESULT_OK.
     */
    private fun finishWithPhoneResult(activity: BaseAccountSdkActivity, successBean: AccountSdkLoginSuccessBean) {
        val user = successBean.user
        user.let {
            // The store is updated before the event is posted, so EventBus listeners that read
            // AccountUserStore already see the new phone.
            AccountUserStore.updatePhone(it.phoneCc, it.phone)
        }
        EventBus.getDefault().post(AccountBindPhoneResultEvent(activity, 0, true))
        val intent = Intent()
        intent.putExtra(
            "js_script",
            AccountSdkJsFunBindPhone.buildBindPhoneScript(
                activity.intent,
                user.phoneCc.toString(), user.phone,
            )
        )
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }

    /**
     * Publishes the login event on the MTAccount LiveData and on EventBus, then finishes without
     * setting a result.
     */
    fun finishWithLoginEvent(activity: Activity) {
        val loginEvent = AccountLoginEvent(activity)
        MTAccount.subscribe()
            .setValue(AccountLiveEvent(3, loginEvent))
        EventBus.getDefault().post(loginEvent)
        activity.finish()
    }

    /**
     * Each call returns a new LiveData that receives exactly one value per callback invocation. A
     * null value means failure, and by then the loading dialog is already dismissed. A token means
     * success, and the loading dialog is left up for checkAndBind. LiveData.setValue must run on
     * the main thread, so the operator callback has to be delivered there.
     */
    fun requestQuickToken(
        activity: BaseAccountSdkActivity,
        mobileOperator: MobileOperator,
        screenType: String,
    ): LiveData<BaseAccessToken?> {
        val liveData = MutableLiveData<BaseAccessToken?>()
        activity.showLoadingDialog()
        val callback = QuickBindCallback(liveData, activity)
        OperatorInfoProvider.forOperator(mobileOperator).fetchNumber(
            getApplication(),
            callback,
            screenType,
            ScreenName.QUICK_BIND,
        )
        return liveData
    }

    /**
     * Cancelling does nothing, which leaves the user on the current screen. Confirming opens the
     * bind screen with updates allowed.
     */
    fun showQuickBindFailDialog(activity: BaseAccountSdkActivity) {
        AccountSdkDialog.Builder(activity)
            .setCancelable(false)
            .setTitle(activity.getString(R.string.accountsdk_login_dialog_title_zh))
            .setMessage(activity.getString(R.string.accountsdk_quick_bind_fail_dialog_content))
            .setNegativeButton(activity.getString(R.string.accountsdk_cancel_only_zh))
            .setPositiveButton(activity.getString(R.string.accountsdk_bind_phone_buttom_only_zh))
            .setCanceledOnTouchOutside(true)
            .setCallback(object : AccountSdkDialog.ButtonCallback {
                override fun onConfirm() {
                    openBindScreen(activity)
                }

                override fun onCancel() {}

                override fun onDismiss() {}
            })
            .create()
            .show()
    }

    /**
     * Cached login data from the bind model completes the login as usual. Without it, a finish
     * event is published on both channels and the activity closes without setting a result.
     */
    fun finishWithCachedLogin(activity: BaseAccountSdkActivity) {
        if (smsBindModel.loginData != null) {
            LoginSuccessHandler.handleLoginSuccess(activity, bindData.platform, smsBindModel.loginData)
        } else {
            val finishEvent = AccountFinishEvent(activity, true)
            MTAccount.subscribe()
                .setValue(AccountLiveEvent(4, finishEvent))
            EventBus.getDefault().post(finishEvent)
            activity.finish()
        }
    }

    /**
     * Serves as the cancel action for both already-bound dialog variants. It holds only the flag
     * and the scene, and no activity reference.
     */
    private class DialogClickListener(val ignoreBindPhone: Boolean, val scene: SceneType) : BaseDialog.ConfirmDialogListener {
        override fun onClick(dialog: BaseDialog) {
            dialog.dismiss()
            if (ignoreBindPhone) {
                StatisticsApi.recordSceneEvent(
                    scene,
                    "13",
                    "2",
                    "C13A2L3S3",
                )
            } else {
                StatisticsApi.recordSceneEvent(
                    scene,
                    "13",
                    "2",
                    "C13A2L2S3",
                )
            }
        }
    }

    /**
     * Connects the operator's number-fetch callback to the LiveData returned by requestQuickToken.
     * It holds the activity only to dismiss the loading dialog on failure.
     */
    class QuickBindCallback internal constructor(
        private val liveData: MutableLiveData<BaseAccessToken?>,
        private val activity: BaseAccountSdkActivity,
    ) : LoginCallback<BaseAccessToken> {

        override fun onSuccess(operator: MobileOperator, result: BaseAccessToken) {
            liveData.setValue(result)
        }

        override fun onFailure(operator: MobileOperator) {
            activity.dismissLoadingDialog()
            liveData.setValue(null)
        }
    }
}
