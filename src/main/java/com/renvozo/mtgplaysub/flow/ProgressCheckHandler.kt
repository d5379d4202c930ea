/*
 * Polls the subscription backend to confirm a Google Play purchase after billing returns, with at
 * most two attempts. handle waits 30% of the flow's timeoutMillis on the IO scope, takes the
 * purchase token from the billing event and asks for the transaction id. The response callback for
 * that request then starts the progress check. If the first attempt finds no transaction id or an
 * undelivered order, it runs a ProgressCallback. That callback waits the remaining 70% of the
 * timeout and tries once more with no callback, and every outcome ends in the PurchaseFlow through
 * reportError or completeProgressCheck.
 */
package com.renvozo.mtgplaysub.flow

import app.flow.SubFlow
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsub.bean.ErrorData
import com.renvozo.library.mtsub.bean.GetTransactionIdReqData
import com.renvozo.library.mtsub.bean.ProgressCheckData
import com.renvozo.library.mtsub.bean.ProgressCheckReqData
import com.renvozo.library.mtsub.bean.TransactionIdData
import com.renvozo.library.mtsub.core.api.TransactionIdRequest
import com.talralor.genme.utils.coroutine.CoroutineScopes
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject
import logging.Logger
import app.analytics.MtSubAnalytics

class ProgressCheckHandler : SubFlow<PurchaseFlow> {

    override fun handle(request: PurchaseFlow) {
        CoroutineScopes.ioScope.launch {
            // With the default timeoutMillis of 5000 this waits 1500 ms; toLong drops any
            // fraction.
            delay((request.timeoutMillis * 0.3).toLong())
            resolvePurchaseToken(request)
        }
    }

    /**
     * The token is the purchaseToken field of the signed-data JSON when that text is non-empty, or
     * else the skuDetail text.
     */
    private fun resolvePurchaseToken(request: PurchaseFlow) {
        val purchaseToken =
            request.billingEvent?.run {
                if (googleSingedData.toString().isNotEmpty()) {
                    JSONObject(googleSingedData.toString()).get("purchaseToken").toString()
                } else if (googleBillingParams?.skuDetail.toString().isNotEmpty()) {
                    googleBillingParams?.skuDetail.toString()
                } else {
                    // Reached only when both texts are empty; the flow is reported as failed with
                    // code 20008.
                    val errorInfo: HashMap<String, String> = HashMap()
                    errorInfo["errorCode"] = "20008"
                    errorInfo["errorInfo"] = "GOOGLE_SINGED_DATA_NULL"
                    request.reportError(
                        ErrorData(
                            "20008",
                            "GOOGLE_SINGED_DATA_NULL"
                        )
                    )
                    // This return leaves resolvePurchaseToken, not just the run block, so no
                    // transaction id request is sent.
                    return
                }
            } ?: JSONObject(request.billingEvent?.googleSingedData.toString()).get("purchaseToken").toString()

        // Only attempt 1 carries a callback, and that callback is the only path to attempt 2.
        fetchTransactionId(
            1,
            request,
            purchaseToken,
            object : ProgressCallback {

                override fun run() {
                    CoroutineScopes.ioScope.launch {
                        // The two waits add up to the whole timeout, e.g. 1500 + 3500 ms for 5000.
                        delay((request.timeoutMillis * 0.7).toLong())
                        MtSubAnalytics.logProgressCheckRetry(
                            "iab",
                            request.transactionRequest.product_id,
                            request.transactionRequest.product_type
                        )
                        // Second and last attempt: no further retry callback
                        fetchTransactionId(2, request, purchaseToken)
                    }
                }
            }
        )
    }

    /**
     * Sends the app id and token; the attempt number and retry callback travel into
     * TransactionIdCallback, where the decision to retry, fail or check progress is made.
     */
    internal fun fetchTransactionId(
        attempt: Int,
        request: PurchaseFlow,
        purchaseToken: String,
        callback: ProgressCallback? = null
    ) {
        TransactionIdRequest(
            GetTransactionIdReqData(request.appId, purchaseToken)
        ).execute(
            TransactionIdCallback(
                request,
                purchaseToken,
                attempt,
                callback
            ),
            TransactionIdData::class.java
        )
    }

    private class TransactionIdCallback(
        private val purchaseFlow: PurchaseFlow,
        private val purchaseToken: String,
        private val attempt: Int,
        private val callback: ProgressCallback?
    ) : MTSub.Callback<TransactionIdData> {
        /**
         * An error response ends the flow at once on either attempt; no retry is scheduled.
         */
        override fun onError3(error: ErrorData) {
            purchaseFlow.reportError(error)
        }

        override fun onSuccess2(requestBody: TransactionIdData) {
            // Check type is 2 for a restore and 1 otherwise.
            val progressCheckReqData =
                ProgressCheckReqData(
                    if (purchaseFlow.isRestore) 2 else 1,
                    try {
                        // An empty data list makes get(0) throw. The catch logs the app id and
                        // token and falls back to an empty id, which then takes the retry-or-fail
                        // branch below.
                        requestBody.data?.get(0)?.transaction_id ?: ""
                    } catch (throwable: Throwable) {
                        val errorInfo: HashMap<String, String> = HashMap()
                        errorInfo["app_id"] = purchaseFlow.appId.toString()
                        errorInfo["purchase_tokens"] = purchaseToken
                        MtSubAnalytics.logException(
                            errorInfo,
                            "5"
                        )
                        Logger.error(
                            "ProgressCheckHandler", throwable, throwable.toString()
                        )
                        ""
                    },
                )

            if (progressCheckReqData.transaction_id.isEmpty()) {
                // Attempt 2 has no callback, so an empty id there must end in error 40004 rather
                // than a silent stop.
                if (attempt == 2) {
                    purchaseFlow.reportError(
                        ErrorData(
                            "40004",
                            "transactionId.isEmpty"
                        )
                    )
                } else {
                    callback?.run()
                }
            } else {
                MTSub.progressCheck(
                    progressCheckReqData,
                    ProgressCheckCallback(attempt, purchaseFlow, callback)
                )
            }
        }

        private class ProgressCheckCallback(
            private val attempt: Int,
            private val purchaseFlow: PurchaseFlow,
            private val callback: ProgressCallback?
        ) : MTSub.Callback<ProgressCheckData> {
            override fun onError3(error: ErrorData) {
                purchaseFlow.reportError(error)
            }

            override fun onSuccess2(requestBody: ProgressCheckData) {
                // Attempt 2 completes with whatever status came back, so the caller may receive a
                // delivery_status other than 1. On attempt 1, any other status triggers the
                // delayed retry.
                if (requestBody.delivery_status == 1 || attempt == 2) {
                    // completeTime is stamped before logging so the analytics event gets all four
                    // timestamps.
                    purchaseFlow.completeTime = System.currentTimeMillis()
                    MtSubAnalytics.logPayFlowTime(
                        purchaseFlow.startTime,
                        purchaseFlow.lastCheckTime,
                        purchaseFlow.endTime,
                        purchaseFlow.completeTime,
                        "iab",
                        purchaseFlow.transactionRequest.product_id,
                        purchaseFlow.transactionRequest.product_type
                    )
                    purchaseFlow.completeProgressCheck(requestBody)
                } else {
                    callback?.run()
                }
            }
        }
    }

    /**
     * Hook that schedules the second attempt; it is null on attempt 2.
     */
    interface ProgressCallback {
        fun run()
    }
}
