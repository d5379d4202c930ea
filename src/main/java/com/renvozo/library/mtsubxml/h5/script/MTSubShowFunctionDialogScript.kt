/*
 * Runs an H5 bridge command that opens the bean deduction dialog for a function and reports each
 * of its events back to the page. execute asks the base command to parse the page's parameters
 * into Model, and ShowFunctionModelCallback hands the parsed model to showFunctionDialog. That
 * method builds an app config from scene and appId, feeds it the tracking and order data, converts
 * functionCount to an Int and opens the dialog through MTSubXml.showMDSubDialog. Each
 * VirtualCurrencyCallback event becomes a JsCallbackScript sent under the same handlerCode, with
 * the model echoed in Meta.
 */
package com.renvozo.library.mtsubxml.h5.script

import android.app.Activity
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import app.analytics.AnalyticsLogger
import app.web.TrackParamsUtils
import com.renvozo.library.mtsub.bean.ProductListData
import com.renvozo.library.mtsub.bean.ProgressCheckData
import com.renvozo.library.mtsub.bean.VirtualCurrencySettlementData
import com.renvozo.library.mtsubxml.MTSubXml
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.api.VirtualCurrencyCallback
import com.renvozo.library.mtsubxml.util.ConfigTransfer
import com.renvozo.library.mtsubxml.util.CopyUtils
import com.renvozo.library.mtsubxml.util.ResourceHelper
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.listener.WeChatMiniProgramListener
import com.renvozo.webview.mtscript.WebScriptCommand
import com.renvozo.webview.protocol.JsCallbackScript
import com.renvozo.webview.protocol.Meta
import com.renvozo.webview.utils.UnProguard
import config.AppConfig

/**
 * 网页中使用美豆扣费弹框的 MTScript 命令
 */
class MTSubShowFunctionDialogScript(
    activity: Activity, webView: CommonWebView, protocolUri: Uri
) : WebScriptCommand(activity, webView, protocolUri) {

    private var listener: WeChatMiniProgramListener? = null

    /**
     * H5 传入的参数
     */
    class Model : UnProguard {
        var functionCode = ""

        /**
         * Kept as a string. showFunctionDialog parses it and falls back to 1 when it is not a
         * valid integer.
         */
        var functionCount = "1"

        /**
         * Defaults to the host app's id from AppConfig when parsing leaves it unset.
         */
        var appId = AppConfig.getAppId()
        var scene = ""

        var messageId = ""

        var isPayAndConsume = false

        var isOnlyShowProductForVip = false

        var orderBigData: String = ""

        var orderBusinessData: String = ""

        var orderMiddlegroundData: String = ""
        var trackParams: HashMap<String, String> = hashMapOf()

        var shouldMergeData: Boolean = true
    }

    override fun execute(): Boolean {
        // The parsed Model arrives later in ShowFunctionModelCallback.onModelParsed, so this
        // method returns before the dialog is shown.
        requestParams(true, ShowFunctionModelCallback(Model::class.java))
        return true
    }

    inner class ShowFunctionModelCallback(clazz: Class<Model>?) : ModelRequest<Model>(clazz) {
        override fun onModelParsed(model: Model) {
            showFunctionDialog(model)
        }
    }

    fun showFunctionDialog(model: Model) {
        // A null config ends the call here, so the dialog never opens and the page receives no
        // callback at all.
        val appConfig = ConfigTransfer.getAppConfig(model.scene, model.appId, callerType = "1") ?: return
        TrackParamsUtils.fillPointArgs(
            appConfig, model.trackParams,
            model.orderBigData, model.orderBusinessData, model.orderMiddlegroundData, model.trackParams, model.shouldMergeData
        )
        // The host activity must be a FragmentActivity, or this cast throws.
        val fragmentActivity = activity as FragmentActivity
        // For example, "3" gives 3, while "" or "two" throws, is logged under the MTScript tag and
        // gives 1. Catching Throwable keeps a bad value from aborting the dialog.
        val count: Int = try {
            model.functionCount.toInt()
        } catch (e: Throwable) {
            AnalyticsLogger.error("MTScript", e, e.message)
            1
        }
        // This is set on the returned config before it reaches the dialog, whatever getAppConfig
        // placed there.
        appConfig.callerType = "1"
        MTSubXml.showMDSubDialog(
            fragmentActivity, appConfig, model.messageId, model.functionCode, count,
            model.isPayAndConsume, model.isOnlyShowProductForVip,
            object : VirtualCurrencyCallback {
                override fun onStart() {
                    val data: HashMap<String, Any> = hashMapOf()
                    // The start event only flags loginStateChanged as true. The model is echoed as
                    // Meta data with no explicit code.
                    data["loginStateChanged"] = true
                    evaluateJavascript(JsCallbackScript(handlerCode, Meta(data = model), data))
                }

                override fun onLoading() {
                    super.onLoading()
                    val data: HashMap<String, Any> = hashMapOf()
                    // The loading event sends an empty data map, so the page sees only the echoed
                    // model.
                    evaluateJavascript(JsCallbackScript(handlerCode, Meta(data = model), data))
                }

                override fun onSettled(requestBody: VirtualCurrencySettlementData) {
                    super.onSettled(requestBody)
                    // transactionId is sent as a string under bean_order_id.
                    val data = hashMapOf<String, Any>(
                        "bean_order_id" to requestBody.transactionId.toString()
                    )
                    evaluateJavascript(JsCallbackScript(handlerCode, Meta(data = model), data))
                }

                override fun onFinish() {
                    val data: HashMap<String, Any> = hashMapOf()
                    data["closed"] = true
                    // Unlike the other events, finishing reports code 500 with the localized data
                    // error string and also marks the dialog closed.
                    evaluateJavascript(JsCallbackScript(handlerCode, Meta(500, ResourceHelper.getStringById(R.string.mtsub_md_data_error), model), data))
                }

                override fun onProgress(
                    progressCheckData: ProgressCheckData, data: ProductListData.ListData
                ) {
                    // Only the progress data is converted for the page. The product list entry
                    // passed in is not sent.
                    evaluateJavascript(JsCallbackScript(handlerCode, Meta(data = model), CopyUtils.toProgressCheckDataForH5(progressCheckData)))
                }

                override fun onRetry() {
                    val data: HashMap<String, Any> = hashMapOf()
                    data["closed"] = true
                    evaluateJavascript(JsCallbackScript(handlerCode, Meta(data = model), data))
                }

                override fun onCancel() {
                    // Cancellation and completion carry only a Meta code and message, 403 "Pay
                    // Cancelled" and 400 "Pay Failed", with no data map.
                    evaluateJavascript(JsCallbackScript(handlerCode, Meta(403, "Pay Cancelled", model)))
                }

                override fun onComplete() {
                    evaluateJavascript(JsCallbackScript(handlerCode, Meta(400, "Pay Failed", model)))
                }
            })
    }

    override fun isNeedProcessInterval(): Boolean {
        return true
    }

    fun setListener(listener: WeChatMiniProgramListener?) {
        this.listener = listener
    }
}
