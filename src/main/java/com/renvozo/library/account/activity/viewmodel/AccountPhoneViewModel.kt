/*
 * Handles phone-number-and-password login for a screen reported as the password screen. login
 * sends the request through the login model inside viewModelScope and hands a successful result to
 * the inherited success handling. On failure it reports the result code and passes the error to
 * handlePhoneError, whose captcha callback starts login again with a signed captcha.
 * onLoginSuccess records different statistics events depending on whether the platform is a
 * third-party account and whether the login went through registration.
 */
package com.renvozo.library.account.activity.viewmodel

import analytics.AccountAnalytics
import android.app.Application
import androidx.lifecycle.viewModelScope
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.activity.model.AccountLoginModel
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.api.StatisticsApi
import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean
import com.renvozo.library.account.bean.AccountSdkPlatform
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.util.login.AccountSdkLoginThirdUtil
import com.renvozo.library.account.util.login.AccountSdkLoginUtil
import kotlinx.coroutines.launch

class AccountPhoneViewModel(application: Application) : BaseLoginRegisterViewModel(application) {

    private val loginModel = AccountLoginModel(application)

    override val screenName: ScreenName
        get() = ScreenName.PASSWORD

    override fun onLoginSuccess(platform: String, loginSuccessBean: AccountSdkLoginSuccessBean) {
        // The value entry reflects whether hasPhone finds a phone in the success bean, and it is
        // only put into the map when platform is non-empty.
        val value = if (AccountSdkLoginThirdUtil.hasPhone(loginSuccessBean)) "HasPhone" else "NoPhone"
        val params = hashMapOf<String, String>().apply {
            if (platform.isNotEmpty()) {
                this["value"] = value
            }

            // Third-party platforms also get a platform entry and one of two parameterised events,
            // chosen by isRegister_process; any other platform records a single full-screen scene
            // event with no parameters.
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
                StatisticsApi.recordSceneEvent(
                    SceneType.FULL_SCREEN,
                    "3", "3", "C3A3L1"
                )
            }
        }

    }

    fun login(baseAccountSdkActivity: BaseAccountSdkActivity, areaCode: String, phoneNum: String, password: String, captchaSigned: String?) {
        viewModelScope.launch {
            // The loading dialog is shown before the suspend call and dismissed at the end of the
            // coroutine on both the success and the failure path.
            baseAccountSdkActivity.showLoadingDialog()
            val result = loginModel.phoneLogin(areaCode, phoneNum, password, captchaSigned)
            if (result.isSuccess) {
                // result.data is asserted non-null once isSuccess is true, so a success without
                // data throws here.
                handleLoginSuccess(baseAccountSdkActivity, AccountSdkPlatform.PHONE_PASSWORD.value, "", result.data!!)
            } else {
                // Scene and screen name are copied into locals before the with block, because
                // inside it this refers to the result meta.
                val scene = scene
                val screenName = screenName
                with(result.meta) {
                    AccountAnalytics.reportLoginResult(scene, screenName, AccountSdkPlatform.PHONE_PASSWORD.value, null, this.code)
                }
                // The captcha lambda calls login again with the same credentials, so each captcha
                // retry launches a new coroutine with its own loading dialog.
                this@AccountPhoneViewModel.handlePhoneError(
                    baseAccountSdkActivity, result.meta, areaCode, phoneNum,
                    null
                ) { captcha, _ ->
                    login(baseAccountSdkActivity, areaCode, phoneNum, password, AccountSdkLoginUtil.signCaptcha(captcha))
                }
            }
            baseAccountSdkActivity.dismissLoadingDialog()
        }
    }
}
