/*
 * Checks the store for existing purchases of the request's product type and, if any are found,
 * asks the backend which account each purchase belongs to. Purchases bound to other accounts can
 * then be moved onto the current one. handle picks the store query, and either query callback
 * saves the purchases and calls requestTransactionIds. TransferDialogCallback handles the backend
 * reply by showing a confirm dialog or ending the chain, choosing the dialog message from the
 * isRestore flag set in handle. Every path ends in either request.finishChain() or
 * request.reportError().
 */
package com.renvozo.mtgplaysub.flow

import android.app.AlertDialog
import callback.PurchasesCallback
import app.flow.SubFlow
import com.renvozo.iab.googlepay.GooglePay
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsub.bean.CommonData
import com.renvozo.library.mtsub.bean.ErrorData
import com.renvozo.library.mtsub.bean.GetTransactionIdReqData
import com.renvozo.library.mtsub.bean.GidsData
import com.renvozo.library.mtsub.core.api.GetGidsRequest
import com.renvozo.library.mtsub.core.api.SubRequest
import com.renvozo.mtgplaysub.R
import logging.Logger
import org.json.JSONObject
import billing2.PurchaseInfo

class SubscriptionFlowHandler : SubFlow<PurchaseFlow> {

    /**
     * Product type 2 queries subscriptions and marks the request as a restore, type 3 queries
     * one-time purchases, and any other type skips the check and ends the chain at once.
     */
    override fun handle(request: PurchaseFlow) {

        when (request.transactionRequest.product_type) {
            2 -> {
                request.isRestore = true
                GooglePay.querySubsPurchases(null, RetryQueryCallback(request, this), true)
            }
            3 -> {
                request.isRestore = false
                GooglePay.queryInAppPurchases(null, SilentQueryCallback(request, this))
            }
            else -> {
                request.isRestore = false
                request.finishChain()
            }
        }

    }

    /**
     * Store query callback for type 3: a non-empty result goes on to the account lookup, while an
     * empty, null or failed result ends the chain without reporting an error.
     */
    class SilentQueryCallback(
        private val request: PurchaseFlow,
        private val activeFlowHandler: SubscriptionFlowHandler
    ) : PurchasesCallback {

        override fun onSuccess(subs: List<PurchaseInfo>?) {
            if (subs != null && subs.isNotEmpty()) {
                request.purchaseItems = subs
                activeFlowHandler.requestTransactionIds(request)
            } else {
                request.finishChain()
            }
        }

        override fun onError(errCode: Int, errMsg: String?) {
            request.finishChain()
        }
    }

    /**
     * Store query callback for type 2, with the same handling of results and errors as
     * SilentQueryCallback.
     */
    class RetryQueryCallback(
            private val request: PurchaseFlow,
            private val activeFlowHandler: SubscriptionFlowHandler
    ) : PurchasesCallback {

        override fun onSuccess(subs: List<PurchaseInfo>?) {
            if (subs != null && subs.isNotEmpty()) {
                request.purchaseItems = subs
                activeFlowHandler.requestTransactionIds(request)
            } else {
                request.finishChain()
            }
        }

        override fun onError(errCode: Int, errMsg: String?) {
            request.finishChain()
        }

    }

    /**
     * Joins values from each purchase's raw JSON with a comma after each one, so tokens "a" and
     * "b" give "a,b,". Needs purchaseItems to be set, which both query callbacks do before calling
     * this.
     */
    fun requestTransactionIds(request: PurchaseFlow) {
        val purchaseTokens = StringBuilder()
        val productIds = StringBuilder()
        for (item in request.purchaseItems!!) {
            Logger.log(item.originalJson)
            // JSONObject and getString throw if the JSON is malformed or lacks the key, and
            // nothing here catches that.
            val jsonObject = JSONObject(item.originalJson)
            purchaseTokens.append(jsonObject.getString("purchaseToken")).append(",")
            productIds.append(jsonObject.getString("productId")).append(",")
        }

        request.purchaseToken = productIds.toString()
        val getTransactionIdReqData = GetTransactionIdReqData(
                request.appId,
                purchaseTokens.toString())
        // The backend reply lists a gid and purchase_token per entry, which TransferDialogCallback
        // uses to decide whether a transfer is needed.
        GetGidsRequest(getTransactionIdReqData).execute(TransferDialogCallback(request), GidsData::class.java)
    }

    class TransferDialogCallback(private val request: PurchaseFlow) :
        MTSub.Callback<GidsData> {
        override fun onSuccess2(requestBody: GidsData) {
            // Collect tokens of purchases whose gid is neither the current one nor starts with "0"
            val sbTargetAccountTokens = StringBuilder()
            // requestBody.data must be non-null or the !! throws.
            for (listData in requestBody.data!!) {
                if (SubRequest.gid != listData.gid
                        && !listData.gid.orEmpty().startsWith("0")) {
                    sbTargetAccountTokens.append(listData.purchase_token).append(",")
                }
            }

            // No purchase tied to another account means there is nothing to transfer, so the chain
            // simply finishes.
            if (sbTargetAccountTokens.isNotEmpty()) {
                val builder = AlertDialog.Builder(request.activity)
                builder.setTitle(R.string.mtgplaysub_vip__dialog_attention)
                if (request.isRestore) {
                    builder.setMessage(R.string.mtgplaysub_vip__dialog_title1)
                } else {
                    builder.setMessage(R.string.mtgplaysub_vip__dialog_title2)
                }
                builder.setPositiveButton(R.string.mtgplaysub_vip__dialog_footer_label_vip_buy) { _, _ ->
                    onTransferConfirmed(request, sbTargetAccountTokens)
                }
                builder.setNegativeButton(R.string.mtgplaysub_vip__dialog_vip_sub_payment_failed_cancel) { dialog, _ ->
                    onTransferCancelled(request)
                }
                // The dialog cannot be dismissed without a choice, so the flow always continues
                // through one of the two buttons.
                builder.setCancelable(false)
                // A dialog must be shown from the UI thread, so showing it is posted to the
                // activity's UI thread.
                request.activity.runOnUiThread { showTransferDialog(builder)}
            } else{
                request.finishChain()
            }

        }

        override fun onError3(error: ErrorData) {
            request.reportError(error)
        }

        private fun showTransferDialog(builder: AlertDialog.Builder ){
            builder.create()
            builder.show()
        }

        /**
         * Sends the collected tokens, still in their trailing-comma form, to deviceChange for the
         * app. A reply code of 0 hides loading and finishes the chain, and any other code reports
         * error 20015 with the transfer-failed message.
         */
        private fun onTransferConfirmed(request: PurchaseFlow, account: StringBuilder){

            MTSub.deviceChange(
                GetTransactionIdReqData(
                    request.appId,
                    account.toString()
                ),
                object : MTSub.Callback<CommonData> {
                    override fun onSuccess2(requestBody: CommonData) {
                        if (requestBody.code != 0) {
                            request.reportError(
                                ErrorData(
                                    "20015",
                                    request.activity.getString(R.string.mtgplaysub_vip__dialog_transfer_fail)
                                )
                            )
                        } else {
                            request.hideLoading()
                            request.finishChain()
                        }
                    }

                    override fun onError3(error: ErrorData) {
                        request.reportError(error)
                    }
                })
        }

        /**
         * Declining the transfer is reported as error 20014 instead of finishing the chain.
         */
        private fun onTransferCancelled(request: PurchaseFlow) {
            request.reportError(
                ErrorData(
                    "20014",
                    request.activity.getString(
                        R.string.mtgplaysub_vip__dialog_vip_sub_payment_transfer_cancel
                    )
                )
            )
        }
    }
}
