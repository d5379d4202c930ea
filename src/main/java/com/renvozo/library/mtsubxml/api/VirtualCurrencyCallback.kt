package com.renvozo.library.mtsubxml.api

import com.renvozo.library.mtsub.bean.ProductListData
import com.renvozo.library.mtsub.bean.ProgressCheckData
import com.renvozo.library.mtsub.bean.VirtualCurrencySettlementData

/**
 * Every callback defaults to a no-op; a listener overrides the ones it needs.
 */
interface VirtualCurrencyCallback {
    fun onStart() {}
    fun onLoading() {}
    fun onSettled(requestBody: VirtualCurrencySettlementData) {}
    fun onProgress(progress: ProgressCheckData, listData: ProductListData.ListData) {}
    fun onRetry() {}
    fun onCancel() {}
    fun onFinish() {}
    fun onComplete() {}
    fun onFunctionCheckSuccess() {}
}
