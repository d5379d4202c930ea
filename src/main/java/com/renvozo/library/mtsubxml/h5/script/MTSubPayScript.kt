/*
 * Runs a pay command sent by a web page in a CommonWebView: the request is parsed into Model, the
 * user's login is checked, an optional promotion-authority prompt is shown, and then a
 * subscription order is created through VipSubApiHelper. Results go back to the page through
 * evaluateJavascript with this command's handlerCode. execute registers payDialogCallback with
 * VipSubGlobalHelper, and both the success and failure branches of the order callback unregister
 * it. lastScene and lastAppId are saved when the request is parsed, so that payDialogCallback can
 * find the window config for the loading theme. A failure is turned into a numeric code for the
 * page and, through an ordered chain of error checks, into at most one dialog.
 */
package com.renvozo.library.mtsubxml.h5.script

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import app.analytics.AnalyticsLogger
import app.analytics.MtSubAnalytics
import app.subscription.SubscriptionStore
import app.vip.isError20003InMode
import app.vip.isError20015OrRetry
import app.vip.isError20016Group
import app.vip.isError20017
import app.vip.isError30006Group
import app.vip.isError30907
import app.vip.isError40Or41
import app.vip.isErrorB0203
import app.vip.isErrorCode22OrWithholdFailed
import app.vip.isErrorCode50
import app.vip.isErrorMtSubNotFound
import app.vip.isErrorPaymentRejected
import app.vip.hasErrorCode
import app.vip.productType
import app.vip.subPeriod
import app.web.TrackParamsUtils
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsub.MTSubAppOptions
import com.renvozo.library.mtsub.bean.ErrorData
import com.renvozo.library.mtsub.bean.PayResultData
import com.renvozo.library.mtsub.bean.ProductListData
import com.renvozo.library.mtsub.bean.ProgressCheckData
import com.renvozo.library.mtsub.core.config.MTSubConstants
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.api.SubCallback
import com.renvozo.library.mtsubxml.api.VipSubApiHelper
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import com.renvozo.library.mtsubxml.ui.VipSubToastDialog
import com.renvozo.library.mtsubxml.util.AccountsBaseUtil
import com.renvozo.library.mtsubxml.util.AppStoreHelper
import com.renvozo.library.mtsubxml.util.ConfigTransfer
import com.renvozo.library.mtsubxml.util.CopyUtils
import com.renvozo.library.mtsubxml.util.DialogHelper
import com.renvozo.library.mtsubxml.util.VipSubToastDialogManager
import com.renvozo.library.mtsubxml.util.LoadingDialogManager
import com.renvozo.library.mtsubxml.util.ResourceHelper
import com.renvozo.library.mtsubxml.util.VipSubGlobalHelper
import com.renvozo.library.mtsubxml.widget.CommonAlertDialog
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.listener.WeChatMiniProgramListener
import com.renvozo.webview.mtscript.WebScriptCommand
import com.renvozo.webview.protocol.JsCallbackScript
import com.renvozo.webview.protocol.Meta
import com.renvozo.webview.utils.UnProguard
import java.util.HashMap
import config.AppConfig

/**
 * Bridge command for one pay request. It shares activity, handlerCode, requestParams and
 * evaluateJavascript with its WebScriptCommand base.
 */
