/*
 * Handles a valid-contract response for one buyer. On success it records the contract in
 * VipStateStore, then dispatches a completion action followed by a success action. On error it
 * dispatches a completion action followed by a failure action. Each dispatch passes the callback
 * flag that matches its action.
 */
package com.renvozo.library.mtsubxml.api

import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsub.bean.ErrorData
import com.renvozo.library.mtsub.bean.GetValidContractData
import app.subscription.BuyerParams
import app.subscription.VipStateStore

class UserContractCallback(
    private val buyerParams: BuyerParams,
    private val callback: SubCallback<GetValidContractData>
) : MTSub.Callback<GetValidContractData> {

    override fun onSuccess2(requestBody: GetValidContractData) {
        // Only the first contract is kept. A null or empty data list stores null; for example,
        // data = [] gives getOrNull(0) = null. The store is written before either action is
        // dispatched.
        VipStateStore.setContract(buyerParams, requestBody.data?.getOrNull(0))
        VipSubApiHelper.dispatchOnMainThread(
            callback.isCompleteOnMain(),
            UserContractSuccessComplete(callback),
        )
        VipSubApiHelper.dispatchOnMainThread(
            callback.isSuccessOnMain(),
            UserContractSuccess(callback, requestBody),
        )
    }

    override fun onError3(error: ErrorData) {
        VipSubApiHelper.dispatchOnMainThread(
            callback.isCompleteOnMain(),
            UserContractFailureComplete(callback),
        )
        VipSubApiHelper.dispatchOnMainThread(
            callback.isFailureOnMain(),
            UserContractFailure(error, callback),
        )
    }
}
