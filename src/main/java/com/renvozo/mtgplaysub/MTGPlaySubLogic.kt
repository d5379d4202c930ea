/*
 * Implements TradeApi on top of Google Play billing: init configures GooglePay with an environment
 * mode and the SubRequest identifiers, and purchases run through a chain of flow handlers. Both
 * pay and payAndCheckProgress build a PurchaseFlow and hand it to startPayFlow. startPayFlow adds
 * transfer, subscription and pay handlers, plus a progress check handler only when progress
 * callbacks are wanted. Other calls go straight to GooglePay or execute server requests that
 * report through the caller's Callback. The dialog callback from registerListener is shared state
 * read each time a flow starts, so it affects only flows started after it is registered.
 */
package com.renvozo.mtgplaysub

import app.analytics.MtSubAnalytics
import android.content.Context
import androidx.fragment.app.FragmentActivity
import callback.CountryCodeCallback as CountryCallback
import callback.PurchaseHistoryCallback
import callback.PurchasesCallback
import app.flow.RequestDispatcher
import com.android.billingclient.api.PurchaseHistoryRecord
import com.renvozo.iab.googlepay.GooglePay
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsub.MTSub.Callback
import com.renvozo.library.mtsub.MTSub.CountryCodeCallback
import com.renvozo.library.mtsub.MTSub.PayDialogCallback
import com.renvozo.library.mtsub.MTSub.SkuListCallback
import com.renvozo.library.mtsub.MTSubAppOptions
import com.renvozo.library.mtsub.MTSubAppOptions.ApiEnvironment
import com.renvozo.library.mtsub.MTSubAppOptions.Channel
import com.renvozo.library.mtsub.bean.CommonData
import com.renvozo.library.mtsub.bean.EntranceProductByBizCodeReqData
import com.renvozo.library.mtsub.bean.ErrorData
import com.renvozo.library.mtsub.bean.GetTransactionIdReqData
import com.renvozo.library.mtsub.bean.GidsData
import com.renvozo.library.mtsub.bean.PayInfoData
import com.renvozo.library.mtsub.bean.ProductListsData
import com.renvozo.library.mtsub.bean.ProgressCheckData
import com.renvozo.library.mtsub.bean.RightsListData
import com.renvozo.library.mtsub.bean.RightsListReqData
import com.renvozo.library.mtsub.bean.TransactionCreateReqData
import com.renvozo.library.mtsub.core.TradeApi
import com.renvozo.library.mtsub.core.api.DeviceChangeRequest
import com.renvozo.library.mtsub.core.api.EntranceProductsGroupRequest
import com.renvozo.library.mtsub.core.api.GetGidsRequest
import com.renvozo.library.mtsub.core.api.GoogleRevokeRequest
import com.renvozo.library.mtsub.core.api.RightsListRequest
import com.renvozo.library.mtsub.core.api.SubRequest
import com.renvozo.library.mtsub.core.config.MTSubConstants.OwnPayPlatform
import com.renvozo.mtgplaysub.flow.PayHandler
import com.renvozo.mtgplaysub.flow.ProgressCheckHandler
import com.renvozo.mtgplaysub.flow.PurchaseFlow
import com.renvozo.mtgplaysub.flow.SubscriptionFlowHandler
import com.renvozo.mtgplaysub.flow.TransferDataHandler
import logging.Logger
import org.json.JSONObject
import billing2.PurchaseInfo

class MTGPlaySubLogic : TradeApi {
    /**
     * Null until init stores the context; getGooglePlayVersion passes whatever this holds to
     * GooglePay.
     */
    private var context: Context? = null
    /**
     * Read once when the object is built; getCachedPlayVersion queries again whenever this stored
     * value is zero or negative.
     */
    private val playVersion = getGooglePlayVersion()
    /**
     * Written by setUserId and by fetchProductListByBizCode, which overwrites it with the
     * request's app_id, so the later of these calls wins.
     */
    private var appId = -1L
    /**
     * Stored by registerListener and copied into each PurchaseFlow as its loadingCallback when a
     * pay flow starts; null until registered.
     */
    private var payDialogCallback: MTSub.PayDialogCallback? = null
    /**
     * Asks GooglePay for the Play status using the current context and logs the value before
     * returning it.
     */
    private fun getGooglePlayVersion(): Int {
        val googlePlayVersion = GooglePay.getGooglePlayStatus(context)
        Logger.log("googlePlayVersion=$googlePlayVersion")
        return googlePlayVersion
    }

    private fun getCachedPlayVersion(): Int {
        // The new value is not stored, because playVersion is a val, so every call repeats the
        // GooglePay query while the cached value is not positive.
        return if (playVersion <= 0) getGooglePlayVersion() else playVersion
    }

