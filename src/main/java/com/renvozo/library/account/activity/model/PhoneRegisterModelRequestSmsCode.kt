/*
 * Sends a text verification code through sendTextVerifyCode, passing the application's device id
 * and the caller's common parameters.
 */
package com.renvozo.library.account.activity.model

import com.renvozo.library.account.api.AccountApi
import com.renvozo.library.account.util.AccountTokenUtils
import com.renvozo.library.application.BaseApplication

private suspend fun requestSmsCodeCall(
    accountService: AccountApi,
    commonParams: HashMap<String, String?>
) = accountService.sendTextVerifyCode(AccountTokenUtils.getDeviceId(BaseApplication.getApplication()), commonParams)
