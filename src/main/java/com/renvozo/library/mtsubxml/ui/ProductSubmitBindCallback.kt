/*
 * Handles the bind id passed in before a product payment is submitted: it logs the id, then either
 * records an exception event or submits the payment.
 */
package com.renvozo.library.mtsubxml.ui

import app.analytics.AnalyticsLogger
import app.analytics.MtSubAnalytics
import com.renvozo.library.mtsub.bean.ProductListData
import com.renvozo.library.mtsubxml.util.AccountsBaseUtil

class ProductSubmitBindCallback(
    private val fragment: VipSubDialogFragment,
    private val product: ProductListData.ListData,
    private val isSwitch: Boolean
) :
    (String?) -> Unit {


    override fun invoke(bindId: String?) {
        AnalyticsLogger.log("VipSubDialogFragment", "onProductPaymentSubmitClick,bindId($bindId)")

        // A null or empty id ends here, and only the uid and login state are logged.
        if (bindId.isNullOrEmpty()) {
            MtSubAnalytics.logException(
                hashMapOf(
                    "uid" to AccountsBaseUtil.getUid(),
                    "is_login" to AccountsBaseUtil.isUserLogin().toString(),
                ), "6"
            )
        } else {
            // Requests VIP info and then submits through the fragment's own pay platform.
            fragment.requestVipInfo()

            fragment.handlePromotionAndSubmit(
                product,
                fragment.getOwnPayPlatform(),
                bindId,
                isSwitch
            )
        }
    }
}
