/*
 * Reports the outcome of a virtual-currency settlement. On success, the result goes in this order
 * to vipWindowCallback, the fragment's apiCallback and onSettlementSuccess. On failure, loading is
 * dismissed, the error message is shown and the window callback is told false along with the
 * error.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsub.bean.ErrorData
import com.renvozo.library.mtsub.bean.VirtualCurrencySettlementData
import com.renvozo.library.mtsubxml.util.LoadingDialogManager

/**
 * 结算后回调
 */
class SettlementCallback(private val fragment: MDSubDialogFragment) :
    MTSub.Callback<VirtualCurrencySettlementData> {
    override fun onSuccess2(requestBody: VirtualCurrencySettlementData) {
        fragment.windowConfig.vipWindowCallback?.onCurrencySettled(true, requestBody, null)
        fragment.apiCallback?.onSettled(requestBody)
        fragment.onSettlementSuccess()
    }

    override fun onError3(error: ErrorData) {
        LoadingDialogManager.dismissLoading()
        fragment.showErrorMessage(error.message)
        fragment.windowConfig.vipWindowCallback?.onCurrencySettled(false, null, error)
    }


}
