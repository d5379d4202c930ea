package com.renvozo.library.mtsubxml.api

import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsub.bean.CommonData
import com.renvozo.library.mtsub.bean.ErrorData

class UnSignContractCallback(private val callback: SubCallback<CommonData>) : MTSub.Callback<CommonData> {
    /**
     * Both outcomes post a shouldStart() step and then an isCancelable() report; failure does not
     * use isReady().
     */
    override fun onError3(data: ErrorData) {
        VipSubApiHelper.dispatchOnMainThread(
            VipSubApiHelper,
            callback.shouldStart(),
            UnSignContractFailureCompleteAction(callback)
        )

        VipSubApiHelper.dispatchOnMainThread(
            VipSubApiHelper,
            callback.isCancelable(),
            UnSignContractFailedAction(callback, data)
        )
    }

    override fun onSuccess2(result: CommonData) {

        VipSubApiHelper.dispatchOnMainThread(
            VipSubApiHelper,
            callback.shouldStart(),
            UnSignContractCompleteAction(callback)
        )

        VipSubApiHelper.dispatchOnMainThread(
            VipSubApiHelper,
            callback.isCancelable(),
            UnSignContractSuccessAction(callback, result)
        )
    }

}
