/*
 * Drives a Google Play purchase for a PurchaseFlow and turns the billing outcome into payment data
 * or an error code on that flow. handle stores the flow in currentRequest and picks a path by
 * product_type. Subscriptions query subscription SKUs on an IO coroutine, after possibly looking
 * up an existing same-group purchase and its renew level to set replacement fields. Other products
 * first create a server transaction and then query in-app SKUs. Both paths end in
 * launchGoogleBilling, which registers this object on the EventBus so that
 * onEventGooglePurchaseResponse gets the result on the main thread, reports it and unregisters.
 */
package com.renvozo.mtgplaysub.flow

import app.analytics.MtSubAnalytics
import android.annotation.SuppressLint
import android.net.Uri
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import billing2.BillingParams
import billing2.PurchaseInfo
import billing2.SkuBean
import callback.SkuDetailsCallback
import app.flow.SubFlow
import com.renvozo.iab.googlepay.GooglePay
import com.renvozo.iab.googlepay.event.MtLaunchBillingResultEvent
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsub.bean.ErrorData
import com.renvozo.library.mtsub.bean.ListByThirdIdsReqData
import com.renvozo.library.mtsub.bean.PayInfoData
import com.renvozo.library.mtsub.bean.ProductListData
import com.renvozo.library.mtsub.bean.RenewLevelData
import com.renvozo.library.mtsub.bean.RenewLevelReqData
import com.renvozo.library.mtsub.bean.TransactionCreateData
import com.renvozo.library.mtsub.bean.TransactionCreateReqData
import com.renvozo.library.mtsub.core.api.ProductListByThirdIdsRequest
import com.renvozo.library.mtsub.core.api.SubRequest
import com.renvozo.library.mtsub.core.api.TransactionCreateRequest
import config.AppConfig
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.ThreadMode
import com.talralor.genme.utils.coroutine.CoroutineScopes

class PayHandler : SubFlow<PurchaseFlow> {
    /**
     * The flow being served. handle writes it, and the event handler and reportGoogleResult read
     * it, so a second handle call before a result arrives sends that result to the newer flow.
     */
    private var currentRequest: PurchaseFlow? = null
    /**
     * Monitor that isSameGroup waits on and that its two callbacks notify.
     */
    private val lock = Object()

    private fun launchGoogleBilling(skuBean: SkuBean, activity: FragmentActivity?, billingParams: BillingParams) {
        // Registration has to come before the launch so the MtLaunchBillingResultEvent reaches
        // onEventGooglePurchaseResponse. The check is there because EventBus rejects registering
        // the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        GooglePay.launchBilling(activity, skuBean, billingParams)
    }

    private fun buildCallbackUrl(transferId: String, type: String): String {
        val builder = StringBuilder()
        // Joins the prefix, transfer id and type with '&'. For example, prefix "p", transfer id
        // "t1" and type "subs" give "p&t1&subs". The result is used as the profile id.
        builder.append("${SubRequest.callbackPrefix}&").append("${transferId}&").append(type)
        return builder.toString()
    }

    /**
     * Returns the third_product_id of the first listed product whose group_id matches the
     * request's product_group_id or is empty. It returns " " when the list has items but none
     * match, and "" when the list is empty or the request fails. For example, groups ["g2","g1"]
     * with request group "g1": the first item sets " ", and the second sets its id and stops. It
     * must not run on the main thread, since it waits on lock.
     */
    private fun isSameGroup(purchaseToken: String, request: TransactionCreateReqData, appId: Long): String {
        var thirdProductId = ""
        val requet = ProductListByThirdIdsRequest(ListByThirdIdsReqData(purchaseToken, appId, 3))
        requet.execute(object : MTSub.Callback<ProductListData> {
            override fun onSuccess2(requestBody: ProductListData) {
                CoroutineScopes.ioScope.launch {
                    // return@loop leaves the run block, which stops the forEach at the first
                    // match.
                    run loop@{
                        requestBody.data.forEach { item ->
                            if (item.group_id == request.product_group_id || TextUtils.isEmpty(item.group_id)){
                                thirdProductId = item.third_product_id
                                return@loop
                            }
                            // A blank value marks a list without a product of the same group
                            thirdProductId = " "
                        }
                    }
                    // Notifies under lock only after thirdProductId is written, so the waiting
                    // thread reads the final value.
                    synchronized(lock) {
                        lock.notify()
                    }
                }
            }

            override fun onError3(error: ErrorData) {
                CoroutineScopes.ioScope.launch {
                    thirdProductId = ""
                    synchronized(lock) {
                        lock.notify()
                    }
                }
            }
        }, ProductListData::class.java)
        // Blocks until one of the callbacks above has set thirdProductId
        synchronized(lock) {
            lock.wait()
        }
        return thirdProductId
    }