class MTSubPayScript(activity: Activity, webView: CommonWebView, protocolUri: Uri) :
    WebScriptCommand(activity, webView, protocolUri) {

    /**
     * Keeps the last toast dialog that showLoadingDialog created. Each later call replaces the
     * reference.
     */
    private var loadingDialog: VipSubToastDialog? = null
    val logTag = "MTSubPayScript"
    var webViewListener: WeChatMiniProgramListener? = null

    /**
     * Holds the default app id until execute parses a request. Together with lastScene it forms
     * the window-config key: scene "vip" and appId "123" give "vip123".
     */
    private var lastAppId = AppConfig.defaultAppId
    private var lastScene = ""

    /**
     * Reacts to the pay SDK showing or dismissing its own pay dialog by showing or hiding a themed
     * loading view. It runs only while registered through VipSubGlobalHelper, that is, between
     * execute and the end of the order.
     */
    private val payDialogCallback: MTSub.PayDialogCallback = object : MTSub.PayDialogCallback {
        override fun onShow(context: Context) {
            AnalyticsLogger.d(logTag, "showPayDialog")
            // The loading view needs a FragmentActivity. For any other activity type the show
            // event is only logged.
            if (activity is FragmentActivity) {
                val mtSubWindowConfigForServe =
                    SubscriptionStore.windowConfigs[lastScene + lastAppId] ?: SubscriptionStore.windowConfigs[SubscriptionStore.currentKey]?:return
                LoadingDialogManager.showLoading(activity, mtSubWindowConfigForServe.themePathInt)
            } else {
                AnalyticsLogger.w(logTag, null, "unknown ac=$activity")
            }
        }

        override fun onDismiss(context: Context) {
            AnalyticsLogger.d(logTag, "dismissPayDialog")
            LoadingDialogManager.dismissLoading()
        }
    }

    /**
     * Wraps the message in a VipSubToastDialog styled with the config's theme. It shows the dialog
     * through the activity's supportFragmentManager, so the activity must be a FragmentActivity.
     */
    private fun showLoadingDialog(message: String, mtSubWindowConfigForServe: MTSubWindowConfigForServe) {
        loadingDialog = VipSubToastDialog(mtSubWindowConfigForServe.themePathInt, message)
        val activityF = activity as FragmentActivity
        loadingDialog?.show(activityF.supportFragmentManager, "VipSubLoadingDialog")
    }

    /**
     * A missing product makes the page receive code 500 and no order is made. When the product
     * carries promotion_authority, its three texts are shown in a message dialog, and the order
     * starts only when that dialog's button is clicked. Otherwise the order starts at once.
     */
    private fun checkPromotionAuthority(model: Model, mtSubWindowConfigForServe: MTSubWindowConfigForServe) {
        val productData = model.productData
        if (productData == null) {
            evaluateJavascript(JsCallbackScript(handlerCode, Meta(500, "param invalid", model)))
            return
        }
        if (productData.promotion_authority != null) {
            val themePathInt = mtSubWindowConfigForServe.themePathInt
            val ac = activity
            val mainTip = productData.promotion_authority!!.main_tip_text
            val subTip = productData.promotion_authority!!.second_tip_text
            val okString = productData.promotion_authority!!.button_text
            DialogHelper.showMessageDialog(
                themePathInt,
                ac,
                mainTip,
                subTip,
                okString,
                object : DialogHelper.ButtonClickCallback {
                    override fun onClick() {
                        startOrderPay(model, mtSubWindowConfigForServe)
                    }
                })
            // Returning here means the order is started by the button callback and not a second
            // time by the call below.
            return
        }
        startOrderPay(model, mtSubWindowConfigForServe)
    }

    /**
     * Maps the page's payChannel to an SDK platform: "" gives null, "weixin" gives WECHAT, and any
     * other non-empty value, such as "alipay", gives ALI.
     */
    private fun toPayPlatform(payChannel: String): MTSubConstants.OwnPayPlatform? {
        return when (payChannel) {
            "" -> {
                null
            }
            "weixin" -> {
                MTSubConstants.OwnPayPlatform.WECHAT
            }
            else -> {
                MTSubConstants.OwnPayPlatform.ALI
            }
        }
    }

    /**
     * This is also the retry path from showPaymentFailedDialog. If no window config is found, it
     * returns with no reply to the page. The user counts as logged in if either AppConfig or
     * AccountsBaseUtil says so; otherwise the page receives 401002 and no order is made.
     */
    private fun checkLoginAndPay(model: Model) {
        val mtSubWindowConfigForServe =
            ConfigTransfer.getAppConfig(
                model.scene,
                model.appId,
                null,
                null,
                "1"
            ) ?: return
        if (!AppConfig.isLogin() && !AccountsBaseUtil.isLoggedIn()) {
            evaluateJavascript(JsCallbackScript(handlerCode, Meta(401002, "Not Login", model)))
            return
        }
        checkPromotionAuthority(model, mtSubWindowConfigForServe)
    }

    /**
     * For creditType "BeautyCoin" the page gets the converted progress data at once, with no
     * dialog. For any other type the reply is held until the success dialog's button is clicked,
     * after which the window callback's onActivityDestroyed is also called. If productData is null
     * in that branch, no dialog is shown and the page gets no reply.
     */
    fun handlePaySuccess(model: Model, request: ProgressCheckData, mtSubWindowConfig: MTSubWindowConfigForServe) {
        if (TextUtils.equals(model.creditType, "BeautyCoin")) {
            AnalyticsLogger.d(logTag, "md don't show success dialog")
            evaluateJavascript(JsCallbackScript(handlerCode, Meta(data = model), CopyUtils.toProgressCheckDataForH5(request)))
        } else {
            val ac = activity as FragmentActivity
            model.productData?.apply {
                DialogHelper.showPaymentSuccessDialog(
                    ac,
                    mtSubWindowConfig.themePathInt,
                    null,
                    this,
                    mtSubWindowConfig.payDialogOkCountDown,
                    mtSubWindowConfig.alertBackgroundImage.toString(),
                    object : DialogHelper.ButtonClickCallback {
                        override fun onClick() {
                            evaluateJavascript(
                                JsCallbackScript(handlerCode, Meta(data = model), CopyUtils.toProgressCheckDataForH5(request))
                            )
                            mtSubWindowConfig.vipWindowCallback?.onActivityDestroyed(ac)
                        }
                    }
                )
            }
        }
    }

    private fun onPaymentFailedCancel(dialog: DialogInterface?, which: Int) {}

    /**
     * A non-cancelable dialog. Its retry button runs checkLoginAndPay again with the same model,
     * so the login check and the promotion prompt are repeated before a new order is made.
     */
    fun showPaymentFailedDialog(model: Model, mtSubWindowConfig: MTSubWindowConfigForServe) {
        CommonAlertDialog.Builder(activity).apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            setTitle(R.string.mtsub_vip__dialog_vip_sub_payment_failed_message)
            setNegativeButton(
                R.string.mtsub_vip__dialog_vip_sub_payment_failed_cancel
            ) { dialog, which -> onPaymentFailedCancel(dialog, which) }
            setPositiveButton(
                R.string.mtsub_vip__dialog_vip_sub_payment_failed_retry
            ) { dialog, which -> checkLoginAndPay(model) }
        }.create(mtSubWindowConfig.themePathInt).show()
    }

    private fun onShareUninstalledCancel(dialog: DialogInterface?, which: Int) {}

    /**
     * The positive button opens the app store for shareType: 2 is used for the isError40Or41 case
     * and 1 for the isErrorCode50 case. The SDK pay dialog is closed right after this dialog is
     * shown.
     */
    fun showShareUninstalledDialog(shareType: Int, mtSubWindowConfig: MTSubWindowConfigForServe) {
        val dialog = CommonAlertDialog.Builder(activity).apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            setTitle(R.string.mtsub_vip__share_uninstalled)
            setNegativeButton(
                R.string.mtsub_vip__dialog_vip_sub_payment_failed_cancel
            ) { dialog, which -> onShareUninstalledCancel(dialog, which) }
            setPositiveButton(
                R.string.mtsub_vip__share_uninstalled_togo
            ) { dialog, which -> AppStoreHelper.openAppStore(activity, shareType) }
        }.create(mtSubWindowConfig.themePathInt)
        dialog.show()
        MTSub.closePayDialog()
    }

    /**
     * Resolves a string resource, then shows it in the same toast dialog as showLoadingDialog.
     */
    fun showLoadingDialogById(stringId: Int, mtSubWindowConfig: MTSubWindowConfigForServe) {
        showLoadingDialog(ResourceHelper.getStringById(stringId), mtSubWindowConfig)
    }

    /**
     * The loading callback and payDialogCallback are set before requestParams, so they are in
     * place for any pay dialog that the order opens. Scene and appId are stored before
     * checkLoginAndPay so that payDialogCallback looks up the matching config. The return value
     * true does not depend on whether parsing or payment succeeds.
     */
    override fun execute(): Boolean {
        MTSub.setCustomLoadingCallback(VipSubGlobalHelper.globalCallback)
        VipSubGlobalHelper.register(payDialogCallback)
        requestParams(true, object : ModelRequest<Model>(Model::class.java) {
            override fun onModelParsed(model: Model) {
                lastScene = model.scene
                lastAppId = model.appId
                checkLoginAndPay(model)
            }
        })
        return true;
    }

    /**
     * With no product it returns silently, and the page gets no reply. extMap starts with
     * sub_period, product_type and product_id, then trackParams is added on top. A trackParams
     * entry with one of those keys therefore replaces the value derived from the product: for
     * example, a trackParams "product_id"="x" ends up as "x".
     */
    fun startOrderPay(model: Model, mtSubWindowConfig: MTSubWindowConfigForServe) {
        val productData = model.productData ?: return
        val extMap: HashMap<String, String> = HashMap(model.trackParams.size + 4)
        extMap["sub_period"] = productData.subPeriod().toString()
        extMap["product_type"] =
            productData.productType().toString()
        extMap["product_id"] = productData.product_id
        extMap.putAll(model.trackParams)
        val fragmentActivity = activity as FragmentActivity
        val outerShow = model.isOuterShow
        // The same extMap goes both to the SDK and to the success and failure analytics events.
        // The payload built from the model's data strings is sent separately.
        VipSubApiHelper.createSubProductOrder(
            fragmentActivity,
            productData,
            AccountsBaseUtil.getAccessToken(),
            TrackParamsUtils.buildBigData(
                model.orderBigData,
                model.trackParams,
                model.orderBusinessData,
                model.orderMiddlegroundData,
                model.transferData,
                model.shouldMergeData
            ),
            object : SubCallback<ProgressCheckData> {
                // Works on a copy of extMap, so the failure keys never reach the map that was
                // already handed to the order call. Any exception from analytics is logged and
                // does not stop the handling below.
                override fun handleFailure(subErrorData: ErrorData) {
                    try {
                        val trackExtData = HashMap(extMap)
                        trackExtData["failed_error_code"] =
                            subErrorData.error_code
                        trackExtData["failed_reason"] =
                            subErrorData.message
                        MtSubAnalytics.onEvent(
                            "vip_halfwindow_pay_failed",
                            0,
                            null,
                            null,
                            0,
                            null,
                            0,
                            productData.product_type,
                            0,
                            0,
                            productData.product_id,
                            null,
                            trackExtData
                        )
                    } catch (t: Throwable) {
                        AnalyticsLogger.e(logTag, t, t.message)
                    }
                    // Every error except the code-22/withhold group replies here. A code that is
                    // not numeric, such as "B0203", fails toInt, is logged, and is sent as 30000.
                    // The code-22/withhold group is answered later, in the when block, with 403.
                    if (!subErrorData.isErrorCode22OrWithholdFailed()) {
                        evaluateJavascript(
                            JsCallbackScript(
                                handlerCode, Meta(
                                    runCatching { subErrorData.error_code.toInt() }.onFailure { e ->
                                        AnalyticsLogger.e(
                                            logTag,
                                            e,
                                            e.message
                                        )
                                    }.getOrDefault(30000),
                                    subErrorData.message, model
                                )
                            )
                        )
                    }
                    // The pay-dialog callback is unregistered before any dialog is shown, so later
                    // SDK dialog events no longer drive the loading view.
                    VipSubGlobalHelper.unregister(payDialogCallback)
                    // Branches are checked from the top and only the first match runs. An error
                    // that matches both isError30907 and the PRE environment shows only the 30907
                    // branch.
                    when {
                        // For this error the numeric reply sent above is the only feedback.
                        subErrorData.isError20003InMode() -> {
                            // no dialog for this error
                        }
                        subErrorData.isError30006Group() -> {
                            showLoadingDialogById(
                                R.string.mtsub_vip__dialog_vip_sub_promotion_already,
                                mtSubWindowConfig
                            )
                        }
                        subErrorData.hasErrorCode("30009") -> {
                            showLoadingDialogById(
                                R.string.mtsub_vip__dialog_vip_sub_suspended_error,
                                mtSubWindowConfig
                            )
                        }
                        subErrorData.isErrorPaymentRejected() -> {
                            showLoadingDialogById(
                                R.string.mtsub_vip__dialog_vip_sub_already_owned,
                                mtSubWindowConfig
                            )
                        }
                        subErrorData.isError40Or41() -> {
                            showShareUninstalledDialog(2, mtSubWindowConfig)
                        }
                        subErrorData.isErrorCode50() -> {
                            showShareUninstalledDialog(1, mtSubWindowConfig)
                        }
                        subErrorData.isErrorCode22OrWithholdFailed() -> {
                            evaluateJavascript(JsCallbackScript(handlerCode, Meta(403, "Pay Cancelled", model)))
                        }
                        subErrorData.isError20017() || subErrorData.isError20016Group() -> {
                            showLoadingDialogById(
                                R.string.mtsub_vip__dialog_vip_sub_google_play_common_failed,
                                mtSubWindowConfig
                            )
                        }
                        subErrorData.isErrorMtSubNotFound() -> {
                            showLoadingDialogById(
                                R.string.mtsub_vip__vip_sub_network_error,
                                mtSubWindowConfig
                            )
                        }
                        subErrorData.isError20015OrRetry() -> {
                            showLoadingDialogById(
                                R.string.mtsub_vip__dialog_vip_sub_google_play_rebuy_fail,
                                mtSubWindowConfig
                            )
                        }
                        // Shows the server's own message text and not a bundled string.
                        subErrorData.isError30907() -> {
                            showLoadingDialog(
                                subErrorData.message, mtSubWindowConfig
                            )
                        }
                        subErrorData.isErrorB0203() -> {
                            showLoadingDialog(
                                subErrorData.message, mtSubWindowConfig
                            )
                        }
                        // In the PRE API environment, any error that no check above matched shows
                        // its raw message and code. For example, message "x" with code "123" gives
                        // "errorMsg:x,errorCode:123".
                        AppConfig.getApiEnvironment() ==
                                MTSubAppOptions.ApiEnvironment.PRE -> {
                            showLoadingDialog(
                                "errorMsg:" + subErrorData.message + ",errorCode:" + subErrorData.error_code,
                                mtSubWindowConfig
                            )
                        }
                        else -> {
                            // A failure that has isPayFinish offers a retry through
                            // showPaymentFailedDialog. Any other unmatched failure shows the
                            // network-error text.
                            if (subErrorData.isPayFinish) {
                                showPaymentFailedDialog(model, mtSubWindowConfig)
                            } else {
                                showLoadingDialogById(
                                    R.string.mtsub_vip__vip_sub_network_error,
                                    mtSubWindowConfig
                                )
                            }
                        }
                    }
                }

                // The success event logs extMap as it is. handlePaySuccess then runs before the
                // callback is unregistered, and finally the window callback, if one is set,
                // receives PayResultData(true, false) together with the product.
                override fun handleSuccess(request: ProgressCheckData) {
                    try {
                        MtSubAnalytics.onEvent(
                            "vip_halfwindow_pay_success",
                            0,
                            null,
                            null,
                            0,
                            null,
                            0,
                            productData.product_type,
                            0,
                            0,
                            productData.product_id,
                            null,
                            extMap
                        )
                    } catch (t: Throwable) {
                        AnalyticsLogger.e(logTag, t, t.message)
                    }
                    handlePaySuccess(model, request, mtSubWindowConfig)
                    VipSubGlobalHelper.unregister(payDialogCallback)
                    if (mtSubWindowConfig.vipWindowCallback != null) {
                        mtSubWindowConfig.vipWindowCallback!!.onPaySuccess(
                            PayResultData(true, false),
                            productData
                        )
                    }
                }

                override fun onComplete() {}
            },
            mtSubWindowConfig.appId,
            mtSubWindowConfig.payCheckDelayTime,
            toPayPlatform(model.payChannel),
            extMap,
            outerShow
        )
    }

    override fun isNeedProcessInterval(): Boolean {
        return true;
    }

    /**
     * The pay request that requestParams parses from the page. Any field the page leaves out keeps
     * its default shown here. scene and appId select the window config, productData is required
     * for any order, and shouldMergeData is passed to buildBigData.
     */
    class Model : UnProguard {
        var productData: ProductListData.ListData? = null
        var orderBigData: String = ""
        var orderBusinessData: String = ""
        var orderMiddlegroundData: String = ""
        var payChannel: String = ""
        var creditType: String = ""
        var transferData: String = ""
        var trackParams: HashMap<String, String> = hashMapOf()
        var shouldMergeData: Boolean = true;
        var isOuterShow: Boolean = false
        var appId: String = ""
        var scene: String = ""
    }
}
