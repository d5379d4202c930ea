/*
 * Forwards every purchase, SKU and subscription result unchanged to a delegate that can be
 * replaced. Results arriving while no delegate is set are dropped.
 */
package billing

import billing2.BillingParams
import com.android.billingclient.api.Purchase

class ForwardingPurchaseListener : PurchaseCallback {
    private var delegate: PurchaseCallback? = null

    override fun onSkuResult(sku: String?, code: Int, value: Int, params: BillingParams?) {
        delegate?.onSkuResult(sku, code, value, params)
    }

    override fun onSubsResult(sku: String?, code: Int, flag: Boolean, params: BillingParams?) {
        delegate?.onSubsResult(sku, code, flag, params)
    }

    override fun onPurchaseResult(purchase: Purchase?, code: Int, message: String?, params: BillingParams?) {
        delegate?.onPurchaseResult(purchase, code, message, params)
    }

    /**
     * The delegate can be changed at any time, and each later callback goes to the new delegate.
     */
    fun setDelegate(delegate: PurchaseCallback?) {
        this.delegate = delegate
    }
}
