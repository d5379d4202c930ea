/*
 * Turns the result of a GID-right transfer into two dispatched actions per outcome. The first,
 * passed callback.shouldStart(), calls callback.start(). The second reports the result and is
 * passed isReady() on failure or isCancelable() on success. Each flag is read from the callback
 * when its dispatch call runs.
 */
package com.renvozo.library.mtsubxml.api

import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsub.bean.CommonData
import com.renvozo.library.mtsub.bean.ErrorData

class TransferGIDRightCallback(private val callback: SubCallback<CommonData>) :
    MTSub.Callback<CommonData> {
    override fun onError3(data: ErrorData) {
        VipSubApiHelper.dispatchOnMainThread(
            VipSubApiHelper,
            callback.shouldStart(),
            TransferGIDRightFailureCompleteAction(callback)
        )

        // The same ErrorData object is carried into the action and reaches handleFailure only when
        // that action runs.
        VipSubApiHelper.dispatchOnMainThread(
            VipSubApiHelper,
            callback.isReady(),
            TransferGIDRightFailedAction(data, callback)
        )
    }

    override fun onSuccess2(data: CommonData) {
        VipSubApiHelper.dispatchOnMainThread(
            VipSubApiHelper,
            callback.shouldStart(),
            TransferGIDRightCompleteAction(callback)
        )
        // The success report is dispatched second, after the step that calls start().
        VipSubApiHelper.dispatchOnMainThread(
            VipSubApiHelper,
            callback.isCancelable(),
            TransferGIDRightSuccessAction(callback, data)
        )
    }
}
