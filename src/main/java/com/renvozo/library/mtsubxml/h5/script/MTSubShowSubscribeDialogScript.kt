/*
 * Opens either a full-screen subscription page or a pay window when a web page requests it, and
 * streams payment events back to that page. `execute` parses the request into `Model`, and
 * `ModelRequestCallback` passes it to `showSubscribeDialog`. That method builds and fills the
 * payment config, then wraps the page's `handlerCode` in a `VirtualCurrencyCallback`. The choice
 * of entry point is made by `displayMode`, and each callback event becomes one `JsCallbackScript`
 * reply. Unlike the recharge script, no login check runs before opening.
 */
package com.renvozo.library.mtsubxml.h5.script

import android.app.Activity
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.renvozo.library.mtsub.bean.ProductListData
import com.renvozo.library.mtsub.bean.ProgressCheckData
import com.renvozo.library.mtsubxml.MTSubXml
import com.renvozo.library.mtsubxml.api.VirtualCurrencyCallback
import com.renvozo.library.mtsubxml.util.ConfigTransfer
import com.renvozo.library.mtsubxml.util.CopyUtils
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.listener.WeChatMiniProgramListener
import com.renvozo.webview.mtscript.WebScriptCommand
import com.renvozo.webview.protocol.JsCallbackScript
import com.renvozo.webview.protocol.Meta
import com.renvozo.webview.utils.UnProguard
import config.AppConfig
import app.web.TrackParamsUtils

class MTSubShowSubscribeDialogScript(
    activity: Activity,
    webView: CommonWebView,
    protocolUri: Uri,
) :
    WebScriptCommand(activity, webView, protocolUri) {
    private var listener: WeChatMiniProgramListener? = null

    override fun execute(): Boolean {
        requestParams(true, ModelRequestCallback(Model::class.java))
        return true
    }

    override fun isNeedProcessInterval(): Boolean {
        return true
    }

    fun setListener(listener: WeChatMiniProgramListener?) {
        this.listener = listener
    }

    /**
     * It is inner so `onModelParsed` can reach `showSubscribeDialog` and, through it, this
     * script's `handlerCode`.
     */
    inner class ModelRequestCallback(c: Class<Model>) : ModelRequest<Model>(c) {

        override fun onModelParsed(model: Model) {
            showSubscribeDialog(model)
        }
    }

    fun showSubscribeDialog(model: Model) {
        // When no config is found, the method returns silently and the page receives no reply.
        val config = ConfigTransfer.getAppConfig(
            model.scene, model.appId, callerType = "1"
        ) ?: return
        TrackParamsUtils.fillPointArgs(
            config,
            model.trackParams,
            model.orderBigData,
            model.orderBusinessData,
            model.orderMiddlegroundData, model.trackParams, model.shouldMergeData
        )
        // An empty code leaves the value from `getAppConfig` in place; any non-empty code replaces
        // it.
        if (model.entranceBizCode.isNotEmpty()) {
            config.entranceBizCode = model.entranceBizCode
        }

        config.callerType = "1"
        // Each event maps to a fixed reply: `onStart` sends `loginStateChanged`, `onRetry` sends
        // `closed`, and `onProgress` sends the copied progress data. `onComplete` sends code 400
        // and `onCancel` sends code 403.
        val callback = object : VirtualCurrencyCallback {
            override fun onStart() {
                val extraReturn = HashMap<String, Any>(4)
                extraReturn.put("loginStateChanged", true)
                this@MTSubShowSubscribeDialogScript.evaluateJavascript(
                    JsCallbackScript(
                        handlerCode, Meta(data = model), extraReturn
                    )
                )
            }

            override fun onRetry() {
                val extraReturn = HashMap<String, Any>(4)
                extraReturn.put("closed", true)
                this@MTSubShowSubscribeDialogScript.evaluateJavascript(
                    JsCallbackScript(
                        handlerCode, Meta(data = model), extraReturn
                    )
                )
            }

            override fun onProgress(
                progressCheckData: ProgressCheckData,
                data: ProductListData.ListData
            ) {
                // Here the extras map comes from `CopyUtils.toProgressCheckDataForH5` rather than
                // being built inline. The `data` argument is not included in the reply.
                this@MTSubShowSubscribeDialogScript.evaluateJavascript(
                    JsCallbackScript(
                        handlerCode,
                        Meta(data = model),
                        CopyUtils.toProgressCheckDataForH5(progressCheckData)
                    )
                )
            }

            override fun onComplete() {
                this@MTSubShowSubscribeDialogScript.evaluateJavascript(
                    JsCallbackScript(
                        handlerCode, Meta(400, "Pay Failed", model)
                    )
                )
            }

            override fun onCancel() {
                this@MTSubShowSubscribeDialogScript.evaluateJavascript(
                    JsCallbackScript(
                        handlerCode, Meta(403, "Pay Cancelled", model)
                    )
                )
            }

        }
        val fragmentActivity = activity as FragmentActivity
        // The match is exact. The default "normal", and any value other than "fullscreen", opens
        // the pay window, keyed by `scene`.
        if (model.displayMode == "fullscreen") {
            MTSubXml.openVipByConfig(fragmentActivity, config, callback = callback)
        } else {
            MTSubXml.showPayWindow(fragmentActivity, config, configKey = model.scene, virtualCurrencyCallback = callback)
        }
    }

    /**
     * Bound from the page's request parameters; any key that is absent keeps the default shown
     * here.
     */
    class Model : UnProguard {
        var appId: String = AppConfig.getAppId()
        var scene: String = ""
        var displayMode: String = "normal"
        var trackParams = HashMap<String, String>(0)
        var orderBigData = ""
        var orderBusinessData = ""
        var orderMiddlegroundData = ""
        var shouldMergeData = true
        var entranceBizCode: String = ""
    }
}
