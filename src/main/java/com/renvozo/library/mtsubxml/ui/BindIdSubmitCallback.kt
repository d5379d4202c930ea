/*
 * Receives a bind id, logs it, then switches the fragment to loading and submits the stored
 * product with that id.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.mtsub.bean.ProductListData
import app.analytics.AnalyticsLogger

/**
 * 拿到非空 bindId 后提交商品支付
 */
internal class BindIdSubmitCallback(
    private val fragment: VipSubMDDialogFragment,
    private val product: ProductListData.ListData
) : (String?) -> Unit {
    override fun invoke(bindId: String?) {
        AnalyticsLogger.log(
            "VipSubDialogFragment", "onProductPaymentSubmitClick,bindId($bindId)"
        )
        // A null or empty id stops here, after logging, so loading is not shown for it.
        val bId = bindId?.takeIf { it.isNotEmpty() } ?: return
        fragment.setLoading(true)
        fragment.submitWithBindId(product, bId)
    }
}
