/*
 * Reports a scanned QR code and a status to the account server's updateQrStatus endpoint. Both
 * values are added to a fresh copy of the common request parameters, and the outcome is wrapped as
 * an AccountApiResult by handleHttpException.
 */
package com.renvozo.library.account.activity.model

import android.app.Application
import com.renvozo.library.account.api.AccountApi
import com.renvozo.library.account.api.RetrofitProvider
import com.renvozo.library.account.api.handleHttpException
import com.renvozo.library.account.bean.AccountApiResult
import com.renvozo.library.account.bean.QrCodeScanBean
import com.renvozo.library.account.open.MTAccount
import network.AccountRequestHelper

class AccountAuthModel(private val application: Application) {
    suspend fun scanQrCode(qrCode: String, status: String): AccountApiResult<QrCodeScanBean> {
        val commonParams = AccountRequestHelper.getCommonParams()
        commonParams["qr_code"] = qrCode
        commonParams["status"] = status

        // The service is built on each call against the current API host, so a host change takes
        // effect on the next scan.
        val accountService = RetrofitProvider.newService(MTAccount.getCurrentApiHost(), AccountApi::class.java)
        return handleHttpException<QrCodeScanBean>(application, "AccountCommonModel#scanQrCode",true) {
            accountService.updateQrStatus(commonParams)
        }
    }
}
