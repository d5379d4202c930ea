/*
 * Drives email-and-password login and records the matching statistics events. emailLogin shows a
 * loading dialog and calls AccountLoginModel. A success goes to handleLoginSuccess. A failure is
 * reported to analytics and passed to handleEmailError with a retry callback that signs a captcha
 * and logs in again. onLoginSuccess picks a statistics event from two facts: whether the platform
 * is third-party, and whether the bean marks a registration.
 */
package com.renvozo.library.account.activity.viewmodel

import android.app.Application
import androidx.lifecycle.viewModelScope
import analytics.AccountAnalytics
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.activity.model.AccountLoginModel
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.api.StatisticsApi
import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean
import com.renvozo.library.account.bean.AccountSdkPlatform
import com.renvozo.library.account.util.login.AccountSdkLoginThirdUtil
import com.renvozo.library.account.util.login.AccountSdkLoginUtil
import kotlinx.coroutines.launch
import java.util.HashMap

class AccountEmailLoginViewModel(application: Application) : BaseLoginRegisterViewModel(application) {
    private val loginModel = AccountLoginModel(application)

    /**
     * Passed with the error code when a failed login is reported to analytics.
     */
    override val screenName: ScreenName = ScreenName.EMAIL

    override fun onLoginSuccess(
        platform: String,
        loginSuccessBean: AccountSdkLoginSuccessBean
    ) {
        val hasPhoneValue = if (AccountSdkLoginThirdUtil.hasPhone(loginSuccessBean)) "HasPhone" else "NoPhone"
        val paramsValue: MutableMap<String, String> = HashMap()
        // The HasPhone/NoPhone flag goes into the params only for a non-empty platform; with an
        // empty platform the map has no "value" key.
        if (platform.isNotEmpty()) {
            paramsValue["value"] = hasPhoneValue
        }
        // Third-party platforms use recordEventWithParams with the platform and phone flag. Other
        // platforms use recordSceneEvent, which takes no params, so paramsValue is not used on
        // that branch.
        if (AccountSdkPlatform.isThirdPartAccount(platform)) {
            paramsValue["platform"] = platform
            if (loginSuccessBean.isRegister_process()) {
                // 通过第三方注册成功
                StatisticsApi.recordEventWithParams(scene, "2", "3", "C2A3L1", paramsValue)
            } else {
                // 通过第三方登录成功
                StatisticsApi.recordEventWithParams(scene, "2", "3", "C2A3L2", paramsValue)
            }
        } else {
            if (loginSuccessBean.isRegister_process()) {
                // 通过非第三方账号注册成功
                StatisticsApi.recordSceneEvent(scene, "8", "3", "C8A3L1")
            } else {
                // 通过非第三方账号登录成功
                StatisticsApi.recordSceneEvent(scene, "9", "3", "C9A3L1")
            }
        }
    }

    fun emailLogin(baseAccountSdkActivity: BaseAccountSdkActivity, email: String, password: String, captchaSigned: String?) {
        // Launched in viewModelScope, so the coroutine is cancelled if the ViewModel is cleared
        // while the request is running.
        viewModelScope.launch {
            baseAccountSdkActivity.showLoadingDialog()
            val response = loginModel.emailLogin(email, password, captchaSigned)
            val platformValue = AccountSdkPlatform.EMAIL.value
            if (response.isSuccess()) {
                // On success, data is asserted non-null, so a successful response without data
                // throws here. The email platform value fills both platform arguments.
                handleLoginSuccess(baseAccountSdkActivity, platformValue, platformValue, response.data!!)
            } else {
                AccountAnalytics.reportLoginResult(scene, screenName, platformValue, platformValue, response.meta.code)
                // The retry lambda gets a captcha, signs it and calls emailLogin again with the
                // same email and password. That starts a new coroutine, which shows its own
                // loading dialog.
                handleEmailError(baseAccountSdkActivity, response.meta, email, null) { captcha, _ ->
                    emailLogin(
                        baseAccountSdkActivity,
                        email,
                        password,
                        AccountSdkLoginUtil.signCaptcha(captcha)
                    )
                }
            }
            // Reached after either branch, so the dialog shown at the start is dismissed whether
            // the login succeeded or failed.
            baseAccountSdkActivity.dismissLoadingDialog()
        }
    }
}
