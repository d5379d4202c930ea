/*
 * Turns download group progress into a JavaScript event for the page shown in a CommonWebView.
 * Only onGroupProgress acts, while start, success and fail do nothing. Progress is forwarded only
 * when the activity can be taken as a WebHost that has a web controller, and the group is
 * non-null.
 */
package com.talralor.genme.webview

import android.app.Activity
import app.service.WebHost
import com.renvozo.library.util.Debug.Debug
import com.renvozo.webview.core.CommonWebView
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.downloader.DownloadError
import com.talralor.genme.downloader.group.Group
import com.talralor.genme.downloader.group.GroupDownloader.GroupDownloadListener

/**
 * 一个用来接收下载事件的类
 */
class WebViewDownloadEventDispatcher(
    private val activity: Activity?, private val webView: CommonWebView?
) : GroupDownloadListener {

    override fun onGroupStart(group: Group?) {
    }

    override fun onGroupProgress(group: Group?, progress: Int) {
        val host = WebHost.asWebHost(activity)
        // If the activity gives no WebHost, the progress update is dropped.
        host?.let { dispatch(it, group, progress) }
    }

    override fun onGroupSuccess(
        group: Group?,
        iterator: MutableListIterator<GroupDownloadListener>
    ) {
    }

    override fun onGroupFail(
        group: Group?,
        iterator: MutableListIterator<GroupDownloadListener>,
        e: DownloadError?
    ) {
    }

    private fun dispatch(
        host: WebHost,
        group: Group?,
        progress: Int
    ) {
        val webSession = host.getWebController()
        if (webSession != null && group != null) {
            group.entities?.forEach { entity ->
                val id = entity.id
                val holder = webSession.webViewHolder
                // 仅处理没有 id 的下载项
                if (id == null) {
                    // The script is built once per entity without an id, so a group with three
                    // such entities fires the event three times; progress 40 gives {progress:40}.
                    val script =
                        "javascript:WebviewJsBridge.dispatchEvent('_download_progress_', {progress:" + progress + "})"
                    Debug.c(
                        TAG,
                        "onDownloadProgress progress=$progress payBean=$entity"
                    )
                    // With a null webView nothing is sent.
                    webView?.loadUrl(script)
                }
            }
        }
    }

    companion object {
        private const val TAG = "WebViewDownloadEventDispatcher"
        /**
         * Kept in the companion, so one value is shared by all instances.
         */
        private var lastDownloadId: String? = null

        fun setLastDownloadId(lastDownloadId: String?) {
            WebViewDownloadEventDispatcher.lastDownloadId = lastDownloadId
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.b("setLastDownloadId=$lastDownloadId")
            }
        }
    }

}
