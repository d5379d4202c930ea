/*
 * Wraps a Play billing client behind guarded entry points for purchasing, querying purchases,
 * history, product details and billing config, and turns its results into posted events. Each
 * public query or launch first checks its arguments, then checks isInitialized, and reports
 * failures through a wrapped callback or onSkuResult instead of calling the client. The client is
 * built with this object as its PurchaseCallback, so purchase, connection and product results come
 * back through onPurchaseResult, onSubsResult and onSkuResult, and each one is posted to
 * PurchaseCallbacks. init only sets the flag and arranges for in-app messages to be shown once.
 * updateConfig is the only path here that asks the client to connect.
 */
package billing.manager

import recorder.BillingRecorder
import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import billing.PurchaseCallback
import billing.BillingManager as GoogleBillingManager
import billing2.BillingParams
import billing2.PurchaseInfo
import billing2.SkuBean
import billing3.BillingCallbacks
import billing3.InitJob
import billing3.BillingLog
import billing3.BillingValidator
import billing3.PurchaseCallbacks
import callback.CountryCodeCallback
import callback.PurchaseHistoryCallback
import callback.SkuDetailsCallback
import callback.PurchasesCallback
import com.android.billingclient.api.BillingConfigResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.renvozo.iab.googlepay.GooglePayCallback
import com.renvozo.iab.googlepay.event.GooglePlayInitResultEvent
import com.renvozo.iab.googlepay.event.MtLaunchBillingResultEvent
import com.renvozo.iab.googlepay.internal.network.ApiException
import com.renvozo.iab.googlepay.internal.network.bean.SubsHistoryValidatorInfo
import com.renvozo.iab.googlepay.internal.network.request.GoogleSubsHistoryValidatorRequest
import lifecycle.ActivityLifecycleAdapter
import network.ApiCallback
import java.util.LinkedList
import java.util.concurrent.CountDownLatch

class BillingManager(private val application: Application) : PurchaseCallback {

    /**
     * Volatile so that a write from init is seen by callers on other threads. It is set once and
     * never cleared. isConnected and isInitialized each combine it with the client's own state.
     */
    @Volatile
    private var initialized = false

    /**
     * Passing this as the callback routes every client result into the override methods below.
     */
    private val billing: GoogleBillingManager = GoogleBillingManager(application, this)

    /**
     * Records launch parameters only when both objects are present. launchPurchase calls it only
     * after its own null check has passed.
     */
    private fun logPurchase(billingParams: BillingParams?, skuBean: SkuBean?) {
        if (null == billingParams || null == skuBean) {
            return
        }
        BillingRecorder.recordLaunchParams(skuBean.productId, billingParams.toString(), billingParams.skuType)
    }

