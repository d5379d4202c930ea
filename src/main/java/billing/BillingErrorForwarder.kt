/*
 * Reports billing setup results as an error: whatever result arrives, it calls onError(25, "")
 * when a callback exists.
 */
package billing

import callback.SkuDetailsCallback
import com.android.billingclient.api.BillingResult

class BillingErrorForwarder(private val callback: SkuDetailsCallback?) : BillingResultListener {
    override fun onBillingResult(result: BillingResult?) {
        callback?.onError(25, "")
    }
}
