/*
 * Handles a web page's request to save a video into the device's media storage and reports the
 * outcome back to the page as a JavaScript callback keyed by handlerCode. execute starts parameter
 * parsing, SaveVideoRequest.onModelParsed receives the parsed RequestParams and makes sure the
 * write-external-storage permission is granted, and only then calls saveVideo. If the permission
 * is missing, a dialog is shown and the save runs later from its callback. saveVideo either hands
 * a network URL to the download manager or copies a local file through MediaFileUtils.
 */
package com.renvozo.webview.protocol.video

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.net.Uri
import android.webkit.URLUtil
import androidx.fragment.app.FragmentActivity
import com.google.gson.annotations.SerializedName
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.download.MTWebViewDownloadManager
import com.renvozo.webview.fragment.PermissionDeniedFragment
import com.renvozo.webview.fragment.RequestPermissionDialogFragment
import com.renvozo.webview.fragment.WebViewPermissionBean
import com.renvozo.webview.mtscript.WebScriptCommand
import com.renvozo.webview.protocol.JsCallbackScript
import com.renvozo.webview.protocol.Meta
import com.renvozo.webview.utils.MediaFileUtils
import com.renvozo.webview.utils.UnProguard
import com.renvozo.webview.utils.WebViewUtils
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

class SaveVideoProtocol(activity: Activity, commonWebView: CommonWebView, protocolUri: Uri) :
    WebScriptCommand(activity, commonWebView, protocolUri) {

    companion object {}

    /**
     * Only starts the asynchronous parsing; the save result reaches the page later through
     * SaveVideoRequest and does not affect the true returned here.
     */
    override fun execute(): Boolean {
        requestParams(SaveVideoRequest())
        return true
    }

    inner class SaveVideoRequest : ModelRequest<RequestParams>(RequestParams::class.java) {
        override fun onModelParsed(model: RequestParams) {
            // With no web view or a null activity the request ends here silently, so the page
            // never receives a callback.
            val view = webView ?: return
            val fragmentActivity = activity as FragmentActivity? ?: return

            // When the permission is already granted, the dialog is skipped and the save runs
            // right away.
            if (WebViewUtils.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                saveVideo(view, model)
                return
            }
            val permissions = view.getPermission(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))
            val callback = object : RequestPermissionDialogFragment.PermissionCallback {
                override fun onPermissionsResult(
                    permissions: List<WebViewPermissionBean>,
                    grantResults: IntArray
                ) {
                    // Only the first result is read, since exactly one permission was requested;
                    // an empty result array counts as a denial.
                    if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        saveVideo(view, model)
                    } else {
                        // On denial the user sees the denied-permission fragment and the page gets
                        // code 403 with its original parameters echoed back.
                        PermissionDeniedFragment(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .show(
                                fragmentActivity.supportFragmentManager,
                                "PermissionDeniedFragment"
                            )
                        evaluateJavascript(
                            JsCallbackScript(
                                handlerCode,
                                Meta(
                                    403,
                                    "permission denied",
                                    model
                                )
                            )
                        )
                    }
                }
            }
            // The dialog goes through the web view's listener, and saveVideo runs only if the
            // callback above reports a grant.
            view.mtCommandScriptListener.showPermissionDialog(
                fragmentActivity,
                permissions,
                callback
            )
        }
    }

    private fun saveVideo(view: CommonWebView, model: RequestParams) {
        // For http or https sources the download manager's error code, message and path are passed
        // unchanged to the page, with path under the "path" key.
        if (URLUtil.isNetworkUrl(model.src)) {
            MTWebViewDownloadManager.download(
                view.context,
                model.src
            ) { errorCode: Int, errorMsg: String, path: String ->
                evaluateJavascript(
                    JsCallbackScript(
                        handlerCode,
                        Meta(errorCode, errorMsg),
                        mapOf("path" to path)
                    )
                )
            }
            return
        }

        // Any other src is treated as a local file path; if no file exists there, the page gets
        // 500 with its parameters and nothing is written.
        val file = File(model.src)
        if (!file.exists()) {
            evaluateJavascript(
                JsCallbackScript(
                    handlerCode,
                    Meta(500, "invalid url ", model)
                )
            )
            return
        }
        // The destination name comes from the app listener, built from the source path and the
        // requested mime type.
        val fileName = appCommandScriptListener.buildVideoFilePath(
            view.context,
            model.src, model.mimeType
        )
        val inputStream: InputStream = FileInputStream(file)
        val result = MediaFileUtils.saveToFile(
            inputStream,
            view.context,
            fileName,
            model.mimeType
        )
        // saveToFile returning null marks a failed copy (code 500); otherwise the returned value
        // is sent to the page as "path" with a default Meta.
        if (result == null) {
            evaluateJavascript(
                JsCallbackScript(
                    handlerCode,
                    Meta(
                        500,
                        "保存失败"
                    )
                )
            )
        } else {
            evaluateJavascript(
                JsCallbackScript(
                    handlerCode,
                    Meta(),
                    mapOf("path" to result)
                )
            )
        }
    }

    override fun isNeedProcessInterval(): Boolean {
        return false
    }

    /**
     * Filled by Gson from the request's "src" and "mimeType" keys; a missing key keeps the default
     * shown on that field.
     */
    class RequestParams : UnProguard {
        /**
         * 本利视频或webUrl
         */
        @SerializedName(value = "src")
        var src: String = ""

        /**
         * 多媒体类型,默认mp4
         */
        @SerializedName(value = "mimeType")
        var mimeType: String = "video/mp4"
    }
}
