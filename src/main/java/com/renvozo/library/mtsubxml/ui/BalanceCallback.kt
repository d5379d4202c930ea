/*
 * Receives a virtual-currency balance result, copies meidouBalance and meiyeBalance onto the
 * owning fragment and shows total_amount in its count view. Errors are dropped, so the count that
 * is already shown stays as it was.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsub.bean.ErrorData
import com.renvozo.library.mtsub.bean.VirtualCurrencyBalanceData

class BalanceCallback(private val fragment: MDSubDialogFragment) :
    MTSub.Callback<VirtualCurrencyBalanceData> {
    override fun onSuccess2(requestBody: VirtualCurrencyBalanceData) {
        fragment.meidouBalance = requestBody.meidouBalance
        fragment.meiyeBalance = requestBody.meiyeBalance
        fragment.binding!!.mtsubVipIvVipSubMeidouCount.text = requestBody.total_amount.toString()
    }

    override fun onError3(error: ErrorData) {
        // ignore
    }
}
