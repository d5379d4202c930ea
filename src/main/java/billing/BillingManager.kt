/*
 * Connects Google Play Billing to a payment server. It builds one BillingClient that reports
 * purchases back to this object, sends each purchase to the server (in-app and subscription use
 * separate notify requests), and passes every outcome to the caller through callbackHandler.
 * launchBillingFlow records the Activity and the sku type. For "inapp" it first creates a server
 * order, then launches through serviceConnector, and onPurchasesUpdated validates and dispatches
 * whatever comes back. launchState allows only one launch at a time and is reset by reportError or
 * once purchases arrive. A failed notification schedules a RetryWorker that runs RetryTask, which
 * queries owned purchases again and re-sends the unacknowledged ones.
 */
package billing

import android.app.Activity
import android.app.Application
import android.content.Context
import android.text.TextUtils
import android.util.Log

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingConfigResponseListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.GetBillingConfigParams
import com.android.billingclient.api.InAppMessageParams
import com.android.billingclient.api.InAppMessageResponseListener
import com.android.billingclient.api.InAppMessageResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchaseHistoryResponseListener
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.android.billingclient.api.SkuDetails
import com.renvozo.iab.googlepay.GooglePay
import com.renvozo.iab.googlepay.GooglePayCallback
import com.renvozo.iab.googlepay.internal.network.ApiException
import com.renvozo.iab.googlepay.internal.network.bean.PaymentParamsInfo
import com.renvozo.iab.googlepay.internal.network.bean.SubsPaymentsInfo
import com.renvozo.iab.googlepay.internal.network.request.GoogleCreateOrderRequest
import com.renvozo.iab.googlepay.internal.network.request.GooglePlayInAppNotifyRequest
import com.renvozo.iab.googlepay.internal.network.request.GoogleSubsNotifyRequest

import billing2.BillingParams
import billing2.PurchaseInfo
import billing2.SkuBean
import billing3.BillingValidator
import billing3.BillingLog
import billing3.NetworkUtils
import billing3.RetryWorker
import callback.PurchaseHistoryCallback
import callback.PurchasesCallback
import callback.SkuDetailsCallback
import network.ApiCallback
import recorder.BillingRecorder

import java.lang.ref.SoftReference
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.Callable
import java.util.concurrent.ConcurrentHashMap

/**
 *
 * 类描述：这个类负责：{
 * <br/>1、notify
 * <br/>2、create order
 * <br/>3、google play billing}.
 */

internal class BillingManager(private val application: Application, callback: PurchaseCallback?) : PurchasesUpdatedListener {



    /**
     * Reads the client's own readiness flag; billingClient is assigned in init, so this never sees
     * an unset client.
     */
    internal fun isBillingReady(): Boolean = billingClient.isReady

    /**
     * google billing 第三方
     */
    lateinit var billingClient: BillingClient
        /**
         * Only the constructor assigns the client, so every method in this class shares the one
         * instance.
         */
        private set

    /**
     * Cache of "inapp" SkuDetails keyed by sku. getSkuDetailsMap returns this same map, so entries
     * callers put there are what launchBillingFlow looks up.
     */
    private val inAppSkuDetails = HashMap<String, SkuDetails>(16)

    /**
     * Same cache for "subs"; it is returned by getSkuDetailsMap("subs", ...).
     */
    private val subsSkuDetails = HashMap<String, SkuDetails>(16)
    /**
     * Numeric state of the launch in progress; isUnset() means none. This class sets 3 on launch,
     * 7 on order creation and 4 on purchase update. reportError forwards the current value as the
     * request type before resetting it.
     */
    private val launchState = PendingState()
    /**
     * Weak so a finished Activity is not kept alive. It stays empty until the first launch, so
     * isActivityAlive() is false and notifications use the Application context until then.
     */
    private var activityRef = WeakReference<Activity>(null)
    /**
     * Every result meant for the caller goes through this handler; its delegate is the
     * constructor's callback.
     */
    private val callbackHandler = ForwardingPurchaseListener()
    /**
     * Wraps billingClient. Each request is handed a listener for the connected case and one for
     * the failure case.
     */
    private val serviceConnector: BillingConnector

    /**
    商品id与商品描述类型的映射表,一个商品有一个type
     */
    internal val skuTypeMap = ConcurrentHashMap<String, String>(8)


    /**
     * Params per sku. This class only reads it: getGoogleParams falls back to
     * GooglePay.getBillingParams() on a miss, and onPurchasesUpdated uses it for error reports.
     */
    val paramsCache = HashMap<String?, BillingParams?>(8)

    /**
     * Soft, so the GC may clear it under memory pressure; every read goes through ?.get() and may
     * yield null. Volatile so a write from another thread is seen.
     */
    @Volatile
    internal var cachedParams: SoftReference<BillingParams?>? = null
    /**
     * One instance reused for every retry round; setNotifyPending resets its flags before each
     * run.
     */
    private val retryTask = RetryTask()
    /**
     * The worker scheduled last; it is cancelled before being replaced, so only one worker started
     * here stays pending.
     */
    private var notifyTask: RetryWorker? = null