    /**
     * Registers a listener that fires once. The first activity to start or resume triggers
     * showInAppMessages and then removes the listener.
     */
    private fun registerLifecycle() {
        application.registerActivityLifecycleCallbacks(object : ActivityLifecycleAdapter() {
            // Guards against a second trigger, since onActivityStarted and onActivityResumed both
            // test it and a single activity normally reaches both.
            private var pending = true
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            }

            override fun onActivityStarted(activity: Activity) {
                if (pending) {
                    pending = false
                    application.unregisterActivityLifecycleCallbacks(this)
                    BillingLog.log("showInAppMessages======")
                    showInAppMessages(activity)
                }
            }

            override fun onActivityResumed(activity: Activity) {
                if (pending) {
                    pending = false
                    application.unregisterActivityLifecycleCallbacks(this)
                    BillingLog.log("showInAppMessages======")
                    showInAppMessages(activity)
                }
            }
        })
    }

    /**
     * The listener gets the config result. The CountryCodeCallback is used only to report the
     * not-ready error.
     */
    fun queryBillingConfig(
        billingConfigResponseListener: BillingConfigResponseListener,
        callback: CountryCodeCallback
    ) {
        if (!isInitialized) {
            BillingLog.log(" [BillingManager] mBillingManager setup not finished yet,please try later.")
            callback.onError("初始化未完成")
            return
        }
        billing.getBillingConfig(billingConfigResponseListener)
    }

    /**
     * A repeat call only logs and returns, so the lifecycle listener is registered at most once.
     * This does not connect billing.
     */
    fun init() {
        if (initialized) {
            BillingLog.log(" [BillingManager] already init!")
            return
        }
        BillingLog.log(" [BillingManager] init")
        initialized = true
        registerLifecycle()
    }

    fun isConnected(): Boolean {
        return initialized && billing.isBillingReady()
    }

    /**
     * Unlike isConnected, this only needs the client object to exist and does not need it to be
     * ready. It is the gate that every query and launch checks.
     */
    val isInitialized: Boolean
        get() = initialized && billing.hasBillingClient()

    override fun onPurchaseResult(
        purchase: Purchase?,
        responseCode: Int,
        message: String?,
        billingParams: BillingParams?
    ) {
        // A null purchase gives an empty order string, so the event always carries a non-null
        // payload.
        val orderInfo = purchase?.originalJson.orEmpty()
        PurchaseCallbacks.post(
            MtLaunchBillingResultEvent(
                4,
                responseCode,
                billingParams,
                orderInfo,
                message
            )
        )
    }

    /**
     * [skuType] 为 "subs"、"inapp" 或 "inapp_consume"，其他值时同时查询 subs 和 inapp 的购买历史.
     */
    fun queryPurchaseHistory(skuType: String?, historyCallback: PurchaseHistoryCallback?) {
        // Errors are checked in a fixed order: a null type is reported first, then an unready
        // client. In both cases the client is never called.
        val callback = BillingCallbacks.wrapHistoryListener(historyCallback)
        if (skuType == null) {
            callback.onError(6, "skuType is $skuType")
            return
        }
        if (!isInitialized) {
            callback.onError(20, "初始化未完成")
            return
        }
        // inapp_consume is queried as inapp. Any other non-null type queries both subs and inapp
        // and merges the results.
        when (skuType) {
            "subs" -> billing.queryPurchaseHistory("subs", callback)
            "inapp" -> billing.queryPurchaseHistory("inapp", callback)
            "inapp_consume" -> billing.queryPurchaseHistory("inapp", callback)
            else -> {
                InitJob.execute(Runnable {
                    // The count is two, one for each query. Each callback counts down on both
                    // success and error, so await returns after both have answered.
                    val latch = CountDownLatch(2)
                    // A code of 1 is the starting value and is only overwritten by an error.
                    // Success for a branch therefore means the code is still 1.
                    var subHisCode = 1
                    var subHisMsg: String? = null
                    var inAppHisCode = 1
                    var inAppHisMsg: String? = null
                    val historyRecords: MutableList<PurchaseHistoryRecord> = LinkedList()
                    billing.queryPurchaseHistory("subs", object : PurchaseHistoryCallback {
                        override fun onError(error: Int, msg: String?) {
                            subHisCode = error
                            subHisMsg = msg
                            latch.countDown()
                        }

                        override fun onSuccess(result: MutableList<PurchaseHistoryRecord>?) {
                            if (null != result) {
                                // Locks the shared list so that records from the two callbacks are
                                // not added at the same time.
                                synchronized(historyRecords) {
                                    historyRecords.addAll(result)
                                }
                            }
                            latch.countDown()
                        }
                    })
                    billing.queryPurchaseHistory("inapp", object : PurchaseHistoryCallback {
                        override fun onError(error: Int, msg: String?) {
                            inAppHisCode = error
                            inAppHisMsg = msg
                            latch.countDown()
                        }

                        override fun onSuccess(result: MutableList<PurchaseHistoryRecord>?) {
                            if (null != result) {
                                synchronized(historyRecords) {
                                    historyRecords.addAll(result)
                                }
                            }
                            latch.countDown()
                        }
                    })
                    latch.await()
                    // The merged list is delivered only when neither branch failed. If both
                    // failed, the subs error wins. For example, subs succeeding and inapp failing
                    // with 3 gives onError(3, inAppHisMsg).
                    if (subHisCode == 1 && inAppHisCode == 1) {
                        callback.onSuccess(historyRecords)
                    } else {
                        BillingLog.log("worker queryhp sub:$subHisCode - $subHisMsg, inapps:$inAppHisCode - $inAppHisMsg")
                        if (subHisCode != 1) {
                            callback.onError(subHisCode, subHisMsg)
                        } else {
                            callback.onError(inAppHisCode, inAppHisMsg)
                        }
                    }
                })
            }
        }
    }

    fun launchPurchase(skuBean: SkuBean?, activity: Activity?, billingParams: BillingParams?) {
        // Merchant id and SKU are recorded before any check, so invalid calls are recorded too,
        // using 0 and empty strings for missing values.
        BillingRecorder.recordMerchantId(billingParams?.merchantId ?: 0L)
        BillingRecorder.recordSku(skuBean?.productId ?: "", skuBean?.type ?: "")

        // Launch failures here do not use a callback. They go through onSkuResult with type 8, so
        // they arrive as the same event type the client produces.
        if (skuBean == null || activity == null || billingParams == null) {
            onSkuResult(
                "skuBean == null || activity == null || googleBillingParams == null",
                6,
                8,
                billingParams
            )
            return
        }
        logPurchase(billingParams, skuBean)
        // A finishing activity is rejected because it cannot host the billing flow.
        if (TextUtils.isEmpty(skuBean.productId)
            || activity.isFinishing
            || !BillingValidator.isValid(billingParams, true)
        ) {
            onSkuResult(
                "参数不合法",
                6,
                8,
                billingParams
            )
            return
        }
        if (!isInitialized) {
            onSkuResult(
                "BillingManager为空",
                20,
                8,
                billingParams
            )
            return
        }

        // Fills blank fields on the caller's own BillingParams object from the SKU. Values that
        // are already set are kept.
        if (TextUtils.isEmpty(billingParams.sku)) {
            billingParams.sku = skuBean.productId
        }
        if (TextUtils.isEmpty(billingParams.skuDetail)) {
            billingParams.skuDetail = skuBean.originalJson
        }
        billing.launchBillingFlow(skuBean, activity, billingParams)
    }

    /**
     * Connection results from the client become GooglePlayInitResultEvent posts.
     */
    override fun onSubsResult(
        message: String?,
        responseCode: Int,
        connected: Boolean,
        billingParams: BillingParams?
    ) {
        PurchaseCallbacks.post(
            GooglePlayInitResultEvent(
                connected,
                responseCode,
                message,
                billingParams
            )
        )
    }

    /**
     * Used by the client and by launchPurchase's own checks. The order info is always empty
     * because no purchase exists at this point.
     */
    override fun onSkuResult(
        message: String?,
        responseCode: Int,
        type: Int,
        billingParams: BillingParams?
    ) {
        PurchaseCallbacks.post(
            MtLaunchBillingResultEvent(
                type,
                responseCode,
                billingParams,
                "",
                message
            )
        )
    }

    /**
     * 获取已经购买的商品信息
     * @param isSupportConsume 为true时，已确认的订单需经服务端校验，只返回有效的订单和未确认的订单.
     */
    fun queryOwnedSkus(
        skuType: String?,
        appIds: List<String>?,
        historyCallback: PurchasesCallback?,
        isSupportConsume: Boolean
    ) {
        // Checks run in order: null type, then initialization. Each check reports its error and
        // returns.
        val historyCallbackWrap = BillingCallbacks.wrapInitListener(historyCallback)
        if (application == null) {
            historyCallbackWrap.onError(
                20,
                "初始化的application为空!" + "初始化未完成"
            )
            return
        }
        if (skuType == null) {
            historyCallbackWrap.onError(
                6,
                "skuType is $skuType"
            )
            return
        }
        if (!isInitialized) {
            historyCallbackWrap.onError(20, "初始化未完成")
            return
        }
        // With isSupportConsume, results pass through PurchaseFilterCallback before reaching the
        // caller. Without it, owned purchases are returned unfiltered.
        val finalListener: PurchasesCallback = if (isSupportConsume) {
            wrapListener(historyCallbackWrap)
        } else {
            historyCallbackWrap
        }
        billing.queryOwnedPurchases(skuType, appIds, finalListener)
    }

    /**
     * Requests product details for skuList. A null skuType is passed on as an empty string.
     */
    fun purchaseItems(callback: SkuDetailsCallback?, skuList: List<String>?, skuType: String?) {
        val callbackWrap = BillingCallbacks.wrapQueryListener(callback)
        if (application == null) {
            callbackWrap.onError(20, "初始化的GoogleBillingParams为空！")
            return
        }
        if (!isInitialized) {
            BillingLog.log(" [BillingManager] mBillingManager setup not finished yet,please try later.")
            callbackWrap.onError(20, "初始化未完成")
            return
        }
        billing.querySkuDetails(callbackWrap, skuList, skuType ?: "")
    }

    private fun wrapListener(callback: PurchasesCallback?): PurchasesCallback {
        return PurchaseFilterCallback(callback)
    }


    /**
     * 已确认的订单交给服务端校验token，只保留校验有效的订单；未确认的订单直接返回.
     */
    inner class PurchaseFilterCallback(private val callback: PurchasesCallback?) :
        PurchasesCallback {
        override fun onError(error: Int, msg: String) {
            notifyError(error, msg)
        }

        /**
         * Acknowledged purchases go to the server for validation, while unacknowledged ones are
         * kept as they are. If nothing is acknowledged, the unacknowledged list is returned at
         * once and no request is made.
         */
        override fun onSuccess(result: List<PurchaseInfo>) {
            val unackList: MutableList<PurchaseInfo> = ArrayList()
            val afterSignDelayList: MutableList<PurchaseInfo> = ArrayList()
            val totalCount = result.size
            for (i in 0 until totalCount) {
                val purchase = result[i]
                if (purchase.isAcknowledged) {
                    afterSignDelayList.add(purchase)
                } else {
                    unackList.add(purchase)
                }
            }
            if (afterSignDelayList.isEmpty()) {
                notifySuccess(unackList)
                return
            }
            // The request carries only tokens from acknowledged purchases. API and transport
            // failures are both reported with code 26, and neither returns any partial list.
            GoogleSubsHistoryValidatorRequest(extractTokens(afterSignDelayList)).requestSubsHistoryValidator(
                application,
                object : ApiCallback<SubsHistoryValidatorInfo>() {

                    override fun onApiError(e: ApiException) {
                        super.onApiError(e)
                        notifyError(26, e.code.toString() + ":" + e.msg)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        notifyError(26, e.toString())
                    }

                    override fun onSuccess(t: SubsHistoryValidatorInfo) {
                        super.onSuccess(t)
                        val sub = t.validSubsToken
                        // Keeps entries from the full result whose token the server listed as
                        // valid, then appends the unacknowledged ones. For example, A (acked,
                        // valid), B (unacked) and C (acked, not listed) give [A, B].
                        val subsInfos = filterByTokens(result, sub)
                        subsInfos.addAll(unackList)
                        notifySuccess(subsInfos)
                        BillingLog.logWithTag("", t.toString())
                    }
                }, false
            )
        }

        /**
         * Null entries are skipped, so the token list may be shorter than the input.
         */
        private fun extractTokens(afterSignDelayList: List<PurchaseInfo?>): MutableList<String> {
            val ret: MutableList<String> = ArrayList()
            val size = afterSignDelayList.size
            for (i in 0 until size) {
                val info = afterSignDelayList[i]
                info?.let {
                    ret.add(info.purchaseToken)
                }
            }
            return ret
        }

        /**
         * A linear contains check for each entry, so the cost grows with result size times token
         * count. The output keeps the order of result.
         */
        private fun filterByTokens(
            result: List<PurchaseInfo>,
            sub: List<String>
        ): MutableList<PurchaseInfo> {
            val ret: MutableList<PurchaseInfo> = ArrayList()
            for (i in result.indices) {
                val info = result[i]
                if (sub.contains(info.purchaseToken)) {
                    ret.add(info)
                }
            }
            return ret
        }

        /**
         * With a null callback, results and errors are silently dropped.
         */
        private fun notifySuccess(subsList: MutableList<PurchaseInfo>) {
            if (callback != null) {
                callback.onSuccess(subsList)
            }
        }

        private fun notifyError(error: Int, msg: String) {
            if (callback != null) {
                callback.onError(error, msg)
            }
        }
    }

    /**
     * Passes the caller's config to the client's connect call. isConnected and isInitialized
     * depend on the state this leaves the client in.
     */
    fun updateConfig(googleParams: GooglePayCallback?) {
        billing.connectBilling(googleParams)
    }

    /**
     * Forwards to the client. The one-shot lifecycle listener also calls this with the first
     * activity that starts or resumes.
     */
    fun showInAppMessages(activity: Activity) {
        billing.showInAppMessages(activity)
    }
}