    /**
     * Shared tail of pay and payAndCheckProgress: fills the flow's loading and status fields, then
     * builds its handler chain and starts it.
     */
    private fun startPayFlow(flow: PurchaseFlow) {
        //是否启用Google Play Dialog
        flow.isLoadingEnabled = this.isGooglePlayReady()
        //设置手机play版本状态
        flow.progressStatus = getCachedPlayVersion()
        flow.loadingCallback = payDialogCallback
        // Handlers are added in this order: transfer data, subscription flow, pay, and then the
        // optional progress check.
        val chain = RequestDispatcher<PurchaseFlow>()
        chain.addSubFlow(TransferDataHandler())
        chain.addSubFlow(SubscriptionFlowHandler())
        chain.addSubFlow(PayHandler())
        // Only payAndCheckProgress sets isUseProgressCallback to true, so flows from pay never get
        // a ProgressCheckHandler.
        if (flow.isUseProgressCallback) {
            chain.addSubFlow(ProgressCheckHandler())
        }
        flow.startFlow(chain)
    }

    /**
     * Same check as isGooglePlayReady: true when GooglePay reports that subscriptions are
     * supported.
     */
    override fun isReady(): Boolean {
        return GooglePay.isSubsSupported()
    }

    override fun pay(
        activity: FragmentActivity,
        appId: Long,
        request: TransactionCreateReqData,
        callback: Callback<PayInfoData>,
        platform: OwnPayPlatform?,
        staticsParams: Map<String, String>
    ) {
        // The result reaches the caller through payInfoCallback rather than a progress callback.
        val flow = PurchaseFlow(activity, request, appId, staticsParams)
        flow.payInfoCallback = callback
        // Setting this to false keeps ProgressCheckHandler out of the chain built in startPayFlow.
        flow.isUseProgressCallback = false
        startPayFlow(flow)
    }

    /**
     * Adapts GooglePay's country callback to MTSub's CountryCodeCallback, passing the country and
     * any error message through unchanged.
     */
    override fun verifyOrder(
        iabProductId: String,
        refresh: Boolean,
        callback: CountryCodeCallback
    ) {
        GooglePay.getGooglePlayCountryCode(iabProductId, refresh, object : CountryCallback {
            override fun onSuccess(country: String) {
                callback.onCountry(country)
            }

            override fun onError(msg: String) {
                callback.onError(msg)
            }
        })
    }

    /**
     * Only the latest listener is kept; flows that already started keep the reference they copied.
     */
    override fun registerListener(payDialogCallback: PayDialogCallback) {
        this.payDialogCallback = payDialogCallback
    }

    override fun payAndCheckProgress(
        activity: FragmentActivity,
        appId: Long,
        request: TransactionCreateReqData,
        timeoutMillis: Int,
        callback: Callback<ProgressCheckData>,
        platform: OwnPayPlatform?,
        staticsParams: Map<String, String>
    ) {
        val flow = PurchaseFlow(activity, request, appId)
        // The start time and timeoutMillis are stored on the flow alongside the progress callback
        // before the chain is built.
        flow.startTime = System.currentTimeMillis()
        flow.progressCheckCallback = callback
        // A value of true makes startPayFlow append ProgressCheckHandler to the chain.
        flow.isUseProgressCallback = true
        flow.timeoutMillis = timeoutMillis
        startPayFlow(flow)
    }

    override fun init(context: Context, apiEnvironment: MTSubAppOptions.ApiEnvironment) {
        // Stored first so that the play version lookup below, and later ones, have a context.
        this.context = context
        // Maps the environment to GooglePay's mode: ONLINE 0, PRE 1, BETA 2, DEV 3; the starting
        // value of 3 matches DEV.
        var mode = 3
        when (apiEnvironment) {
            ApiEnvironment.BETA -> mode = 2
            ApiEnvironment.PRE -> mode = 1
            ApiEnvironment.DEV -> mode = 3
            ApiEnvironment.ONLINE -> mode = 0
        }
        // Logs the play version under a fixed event name; getCachedPlayVersion may query GooglePay
        // again here using the context stored above.
        MtSubAnalytics.logGooglePlayVersion(
            "mtsub_google_pay_init",
            getCachedPlayVersion().toString()
        )
        // The SubRequest gid, merchantId and uid are read at this moment, so later changes to them
        // are not passed through this call.
        GooglePay.builder(context)
            .setEnvironment(mode)
            .setGid(SubRequest.gid)
            .setMerchantId(SubRequest.merchantId)
            .setUid(SubRequest.uid)
            .init2()
    }

    override fun setUserId(userId: Long) {
        appId = userId
    }

    override fun fetchTransactionId(
        reqData: GetTransactionIdReqData,
        callback: Callback<CommonData>
    ) {
        // Passes the caller's callback and CommonData as the target type to the request's execute.
        DeviceChangeRequest(reqData).execute(callback, CommonData::class.java)
    }

