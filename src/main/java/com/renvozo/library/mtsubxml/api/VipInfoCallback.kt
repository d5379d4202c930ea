package com.renvozo.library.mtsubxml.api

import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsub.bean.ErrorData
import com.renvozo.library.mtsub.bean.VipInfoByEntranceData
import app.subscription.BuyerParams
import app.subscription.VipStateStore

class VipInfoCallback(
    private val buyerParams: BuyerParams,
    private val callback: SubCallback<VipInfoByEntranceData>
) : MTSub.Callback<VipInfoByEntranceData> {

    override fun onCallback(requestBody: VipInfoByEntranceData) {
        // The full response is stored before anything is dispatched; completion then goes ahead of
        // onSuccess.
        VipStateStore.setVipInfo(buyerParams, requestBody)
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
    override fun onFailure(error: ErrorData) {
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