    /**
     * Non-subscription path. It creates a server transaction with platform set to 3, then queries
     * the in-app SKU for third_product_id. Billing is launched with the transaction id as order id
     * and the parsed notify_url as sku detail. Server errors are reported as received, an empty
     * SKU match as 20016, and a SKU query error as 20017.
     */
    private fun createTransaction(flow: PurchaseFlow) {
        flow.transactionRequest.platform = 3
        val request = TransactionCreateRequest(flow.transactionRequest)
        request.execute(object : MTSub.Callback<TransactionCreateData> {
            override fun onSuccess2(requestBody: TransactionCreateData) {
                // Records when the server transaction came back.
                flow.lastCheckTime = System.currentTimeMillis()
                val productIds = ArrayList<String>()
                productIds.add(flow.transactionRequest.third_product_id)
                var notifyUrl = ""
                // financial_content is URL-decoded twice, then split on '&'. The first segment
                // containing "notify_url" supplies the text between its first and second '='. For
                // example, "a=1&notify_url=abc" gives "abc". If no segment matches, notifyUrl
                // stays "".
                var encode = Uri.decode(Uri.decode(requestBody.financial_content))
                val array = encode.split("&")
                for (s in array) {
                    if (s.contains("notify_url")) {
                        notifyUrl = s.split("=")[1]
                        break
                    }
                }
                GooglePay.queryInAppSkuDetails(productIds, object : SkuDetailsCallback {
                    @SuppressLint("WrongConstant")
                    override fun onSuccess(skus: List<SkuBean>?) {
                        var sku: SkuBean? = null
                        // Keeps the last SKU whose productId equals third_product_id. No match
                        // leaves sku null, and 20016 is reported.
                        skus?.forEach {
                            if(TextUtils.equals(flow.transactionRequest.third_product_id, it.productId)) {
                                sku = it
                            }
                        }
                        if (sku != null) {
                            val skuBean = sku!!
                            // product_type 3 uses "inapp", and every other non-subscription type
                            // uses "inapp_consume". The same string goes into both the callback
                            // URL and the sku type.
                            val skuType = if (flow.transactionRequest.product_type == 3) {
                                "inapp"
                            } else {
                                "inapp_consume"
                            }
                            val gid = SubRequest.gid
                            val profileId = buildCallbackUrl(flow.transactionRequest.transfer_id, skuType)
                            val merchantId = SubRequest.merchantId
                            val googleBillingParams = BillingParams.newBuilder()
                                .setGid(gid)
                                .setProfileId(profileId)
                                .setMerchantId(merchantId)
                                .setSkuDetail(notifyUrl)
                                .setOrderId(requestBody.transaction_id)
                                .setSkuType(skuType)
                            // The final false here differs from the true passed on the
                            // subscription path.
                            MtSubAnalytics.logGooglePayStart(
                                flow.isLoadingEnabled,
                                flow.progressStatus.toString(),
                                skuBean.toString(),
                                false
                            )
                            launchGoogleBilling(skuBean, flow.activity, googleBillingParams.build())
                        } else {
                            flow.reportError(ErrorData("20016", "查询谷歌单购记录为空"))
                        }
                    }

                    override fun onError(responseCode: Int, message: String?) {
                        flow.reportError(ErrorData("20017", message.toString()))
                    }
                })
            }

            override fun onError3(error: ErrorData) {
                flow.reportError(error)
            }
        }, TransactionCreateData::class.java)
    }

