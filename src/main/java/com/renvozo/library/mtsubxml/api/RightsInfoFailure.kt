/*
 * Forwards the stored ErrorData to the callback's onError. Unlike the other failure actions in
 * this package, it writes no log line.
 */
package com.renvozo.library.mtsubxml.api

import com.renvozo.library.mtsub.bean.ErrorData
import com.renvozo.library.mtsub.bean.UserRightsInfoData

internal class RightsInfoFailure(
    private val callback: SubCallback<UserRightsInfoData>,
    private val error: ErrorData,
) : Function0<Unit> {

    override fun invoke(): Unit {
        callback.onError(error)
    }
}