    override fun queryOrderStatus(skuType: String, callback: SkuListCallback) {
        // Fetches purchase history for the given SKU type and hands the SKUs joined by GooglePay
        // to the callback.
        GooglePay.queryHistoryPurchase(skuType, object : PurchaseHistoryCallback {
            override fun onSuccess(records: List<PurchaseHistoryRecord>?) {
                val purchases = GooglePay.joinPurchaseSkus(records)
                callback.onSkuList(purchases)
            }

            override fun onError(code: Int, msg: String?) {
                // A null or empty message is replaced with a fixed text, so onError always
                // receives a non-empty string.
                if (msg.isNullOrEmpty())
                    callback.onError("queryHistoryPurchaseAsync is null")
                else
                    callback.onError(msg)
            }
        })
    }

    override fun fetchRightsList(
        request: RightsListReqData,
        callback: Callback<RightsListData>
    ) {
        // Requests the rights list for the Google channel and passes the caller's callback with
        // RightsListData as the target type.
        RightsListRequest(request, Channel.GOOGLE).execute(callback, RightsListData::class.java)
    }

    /**
     * Collects purchase tokens from in-app purchases, then from subscription purchases, into one
     * string with a comma after each token. That string is sent with appId to the server. The
     * method returns only tokens whose gid differs from SubRequest.gid and does not start with
     * "0". Example: tokens a and b give the request string "a,b,".
     */
    override fun fetchPayUrl(appId: Long, callback: Callback<String>) {
        GooglePay.queryInAppPurchases(null, object : PurchasesCallback {
            override fun onSuccess(purchases: List<PurchaseInfo>?) {
                val sb = StringBuilder()
                // A null or empty list adds nothing; each originalJson must contain purchaseToken,
                // since JSONObject.getString throws when the key is missing.
                if (purchases != null && purchases.size > 0) {
                    for (purchase in purchases) {
                        Logger.log(purchase.originalJson)
                        val jsonObject = JSONObject(purchase.originalJson)
                        val purchase_token = jsonObject.getString("purchaseToken")
                        sb.append(purchase_token).append(",")
                    }
                }
                // Nested so subscription tokens follow the in-app ones in the same builder, and
                // the server call happens only after both queries succeed.
                GooglePay.querySubsPurchasesSimple(null, object : PurchasesCallback {
                    override fun onSuccess(purchases: List<PurchaseInfo>?) {
                        if (purchases != null && purchases.size > 0) {
                            for (purchase in purchases) {
                                Logger.log(purchase.originalJson)
                                val jsonObject = JSONObject(purchase.originalJson)
                                val purchase_token = jsonObject.getString("purchaseToken")
                                sb.append(purchase_token).append(",")
                            }
                        }
                        val newTradeIds = sb.toString()
                        val data = GetTransactionIdReqData(appId, newTradeIds)
                        val getGidsRequest = GetGidsRequest(data)
                        getGidsRequest.execute(object : Callback<GidsData> {
                            override fun onSuccess2(requestBody: GidsData) {
                                val url = StringBuilder()
                                val trade_ids = requestBody.data!!
                                for (trade_ids2 in trade_ids) {
                                    // A null gid counts as empty and so passes the prefix test.
                                    // Example: with SubRequest.gid "7", entries with gid "7", "05"
                                    // and "9" keep only the third token.
                                    if (SubRequest.gid != trade_ids2.gid && !trade_ids2.gid.orEmpty().startsWith(
                                            "0"
                                        )
                                    ) {
                                        url.append(trade_ids2.purchase_token).append(",")
                                    }
                                }
                                // The returned string has a comma after each kept token, or is
                                // empty when none matched.
                                callback.onSuccess2(url.toString())
                            }

                            override fun onError3(error: ErrorData) {
                                callback.onError3(error)
                            }
                        }, GidsData::class.java)
                    }

                    // Failure of either query reports code "20017" with the message as text; a
                    // null message becomes the string "null".
                    override fun onError(code: Int, msg: String?) {
                        callback.onError3(
                            ErrorData(
                                "20017",
                                msg.toString()
                            )
                        )
                    }
                })
            }

            override fun onError(code: Int, msg: String?) {
                callback.onError3(ErrorData("20017", msg.toString()))
            }
        })
    }

    override fun fetchPayCode(orderId: String, callback: Callback<CommonData>) {
        // Passes the order id to GoogleRevokeRequest and hands its CommonData result to the
        // caller's callback.
        GoogleRevokeRequest(orderId).execute(callback, CommonData::class.java)
    }

    override fun fetchProductListByBizCode(
        request: EntranceProductByBizCodeReqData,
        callback: Callback<ProductListsData>
    ) {
        // Keeps the request's app_id in the appId field before fetching the product groups for the
        // Google channel.
        appId = request.app_id
        EntranceProductsGroupRequest(request, Channel.GOOGLE).execute(
            callback,
            ProductListsData::class.java
        )
    }

    override fun isPlatformInstalled(context: Context, skuId: String): Boolean {
        // Returns whatever GooglePay.openSubscriptionManagement reports for the given SKU; the
        // context comes from the caller, not from init.
        return GooglePay.openSubscriptionManagement(context, skuId)
    }

    fun isGooglePlayReady(): Boolean {
        return GooglePay.isSubsSupported()
    }

    override fun release() {

    }
}
