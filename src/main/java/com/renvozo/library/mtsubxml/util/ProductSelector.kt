package com.renvozo.library.mtsubxml.util

import com.renvozo.library.mtsub.bean.GetEntranceProductsByFunctionData
import com.renvozo.library.mtsub.bean.ProductListData

internal object ProductSelector {
    fun selectProduct(
        functionData: GetEntranceProductsByFunctionData
    ): ProductListData.ListData? {
        // Only styles 3 and 4 can yield a product; every other style returns null.
        if (functionData.style == 3) {
            if (functionData.sub_info != null && functionData.sub_info!!.products != null) {
                // style 3: when the subscription is selected, take its preferred product or its first one;
                // otherwise take the first purchase product, if any
                return if (functionData.sub_info!!.select == 1) {
                    // With products [A (preferred 0), B (preferred 1)] and select 1 the result is
                    // B; with no preferred product, A.
                    functionData.sub_info!!.products.firstOrNull { it.preferred == 1 }
                        ?: functionData.sub_info!!.products[0]
                } else {
                    if (functionData.purchase_info != null && functionData.purchase_info!!.products.isNotEmpty()) {
                        functionData.purchase_info!!.products[0]
                    } else {
                        null
                    }
                }
            }
        } else if (functionData.style == 4) {
            if (functionData.purchase_info != null && functionData.purchase_info!!.products != null) {
                // style 4: the first purchase product
                return functionData.purchase_info!!.products[0]
            }
        }
        return null
    }
}
