/*
 * Runs billing work once the BillingClient is connected. If the client is ready, the success task
 * runs at once. Otherwise the tasks are queued on one shared state listener and a single
 * startConnection call is made, and later callers join the queue while the connecting flag is set.
 * When setup finishes, every queued success or failure task runs under the lock and both queues
 * are cleared.
 */
package billing

import android.util.SparseArray
import billing3.BillingLog
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import java.util.concurrent.atomic.AtomicBoolean

internal class BillingConnector(billingClient: BillingClient) {

    private val lock = Any()

    private var billingClient: BillingClient = billingClient

    private val connecting = AtomicBoolean(false)

    private val listener = BillingStateListener(lock)

    /**
     * Both listeners are wrapped with forceRefresh; on a ready client the success task is called
     * directly with a null result and the failure task is dropped.
     */
    fun executeServiceRequest(succRunnable: BillingResultListener, fail: BillingResultListener?, forceRefresh: Boolean = false) {
        val succeedTask = DelegatingBillingListener(succRunnable, forceRefresh)
        val failTask = DelegatingBillingListener(fail, forceRefresh)
        if (billingClient.isReady) {
            BillingLog.debug("excuteServiceRequest,go2runnable run(),mConnectedStateOk:${billingClient.isReady}")
            succeedTask.onBillingResult(null)
        } else {
            BillingLog.debug("excuteServiceRequest,startServiceConnection,mConnectedStateOk:${billingClient.isReady}")
            startServiceConnection(succeedTask, failTask)
        }
    }

    private fun startServiceConnection(
        succeed: DelegatingBillingListener,
        fail: DelegatingBillingListener
    ) {
        if (billingClient == null) {
            BillingLog.debug("startServiceConnection fail, bc:$billingClient")
            fail.onBillingResult(null)
            return
        }
        // The flag check and enqueue share the lock with onBillingSetupFinished, so a task is
        // either drained by the current attempt or finds the flag cleared and starts a new one.
        synchronized(lock) {
            if (connecting.get()) {
                BillingLog.debug("startServiceConnection already is:${connecting.get()}")
                listener.enqueue(succeed, fail)
                return
            }
            connecting.set(true)
            listener.enqueue(succeed, fail)
        }
        // Called outside the lock, and only by the caller that set the flag.
        billingClient.startConnection(listener)
    }

    private inner class BillingStateListener(private val mLock: Any) : BillingClientStateListener {

        private val successQueue = SparseArray<DelegatingBillingListener>()

        private val failureQueue = SparseArray<DelegatingBillingListener>()

        private fun clearQueues() {
            successQueue.clear()
            failureQueue.clear()
        }

        fun enqueue(succeed: DelegatingBillingListener?, fail: DelegatingBillingListener?) {
            synchronized(mLock) {
                succeed?.let {
                    // Entries are keyed by the success task's hashCode, and the failure task
                    // reuses that key (0 when there is no success task); a put with an existing
                    // key replaces the earlier entry.
                    val key = succeed.hashCode()
                    successQueue.put(key, succeed)
                }
                fail?.let {
                    val key = succeed?.hashCode() ?: 0
                    failureQueue.put(key, fail)
                }
            }
        }

        /**
         * Only logs: the connecting flag and the queues are left as they are.
         */
        override fun onBillingServiceDisconnected() {
            BillingLog.debug(" onBillingServiceDisconnected() ")
        }

        override fun onBillingSetupFinished(billingResult: BillingResult) {
            synchronized(mLock) {
                // The flag is cleared before draining, so the next request after this one starts a
                // fresh connection.
                connecting.set(false)
                BillingLog.debug(" onBillingSetupFinished(): ${BillingManager.Helper.describeResult(billingResult)}")
                if (BillingManager.Helper.isSuccess(billingResult)) {
                    for (i in 0 until successQueue.size()) {
                        successQueue.valueAt(i)?.onBillingResult(billingResult)
                    }
                    clearQueues()
                } else {
                    BillingLog.debug(" onBillingSetupFinished(),fail: ${billingResult.responseCode}")
                    for (i in 0 until failureQueue.size()) {
                        failureQueue.valueAt(i)?.onBillingResult(billingResult)
                    }
                    clearQueues()
                }
            }
        }
    }
}
