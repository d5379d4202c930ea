/*
 * Wraps AccountAuthModel.scanQrCode for QR-code login. Each public method sends the same QR code
 * with a different fixed second argument. The methods differ in that argument and in how the
 * result reaches the caller.
 */
package com.renvozo.library.account.activity.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.renvozo.library.account.activity.model.AccountAuthModel
import com.renvozo.library.account.bean.AccountApiResult
import com.renvozo.library.account.bean.QrCodeScanBean
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * @description 描述  <扫码授权登录的ViewModel>
 */
class AccountAuthLoginViewModel(application: Application) : SceneViewModel(application) {
    private val authModel = AccountAuthModel(application)

    fun cancelLogin(qrCode: String) {
        // Runs on GlobalScope, so the request is not tied to this ViewModel's lifetime, and its
        // result is discarded.
        GlobalScope.launch {
            authModel.scanQrCode(qrCode, "2")
        }
    }

    fun scanQrCode(qrCode: String): LiveData<AccountApiResult<QrCodeScanBean>> {
        // The liveData builder starts the request once the returned LiveData gains an active
        // observer, then emits its single result.
        return liveData { emit(authModel.scanQrCode(qrCode, "1")) }
    }

    fun authLogin(qrCode: String): LiveData<AccountApiResult<QrCodeScanBean>> {
        return liveData { emit(authModel.scanQrCode(qrCode, "3")) }
    }
}
