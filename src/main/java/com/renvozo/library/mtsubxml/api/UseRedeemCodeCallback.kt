/*
 * Posts one action per outcome through VipSubApiHelper.dispatchOnMainThread: failures with
 * isReady(), successes with isCancelable(). No separate start step is dispatched; each action
 * calls start() itself right before reporting.
 */
package com.renvozo.library.mtsubxml.api

import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsub.bean.ErrorData
import com.renvozo.library.mtsub.bean.UseRedeemCodeData

class UseRedeemCodeCallback(private val callback: SubCallback<UseRedeemCodeData>) :
    MTSub.Callback<UseRedeemCodeData> {

    override fun onError3(data: ErrorData) {
        // Failures are dispatched here, unlike GetVipSubBannerCallback, which calls handleFailure
        // directly.
        VipSubApiHelper.dispatchOnMainThread(
            VipSubApiHelper,
            callback.isReady(),
            UseRedeemCodeFailedAction(callback, data)
        )
    }

    override fun onSuccess2(result: UseRedeemCodeData) {
        VipSubApiHelper.dispatchOnMainThread(
            VipSubApiHelper,
            callback.isCancelable(),
            UseRedeemCodeSuccessAction(callback, result)
        )
    }
}