    /**
     * Subscription path, run on an IO coroutine from handle because isSameGroup blocks. With a
     * purchase token it first resolves a same-group product id. It then queries subscription SKUs
     * and either launches a fresh purchase or, when an existing purchase is found, asks the server
     * for the renew level before launching.
     */
    private fun querySkuAndLaunch(flow: PurchaseFlow) {
        var resolveSameGroupId = ""
        // Without a purchase token, resolveSameGroupId stays "" and the newest purchase is picked
        // below.
        if (flow.purchaseToken.isNullOrEmpty().not()) {
            resolveSameGroupId = isSameGroup(flow.purchaseToken, flow.transactionRequest, flow.appId)
        }

        val productIds = ArrayList<String>()
        productIds.add(flow.transactionRequest.third_product_id)
        GooglePay.querySubsSkuDetails(productIds, object : SkuDetailsCallback {
            override fun onSuccess(skus: List<SkuBean>?) {
                var sku: SkuBean? = null
                skus?.forEach {
                    if(TextUtils.equals(flow.transactionRequest.third_product_id, it.productId)) {
                        sku = it
                    }
                }
                if (sku != null) {
                    val skuBean = sku!!

                    val gid = SubRequest.gid
                    val profileId = buildCallbackUrl(flow.transactionRequest.transfer_id, "subs")
                    val merchantId = SubRequest.merchantId
                    val googleBillingParams = BillingParams.newBuilder()
                        .setGid(gid)
                        .setProfileId(profileId)
                        .setMerchantId(merchantId)
                        .setSkuType("subs")
                    var purchaseInfo : PurchaseInfo? = null
                    // A non-empty id, including the " " result, selects the last purchase item
                    // whose productId equals it. An empty id selects the item with the greatest
                    // purchaseTime. Null purchaseItems leaves purchaseInfo null either way.
                    if (resolveSameGroupId.isNotEmpty()) {
                        purchaseInfo =  flow.purchaseItems?.findLast {
                            it.productId == resolveSameGroupId
                        }
                    } else {
                        purchaseInfo = flow.purchaseItems?.maxByOrNull {
                            it.purchaseTime
                        }
                    }

                    // No existing purchase was chosen, so a plain subscription purchase is
                    // launched with no uid or replacement fields.
                    if (purchaseInfo == null) {
                        MtSubAnalytics.logGooglePayStart(
                            flow.isLoadingEnabled,
                            flow.progressStatus.toString(),
                            skuBean.toString(),
                            true
                        )
                        launchGoogleBilling(skuBean, flow.activity, googleBillingParams.build())
                    } else {
                        val info = purchaseInfo!!
                        MTSub.getRenewLevelRequest(
                            RenewLevelReqData(
                                flow.appId.toString(),
                                info.orderId,
                                flow.transactionRequest.product_id
                            ),
                            object : MTSub.Callback<RenewLevelData> {
                                // Acts only when the chosen purchase has a productId. Otherwise
                                // this callback neither launches billing nor reports an error.
                                override fun onSuccess2(requestBody: RenewLevelData) {
                                    if (!info.productId.isNullOrEmpty()) {
                                        // If the purchase is for the same product and does not
                                        // auto-renew, only the account id is attached. A different
                                        // product that auto-renews, has a purchase token and came
                                        // from a non-empty same-group lookup also gets the replace
                                        // SKU, token and proration mode. All other combinations
                                        // launch with no extra fields.
                                        if (info.productId == skuBean.productId && !info.isAutoRenewing) {
                                            googleBillingParams.setUid(info.obfuscatedAccountId)
                                        } else if(info.productId != skuBean.productId){
                                            if (!info.purchaseToken.isNullOrEmpty()
                                                && info.isAutoRenewing
                                                && resolveSameGroupId.isNotEmpty()
                                            ) {
                                               // Maps renew level to proration mode: levels 1 and 3
                                               // give 5, while level 2 and any other value give 4.
                                               val resId  = when(requestBody.level) {
                                                    1 -> {
                                                        5
                                                    }
                                                    2 -> {
                                                        4
                                                    }
                                                    3 -> {
                                                        5
                                                    }
                                                   else -> {
                                                       4
                                                   }
                                                }
                                                googleBillingParams.setUid(info.obfuscatedAccountId)
                                                    .setReplaceSku(info.productId)
                                                    .setReplacePurchaseToken(info.purchaseToken)
                                                    .setReplaceProrationMode(resId)
                                            }
                                        }
                                        MtSubAnalytics.logGooglePayStart(
                                            flow.isLoadingEnabled,
                                            flow.progressStatus.toString(),
                                            skuBean.toString(),
                                            true
                                        )
                                        launchGoogleBilling(skuBean, flow.activity, googleBillingParams.build())
                                    }
                                }

                                override fun onError3(error: ErrorData) {
                                    // Renew-level failures reuse code 20017 with the server's
                                    // message.
                                    flow.reportError(ErrorData("20017", error.message))
                                }
                            })
                    }
                } else {
                    flow.reportError(ErrorData("20016", "查询谷歌订阅记录为空"))
                }
            }

            override fun onError(responseCode: Int, message: String?) {
                flow.reportError(ErrorData("20017", message.toString()))
            }
        })
    }

