/*
 * Relays a user-rights response to a SubCallback in three fixed steps. A start action is
 * dispatched under shouldStart, then onComplete is called directly on the calling thread, then the
 * result action is dispatched under isCompleteOnMain.
 */
package com.renvozo.library.mtsubxml.api

import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsub.bean.ErrorData
import com.renvozo.library.mtsub.bean.UserRightsInfoData

class RightsInfoCallback(
    private val callback: SubCallback<UserRightsInfoData>
) : MTSub.Callback<UserRightsInfoData> {

    override fun onSuccess2(requestBody: UserRightsInfoData) {
        // Success and error run the same three steps in the same order; only the final action
        // differs.
        VipSubApiHelper.dispatchOnMainThread(callback.shouldStart()) { callback.start() }
        callback.onComplete()
        VipSubApiHelper.dispatchOnMainThread(callback.isCompleteOnMain(), RightsInfoSuccess(callback, requestBody))
    }

    override fun onError3(error: ErrorData) {
        VipSubApiHelper.dispatchOnMainThread(callback.shouldStart()) { callback.start() }
        callback.onComplete()
        VipSubApiHelper.dispatchOnMainThread(callback.isCompleteOnMain(), RightsInfoFailure(callback, error))
    }
}
