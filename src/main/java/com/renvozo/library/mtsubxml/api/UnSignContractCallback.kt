/*
 * Maps the outcome of an unsign-contract request onto the wrapped SubCallback. It builds action
 * objects and posts them through VipSubApiHelper.dispatchOnMainThread, passing each one a flag
 * read from the callback at the moment of that dispatch call.
 */
package com.renvozo.library.mtsubxml.api

import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsub.bean.CommonData
import com.renvozo.library.mtsub.bean.ErrorData

class UnSignContractCallback(private val callback: SubCallback<CommonData>) : MTSub.Callback<CommonData> {
    /**
     * Both outcomes post a shouldStart() step and then a report; failure is gated by isReady(),
     * success by isCancelable().
     */
    override fun onError3(data: ErrorData) {
        VipSubApiHelper.dispatchOnMainThread(
            VipSubApiHelper,
            callback.shouldStart(),
            UnSignContractFailureCompleteAction(callback)
        )

        // The ErrorData is captured by the action, so handleFailure sees it only when the posted
        // action runs, not during onError3.
        VipSubApiHelper.dispatchOnMainThread(
            VipSubApiHelper,
            callback.isReady(),
            UnSignContractFailedAction(callback, data)
        )
    }

    override fun onSuccess2(result: CommonData) {

        VipSubApiHelper.dispatchOnMainThread(
            VipSubApiHelper,
            callback.shouldStart(),
            UnSignContractCompleteAction(callback)
        )

        // The result object is captured unchanged and passed to handleSuccess when the action
        // runs.
        VipSubApiHelper.dispatchOnMainThread(
            VipSubApiHelper,
            callback.isCancelable(),
            UnSignContractSuccessAction(callback, result)
        )
    }

}
