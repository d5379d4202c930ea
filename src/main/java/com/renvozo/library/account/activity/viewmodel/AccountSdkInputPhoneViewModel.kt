/*
 * Requests an SMS verification code for a phone number, showing a loading dialog while the request
 * runs in viewModelScope. The result code picks one of three paths: open the verify-phone screen,
 * show an error dialog whose callback repeats the request with a captcha, or show a plain error
 * message.
 */
package com.renvozo.library.account.activity.viewmodel

import analytics.AccountAnalytics
import android.app.Application
import android.widget.ImageView
import androidx.lifecycle.viewModelScope
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.activity.model.PhoneVerifyModel
import com.renvozo.library.account.activity.verify.AccountSdkVerifyPhoneActivity
import com.renvozo.library.account.bean.AccountSdkVerifyPhoneDataBean
import com.renvozo.library.account.util.ErrorDialogHelper
import com.renvozo.library.account.util.login.AccountSdkLoginUtil
import kotlinx.coroutines.launch

class AccountSdkInputPhoneViewModel(application: Application) : SceneViewModel(application) {
    val model = PhoneVerifyModel(application)
    fun requestVerifyCode(
        activity: BaseAccountSdkActivity,
        phoneDataBean: AccountSdkVerifyPhoneDataBean,
        captcha: String?,
        smsCodeRequestCode: Int
    ) {
        // The coroutine is tied to viewModelScope, so it is cancelled when the ViewModel is
        // cleared; the captured activity is used for dialogs after the suspending call returns.
        viewModelScope.launch {
            activity.showLoadingDialog()
            val result = model.requestSmsCode(captcha, phoneDataBean)
            activity.dismissLoadingDialog()
            // The response code is reported before branching, so failed requests are counted as
            // well as successful ones.
            AccountAnalytics.stub(result.meta.code, 0, "verification", false)
            if (result.isSuccess) {
                activity.dismissLoadingDialog()
                // The caller's request code and the same phone bean are passed through unchanged
                // to the verify screen.
                AccountSdkVerifyPhoneActivity.start(activity, smsCodeRequestCode, phoneDataBean)
            } else if (isIgnorableError(
                    result.meta.code,
                    result.meta.msg
                )
            ) {
                ErrorDialogHelper.handleErrorCode(activity,
                    result.meta.code,
                    result.meta.msg,
                    null,
                    object : ErrorDialogHelper.ImageLoadCallback {
                        override fun loadImage(url: String?, img: ImageView?) {
                            // Repeats the whole request with the encoded URL as the captcha
                            // argument; each repeat starts a new coroutine and can reach this
                            // dialog again.
                            requestVerifyCode(
                                activity,
                                phoneDataBean,
                                AccountSdkLoginUtil.encode(url),
                                smsCodeRequestCode
                            )
                        }
                    })
            } else {
                // Used for any failure code that isIgnorableError does not accept.
                showMetaError(activity, result.meta)
            }
            activity.dismissLoadingDialog()
        }
    }
}
