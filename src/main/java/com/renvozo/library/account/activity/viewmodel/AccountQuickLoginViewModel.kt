/*
 * Runs one-tap login through a mobile operator. fetchBaseToken asks the operator provider for a
 * base access token and exposes it as LiveData, which holds null on failure; that token is then
 * passed to quickLogin. quickLogin sends the login model request in viewModelScope and reports any
 * failure. It then offers the failure to handlePhoneError with a captcha-retry callback, and when
 * handlePhoneError returns false it passes the failure to showQuickLoginError, which moves from a
 * message to a confirmation dialog. mobileOperator is state shared by agreementText and
 * operatorDisplayName, while onLoginSuccess records statistics that split on third-party account
 * and registration.
 */
package com.renvozo.library.account.activity.viewmodel

import account.agreement.AgreementHelper
import analytics.AccountAnalytics
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.MutableLiveData
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.activity.model.AccountLoginModel
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.api.StatisticsApi
import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean
import com.renvozo.library.account.bean.AccountSdkPlatform
import com.renvozo.library.account.open.MobileOperator
import com.renvozo.library.account.util.login.AccountSdkLoginThirdUtil
import com.renvozo.library.account.util.login.AccountSdkLoginUtil
import com.renvozo.library.account.widget.AccountSdkDialog
import kotlinx.coroutines.launch
import app.prefetch.BaseAccessToken
import app.prefetch.LoginCallback
import app.prefetch.OperatorInfoProvider

class AccountQuickLoginViewModel(application: Application) : BaseLoginRegisterViewModel(application) {

    private val loginModel = AccountLoginModel(application)

    /**
     * While this is null, the agreement is built with a null operator name and operatorDisplayName
     * is empty.
     */
    var mobileOperator: MobileOperator? = null

    override val screenName: ScreenName
        get() = ScreenName.QUICK

    override fun onLoginSuccess(platform: String, loginSuccessBean: AccountSdkLoginSuccessBean) {
        val value = if (AccountSdkLoginThirdUtil.hasPhone(loginSuccessBean)) "HasPhone" else "NoPhone"
        val params = hashMapOf<String, String>().apply {
            if (platform.isNotEmpty()) {
                this["value"] = value
            }

            if (AccountSdkPlatform.isThirdPartAccount(platform)) {
                this["platform"] = platform
                if (loginSuccessBean.isRegister_process()) {
                    StatisticsApi.recordEventWithParams(
                        scene, "2", "3", "C2A3L1",
                        this
                    )
                } else {
                    StatisticsApi.recordEventWithParams(
                        scene, "2", "3", "C2A3L2",
                        this
                    )
                }
            } else {
                // Logins that are not third-party record category events here, using the
                // statistics operator name derived from platform; the registration flag picks
                // which of the two categories is used.
                if (loginSuccessBean.isRegister_process()) {
                    StatisticsApi.recordCategoryEvent(
                        scene, "11", "3",
                        "C11A3L1", MobileOperator.getStaticsOperatorName(platform)
                    )
                } else {
                    StatisticsApi.recordCategoryEvent(
                        scene, "10", "3",
                        "C10A3L1", MobileOperator.getStaticsOperatorName(platform)
                    )
                }
            }
        }


    }


    /**
     * This is recomputed on every read, so it follows whatever mobileOperator currently holds.
     */
    val agreementText: String
        get() {
            val application = getApplication<Application>()
            return AgreementHelper.getLoginAgreement(application, mobileOperator?.operatorName)
        }

    /**
     * It looks up the service-name string resource for the current operator, and orEmpty turns a
     * null operator into an empty string.
     */
    val operatorDisplayName: String
        get() = mobileOperator?.let { getApplication<Application>().getString(OperatorInfoProvider.serviceNameRes(it)) }.orEmpty()


    /**
     * The loading dialog is shown here, but the callback only dismisses it on failure; on success
     * the token is posted and the dialog is left open.
     */
    fun fetchBaseToken(activity: BaseAccountSdkActivity, mobileOperator: MobileOperator, screenType: String): LiveData<BaseAccessToken?> {
        val liveData = MutableLiveData<BaseAccessToken?>()
        activity.showLoadingDialog()
        val callback = QuickLoginTokenCallback(liveData, activity)
        OperatorInfoProvider.forOperator(mobileOperator)
            .fetchNumber(getApplication<Application>(), callback, screenType, ScreenName.QUICK)
        return liveData
    }

