/*
 * Starts a subscription purchase and turns its outcome into callbacks, analytics events and
 * dialogs. startPay checks login or guest mode, builds the analytics parameter map and passes the
 * order to VipSubApiHelper.createSubProductOrder with a SubCallback. That callback's start
 * registers a loading lifecycle with VipSubGlobalHelper, and each outcome unregisters it. On
 * success, the caller's MTSub.Callback gets onSuccess2 either at once or after the success
 * dialog's button is tapped. On failure, onError3 is called first, and the error is then checked
 * in turn and mapped to a toast, a finishing dialog, a retry dialog or nothing.
 */
package com.renvozo.library.mtsubxml.api

import app.analytics.AnalyticsLogger
import app.analytics.MtSubAnalytics
import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsub.MTSubAppOptions
import com.renvozo.library.mtsub.bean.ErrorData
import com.renvozo.library.mtsub.bean.PayResultData
import com.renvozo.library.mtsub.bean.ProductListData
import com.renvozo.library.mtsub.bean.ProgressCheckData
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import com.renvozo.library.mtsubxml.ui.VipSubToastDialog
import com.renvozo.library.mtsubxml.util.AccountsBaseUtil
import com.renvozo.library.mtsubxml.util.DialogHelper
import com.renvozo.library.mtsubxml.util.LoadingDialogManager
import com.renvozo.library.mtsubxml.util.ResourceHelper
import com.renvozo.library.mtsubxml.util.VipSubGlobalHelper
import config.AppConfig
import java.util.concurrent.ConcurrentHashMap
import app.vip.hasErrorCode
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
import app.vip.productType
import app.vip.subPeriod

object VipSubPayApiHelper {
    /**
     * The request is passed to payCallback.onSuccess2 only from the dialog button's click, so the
     * caller sees success after the user confirms, not when the order completes.
     */
    fun showPayDialog(payCallback: MTSub.Callback<ProgressCheckData>, activity: FragmentActivity, product: ProductListData.ListData, mtSubWindowConfig: MTSubWindowConfigForServe, request: ProgressCheckData) {
        DialogHelper.showPaymentSuccessDialog(activity, mtSubWindowConfig.themePathInt, null, product, mtSubWindowConfig.payDialogOkCountDown, mtSubWindowConfig.alertBackgroundImage, object : DialogHelper.ButtonClickCallback {
            override fun onClick() {
                payCallback.onSuccess2(request)
            }
        })
    }


    /**
     * The result code and finish take effect only when the dialog button is tapped; callers pass 2
     * for isError40Or41 and 1 for isErrorCode50.
     */
    fun finishPayFlow(resultCode: Int, activity: FragmentActivity, resId: Int) {
        DialogHelper.showShareUninstalledDialog(activity, resId, object : DialogHelper.ButtonClickCallback {
            override fun onClick() {
                activity.setResult(resultCode)
                activity.finish()
            }
        })
        // Runs right after the dialog is shown, without waiting for the tap.
        MTSub.closePayDialog()
    }

