/*
 * Calls createAccount with the device id read from the application and the caller's common
 * parameters, returning its result unchanged.
 */
package com.renvozo.library.account.activity.model

import com.renvozo.library.account.api.AccountApi
import com.renvozo.library.account.util.AccountTokenUtils
import com.renvozo.library.application.BaseApplication

private suspend fun createAccountCall(
    accountService: AccountApi,
    commonParams: HashMap<String, String?>
) = accountService.createAccount(AccountTokenUtils.getDeviceId(BaseApplication.getApplication()), commonParams)
