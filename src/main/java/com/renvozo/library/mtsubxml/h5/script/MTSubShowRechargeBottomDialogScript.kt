/*
 * Opens a native recharge dialog when a web page asks for it through the bridge, then reports the
 * result back to that page. `execute` parses the request into `Model` through
 * `ModelRequestCallback`, which hands it to `showRechargeDialog`. That method first checks login,
 * then builds the payment config from `scene` and `appId`. It chooses `MyRechargeFragment` or
 * `MdRechargeDialog` by `model.type` and sends each outcome to the page as a `JsCallbackScript`
 * tagged with the same `handlerCode`.
 */
package com.renvozo.library.mtsubxml.h5.script

import android.app.Activity
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.renvozo.library.mtsub.bean.ErrorData
import com.renvozo.library.mtsub.bean.ProgressCheckData
import com.renvozo.library.mtsubxml.ui.MdRechargeDialog
import com.renvozo.library.mtsubxml.ui.MyRechargeFragment
import com.renvozo.library.mtsubxml.util.AccountsBaseUtil
import com.renvozo.library.mtsubxml.util.ConfigTransfer
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.listener.WeChatMiniProgramListener
import com.renvozo.webview.mtscript.WebScriptCommand
import com.renvozo.webview.protocol.JsCallbackScript
import com.renvozo.webview.protocol.Meta
import com.renvozo.webview.utils.UnProguard
import config.AppConfig
import app.web.TrackParamsUtils