    /**
     * The delegate is set before the connection starts so the result of startServiceConnection
     * reaches the caller. The client must exist before BillingConnector wraps it.
     */
    init {
        BillingLog.debug("come to constructor")
        BillingRecorder.setEnabled(true)
        callbackHandler.setDelegate(callback)
        billingClient = BillingClient.newBuilder(application).setListener(this).enablePendingPurchases().build()
        serviceConnector = BillingConnector(billingClient)
        BillingLog.debug("will go to startserviceConnection at constructor")
        startServiceConnection()
    }

    private fun isConsumePurchase(purchase: Purchase?): Boolean {
        return purchase?.accountIdentifiers?.obfuscatedProfileId?.contains("inapp_consume") == true
    }

    /**
     * Rejects null, an originalJson of 8 characters or fewer, and purchases whose products and
     * skus are both null or empty. Example: products empty but skus ["a"] passes, because only
     * both-empty fails.
     */
    private fun isValidPurchase(purchase: Purchase?): Boolean {
        val logger = BillingLog.isEnabled()
        if (null == purchase) {
            if (logger) {
                BillingLog.debug("unknown purchase is null")
            }
            return false
        }
        if (purchase.originalJson.length <= 8) {
            if (logger) {
                BillingLog.debug("unknown purchase is too short: ${purchase.originalJson}")
            }
            return false
        }

        if (((purchase.products?.isEmpty() != false)) && (purchase.skus?.isEmpty() != false)) {
            if (logger) {
                BillingLog.debug("unknown purchase core value error, product is: ${purchase.products}, sku is ${purchase.skus}")
            }
            return false
        }
        return true

    }

    /**
     * Sets state 7 and stops with code 14 when there is no network. It then asks the server to
     * create an order from the sku details plus caller params, and launches only after the server
     * succeeds. Failures end with code 22 (API error) or 21 (other error) through reportError,
     * which also clears launchState.
     */
    private fun createOrderAndLaunch(skuDetails: SkuDetails, billingParams: BillingParams, onConnectSuccess: BillingResultListener) {
        launchState.state = 7
        if (!NetworkUtils.isNetworkAvailable(application)) {
            reportError("Net not avaiable", 14, billingParams)
            return
        }
        val params = GoogleCreateOrderRequest.Builder()
                .setProductId(skuDetails.sku)
                .setOutTradeId(billingParams.orderId)
                .setMerchantId(billingParams.merchantId)
                .setGid(billingParams.gid)
                .setUid(billingParams.uid)
                .setPrice(skuDetails.price)
                .setPriceAmountMicros(skuDetails.priceAmountMicros)
                .setPriceCurrencyCode(skuDetails.priceCurrencyCode)
                .setTitle(skuDetails.title)
                .setDescription(skuDetails.description)
                .setServerNotifyUrl(billingParams.serverNotifyUrl)
                .setType(billingParams.skuType)
                .build()

        // activityRef may already be cleared here, in which case the request receives null.
        params.googlePlayCreateOrder(activityRef.get(), object : ApiCallback<Any>() {
            override fun onApiError(t: ApiException) {
                reportError(t.msg, 22, billingParams)
            }

            override fun onSuccess(response: Any?) {
                // connect billingClient, then launch billing flow
                serviceConnector.executeServiceRequest(onConnectSuccess, WeakLaunchCallback(this@BillingManager))
            }

            override fun onError(e: Throwable) {
                reportError("create order but got onError: $e", 21, billingParams)
            }

        })

    }

    /**
     * False when no Activity was ever set, when it was collected, or when it is finishing.
     */
    private fun isActivityAlive() = activityRef.get()?.isFinishing == false

