/*
 * Forwards a BannersData response unchanged. Success is posted through
 * VipSubApiHelper.dispatchOnMainThread as a GetVipSubBannersOnCallbackAction, and failure calls
 * handleFailure directly inside onError3.
 */
package com.renvozo.library.mtsubxml.api

import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsub.bean.BannersData
import com.renvozo.library.mtsub.bean.ErrorData

class GetVipSubBannersCallback(private val callback: SubCallback<BannersData>) : MTSub.Callback<BannersData> {
    override fun onError3(data: ErrorData) {
        callback.handleFailure(data)
    }

    override fun onSuccess2(data: BannersData) {
        VipSubApiHelper.dispatchOnMainThread(VipSubApiHelper, callback.isCancelable(),GetVipSubBannersOnCallbackAction(callback,data))
    }
}
