/*
 * Runs an H5 bridge command that opens the bean purchase dialog and relays its events to the page.
 * execute has the base command parse the page's parameters into Model, and
 * ShowPurchaseModelCallback passes it to showPurchaseDialog. That method builds an app config from
 * scene and appId and applies the tracking data, an optional entrance code group and a fixed
 * appScene. It then constructs VipSubMDDialogFragment with a VirtualCurrencyCallback and the
 * requested tab, and calls loadProducts. Each event is answered with a JsCallbackScript under this
 * command's handlerCode, echoing the model in Meta.
 */
package com.renvozo.library.mtsubxml.h5.script

import android.app.Activity
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import app.web.TrackParamsUtils
import com.renvozo.library.mtsub.bean.ProductListData
import com.renvozo.library.mtsub.bean.ProgressCheckData
import com.renvozo.library.mtsubxml.api.VirtualCurrencyCallback
import com.renvozo.library.mtsubxml.ui.VipSubMDDialogFragment
import com.renvozo.library.mtsubxml.util.ConfigTransfer
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.listener.WeChatMiniProgramListener
import com.renvozo.webview.mtscript.WebScriptCommand
import com.renvozo.webview.protocol.JsCallbackScript
import com.renvozo.webview.protocol.Meta
import com.renvozo.webview.utils.UnProguard
import config.AppConfig

/**
 * 网页中使用美豆购买弹框的 MTScript 命令
 */
class MTSubShowPurchaseDialogScript(
    activity: Activity,
    webView: CommonWebView,
    protocolUri: Uri
) : WebScriptCommand(activity, webView, protocolUri) {

    private var listener: WeChatMiniProgramListener? = null

    /**
     * H5 传入的参数
     */
    class Model : UnProguard {
        /**
         * Defaults to the host app's id when parsing leaves it unset.
         */
        var appId = AppConfig.getAppId()
        var scene = ""

        var orderBigData: String = ""

        var orderBusinessData: String = ""

        var orderMiddlegroundData: String = ""
        var trackParams: HashMap<String, String> = hashMapOf()

        var shouldMergeData: Boolean = true

        var entranceBizCodeGroup: String = ""

        /**
         * Initial tab handed to VipSubMDDialogFragment. It is 0 when the page sends none.
         */
        var tabActiveType = 0
    }

    override fun execute(): Boolean {
        // The Model is delivered asynchronously to ShowPurchaseModelCallback, which then calls
        // showPurchaseDialog.
        requestParams(true, ShowPurchaseModelCallback(Model::class.java))
        return true
    }

    inner class ShowPurchaseModelCallback(clazz: Class<Model>?) : ModelRequest<Model>(clazz) {
        override fun onModelParsed(model: Model) {
            showPurchaseDialog(model)
        }
    }

    fun showPurchaseDialog(model: Model) {
        // A null config ends the call here, so no dialog opens and the page gets no callback.
        val appConfig = ConfigTransfer.getAppConfig(model.scene, model.appId, callerType = "1") ?: return
        TrackParamsUtils.fillPointArgs(
            appConfig, model.trackParams,
            model.orderBigData, model.orderBusinessData, model.orderMiddlegroundData, model.trackParams, model.shouldMergeData
        )
        // An empty group leaves whatever getAppConfig set. Only a non-empty value from the page
        // replaces it.
        if (model.entranceBizCodeGroup.isNotEmpty()) {
            appConfig.entranceBizCodeGroup = model.entranceBizCodeGroup
        }
        appConfig.appScene = "1"
        // The host must be a FragmentActivity. loadProducts is called right after construction,
        // and this command keeps no reference to the fragment.
        VipSubMDDialogFragment(
            activity as FragmentActivity, appConfig, object : VirtualCurrencyCallback {
                override fun onStart() {
                    val data: HashMap<String, Any> = hashMapOf()
                    data["loginStateChanged"] = true
                    evaluateJavascript(JsCallbackScript(handlerCode, Meta(data = model), data))
                }

                override fun onProgress(progressCheckData: ProgressCheckData, data: ProductListData.ListData) {
                    val dataMap: HashMap<String, Any> = hashMapOf()
                    // Progress fields are copied one by one under snake_case keys, with
                    // transaction_id converted to a string.
                    dataMap["transaction_type"] = progressCheckData.transaction_type
                    dataMap["transaction_id"] = progressCheckData.transaction_id.toString()
                    dataMap["transaction_status"] = progressCheckData.transaction_status
                    dataMap["delivery_status"] = progressCheckData.delivery_status
                    dataMap["pay_status"] = progressCheckData.pay_status
                    // The reported tab is 2 when the product's meidou_rights.count is non-empty,
                    // for example "100", and 1 when it is "".
                    if (data.meidou_rights.count.isNotEmpty()) {
                        dataMap["tabActiveType"] = 2
                    } else {
                        dataMap["tabActiveType"] = 1
                    }
                    evaluateJavascript(JsCallbackScript(handlerCode, Meta(data = model), dataMap))
                }

                override fun onRetry() {
                    val data: HashMap<String, Any> = hashMapOf()
                    // A retry is reported as closed=true, the same payload the function dialog
                    // script sends.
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
            }, model.tabActiveType
        ).loadProducts()
    }

    override fun isNeedProcessInterval(): Boolean {
        return true
    }

    fun setListener(listener: WeChatMiniProgramListener?) {
        this.listener = listener
    }
}
