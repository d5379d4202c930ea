/*
 * Holds the state of one purchase as it passes through a chain of SubFlow steps, and returns
 * results to the caller. startFlow shows loading, stores the dispatcher and dispatches. Steps hand
 * off with finishChain and end the flow with reportError, completeProgressCheck or
 * completePayInfo. Each of these hides loading and clears the callback it used, so that callback
 * fires once.
 */
package com.renvozo.mtgplaysub.flow

import androidx.fragment.app.FragmentActivity
import billing2.PurchaseInfo
import app.flow.RequestDispatcher
import com.renvozo.iab.googlepay.event.MtLaunchBillingResultEvent
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsub.bean.ErrorData
import com.renvozo.library.mtsub.bean.PayInfoData
import com.renvozo.library.mtsub.bean.ProgressCheckData
import com.renvozo.library.mtsub.bean.TransactionCreateReqData
import logging.Logger

class PurchaseFlow(
    val activity: FragmentActivity,
    val transactionRequest: TransactionCreateReqData,
    val appId: Long,
    staticsParams: Map<String, String> = emptyMap()
) {

    var startTime: Long = 0L
    var lastCheckTime: Long = 0L
    var endTime: Long = 0L
    var completeTime: Long = 0L
    var loadingCallback: MTSub.PayDialogCallback? = null
    var payInfoCallback: MTSub.Callback<PayInfoData>? = null
    var progressCheckCallback: MTSub.Callback<ProgressCheckData>? = null
    var purchaseItems: List<PurchaseInfo>? = null
    var billingEvent: MtLaunchBillingResultEvent? = null
    var purchaseToken = ""
    var isLoadingEnabled = true
    var progressStatus = -1
    var isRestore = true
    var isUseProgressCallback = true
    /**
     * Total budget of the progress check: ProgressCheckHandler waits 30% of it before the first
     * transaction-id request and 70% before the second.
     */
    var timeoutMillis = 5000

    private var flowChain: RequestDispatcher<PurchaseFlow>? = null

    private fun showLoading() {
        Logger.log("showRequestLoading")
        loadingCallback?.onShow(activity)
    }

    fun hideLoading() {
        Logger.log("hideRequestLoading")
        loadingCallback?.onDismiss(activity)
    }

    /**
     * isUseProgressCallback picks which caller callback gets the error; the other one is left
     * untouched and stays set.
     */
    fun reportError(errorData: ErrorData) {
        hideLoading()
        if (isUseProgressCallback) {
            progressCheckCallback?.onError3(errorData)
            progressCheckCallback = null
        } else {
            payInfoCallback?.onError3(errorData)
            payInfoCallback = null
        }
    }

    fun finishChain() {
        // Drops the first entry of subFlows and dispatches again with the shorter list. Before
        // startFlow the dispatcher is null and this does nothing.
        flowChain?.subFlows?.removeAt(0)
        flowChain?.dispatch(this)
    }

    /**
     * Unlike reportError, this ignores isUseProgressCallback and always goes to
     * progressCheckCallback.
     */
    fun completeProgressCheck(data: ProgressCheckData) {
        hideLoading()
        progressCheckCallback?.onSuccess2(data)
        progressCheckCallback = null
    }

    fun completePayInfo(data: PayInfoData) {
        hideLoading()
        payInfoCallback?.onSuccess2(data)
        payInfoCallback = null
    }

    fun startFlow(flowChain: RequestDispatcher<PurchaseFlow>) {
        showLoading()
        // Stored before dispatch so that a step calling finishChain during dispatch sees the
        // chain.
        this@PurchaseFlow.flowChain = flowChain
        flowChain.dispatch(this)
    }
}
