/*
 * Handles a page's request to trim a video and replies through a JavaScript callback. The request
 * JSON is parsed and its durations are checked, and the source is checked to exist. The video's
 * duration is then read off the main thread. Depending on that duration, the original file is
 * returned as it is, or an editor is launched through appCommandScriptListener.cropImage. The
 * editor's outcome comes back through onActivityResult. That method reads requestParams, which is
 * stored only after validation, so it must be set before any result arrives.
 */
package com.renvozo.webview.protocol.video

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.ParcelFileDescriptor
import androidx.fragment.app.FragmentActivity
import com.google.gson.annotations.SerializedName
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.fragment.ActivityResultFragment
import com.renvozo.webview.mtscript.WebScriptCommand
import com.renvozo.webview.protocol.JsCallbackScript
import com.renvozo.webview.protocol.Meta
import com.renvozo.webview.utils.JsonUtils
import com.renvozo.webview.utils.UnProguard
import ioutil.IoUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.net.HttpURLConnection

class OpenVideoEditorProtocol(
    activity: Activity,
    commonWebView: CommonWebView,
    protocol: Uri,
) : WebScriptCommand(activity, commonWebView, protocol), ActivityResultFragment.ResultCallback {
    /**
     * Set only in onModelParsed after validation; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var requestParams: RequestParams

    /**
     * Parsing is handed off to the handler, and every reply reaches the page later through
     * evaluateJavascript.
     */
    override fun execute(): Boolean {
        requestParams(OpenVideoEditorRequestHandler(RequestParams::class.java))
        return true
    }

    /**
     * Cancel replies 204 and a null intent replies 400. Otherwise the editor's own meta_code and
     * meta_message are forwarded as they are.
     */
    override fun onActivityResult(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_CANCELED) {
            sendResult(HttpURLConnection.HTTP_NO_CONTENT, "Edit Cancelled.", requestParams)
            return
        }

        if (data == null) {
            sendResult(HttpURLConnection.HTTP_BAD_REQUEST, "intent is null.", requestParams)
            return
        }

        // An absent extra yields 0, the same code the unedited return path uses for success.
        val code = data.getIntExtra("meta_code", 0)
        val message = data.getStringExtra("meta_message")
        val destVideoFile = data.getStringExtra("video_editor_result")

        // This shadows the intent parameter. It stays empty when no result path came back, so the
        // callback then carries only meta.
        var data: Map<String, Any?> = emptyMap()
        if (!destVideoFile.isNullOrEmpty()) {
            data =
                mapOf(
                    "tempFilePath" to destVideoFile,
                    "size" to File(destVideoFile).length()
                )
        }
        val callbackCode =
            JsCallbackScript(
                handlerCode,
                Meta(code, message, requestParams),
                data
            )
        evaluateJavascript(callbackCode)
    }

    override fun isNeedProcessInterval(): Boolean {
        return true
    }

    private fun isSourceExists(activity: Activity, sourcePath: String): Boolean {
        if (sourcePath.startsWith("content://")) {
            return getSourceLength(activity, sourcePath) > 0
        }

        return if (sourcePath.startsWith("file://")) {
            val file = File(Uri.parse(sourcePath).path ?: "")
            file.exists()
        } else {
            val file = File(sourcePath)
            file.exists()
        }
    }

    private fun getSourceLength(activity: Activity, sourcePath: String): Long {
        var source: ParcelFileDescriptor? = null
        return try {
            if (sourcePath.startsWith("content://") || sourcePath.startsWith("file://")) {
                source = activity.contentResolver.openFileDescriptor(Uri.parse(sourcePath), "r")
                if (source != null) source.statSize else 0
            } else File(sourcePath).length()
        } catch (e: Exception) {
            0
        } finally {
            IoUtils.close(source)
        }
    }

    private fun openVideoEditor(requestParams: RequestParams) {
        // If the view or activity is gone, or the activity is not a FragmentActivity, this returns
        // with no callback to the page.
        val commonWebView = webView ?: return
        val activity = activity ?: return
        val currentActivity = if (activity is FragmentActivity) activity else return

        commonWebView.viewScope.launch {
            val sourcePath = requestParams.src
            // A null or empty src skips every check and is passed to the editor unchanged.
            if (!sourcePath.isNullOrEmpty()) {
                if (!isSourceExists(activity, sourcePath)) {
                    sendResult(HttpURLConnection.HTTP_NOT_FOUND, "File Not found.", requestParams)
                    return@launch
                }

                // 1、获取视频时长
                val duration =
                    withContext(Dispatchers.IO) {
                        videoScriptListener.getVideoDuration(commonWebView.context, sourcePath)
                    }
                // 2、小于最小裁剪时长：返回错误
                if (duration < requestParams.minDuration) {
                    sendResult(
                        422,
                        "Invalid Parameter Value. duration : $duration",
                        requestParams
                    )
                    return@launch
                }
                // 3、未强制且小于最大裁剪时长：直接返回原视频
                if ((requestParams.forced.not()) &&
                    (requestParams.maxDuration > duration)
                ) {
                    val data =
                        mapOf(
                            "tempFilePath" to sourcePath,
                            "size" to getSourceLength(activity, sourcePath),
                        )
                    val callbackCode = JsCallbackScript(handlerCode, Meta(0, "", requestParams), data)
                    evaluateJavascript(callbackCode)
                    return@launch
                }
            }

            // A non-null intent is started through ActivityResultFragment, whose result calls
            // onActivityResult. A null intent treats the supplied data as an immediate RESULT_OK,
            // so null data there ends as 400.
            appCommandScriptListener.cropImage(
                activity = currentActivity,
                src = sourcePath,
                minDuration = requestParams.minDuration,
                maxDuration = requestParams.maxDuration,
                forced = requestParams.forced,
            ) { intent, data ->
                if (intent != null) {
                    ActivityResultFragment(intent, this@OpenVideoEditorProtocol).attachToActivity(currentActivity)
                } else {
                    onActivityResult(Activity.RESULT_OK, data)
                }
            }
        }
    }

    private inner class OpenVideoEditorRequestHandler(clazz: Class<RequestParams>) : ModelRequest<RequestParams>(clazz) {
        override fun parseAndDeliver(json: String) {
            // If parsing fails, the reply is 422 and the raw JSON is echoed as the meta data.
            val params = JsonUtils.fromJson(json, RequestParams::class.java)
            if (params == null) {
                sendResult(422, "Invalid Parameter Value.", json)
                return
            }
            onModelParsed(params)
        }

        override fun onModelParsed(model: RequestParams) {
            // minDuration must be above 0 and no greater than maxDuration. For example, min 0, or
            // min 5 with max 3, is rejected, while the defaults of 1 and Int.MAX_VALUE pass.
            if (!(model.minDuration > 0
                && model.minDuration <= model.maxDuration)
            ) {
                sendResult(422, "Invalid Parameter Value.", model)
                return
            }

            // This must be stored before openVideoEditor so a later onActivityResult can read it.
            requestParams = model
            openVideoEditor(model)
        }
    }

    /**
     * The data (parsed params or raw JSON) is echoed inside Meta, and more becomes the callback's
     * payload.
     */
    private fun sendResult(code: Int, message: String?, data: Any?, more: Map<String, Any?> = emptyMap()) {
        val callbackCode =
            JsCallbackScript(
                handlerCode,
                Meta(code, message, data),
                more
            )
        evaluateJavascript(callbackCode)
    }

    /**
     * Gson fills these fields from the request, and a missing key keeps its default. So, unless
     * the page sends forced false, the editor always opens.
     */
    class RequestParams : UnProguard {
        /**
         * 资源路径，可以是[本地文件路径]、[file://]、[content://]。
         */
        @SerializedName("src")
        var src: String? = null

        /**
         * 视频最短裁剪时长。
         */
        @SerializedName("minDuration")
        var minDuration: Float = 1f

        /**
         * 视频最大裁剪时长。
         */
        @SerializedName("maxDuration")
        var maxDuration: Float = Int.MAX_VALUE.toFloat()

        /**
         * - true：始终打开视频编辑器
         * - false：时长小于 maxDuration 的视频直接返回原视频
         */
        @SerializedName("forced")
        var forced: Boolean = true
    }
}
