/*
 * Requests an OAuth token through getOAuthToken, passing the device id read from the application
 * and the caller's common parameters.
 */
package com.renvozo.library.account.activity.model

import com.renvozo.library.account.api.AccountApi
import com.renvozo.library.account.util.AccountTokenUtils
import com.renvozo.library.application.BaseApplication

private suspend fun requestAccessTokenCall(
    accountService: AccountApi,
    commonParams: HashMap<String, String?>
) = accountService.getOAuthToken(
    AccountTokenUtils.getDeviceId(BaseApplication.getApplication()),
    commonParams
)
