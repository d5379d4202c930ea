/*
 * Queries SKU details once billing setup reports a result. onBillingResult checks the
 * BillingManager's client and starts an asynchronous query. The response handler then fills the
 * manager's SKU maps and turns each entry into a SkuBean for the callback. The manager is held
 * weakly, so a collected manager leads to error 13 or to an empty success list.
 */
package billing

import android.util.Log
import billing2.SkuBean
import billing3.BillingLog
import callback.SkuDetailsCallback
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import org.json.JSONException
import java.lang.ref.WeakReference
import java.util.LinkedList

internal class SkuDetailsQuery(parent: BillingManager, private val callback: SkuDetailsCallback?, private val skuList: List<String>, private val skuType: String) : BillingResultListener {
    /**
     * Held as a WeakReference, so a pending query does not keep the manager from being collected.
     */
    private val parent: WeakReference<BillingManager>

    init {
        this.parent = WeakReference(parent)
    }

    /**
     * The incoming result is not inspected. Only the availability of the manager's client decides
     * whether the query runs.
     */
    override fun onBillingResult(result: BillingResult?) {
        val params = parent.get()
        val client = params?.billingClient
        // Covers both a collected manager and a manager without a client. Either case reports
        // error 13.
        if (client == null) {
            BillingLog.error("the mBillingClient is null  where it must not be null.")
            callback?.onError(13, "BillingClient is incorrected.")
            return
        }
        val query = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(skuType).build()
        client.querySkuDetailsAsync(query, SkuDetailsResponseHandler(callback, skuType))
    }

    private inner class SkuDetailsResponseHandler(private val callback: SkuDetailsCallback?, private val skuType: String) : SkuDetailsResponseListener {

        override fun onSkuDetailsResponse(billingResult: BillingResult, list: MutableList<SkuDetails>?) {
            // On success the callback receives the parsed list, even when it is empty. On failure
            // the code is mapped by BillingResultMapper and sent with the debug message.
            if (BillingManager.Helper.isSuccess(billingResult)) {
                BillingLog.debug("querySkuDetailsAsync callback. resultList len:" + (list?.size ?: 0))
                val parser = buildSkuDetails(list, skuType)
                callback?.onSuccess(parser)
                return
            }
            callback?.onError(BillingResultMapper.fromBillingResult(billingResult), billingResult.debugMessage)
            BillingLog.debug("querySkuDetailsAsync  callback. BillingResult{responseCode:" + BillingManager.Helper.describeResult(billingResult) + "}")
        }

        /**
         * Every returned SKU is written into the manager's details map for this type and into its
         * SKU-to-type map before parsing. A null or empty list, or a collected manager, yields an
         * empty list.
         */
        private fun buildSkuDetails(detailsList: MutableList<SkuDetails>?, type: String): MutableList<SkuBean> {
            val parsers = LinkedList<SkuBean>()
            val params = parent.get()
            if (params == null) {
                BillingLog.debug("parent is null!")
                return parsers
            }
            if (detailsList != null && detailsList.size > 0) {
                val sdMap = params.getSkuDetailsMap(type, true)
                for (details in detailsList) {
                    sdMap[details.sku] = details
                    val skuType = params.skuTypeMap
                    skuType[details.sku] = details.type
                    BillingLog.debug("querySkuDetailsAsync,details:[" + details.originalJson + "]")
                    try {
                        // A JSON error only logs and skips that entry. For example, three details
                        // with one unparsable entry give two beans, while all three are still
                        // cached in the maps.
                        parsers.add(SkuBean(details.originalJson))
                    } catch (err: JSONException) {
                        BillingLog.warn(Log.getStackTraceString(err))
                    }
                }
                return parsers
            }
            BillingLog.debug("get sku details from google is empty")
            return parsers
        }
    }
}
