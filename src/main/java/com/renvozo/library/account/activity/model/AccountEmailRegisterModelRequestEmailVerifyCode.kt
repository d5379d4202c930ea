/*
 * Sends an email verification code through sendEmailVerifyCode, passing the application's device
 * id and the caller's common parameters as given.
 */
package com.renvozo.library.account.activity.model

import com.renvozo.library.account.api.AccountApi
import com.renvozo.library.account.util.AccountTokenUtils
import com.renvozo.library.application.BaseApplication

private suspend fun requestEmailVerifyCodeCall(
    accountService: AccountApi,
    commonParams: HashMap<String, String?>
) = accountService.sendEmailVerifyCode(AccountTokenUtils.getDeviceId(BaseApplication.getApplication()), commonParams)
