/*
 * WorkManager worker that passes sendNotification to ThreadUtils.postDelayed2 with a delay of 1000
 * and then returns success regardless, so the work result never reflects whether a notification
 * was sent.
 */
package com.talralor.genme.callerix.fragment

import android.content.Context
import androidx.work.WorkerParameters
import androidx.work.Worker
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.push.LocalPushUtil
import com.talralor.genme.utils.ThreadUtils

class NotificationWorker(val context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
    
    override fun doWork(): Result {
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.b("NotificationWorker->doWork")
        }
        try {
            ThreadUtils.postDelayed2(1000) {
                sendNotification()
            }
        } catch (e: Throwable) {
            // Failures while scheduling are ignored; the work still reports success.
        }
        return Result.success()
    }
    
    /**
     * 发送本地推送通知
     */
    private fun sendNotification() {
        // The lambda is handed to notifyOrRunBlock as its block, and LocalPushUtil decides whether
        // it runs.
        LocalPushUtil.notifyOrRunBlock(context) {
            LocalPushUtil.scheduleLocalPush(context)
        }
    }
}
