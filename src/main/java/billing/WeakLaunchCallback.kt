/*
 * Reports a connection outcome to its weakly held BillingManager as an error with code 25,
 * covering a missing client, a null result or otherwise the described result; nothing happens if
 * the manager is gone.
 */
package billing

import billing3.BillingLog
import com.android.billingclient.api.BillingResult
import java.lang.ref.WeakReference

/**
 * @see BillingManager
 */
internal class WeakLaunchCallback(parent: BillingManager) : BillingResultListener {

    private val mParentReference = WeakReference(parent)

    override fun onBillingResult(result: BillingResult?) {
        val parent = mParentReference.get()
        if (parent == null) {
            BillingLog.error("CommonLaunchBilling unknown call at parent is null!")
            return
        }
        if (parent.billingClient == null) {
            parent.reportError("billingClient is null", 25, null)
            return
        }
        if (result == null) {
            parent.reportError("Billing service connected failed.", 25, null)
            return
        }
        // Even a successful result reaches reportError.
        parent.reportError(BillingManager.Helper.describeResult(result), 25, null)
    }
}