    fun quickLogin(
        activity: BaseAccountSdkActivity,
        mobileOperator: MobileOperator,
        baseToken: BaseAccessToken, captchaSigned: String?, block: () -> Unit
    ) {
        viewModelScope.launch {
            activity.showLoadingDialog()

            // On a captcha retry, captchaSigned is the signed captcha built in the
            // handlePhoneError callback below.
            val result = loginModel.quickLogin(baseToken, captchaSigned)

            if (result.isSuccess) {
                // Success passes the literal platform "quick" together with the operator name to
                // the shared success handling.
                handleLoginSuccess(
                    activity, "quick", mobileOperator.operatorName,
                    result.data!!
                )
            } else {
                //点击一键登录失败
                AccountAnalytics.reportLoginResult(
                    scene, screenName, "quick",
                    mobileOperator.operatorName, result.meta.code
                )

                // The Boolean returned by handlePhoneError decides the fallback: when it returns
                // false, the failure goes to showQuickLoginError. Its captcha lambda retries
                // quickLogin with the same token and block.
                if (!this@AccountQuickLoginViewModel.handlePhoneError(
                        activity,
                        result.meta,
                        "86",
                        "",
                        null
                    ) { captcha, _ ->
                        quickLogin(activity, mobileOperator, baseToken, AccountSdkLoginUtil.signCaptcha(captcha), block)
                    }
                ) {
                    showQuickLoginError(activity, block)
                }
            }
            // The dialog is dismissed after every attempt, including when handlePhoneError has
            // opened its own captcha or error UI.
            activity.dismissLoadingDialog()
        }
    }

    /**
     * Bridges the operator callback to LiveData; because setValue must run on the main thread, the
     * provider has to invoke these callbacks there.
     */
    private class QuickLoginTokenCallback(private val liveData: MutableLiveData<BaseAccessToken?>, private val activity: BaseAccountSdkActivity) : LoginCallback<BaseAccessToken> {

        override fun onSuccess(mobileOperator: MobileOperator, result: BaseAccessToken) {
            liveData.setValue(result)
        }

        override fun onFailure(mobileOperator: MobileOperator) {
            activity.dismissLoadingDialog()
            liveData.setValue(null)
        }
    }

    /**
     * Counts failures for the lifetime of this ViewModel and is never reset, so once three
     * failures have occurred, every later failure shows the dialog.
     */
    private var failCount = 0

    // The first failures show a message; from the third on a dialog is offered instead
    fun showQuickLoginError(activity: BaseAccountSdkActivity, block: () -> Unit) {
        // Because of the pre-increment, the first failure gives 1 and the second gives 2, both of
        // which show a message; the third gives 3 and reaches the dialog branch.
        val count = ++failCount
        if (count < 3) {
            activity.showMessage(activity.resources.getString(R.string.accountsdk_login_quick_error))
        } else {
            // The dialog is built with setCancelable(false) but setCanceledOnTouchOutside(true),
            // and only its confirm button runs block.
            AccountSdkDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(activity.getString(R.string.accountsdk_login_dialog_title_zh))
                .setContent(activity.getString(R.string.accountsdk_login_quick_dialog_content))
                .setCancelText(activity.getString(R.string.accountsdk_cancel_zh))
                .setSureText(activity.getString(R.string.accountsdk_login_quick_dialog_sure_zh))
                .setCanceledOnTouchOutside(true)
                .setCallback(QuickLoginDialogCallback(block))
                .create()
                .show()
        }
    }

    /**
     * Only onConfirm runs the action; cancel and dismiss do nothing.
     */
    private class QuickLoginDialogCallback(private val action: () -> Unit) : AccountSdkDialog.ButtonCallback {
        override fun onConfirm() {
            action()
        }

        override fun onCancel() {
        }

        override fun onDismiss() {
        }

    }

}
