/*
 * Forwards the user-rights response body to the callback's onSuccess. Unlike the similar success
 * actions here, it writes no log line.
 */
package com.renvozo.library.mtsubxml.api

import com.renvozo.library.mtsub.bean.UserRightsInfoData

internal class RightsInfoSuccess(
    private val callback: SubCallback<UserRightsInfoData>,
    private val requestBody: UserRightsInfoData,
) : Function0<Unit> {

    override fun invoke(): Unit {
        callback.onSuccess(requestBody)
    }
}