    /**
     * On a failed query the callback gets the mapped error code and debug message. On success it
     * gets buildPurchaseList's filtered list. A null callback drops the result.
     */
    private fun queryPurchasesWithCallback(typeInapp: String, purchasesCallback: PurchasesCallback?, skus: List<String>?) {
        // "inapp" 内购, "subs" 订阅
        billingClient.queryPurchasesAsync(typeInapp, object : PurchasesResponseListener {
            override fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: MutableList<Purchase>) {
                if (!Helper.isSuccess(billingResult)) {
                    if (purchasesCallback != null) {
                        purchasesCallback.onError(BillingResultMapper.fromBillingResult(billingResult), billingResult.debugMessage)
                    }
                    return
                }

                if (null != purchasesCallback) {
                    val finalList = buildPurchaseList(purchases, skus, typeInapp)
                    purchasesCallback.onSuccess(finalList)
                }
            }

        })
    }

    /**
     * Notifies the server of a subscription. It returns silently when the purchase or params are
     * missing or invalid, and it never reports to a purchase listener. The uid goes out as "0"
     * when it is null, empty or contains "UID": "UID_x" gives "0", "12345" is sent as is. On
     * success orderId becomes out_pay_id before recording. On failure the purchase is recorded and
     * a retry round is scheduled when needRetry is set.
     */
    private fun handleSubsPurchase(purchase: Purchase?, googleBillingParams: BillingParams?, needRetry: Boolean) {
        BillingLog.debug("purchase = [$purchase], googleBillingParams = [$googleBillingParams]")
        if (purchase == null || googleBillingParams == null) {
            return
        }
        if (!BillingValidator.isValid(googleBillingParams, false)) {
            return
        }
        val fidResult = googleBillingParams.uid
        val fid = if (fidResult.isNullOrEmpty() || fidResult.contains("UID")) "0" else fidResult
        val request = GoogleSubsNotifyRequest(googleBillingParams.gid, purchase.originalJson, fid!!)
        // Prefers the live Activity as the request context and otherwise uses the Application.
        request.requestNotify(if (isActivityAlive()) activityRef.get()!! else application,
                object : ApiCallback<SubsPaymentsInfo?>() {
                    override fun onApiError(t: ApiException) {
                        logPurchaseFailure(googleBillingParams, purchase, t.toString())
                        setNotifyPending(needRetry)
                    }

                    override fun onSuccess(response: SubsPaymentsInfo?) {
                        if (response != null) {
                            googleBillingParams.orderId = response.out_pay_id
                        }
                        logPurchaseResult(googleBillingParams, purchase)
                    }

                    override fun onError(e: Throwable) {
                        logPurchaseFailure(googleBillingParams, purchase, "onError:$e")
                        setNotifyPending(needRetry)
                    }
                }, needRetry)
    }

    /**
     * Reports a connection as successful (true) along with whatever result the connector supplies.
     */
    private class ConnectSuccessCallback(private val callback: GooglePayCallback?) : BillingResultListener {
        override fun onBillingResult(result: BillingResult?) {
            callback?.onResult(true, result)
        }
    }

    /**
     * Reports a failed connection (false) with the connector's result.
     */
    private class ConnectFailCallback(private val callback: GooglePayCallback?) : BillingResultListener {
        override fun onBillingResult(result: BillingResult?) {
            callback?.onResult(false, result)
        }
    }

    /**
     * Run by RetryWorker. The two flags say whether each purchase type still needs another pass;
     * resetRetryFlags sets both again before each scheduling.
     */
    private inner class RetryTask : Callable<Boolean> {
        var needRetryInApp = true
        var needRetrySubs = true

        override fun call(): Boolean {
            return retryHandlerPurchases()
        }

        /**
         * On a failed query it only logs and leaves the flag unchanged. On success it first lets
         * the listener update the flag, then dispatches each purchase with fromRetry = true.
         * handleConsumablePurchase then re-notifies only purchased, unacknowledged ones, with
         * needRetry false and no listener.
         */
        private fun queryRetryByType(typeInapp: String, listener: PurchasesResponseListener?) {
            billingClient.queryPurchasesAsync(
                    typeInapp,
                    object : PurchasesResponseListener {
                        override fun onQueryPurchasesResponse(billingResult: BillingResult, purchaseList: MutableList<Purchase>) {
                            if (!Helper.isSuccess(billingResult)) {
                                BillingLog.warn("Billing client was null or result code (" + billingResult.responseCode
                                        + ") was bad - quitting")
                                return
                            }
                            listener?.onQueryPurchasesResponse(billingResult, purchaseList)
                            BillingLog.debug("Query inventory was successful.")
                            if (purchaseList.isEmpty()) {
                                return
                            }

                            BillingLog.debug("purchase list size:" + purchaseList.size)
                            for (purchase in purchaseList) {
                                dispatchPurchase(purchase, typeInapp, true)
                            }
                        }
                    }
            )
        }

        /**
         * A null list counts as still needing a retry, an empty list as done, and otherwise any
         * unacknowledged purchase keeps the retry going. Example: [acknowledged, unacknowledged]
         * gives true.
         */
        private fun hasUnacknowledgedList(purchaseList: List<Purchase>?): Boolean {
            if (null == purchaseList) {
                return true
            }
            if (purchaseList.isEmpty()) {
                return false
            }
            for (purchase in purchaseList) {
                if (!purchase.isAcknowledged) {
                    return true
                }
            }
            return false
        }

        /**
         * Queries only the types still flagged, then reports true when neither type needs another
         * pass. No listener is given for a failed connection, so in that case result stays false.
         */
        private fun retryHandlerPurchases(): Boolean {
            var result = false
            serviceConnector.executeServiceRequest(object : BillingResultListener {
                override fun onBillingResult(billingResult: BillingResult?) {
                    if (BillingLog.isEnabled()) BillingLog.debug("retryHandlerPurchases excuteServiceRequest before: {isNeedRetryInApp：$needRetryInApp, isNeedRetrySubs:$needRetrySubs}")
                    if (needRetryInApp) {
                        queryRetryByType(
                                "inapp",
                                object : PurchasesResponseListener {
                                    override fun onQueryPurchasesResponse(billingResult: BillingResult, purchaseList: MutableList<Purchase>) {
                                        needRetryInApp = hasUnacknowledgedList(purchaseList)
                                    }
                                }
                        )
                    }
                    if (needRetrySubs) {
                        queryRetryByType(
                                "subs",
                                object : PurchasesResponseListener {
                                    override fun onQueryPurchasesResponse(billingResult: BillingResult, purchaseList: MutableList<Purchase>) {
                                        needRetrySubs = hasUnacknowledgedList(purchaseList)
                                    }
                                }
                        )
                    }
                    result = !needRetrySubs && !needRetryInApp
                    if (BillingLog.isEnabled()) BillingLog.debug("retryHandlerPurchases excuteServiceRequest after: {isNeedRetryInApp：$needRetryInApp, isNeedRetrySubs:$needRetrySubs}")
                }
            }, null)
            if (BillingLog.isEnabled()) BillingLog.debug("retryHandlerPurchases result: $result")

            return result
        }

        /**
         * Marks both types as needing a pass again; called before each new worker starts.
         */
        fun resetRetryFlags() {
            needRetryInApp = true
            needRetrySubs = true
        }

    }

    /**
     * Does nothing unless needRetry is set. It resets the flags, cancels the previous worker and
     * starts a new one on an executor. Retry-path notifications pass needRetry false, so they do
     * not reschedule themselves.
     */
    private fun setNotifyPending(needRetry: Boolean) {
        if (!needRetry) {
            return
        }
        retryTask.resetRetryFlags()
        notifyTask?.cancel()
        notifyTask = RetryWorker("notifyPurchases").setUseExecutor(true).execute(retryTask)
    }

    /**
     * Falls back to "subs" when there are no params. The result is only recorded by
     * PurchaseLogCallback, not sent to the caller.
     */
    private fun queryPurchasesOfType(googleBillingParams: BillingParams?) {
        val skuType = googleBillingParams?.skuType ?: "subs"
        billingClient.queryPurchasesAsync(skuType, PurchaseLogCallback)
    }

    /**
     * Reports code 16 when the purchase is null, its sku is empty, or the params are missing or
     * fail validation. Otherwise it sends orderId, gid, the purchase JSON, its signature and the
     * uid to the server, and PaymentCallback turns the reply into a result.
     */
    private fun handleInAppPurchase(purchase: Purchase?, googleBillingParams: BillingParams?, purchaseListener: PurchaseCallback?, needRetry: Boolean) {

        val sku = getPurchaseSku(purchase)
        if (purchase == null || TextUtils.isEmpty(sku) || googleBillingParams == null || !BillingValidator.isValid(googleBillingParams, false)) {
            BillingLog.debug("googleBillingParams invalide. isNull:" + (googleBillingParams?.toString() ?: "true"))
            purchaseListener?.onPurchaseResult(purchase, 16, "交易参数校验失败", googleBillingParams)
            return
        }

        val orderId = googleBillingParams.orderId
        val gid = googleBillingParams.gid
        val  originalJson = purchase.originalJson
        val  signature = purchase.signature
        val  memo = googleBillingParams.uid
        val  context = if (isActivityAlive()) activityRef.get() as Context else application as Context

        GooglePlayInAppNotifyRequest(orderId, gid, originalJson, signature, memo).googlePlayNotify(context,
                PaymentCallback(googleBillingParams, purchase, needRetry, purchaseListener))
    }

    /**
     * With no launch pending, updates are only recorded and not dispatched. Otherwise an empty
     * list reports the mapped code on failure, or code 16 plus a logging query when the result was
     * OK. A non-empty list dispatches the valid purchases when the result is OK, and otherwise
     * reports the mapped code for the first purchase. Any throwable resets the state and reports
     * the first purchase.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, list: List<Purchase>?) {
        try {
            if (launchState.isUnset()) {
                var p0 = ""
                if (null != list && !list.isEmpty()) {
                    p0 = list[0].originalJson
                }
                BillingRecorder.reportPurchasesUpdated(BillingResultMapper.fromBillingResult(billingResult), billingResult.debugMessage, p0)
                return
            }
            // Set before reportError can run, so empty-list outcomes reach the caller with request
            // type 4.
            launchState.state = 4
            BillingLog.debug("[onPurchasesUpdated]billingResult = [${Helper.describeResult(billingResult)}], purchases = [$list]")

            if (null == list || list.isEmpty()) {
                BillingLog.warn("onPurchasesUpdated() return.  - responseCode not ok."
                        + Helper.describeResult(billingResult)
                        + ", null == purchases :" + true)
                if (!Helper.isSuccess(billingResult)) {
                    reportError(billingResult.debugMessage, BillingResultMapper.fromBillingResult(billingResult), cachedParams?.get())
                } else {
                    val googleBillingParams = cachedParams?.get()
                    reportError(billingResult.responseCode.toString() + ", " + billingResult.debugMessage, 16, googleBillingParams)
                    queryPurchasesOfType(googleBillingParams)
                }
                return
            }

            // purchase is not null.
            launchState.reset()

            if (Helper.isSuccess(billingResult)) {
                var isGet = false
                for (purchase in list) {
                    if (isValidPurchase(purchase)) {
                        val sku = getPurchaseSku(purchase)
                        // The sku type may be null for a sku never launched through
                        // launchBillingFlow.
                        dispatchPurchase(purchase, skuTypeMap[sku], false)
                        isGet = true
                        continue
                    }
                    BillingRecorder.reportPurchasesUpdated(16, billingResult.toString(), purchase.originalJson)
                }
                // Only when every purchase failed validation: the first purchase is reported with
                // code 16 and its params looked up by its sku.
                if (!isGet) {
                    val googleBillingParams = paramsCache[getPurchaseSku(list[0])]
                    callbackHandler.onPurchaseResult(list[0], 16, "purchase null, billingResult=$billingResult, purchase=${list[0]}",googleBillingParams)
                    queryPurchasesOfType(googleBillingParams)
                }
            } else {
                // A non-OK result with purchases is reported on the first purchase using the
                // mapped billing code.
                val googleBillingParams = paramsCache[getPurchaseSku(list[0])]
                callbackHandler.onPurchaseResult(list[0], BillingResultMapper.fromBillingResult(billingResult), billingResult.debugMessage, googleBillingParams)
                queryPurchasesOfType(googleBillingParams)
            }
        } catch (e: Throwable) {
            // Reset here too, because launchBillingFlow refuses to start while the state is set.
            launchState.reset()
            val purchase = if (null != list && list.isNotEmpty()) list[0] else null
            val params = if (purchase == null) null else paramsCache[getPurchaseSku(purchase)]
            callbackHandler.onPurchaseResult(purchase,BillingResultMapper.fromBillingResult(billingResult), billingResult.debugMessage,params)

            if (BillingLog.isEnabled()) {
                BillingLog.warn(Log.getStackTraceString(e))
            }
        }
    }

    /**
     * Turns the server's reply to an in-app notify into a caller result. Failures record the
     * purchase, may schedule a retry and report code 16. Success reports code 1, except consumable
     * purchases, which are consumed first and then report 1 or 27.
     */
    private inner class PaymentCallback(private val googleBillingParams: BillingParams, private val purchase: Purchase, private val needRetry: Boolean, private val purchaseListener: PurchaseCallback?) : ApiCallback<PaymentParamsInfo>() {
        override fun onApiError(t: ApiException) {
            logPurchaseFailure(googleBillingParams, purchase, t.toString())
            setNotifyPending(needRetry)
            purchaseListener?.onPurchaseResult(purchase, 16, t.toString(), googleBillingParams)
        }

        override fun onSuccess(response: PaymentParamsInfo?) {
            if (response != null) {
                // The params object is changed in place, so any holder of the same instance sees
                // the server's pay_id as its orderId.
                googleBillingParams.orderId = response.pay_id
            }
            logPurchaseResult(googleBillingParams, purchase)
            if (isConsumePurchase(purchase)) {
                // 1. call google consume api
                // 2. call our callback
                consumeByToken(purchase.purchaseToken, ConsumeCallback())
            } else {
                purchaseListener?.onPurchaseResult(purchase, 1, "", googleBillingParams)
            }
        }

        override fun onError(e: Throwable) {
            BillingLog.error(" GooglePlayNotifyRequest for php onError occured. handle failure onNext: ")
            logPurchaseFailure(googleBillingParams, purchase, "onError:$e")
            setNotifyPending(needRetry)
            purchaseListener?.onPurchaseResult(purchase, 16, e.toString(), googleBillingParams)
        }

        /**
         * Sends the final result only once consumption finishes: code 1 on OK, 27 with the
         * described billing result otherwise.
         */
        inner class ConsumeCallback : ConsumeResponseListener {
            override fun onConsumeResponse(billingResult: BillingResult, token: String) {
                if (Helper.isSuccess(billingResult)) {
                    purchaseListener?.onPurchaseResult(purchase, 1, "", googleBillingParams)
                } else {
                    purchaseListener?.onPurchaseResult(purchase, 27, Helper.describeResult(billingResult), googleBillingParams)
                }
            }
        }
    }

    /**
     * Records a failed notify with the sku, the message, the params, the raw purchase JSON and the
     * pay id taken from the profile.
     */
    private fun logPurchaseFailure(googleBillingParams: BillingParams, purchase: Purchase, message: String) {
        val sku = getPurchaseSku(purchase)
        val orderId = getPayIdFromProfile(purchase)
        BillingRecorder.reportNotifyFailure(sku, message, googleBillingParams.toString(), purchase.originalJson, orderId)
    }

    /**
     * Records a successful notify. Google's orderId and the pay id from the profile are both
     * passed, so the two can be matched.
     */
    private fun logPurchaseResult(googleBillingParams: BillingParams, purchase: Purchase) {
        val sku = getPurchaseSku(purchase)
        val orderId  = getPayIdFromProfile(purchase)

        BillingRecorder.reportNotifySuccess(sku,purchase.orderId, googleBillingParams.toString(),purchase.originalJson,  orderId)
    }

    /**
     * Consumes by token; the result arrives asynchronously on the listener.
     */
    private fun consumeByToken(purchaseToken: String, listener: ConsumeResponseListener) {
        val consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build()
        billingClient.consumeAsync(consumeParams, listener)

    }


    /**
     * A null or empty input gives an empty list. A null skuList means no sku filter. For "inapp",
     * consumable purchases are skipped. An exception stops the loop but keeps the items already
     * added. Example: A (sku x), B (sku y, consumable), filter [x, y], type "inapp" gives [A].
     */
    private fun buildPurchaseList(purchases: List<Purchase>?, skuList: List<String>?, skuType: String): List<PurchaseInfo> {
        val finalList = ArrayList<PurchaseInfo>()
        if (null == purchases || purchases.isEmpty()) {
            return finalList
        }
        try {
            for (purchase in purchases) {
                val sku = getPurchaseSku(purchase)
                if (skuList != null && !skuList.contains(sku)) {
                    continue
                }
                if ((("inapp" == skuType) && isConsumePurchase(purchase))) {
                    // ignore this type
                    continue
                }
                finalList.add(PurchaseInfo(purchase.originalJson))
            }
        } catch (e: Exception) {
            BillingLog.warn(Log.getStackTraceString(e))
        }

        return finalList
    }

    /**
     * Uses the per-sku params when cached, otherwise the global params from GooglePay.
     */
    private fun getGoogleParams(sku: String): BillingParams? {
        val item = paramsCache[sku]
        BillingLog.debug("getGoogleParams from cacheMap. params:" + (item?.toString() ?: "got null."))
        return item ?: GooglePay.getBillingParams()
    }


    /**
     * Retry path. Only purchased or unspecified purchases that are still unacknowledged are
     * re-sent, with no listener and needRetry false, so retries stay silent and do not schedule
     * more retries.
     */
    private fun handleConsumablePurchase(purchase: Purchase?, skuType: String?) {
        if (null == purchase) {
            BillingLog.warn("unknown purchase null! $purchase")
            return
        }
        val purchaseState = purchase.purchaseState
        if ((purchaseState == Purchase.PurchaseState.PURCHASED || purchaseState == Purchase.PurchaseState.UNSPECIFIED_STATE) && !purchase.isAcknowledged) {
            if ("inapp" == skuType) {
                handleInAppPurchase(purchase, getGoogleParams(getPurchaseSku(purchase)), null, false)
            } else {
                handleSubsPurchase(purchase, getGoogleParams(getPurchaseSku(purchase)), false)

            }

        }
    }

    /**
     * Launch path. An unacknowledged subscription reports code 1 at once and then notifies the
     * server. An unacknowledged in-app purchase notifies with callbackHandler as listener. An
     * acknowledged subscription reports 1 with a null purchase and cachedParams. An acknowledged
     * in-app purchase is notified again. Any other state reports the code mapped from that state.
     */
    private fun handleNonConsumablePurchase(purchase: Purchase?, skuType: String?) {
        if (purchase == null) {
            return
        }
        val purchaseState = purchase.purchaseState
        // Valid states at this point are PURCHASED and UNSPECIFIED_STATE.
        // PURCHASED 购买成功，不代表领取产品成功
        if ((purchaseState == Purchase.PurchaseState.PURCHASED || purchaseState == Purchase.PurchaseState.UNSPECIFIED_STATE)) {

            val isInAppType = "inapp" == skuType

            // 未确认
            if (!purchase.isAcknowledged) {
                if (!isInAppType) {
                    callbackHandler.onPurchaseResult(purchase, 1, "", getGoogleParams(getPurchaseSku(purchase)))

                    // Takes the first sku directly rather than through getPurchaseSku.
                    val skuSubs = purchase.skus[0]
                    handleSubsPurchase(purchase, getGoogleParams(skuSubs), true)

                } else {
                    handleInAppPurchase(purchase, getGoogleParams(getPurchaseSku(purchase)), callbackHandler, true)
                }
            } else {
                // 已确认
                if (!isInAppType) {
                    // Subs
                    callbackHandler.onPurchaseResult( null, 1, "",  cachedParams?.get())

                } else {
                    handleInAppPurchase(purchase, getGoogleParams(getPurchaseSku(purchase)), callbackHandler, true)
                }
            }
        } else {
            callbackHandler.onPurchaseResult(purchase, BillingResultMapper.fromState(purchaseState), "Got failed state for this payment. ",  getGoogleParams(getPurchaseSku(purchase)))
        }

    }

    /**
     * fromRetry picks the silent retry handling; otherwise the launch handling, which reports to
     * the caller.
     */
    private fun dispatchPurchase(purchase: Purchase, purchaseType: String?, fromRetry: Boolean) {
        if (fromRetry) {
            handleConsumablePurchase(purchase, purchaseType)
        } else {
            handleNonConsumablePurchase(purchase, purchaseType)
        }
    }

    /**
     * The first sku, or an empty string when there is none; handleInAppPurchase treats the empty
     * string as missing.
     */
    private fun getPurchaseSku(purchase: Purchase?): String {
        return if (null != purchase && purchase.skus.size > 0) purchase.skus[0] else ""
    }

    // obfuscatedProfileId 的第三段是 pay_id
    private fun getPayIdFromProfile(purchase: Purchase?): String {
        // Stays empty unless the profile splits into at least three "&" parts. Example: "a&b&c"
        // gives "c", while "a&b" gives "".
        var orderId = ""
        if (null != purchase) {
            val arr = purchase.accountIdentifiers?.obfuscatedProfileId?.split("&")
            if (null != arr && arr.size >= 3) {
                orderId = arr[2]
            }

        }
        return orderId
    }

    /**
     * Reads the state before resetting it, so the caller learns which step failed and the next
     * launch is no longer blocked.
     */
    fun reportError(errorMsg: String, errorCode: Int, googleBillingParams: BillingParams?) {
        BillingLog.debug(" GooglePlayNotifyRequest for php notify error: $errorCode")
        val requestType = launchState.state
        launchState.reset()
        callbackHandler.onSkuResult(errorMsg, errorCode, requestType, googleBillingParams)
    }

    /**
     * Both outcomes schedule a retry round to pick up purchases left from earlier sessions.
     * Success reports code 1 as initialised. Failure reports code 25 with a message built from the
     * billing result.
     */
    private fun startServiceConnection() {
        serviceConnector.executeServiceRequest(object : BillingResultListener {
            override fun onBillingResult(result: BillingResult?) {
                BillingLog.debug("service connected succ.")
                setNotifyPending(true)
                reportFailure("", 1, true)
            }
        }, object : BillingResultListener {
            override fun onBillingResult(billingResult: BillingResult?) {
                setNotifyPending(true)
                if (billingClient == null) {
                    reportFailure("billingClient is null when init", 25, false)
                    return
                }
                billingResult ?: run {
                    reportFailure("Billing service connected failed when init", 25, false)
                    return
                }

                reportFailure(Helper.describeResult(billingResult) + ",when init", 25, false)
            }
        }, false)
    }

    fun hasBillingClient(): Boolean {
        return (null != billingClient)
    }

    /**
     * Both branches forward to onSubsResult with the global params; only an init failure is also
     * recorded.
     */
    private fun reportFailure(msg: String, errorCode: Int, inited: Boolean) {

        val googleBillingParams = GooglePay.getBillingParams()
        if (inited){
            callbackHandler.onSubsResult(msg, errorCode, inited, googleBillingParams)
        }else{
            BillingRecorder.reportInitFailure(errorCode, msg)
            callbackHandler.onSubsResult(msg, errorCode, inited, googleBillingParams)
        }
    }

    /**
     * 启动购买流程，在购买结果返回给回调接口
     * @param googleBillingParams  商品购买的参数
     * @param activity  执行购买界面的activity
     */
    internal fun launchBillingFlow(skuBean: SkuBean, activity: Activity, googleBillingParams: BillingParams) {

        // Refuses a second launch while one is pending: code 24 plus the current state.
        if (!launchState.isUnset()) {
            BillingLog.warn("last launch billing not finish, so return")
            callbackHandler.onSkuResult("last launch billing not finish", 24, launchState.state, googleBillingParams)
            return
        }
        launchState.state = 3
        val skuType = skuBean.type
        // needClear is false here, so the cached details survive the lookup.
        val skuDetailMap = getSkuDetailsMap(skuType, false)

        val skuId = skuBean.productId
        var skuDetails: SkuDetails? = skuDetailMap[skuId]

        // When the cache has no usable entry, details are rebuilt from the bean's original JSON.
        if (null == skuDetails || TextUtils.isEmpty(skuDetails.sku)) {
            skuDetails = SkuDetails(skuBean.originalJson)
        }

        if (TextUtils.isEmpty(skuDetails.sku)) {
            BillingLog.error("can't get SkuDetails from hashmap, please check it again.")
            reportError("can't get SkuDetails from hashmap", 23, googleBillingParams)
            return
        }
        val sku = skuDetails.sku
        val type = skuDetails.type

        // sku与inapp or subs的映射表
        skuTypeMap[sku] = type
        // Stored weakly for later notify contexts and order creation.
        activityRef = WeakReference(activity)
        val launchBillingFlowCallback = LaunchBillingTask(this, googleBillingParams, skuDetails, activity)

        // In-app launches go through server order creation first; subscriptions connect and launch
        // directly.
        if ("inapp" == skuBean.type) {
            createOrderAndLaunch(skuDetails, googleBillingParams, launchBillingFlowCallback)
            return
        }
        //续订在服务中等待连接
        serviceConnector.executeServiceRequest(launchBillingFlowCallback, WeakLaunchCallback(this))

    }

    /**
     * 加载购买的历史数据
     * @param skuType  inapp | subs
     */
    fun queryPurchaseHistory(skuType: String, callback: PurchaseHistoryCallback) {
        // The outcome is recorded in both cases along with the history size, counted as 0 for a
        // null list. A failed connection reaches the caller as code 25 through ErrorCallback.
        serviceConnector.executeServiceRequest(object : BillingResultListener {
            override fun onBillingResult(billingResult: BillingResult?) {
                billingClient.queryPurchaseHistoryAsync(QueryPurchaseHistoryParams.newBuilder().setProductType(skuType).build(), object : PurchaseHistoryResponseListener {
                    override fun onPurchaseHistoryResponse(billingResult: BillingResult, historyList: MutableList<PurchaseHistoryRecord>?) {
                        val isSuce = Helper.isSuccess(billingResult)
                        if (isSuce) {
                            callback.onSuccess(historyList)
                            BillingRecorder.reportPurchaseHistory(1, "", skuType, historyList?.size ?: 0)
                        } else {
                            val code = BillingResultMapper.fromBillingResult(billingResult)
                            callback.onError(code, billingResult.debugMessage)
                            BillingRecorder.reportPurchaseHistory(code, billingResult.debugMessage, skuType, historyList?.size ?: 0)
                        }
                    }
                })
            }
        }, ErrorCallback(callback))
    }

    /**
     * 查询购买成功的数据。
     * @param typeInapp  inapp | subs
     * @param callback  matched PurChase records
     */
    fun queryOwnedPurchases(typeInapp: String, skuList: List<String>?, callback: PurchasesCallback) {
        // Connects, then queries; a failed connection reaches the caller as code 25 through
        // SubsErrorCallback.
        serviceConnector.executeServiceRequest(object : BillingResultListener {
            override fun onBillingResult(result: BillingResult?) {
                queryPurchasesWithCallback(typeInapp, callback, skuList)
            }
        }, SubsErrorCallback(callback))
    }

    /**
     * A null or empty sku list fails with code 6 without touching the connection.
     */
    fun querySkuDetails(callback: SkuDetailsCallback?, skuList: List<String>?, skuType: String) {
        BillingLog.debug("begin to query skuDetails .")
        if (skuList == null || skuList.isEmpty()) {
            callback?.onError(6, "商品ID不能为空。")
            return
        }

        serviceConnector.executeServiceRequest(SkuDetailsQuery(this, callback, skuList, skuType), BillingErrorForwarder(callback))
    }

    /**
     * Lets the caller learn whether the connection succeeded, without running any other request.
     */
    fun connectBilling(callback: GooglePayCallback?) {
        serviceConnector.executeServiceRequest(ConnectSuccessCallback(callback), ConnectFailCallback(callback))
    }

    /**
     * "inapp" and "subs" return the live caches, so a caller's edits affect later launches. Any
     * other type gets a fresh empty map that is not kept. needClear empties the chosen map first.
     */
    fun getSkuDetailsMap(skuType: String, needClear: Boolean): MutableMap<String, SkuDetails> {
        val result: MutableMap<String, SkuDetails>
        result = when (skuType) {
            "inapp" -> inAppSkuDetails

            "subs" -> subsSkuDetails
            else -> HashMap<String, SkuDetails>(0)
        }
        if (needClear) {
            result.clear()
        }
        return result
    }

    /**
     * Turns a failed connection into code 25 with an empty message for purchase queries.
     */
    private class SubsErrorCallback(val callback: PurchasesCallback) : BillingResultListener {
        override fun onBillingResult(result: BillingResult?) {
            callback.onError(25, "")
        }

    }

    /**
     * Same as SubsErrorCallback, but for purchase-history callbacks.
     */
    private class ErrorCallback(val callback: PurchaseHistoryCallback) : BillingResultListener {
        override fun onBillingResult(result: BillingResult?) {
            callback.onError(25, "")
        }

    }

    /**
     * Asks for every in-app message category. Any throwable is recorded instead of reaching the
     * caller.
     */
    fun showInAppMessages(activity: Activity) {
        try {
            val reqInApp = InAppMessageParams.Builder()
            reqInApp.addAllInAppMessageCategoriesToShow()
            billingClient.showInAppMessages(activity, reqInApp.build(), InAppMessageCallback)
        } catch (e: Throwable) {
            BillingRecorder.reportInAppMessageError(e.message)
        }
    }

    /**
     * Passes the caller's listener straight to the client with default params.
     */
    fun getBillingConfig(billingConfigResponseListener: BillingConfigResponseListener) {
        billingClient.getBillingConfigAsync(GetBillingConfigParams.newBuilder().build(), billingConfigResponseListener)
    }

    /**
     * isSuccess counts only the OK response code; null gives false.
     */
    companion object Helper {
        fun isSuccess(billingResult: BillingResult?): Boolean {

           return billingResult?.run {
                responseCode == BillingClient.BillingResponseCode.OK

            }?: false

        }

        /**
         * Formats the mapped response code and debug message, and names a null result explicitly.
         */
        fun describeResult(result: BillingResult?): String {
            return if (result == null) {
                "BillingResult(null)"
            } else {
                "BillingResult{responseCode: ${BillingResultMapper.fromBillingResult(result)}, debugMessage: ${result.debugMessage}"
            }
        }

    }

    /**
     * Only records and logs the in-app message outcome; nothing is forwarded to the caller.
     */
    object InAppMessageCallback : InAppMessageResponseListener {
        override fun onInAppMessageResponse(it: InAppMessageResult) {
            BillingRecorder.reportInAppMessage(it.responseCode, it.purchaseToken)
            BillingLog.debug("[showInAppMessages internal] ${it.responseCode}, ${it.purchaseToken}")
        }

    }

    /**
     * Records purchase-query results for diagnostics. The purchases are joined as index-prefixed
     * JSON, e.g. two purchases give "0:{...};1:{...};", and an empty list gives "".
     */
    object PurchaseLogCallback : PurchasesResponseListener {
        override fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: MutableList<Purchase>) {
            val code = billingResult.responseCode
            val msg = billingResult.debugMessage
            val json = if (purchases.isEmpty()) "" else {
                val sb = StringBuilder(128)
                var i = 0
                purchases.forEach {
                    sb.append(i++.toString() + ":")
                    sb.append(it.originalJson)
                    sb.append(";")
                }
                sb.toString()
            }
            BillingRecorder.reportQueryPurchases(code, msg, json)
        }

    }

}
