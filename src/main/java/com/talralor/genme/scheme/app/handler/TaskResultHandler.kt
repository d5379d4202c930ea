/*
 * Sends a task link either to its result page or to the home screen, depending on the link's
 * status value.
 */
package com.talralor.genme.scheme.app.handler

import android.app.Activity
import android.net.Uri
import android.webkit.WebView
import com.talralor.genme.HomeActivity
import com.talralor.genme.callerix.activity.CalleRixResultActivity
import app.scheme.SchemeHandler

/**
 * 任务恢复页
 */
class TaskResultHandler(
    private var uri: Uri,
    private var activity: Activity,
    private var webView: WebView?
): SchemeHandler {

    override fun handleScheme(originScene: Int, subScene: Int): Boolean {
        val taskId = uri.getQueryParameter("taskId")
        val status = uri.getQueryParameter("status")
        // Only the exact string "2" opens the result page with taskId, which may be null; a
        // missing or other status opens home instead.
        if (status=="2"){
            CalleRixResultActivity.start(activity,taskId)
        }else{
            HomeActivity.start(
                activity = activity,
            )
        }
        return true
    }
}