    /**
     * With useDialog true, success waits for the success dialog and failures may show UI. With
     * useDialog false and showError false, both outcomes go only to payCallback, with no dialogs.
     */
    fun startPay(payArgs: PayArgs, payCallback: MTSub.Callback<ProgressCheckData>, useDialog: Boolean = true, showError: Boolean = false) {
        // Returns without calling payCallback, so a caller gets no success, error or cancel when
        // the user is not logged in and guest mode is off.
        if (!AccountsBaseUtil.isLogin() && !AppConfig.getIsGuestModeEnabled()) {
            AnalyticsLogger.log("VipSubPayApiHelper", "Not Login")
            return
        }

        // staticsParams is added last, so any of its keys named sub_period, product_type or
        // product_id replaces the value computed above.
        val concurrentHashMap = HashMap<String, String>(payArgs.staticsParams.size + 4).apply {
            put("sub_period", subPeriod(payArgs.productData).toString())
            put("product_type", productType(payArgs.productData).toString())
            put("product_id", payArgs.productData.product_id)
            putAll(payArgs.staticsParams)
        }
        val accessToken: String = AccountsBaseUtil.getAccessToken()
        // Shows the themed loading dialog when MTSub's pay dialog appears and hides it on dismiss;
        // it is active only between start and the first handleSuccess or handleFailure.
        val lifecycle = object : MTSub.PayDialogCallback {
            override fun onShow(context: Context) {
                AnalyticsLogger.log("VipSubPayApiHelper", "showPayDialog")
                LoadingDialogManager.showLoading(payArgs.activity, payArgs.mtSubWindowConfig.themePathInt)
            }

            override fun onDismiss(context: Context) {
                AnalyticsLogger.log("VipSubPayApiHelper", "dismissPayDialog")
                LoadingDialogManager.dismissLoading()
            }
        }

        VipSubApiHelper.createSubProductOrder(payArgs.activity, payArgs.productData, accessToken, payArgs.transferData, object : SubCallback<ProgressCheckData> {
            override fun start() {
                // Sets VipSubGlobalHelper.globalCallback as MTSub's loading callback, then
                // registers this flow's lifecycle with VipSubGlobalHelper.
                MTSub.setCustomLoadingCallback(VipSubGlobalHelper.globalCallback)
                VipSubGlobalHelper.register(lifecycle)
            }

            override fun handleSuccess(request: ProgressCheckData) {
                MtSubAnalytics.logMaterialEvent(
                        "vip_halfwindow_pay_success",
                        productType = payArgs.productData.product_type, productId = payArgs.productData.product_id, customParams = payArgs.staticsParams)
                val mtSubWindowCallback = payArgs.mtSubWindowConfig.vipWindowCallback
                // The window callback is notified before any dialog, whether useDialog is true or
                // false.
                mtSubWindowCallback?.onPaySuccess(PayResultData(true, false), payArgs.productData)
                if (useDialog) {
                    showPayDialog(payCallback, payArgs.activity, payArgs.productData, payArgs.mtSubWindowConfig, request)
                } else {
                    payCallback.onSuccess2(request)
                }

                // In the dialog case this runs as soon as the dialog is shown, before the user
                // taps it.
                VipSubGlobalHelper.unregister(lifecycle)
            }

            override fun handleFailure(error: ErrorData) {
                // staticsParams goes in after failed_error_code, so a key of that name in
                // staticsParams replaces the real error code.
                val hashMap = HashMap<String, String>(2)
                hashMap["failed_error_code"] = error.error_code
                hashMap.putAll(payArgs.staticsParams)
                MtSubAnalytics.logMaterialEvent(
                        "vip_halfwindow_pay_failed",
                        productType = payArgs.productData.product_type, productId = payArgs.productData.product_id, customParams = hashMap)
                // The lifecycle is unregistered and the caller informed before any error UI, so
                // onError3 fires even when the return below skips all dialogs.
                VipSubGlobalHelper.unregister(lifecycle)
                payCallback.onError3(error)
                // Example: useDialog false and showError false returns here; useDialog true, or
                // showError true, goes on to the checks below.
                if (!useDialog && !showError) {
                    return
                }
                when {
                    // The when takes the first check that matches, from the top, so an error that
                    // passes several checks gets only the earliest branch.
                    error.isError20003InMode() -> {
                        // no dialog for this error
                    }
                    error.isError30006Group() -> {
                        showToastDialog(payArgs.activity, ResourceHelper.getStringById(R.string.mtsub_vip__dialog_vip_sub_promotion_already), payArgs.mtSubWindowConfig.themePathInt)
                    }
                    error.hasErrorCode("30009") -> {
                        showToastDialog(payArgs.activity, ResourceHelper.getStringById(R.string.mtsub_vip__dialog_vip_sub_suspended_error), payArgs.mtSubWindowConfig.themePathInt)
                    }
                    error.isErrorPaymentRejected() -> {
                        showToastDialog(payArgs.activity, ResourceHelper.getStringById(R.string.mtsub_vip__dialog_vip_sub_already_owned), payArgs.mtSubWindowConfig.themePathInt)
                    }
                    error.isError40Or41() -> {
                        finishPayFlow(2, payArgs.activity, payArgs.mtSubWindowConfig.themePathInt)
                    }
                    error.isErrorCode50() -> {
                        finishPayFlow(1, payArgs.activity, payArgs.mtSubWindowConfig.themePathInt)
                    }
                    // Logs only; no dialog is shown.
                    error.isErrorCode22OrWithholdFailed() -> {
                        AnalyticsLogger.log("VipSubPayApiHelper", "isCancelErrorCode")
                    }
                    error.isError20017() || error.isError20016Group() -> {
                        showToastDialog(payArgs.activity, ResourceHelper.getStringById(R.string.mtsub_vip__dialog_vip_sub_google_play_common_failed), payArgs.mtSubWindowConfig.themePathInt)
                    }
                    error.isErrorMtSubNotFound() -> {
                        showToastDialog(payArgs.activity, ResourceHelper.getStringById(R.string.mtsub_vip__vip_sub_network_error), payArgs.mtSubWindowConfig.themePathInt)
                    }
                    error.isError20015OrRetry() -> {
                        showToastDialog(payArgs.activity, ResourceHelper.getStringById(R.string.mtsub_vip__dialog_vip_sub_google_play_rebuy_fail), payArgs.mtSubWindowConfig.themePathInt)
                    }
                    // Shows the server's own message text rather than a string resource.
                    error.isError30907() -> {
                        showToastDialog(payArgs.activity, error.message, payArgs.mtSubWindowConfig.themePathInt)
                    }
                    error.isErrorB0203() -> {
                        showToastDialog(payArgs.activity, error.message, payArgs.mtSubWindowConfig.themePathInt)
                    }
                    else -> if (AppConfig.getApiEnvironment() == MTSubAppOptions.ApiEnvironment.PRE) {
                        // In the PRE environment this raw form, such as
                        // "errorMsg:<message>,errorCode:<code>", comes before the isPayFinish
                        // check, so the retry dialog never appears there.
                        showToastDialog(payArgs.activity, "errorMsg:" + error.message + ",errorCode:" + error.error_code, payArgs.mtSubWindowConfig.themePathInt)
                    } else if (error.isPayFinish) {
                        // Outside PRE, when isPayFinish is true, a failure dialog is shown whose
                        // button starts the purchase again.
                        DialogHelper.showPayFailedDialog(payArgs.activity, payArgs.mtSubWindowConfig.themePathInt, payArgs.productData, null, object : DialogHelper.ButtonClickCallback {
                            override fun onClick() {
                                // The retry copies every PayArgs field but calls startPay with the
                                // defaults, useDialog true and showError false, whatever the first
                                // call used; it repeats the login check and creates a new order.
                                startPay(PayArgs(payArgs.activity, payArgs.productData, payArgs.staticsParams, payArgs.transferData, payArgs.mtSubWindowConfig), payCallback)
                            }
                        })
                    } else {
                        // Any other error outside PRE falls back to the network-error toast.
                        showToastDialog(payArgs.activity, ResourceHelper.getStringById(R.string.mtsub_vip__vip_sub_network_error), payArgs.mtSubWindowConfig.themePathInt)
                    }

                }
            }

        }, payArgs.mtSubWindowConfig.appId, payArgs.mtSubWindowConfig.payCheckDelayTime, null, concurrentHashMap)
    }
    /**
     * Every caller here passes mtSubWindowConfig.themePathInt as type.
     */
    fun showToastDialog(activity: FragmentActivity, msg: String, type: Int) {
        val vipSubToastDialog = VipSubToastDialog(type, msg)
        vipSubToastDialog.show(activity.supportFragmentManager, "VipSubLoadingDialog")
    }

    /**
     * staticsParams is merged into each analytics map and the order's parameter map; transferData
     * is passed unchanged to createSubProductOrder.
     */
    data class PayArgs(val activity: FragmentActivity, val productData: ProductListData.ListData, val staticsParams: ConcurrentHashMap<String, String>, val transferData: ConcurrentHashMap<String, String>, val mtSubWindowConfig: MTSubWindowConfigForServe)
}
