package com.renvozo.library.mtsubxml.api

import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsub.bean.ErrorData
import com.renvozo.library.mtsub.bean.VipInfoByEntranceData
import app.subscription.BuyerParams
import app.subscription.VipStateStore

/**
 * Answers a VIP info request: stores the result for the buyer and hands it to the caller's
 * callback. Made without arguments it is itself a SubCallback of VIP info that ignores the answer.
 */
class VipInfoCallback(
    private val buyerParams: BuyerParams? = null,
    private val callback: SubCallback<VipInfoByEntranceData>? = null
) : MTSub.Callback<VipInfoByEntranceData>, SubCallback<VipInfoByEntranceData> {

    override fun onSuccess2(requestBody: VipInfoByEntranceData) {
        // The full response is stored before anything is dispatched; completion then goes ahead of
        // onSuccess.
        buyerParams?.let { VipStateStore.setVipInfo(it, requestBody) }
        val callback = callback ?: return
        VipSubApiHelper.dispatchOnMainThread(
            callback.isCompleteOnMain(),
            VipInfoSuccessComplete(callback),
        )
        VipSubApiHelper.dispatchOnMainThread(
            callback.isSuccessOnMain(),
            VipInfoSuccess(requestBody, callback),
        )
    }

    /**
     * On failure nothing is stored; completion still precedes onError.
     */
    override fun onError3(error: ErrorData) {
        val callback = callback ?: return
        VipSubApiHelper.dispatchOnMainThread(
            callback.isCompleteOnMain(),
            VipInfoFailureComplete(callback),
        )
        VipSubApiHelper.dispatchOnMainThread(
            callback.isFailureOnMain(),
            VipInfoFailure(error, callback),
        )
    }
}
