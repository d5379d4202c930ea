/*
 * Adapts an entrance products-group response from MTSub to a SubCallback. Each outcome becomes two
 * actions, a completion action and then a result action. Each action goes to
 * VipSubApiHelper.dispatchOnMainThread together with the flag the callback gives for that kind of
 * action.
 */
package com.renvozo.library.mtsubxml.api

import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsub.bean.ErrorData
import com.renvozo.library.mtsub.bean.ProductListsData

class EntranceProductsGroupCallback(
    private val callback: SubCallback<ProductListsData>
) : MTSub.Callback<ProductListsData> {

    override fun onSuccess2(requestBody: ProductListsData) {
        // The completion action is handed over before the success action, and it is gated by the
        // callback's isCompleteOnMain flag.
        VipSubApiHelper.dispatchOnMainThread(
            callback.isCompleteOnMain(),
            EntranceProductsCompleteAction(callback),
        )
        VipSubApiHelper.dispatchOnMainThread(
            callback.isSuccessOnMain(),
            EntranceProductsSuccessAction(callback, requestBody),
        )
    }

    override fun onError3(error: ErrorData) {
        // Errors keep the same order: completion first, then a failure action that logs the
        // ErrorData and forwards it to onError.
        VipSubApiHelper.dispatchOnMainThread(
            callback.isCompleteOnMain(),
            EntranceProductsFailureAction(callback),
        )
        VipSubApiHelper.dispatchOnMainThread(
            callback.isFailureOnMain(),
            EntranceProductsGroupFailure(error, callback),
        )
    }
}
