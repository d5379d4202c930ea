/*
 * Requests a password strength check from checkPasswordStrength, sending the application's device
 * id along with the caller's non-null parameters.
 */
package com.renvozo.library.account.activity.model

import com.renvozo.library.account.api.AccountApi
import com.renvozo.library.account.util.AccountTokenUtils
import com.renvozo.library.application.BaseApplication

private suspend fun requestIsPasswordStrongCall(
    accountService: AccountApi,
    commonParams: HashMap<String, String>
) = accountService.checkPasswordStrength(AccountTokenUtils.getDeviceId(BaseApplication.getApplication()), commonParams)