    /**
     * Dereferences currentRequest without a null check, so it expects handle to have run first. It
     * logs the event's response code, action state and error message (empty when null), together
     * with the flow's loading, progress and restore flags.
     */
    private fun reportGoogleResult(event: String, googlePayResultEvent: MtLaunchBillingResultEvent) {
        MtSubAnalytics.logPayResult(event,
            currentRequest!!.isLoadingEnabled,
            currentRequest!!.progressStatus.toString(),
            googlePayResultEvent.toString(),
            currentRequest!!.isRestore,
            googlePayResultEvent.billingResponseCode.toString(),
            googlePayResultEvent.payActionState.toString(),
            googlePayResultEvent.errorMsg ?: ""
        )
    }

    override fun handle(request: PurchaseFlow) {
        // Sets the pay channel before either path starts.
        AppConfig.setPayChannel("IAB")
        currentRequest = request
        // product_type 2 takes the subscription path on ioScope, which keeps isSameGroup's wait
        // off the caller's thread. Other types start the transaction request directly.
        if (request.transactionRequest.product_type == 2) {
            CoroutineScopes.ioScope.launch {
                request.lastCheckTime = System.currentTimeMillis()
                querySkuAndLaunch(request)
            }
        } else {
            createTransaction(request)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventGooglePurchaseResponse(googlePayResultEvent: MtLaunchBillingResultEvent?) {
        // A null event skips all reporting and only unregisters.
        googlePayResultEvent?.run {
            // billingResponseCode is checked first (24, 1, 4, 9, 12), and payActionState is
            // examined only when none of these match. For example, response code 6 with action
            // state 13 reports 20013, while code 4 with action state 13 reports 20004.
            if (this.billingResponseCode == 24) {
                reportGoogleResult("mtsub_google_pay_failed", googlePayResultEvent)
                currentRequest?.reportError(ErrorData("24", "上次支付未结束"))
                // Leaves without unregistering from the event bus
                return
            } else if (this.billingResponseCode == 1) {
                currentRequest?.endTime = System.currentTimeMillis()
                reportGoogleResult("mtsub_google_pay_success", googlePayResultEvent)
                // With progress callbacks, the event is stored on the flow and the chain is
                // finished. Otherwise the signed data and the billing params' order id are passed
                // on as PayInfoData with an empty first field.
                if (currentRequest != null && currentRequest!!.isUseProgressCallback) {
                    currentRequest!!.billingEvent = googlePayResultEvent
                    currentRequest!!.finishChain()
                } else if (currentRequest != null) {
                    currentRequest!!.completePayInfo(PayInfoData("", this.googleSingedData, this.googleBillingParams.orderId))
                }
            } else if (this.billingResponseCode == 4) {
                reportGoogleResult("mtsub_google_pay_cancel", googlePayResultEvent)
                currentRequest?.reportError(ErrorData("20004", "用户主动取消"))
            } else if (this.billingResponseCode == 9) {
                reportGoogleResult("mtsub_google_pay_failed", googlePayResultEvent)
                currentRequest?.reportError(ErrorData("20009", "重复购买"))
            } else if (this.billingResponseCode == 12) {
                reportGoogleResult("mtsub_google_pay_failed", googlePayResultEvent)
                currentRequest?.reportError(ErrorData("20012", "谷歌服务连接中断"))
            } else if (this.payActionState == 25) {
                reportGoogleResult("mtsub_google_pay_failed", googlePayResultEvent)
                currentRequest?.reportError(ErrorData("20025", this.errorMsg))
            } else if(this.payActionState == 13) {
                reportGoogleResult("mtsub_google_pay_failed", googlePayResultEvent)
                currentRequest?.reportError(ErrorData("20013", this.errorMsg))
            } else if(this.payActionState >= 0) {
                reportGoogleResult("mtsub_google_pay_failed", googlePayResultEvent)
                currentRequest?.reportError(ErrorData("20003", this.errorMsg))
            } else {
                reportGoogleResult("mtsub_google_pay_failed", googlePayResultEvent)
                currentRequest?.reportError(ErrorData("20002", "其他情况，支付失败"))
            }
        }
        // Unregistering after each handled result, except the early return for code 24, means the
        // next launchGoogleBilling call registers again.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

}