class MTSubShowRechargeBottomDialogScript(
    activity: Activity,
    webView: CommonWebView,
    protocolUri: Uri,
) :
    WebScriptCommand(activity, webView, protocolUri) {
    private var listener: WeChatMiniProgramListener? = null

    /**
     * The work is asynchronous: `requestParams` parses the protocol parameters into a `Model` and
     * delivers it through `ModelRequestCallback`. `true` is returned right away, before any dialog
     * is shown.
     */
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
     * It is an inner class so that `onModelParsed` can call `showRechargeDialog` on the owning
     * script, and the page's callbacks can reach its `handlerCode`.
     */
    inner class ModelRequestCallback(c: Class<Model>) : ModelRequest<Model>(c) {

        override fun onModelParsed(model: Model) {
            showRechargeDialog(model)
        }
    }

    /**
     * Every reply reuses `handlerCode` and echoes `model` back in `Meta`, so the page can match
     * the answer to its request.
     */
    fun showRechargeDialog(model: Model) {
        // A logged-out user gets code 401002 with `closed = true` and no dialog opens. The method
        // stops here, so none of the later steps run.
        if (!AccountsBaseUtil.isLogin()) {
            val extra = HashMap<String, Any>(4)
            extra["closed"] = true
            evaluateJavascript(
                JsCallbackScript(
                    handlerCode, Meta(401002, "Not Login", model), extra
                )
            )
            return
        }
        // When `getAppConfig` yields null, the method returns without calling
        // `evaluateJavascript`, so the page receives no reply for this request.
        val config = ConfigTransfer.getAppConfig(
            model.scene, model.appId, callerType = "1"
        ) ?: return
        // Copies the page's tracking parameters and the three order data strings into `config`
        // before the dialog reads it.
        TrackParamsUtils.fillPointArgs(
            config,
            model.trackParams,
            model.orderBigData,
            model.orderBusinessData,
            model.orderMiddlegroundData, model.trackParams, model.shouldMergeData
        )
        // An empty code keeps whatever value `getAppConfig` put in `config`. A page sending
        // "vip_banner" overrides it, and that value is then passed to the dialog as its entrance
        // code.
        if (model.entranceBizCode.isNotEmpty()) {
            config.entranceBizCode = model.entranceBizCode
        }
        // This is an unchecked cast: a host `Activity` that is not a `FragmentActivity` throws
        // `ClassCastException` here.
        val activity = activity as FragmentActivity
        // This is set again after the tracking arguments are filled, so the config always reaches
        // the dialog with caller type "1".
        config.callerType = "1"
        // The match is exact and case-sensitive. Only "leaf" opens `MyRechargeFragment`; the
        // default "bean" and any other value fall through to `MdRechargeDialog`.
        if (model.type == "leaf") {
            // Only this path uses `title` and `count`, the latter shown as the balance. `appId`
            // serves as the entrance id.
            MyRechargeFragment().showRecharge(
                activity,
                config,
                DialogCallback(),
                config.entranceBizCode,
                entranceId = config.appId,
                title = model.title,
                balance = model.count,
                payCallback = object : MyRechargeFragment.PayCallback {
                    // Success carries five transaction fields as extras, and `transaction_id` is
                    // turned into a string before it is sent.
                    override fun onPaySuccess(progressCheckData: ProgressCheckData) {
                        val extra = HashMap<String, Any>(8)
                        extra["transaction_type"] = progressCheckData.transaction_type
                        extra["transaction_id"] =
                            progressCheckData.transaction_id.toString()
                        extra["transaction_status"] = progressCheckData.transaction_status
                        extra["delivery_status"] = progressCheckData.delivery_status
                        extra["pay_status"] = progressCheckData.pay_status
                        evaluateJavascript(
                            JsCallbackScript(
                                handlerCode, Meta(data = model), extra
                            )
                        )
                    }

                    // The contents of `errorData` are not forwarded; the page only sees code 400.
                    override fun onPayError(errorData: ErrorData) {
                        evaluateJavascript(
                            JsCallbackScript(
                                handlerCode, Meta(400, "Pay Failed", model)
                            )
                        )
                    }

                    // Closing the dialog is reported as a normal `Meta` with `closed = true`, the
                    // same flag the not-logged-in reply uses.
                    override fun onPayDestroyed() {
                        val extra = HashMap<String, Any>(4)
                        extra["closed"] = true
                        evaluateJavascript(
                            JsCallbackScript(
                                handlerCode, Meta(data = model), extra
                            )
                        )
                    }
                }
            )
        } else {
            // This dialog receives no title or balance. `appId` goes in as `activityId`, and its
            // pay callbacks send the same three replies as the leaf path.
            MdRechargeDialog().showRecharge(
                activity,
                config,
                SubscribeDialogCallback(),
                config.entranceBizCode,
                activityId = config.appId,
                payCallback = object : MdRechargeDialog.PayCallback {
                    override fun onPaySuccess(progressCheckData: ProgressCheckData) {
                        val extra = HashMap<String, Any>(8)
                        extra["transaction_type"] = progressCheckData.transaction_type
                        extra["transaction_id"] =
                            progressCheckData.transaction_id.toString()
                        extra["transaction_status"] = progressCheckData.transaction_status
                        extra["delivery_status"] = progressCheckData.delivery_status
                        extra["pay_status"] = progressCheckData.pay_status
                        evaluateJavascript(
                            JsCallbackScript(
                                handlerCode, Meta(data = model), extra
                            )
                        )
                    }

                    override fun onPayError(errorData: ErrorData) {
                        evaluateJavascript(
                            JsCallbackScript(
                                handlerCode, Meta(400, "Pay Failed", model)
                            )
                        )
                    }

                    override fun onPayDestroyed() {
                        val extra = HashMap<String, Any>(4)
                        extra["closed"] = true
                        evaluateJavascript(
                            JsCallbackScript(
                                handlerCode, Meta(data = model), extra
                            )
                        )
                    }
                }
            )
        }
    }

    /**
     * The page's request parameters are bound onto these properties by `requestParams`. Any key
     * the page leaves out keeps the default shown here.
     */
    class Model : UnProguard {
        var type: String = "bean"
        /**
         * The default is read from `AppConfig` each time a `Model` is constructed.
         */
        var appId: String = AppConfig.getAppId()
        var scene: String = ""
        var title: String = ""
        var trackParams = HashMap<String, String>(0)
        var count: Int = 0
        var orderBigData = ""
        var orderBusinessData = ""
        var orderMiddlegroundData = ""
        var shouldMergeData = true
        var entranceBizCode: String = ""
    }

    /**
     * These classes add no behaviour of their own and rely on the interface members' default
     * bodies. They exist only to supply the required callback objects.
     */
    class DialogCallback : MyRechargeFragment.RechargeCallback
    class SubscribeDialogCallback : MdRechargeDialog.MdRechargeCallback
}
