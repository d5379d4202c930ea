/*
 * Runs the VIP subscription half-window: fetchProductList loads the entrance's product groups and
 * shows VipSubDialogFragment only when they fit the configured style. The fragment and its adapter
 * (productView) then call back here to bind price text, pay, refresh VIP and contract state and
 * log analytics. pay() builds tracking maps from config.pointArgs and the selected product, places
 * the order and maps each failure to a toast, a retain dialog or a fragment prompt. The
 * LoadingDialogManager dialog is shared: showPayDialog and payDialogListener show it, and several
 * request callbacks dismiss it. onCreate registers payDialogListener and release unregisters it
 * once, guarded by released.
 */
package com.renvozo.library.mtsubxml.ui

import app.analytics.AnalyticsLogger
import app.analytics.MtSubAnalytics
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import config.AppConfig
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsub.MTSubAppOptions
import com.renvozo.library.mtsub.bean.CommonData
import com.renvozo.library.mtsub.bean.ErrorData
import com.renvozo.library.mtsub.bean.GetValidContractData
import com.renvozo.library.mtsub.bean.PayResultData
import com.renvozo.library.mtsub.bean.PopupConfigData
import com.renvozo.library.mtsub.bean.ProductListData
import com.renvozo.library.mtsub.bean.ProductListsData
import com.renvozo.library.mtsub.bean.ProgressCheckData
import com.renvozo.library.mtsub.bean.UserRightsInfoData
import com.renvozo.library.mtsub.bean.VipInfoByEntranceData
import com.renvozo.library.mtsub.core.config.MTSubConstants.OwnPayPlatform
import com.renvozo.library.mtsubxml.MTSubXml
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.api.SubCallback
import com.renvozo.library.mtsubxml.api.VipSubApiHelper
import com.renvozo.library.mtsubxml.api.VipSubBanner
import com.renvozo.library.mtsubxml.api.VirtualCurrencyCallback
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import com.renvozo.library.mtsubxml.util.ClickThrottle
import com.renvozo.library.mtsubxml.util.DensityUtil
import com.renvozo.library.mtsubxml.util.VipSubToastDialogManager
import com.renvozo.library.mtsubxml.util.LoadingDialogManager
import com.renvozo.library.mtsubxml.util.ResourceHelper
import com.renvozo.library.mtsubxml.util.VipSubGlobalHelper
import com.renvozo.library.mtsubxml.util.VipTextFormatter
import com.renvozo.library.mtsubxml.util.ViewExt
import com.renvozo.library.mtsubxml.widget.FontIconView
import com.renvozo.library.mtsubxml.widget.IconBuilder
import com.renvozo.library.mtsubxml.widget.IconImageSpan
import com.renvozo.library.mtsubxml.widget.RetainAlertDialog
import com.renvozo.library.mtsubxml.widget.RetainPopupStyleDialog
import com.renvozo.library.mtsubxml.widget.RightInfoDialog
import com.renvozo.library.mtsubxml.widget.SafeLinkMovementMethod
import app.subscription2.VipSubProductAdapter
import app.subscription.VipStateStore
import app.vip.checkBoxExplain
import app.vip.checkBoxLinkWords
import app.vip.hasErrorCode
import app.vip.isCheckBoxShown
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
import app.vip.isVip
import vip.popupProductId
import app.vip.productType
import app.vip.promotionType
import app.vip.subPeriod

/**
 * The fragment must be the dialog this presenter drives, because results go back to it through
 * methods such as updateUserInfo, onValidContractChanged and showPaySucceedDialog. callback
 * receives retry, refresh and pay-result signals, and payListener receives cancel, complete and
 * progress events from pay(). Either may be null, in which case those calls are skipped.
 */
class VipSubDialogPresenter(
    private val fragmentActivity: FragmentActivity,
    private val fragment: VipSubDialogFragment,
    private val config: MTSubWindowConfigForServe,
    private val callback: MTSubXml.PayWindowCallback?,
    private val payListener: VirtualCurrencyCallback?
) {
    /**
     * Implemented inside pay() to open the fragment's success dialog; onPaymentSuccess decides
     * when onSuccess runs.
     */
    interface PaymentSuccessListener {
        fun onSuccess()
    }

    companion object {
        /**
         * Log tag for most AnalyticsLogger calls here; the failure log in fetchProductList uses
         * its own tag.
         */
        private const val TAG = "VipSubDialogPresenter"
    }

    /**
     * These values are read from config once, when the presenter is built, and are passed to the
     * requests and intents below.
     */
    val appId: Long = config.appId
    val headBackgroundImage: String = config.headBackgroundImage
    private val vipManagerImage: String = config.vipManagerImage
    private val vipGroupId: String = config.vipGroupId
    val entranceBizCode: String = config.entranceBizCode

    /**
     * Dialogs, toasts, orders and the redeem-code screen are anchored to this activity; the setter
     * is private and no method here reassigns it.
     */
    var currentActivity: FragmentActivity = fragmentActivity
        private set

    // UI State
    var isDataReady = false
    /**
     * productList holds only the first group of productLists. fetchProductList sets both, while
     * reloadProductList replaces productList alone and leaves productLists, which buildSubIds
     * reads, as it was.
     */
    var productList: ProductListData = ProductListData()
    var productLists: ProductListsData = ProductListsData()
    
    // Product View 
    var productView: VipSubProductAdapter? = null

    /**
     * Set by release and cleared by onCreate, so release runs its events and cleanup once per
     * onCreate.
     */
    private var released = false

    /**
     * Becomes true after a retain popup is shown from pay() and returns to false only when that
     * popup's negative button (which == -2, DialogInterface.BUTTON_NEGATIVE) is pressed. While it
     * is true, further popup configs are still fetched but not shown.
     */
    private var payInProgress = false
    /**
     * Created on first use by getMovementMethod and then shared by every TextView bound in
     * bindPriceText.
     */
    private var movementMethod: SafeLinkMovementMethod? = null
    /**
     * Cached by getLinkColorSpan; the color is resolved from the first context passed in and kept
     * for later calls.
     */
    private var linkColorSpan: ForegroundColorSpan? = null
    /**
     * Cached by getInfoIconSpan, built once with the first context's tertiary color and then
     * reused.
     */
    private var infoIconSpan: ImageSpan? = null

    /**
     * Registered with VipSubGlobalHelper while the presenter is active, so the library's pay
     * dialog show and dismiss events drive the shared loading dialog here.
     */
    private val payDialogListener = object: MTSub.PayDialogCallback {
        override fun onShow(ctx: Context) {
            AnalyticsLogger.i(TAG, "showPayDialog")
            this@VipSubDialogPresenter.showPayDialog()
        }

        override fun onDismiss(ctx: Context) {
            AnalyticsLogger.i(TAG, "dismissPayDialog")
            LoadingDialogManager.dismissLoading()
        }

    }

    /**
     * Clears released so that release works again, then logs the exposure event. The sub_id in
     * that event lists whatever productLists holds at this point, which is fetchProductList's
     * response when the fragment was shown through it.
     */
    fun onCreate(savedInstanceState: Bundle?) {
        released = false
        VipSubGlobalHelper.register(payDialogListener)
        reportHalfWindowExposure()
    }

    /**
     * A second call without onCreate in between only logs an error. Otherwise it logs the exit and
     * close events, then marks the presenter released, unregisters payDialogListener and dismisses
     * any loading dialog still shown.
     */
    fun release() {
        if (released) {
            AnalyticsLogger.e(TAG, null, "already release now!")
            return
        }
            // The exit event carries only the custom params; the close event that follows adds
            // touch, material id, location and source from config.pointArgs.
            MtSubAnalytics.logMaterialEvent(
                "vip_halfwindow_exit",
                0,
                "", "", 0, "", 0, 0, 0, 0,
                "", "",
                config.pointArgs.customParams
            )
            MtSubAnalytics.logMaterialEvent(
                "vip_halfwindow_close",
                config.pointArgs.touch,
                config.pointArgs.materialId, "", config.pointArgs.location, "",
                0, 0, config.pointArgs.source, 0, "", "", config.pointArgs.customParams
            )

        released = true
        VipSubGlobalHelper.unregister(payDialogListener)
        LoadingDialogManager.dismissLoading()
    }

    /**
     * Runs only for overseas builds. It logs a resume event and asks whether rights bound to a GID
     * must be transferred. A returned GID goes to transferRight, and failures dismiss the loading
     * dialog and show a toast chosen by error group, with the network error toast as the fallback.
     */
    fun onResume() {
        if (!AppConfig.isOverseas()) return
        MtSubAnalytics.logMaterialEvent(
            "vip_halfwindow_resume_click",
            0,
            "", "", 0, "", 0, 0, config.pointArgs.source, 0, "", "",
            config.pointArgs.customParams
        )
        VipSubApiHelper.checkGIDRightTransfer(
            config.appId,
            object: SubCallback<String> {
                override fun complete() {
                    // Shows the loading dialog when the check completes; handleFailure here or the
                    // paths in transferRight dismiss it.
                    showPayDialog()
                }

                override fun handleFailure(error: ErrorData) {
                    LoadingDialogManager.dismissLoading()
                    if (error.isError20016Group()) {
                        showToast(R.string.mtsub_vip__dialog_vip_sub_google_play_common_failed)
                    } else if (error.isError20017()) {
                        showToast(R.string.mtsub_vip__dialog_vip_sub_google_play_unlogin)
                    } else {
                        showToast(R.string.mtsub_vip__vip_sub_network_error)
                    }
                }

                override fun handleSuccess(data: String) {
                    // callback is passed on so that transferRight can ask the host to refresh
                    // after a successful transfer.
                    this@VipSubDialogPresenter.transferRight(data, callback)
                }
            }
        )
    }

    /**
     * A user who is not VIP gets a simple info sync and the listener fires at once. Otherwise the
     * full VIP info is fetched: the loading is dismissed and the listener fires when that request
     * starts, and the loading is dismissed again when it completes.
     */
    private fun onPaymentSuccess(listener: PaymentSuccessListener) {
        AnalyticsLogger.i(TAG, "onVipSubProductPaymentSuccess")
        if (VipStateStore.isNoVip()) {
            AnalyticsLogger.i(TAG, "onVipSubProductPaymentSuccess==>onlySyncVipInfo")
            VipSubApiHelper.getVipInfoSimple(appId, vipGroupId, entranceBizCode)
            listener.onSuccess()
        } else {
            AnalyticsLogger.i(TAG, "onVipSubProductPaymentSuccess==>getVipInfo")
             VipSubApiHelper.getVipInfo(appId, vipGroupId, object: SubCallback<VipInfoByEntranceData> {
                 override fun start() {
                     LoadingDialogManager.dismissLoading()
                     listener.onSuccess()
                 }

                 override fun complete() {
                     LoadingDialogManager.dismissLoading()
                 }
             }, entranceBizCode);
        }
    }

    /**
     * Returns a new span on each call. A tap opens the fragment's alert dialog, and drawing uses
     * the tertiary content color without underline, the same color as the info icon it covers.
     */
    private fun createInfoClickSpan(context: Context): ClickableSpan {
        return object: ClickableSpan() {
            override fun onClick(widget: View) {
                fragment.showAlertDialog()
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.setColor(ResourceHelper.resolveThemeAttribute(context, R.attr.mtsub_color_contentTertiary))
                ds.setUnderlineText(false)
            }

        }
    }

    /**
     * An empty gid means there is nothing to transfer, so the loading dialog is dismissed and the
     * success toast is shown without a request. Otherwise the transfer request runs. On success
     * the host is asked to refresh and the fragment's user info and the product list are reloaded;
     * on failure a toast is chosen by error group.
     */
    private fun transferRight(gid: String, listener: MTSubXml.PayWindowCallback?) {
        if (gid.length == 0) {
            LoadingDialogManager.dismissLoading()
            showToast(R.string.mtsub_vip__dialog_vip_sub_gid_right_transfer_success)
        } else {
            VipSubApiHelper.transferGIDRight(
                config.appId,
                gid,
                object: SubCallback<CommonData> {
                    override fun start() {
                        LoadingDialogManager.dismissLoading()
                    }

                    override fun complete() {
                        LoadingDialogManager.dismissLoading()
                    }

                    override fun handleFailure(error: ErrorData) {
                        // Checks run in order and the first matching group picks the toast; any
                        // other code gets the network error toast.
                        if (error.isError20016Group()) {
                            showToast(R.string.mtsub_vip__dialog_vip_sub_google_play_common_failed)
                        } else if (error.isError20017()) {
                            showToast(R.string.mtsub_vip__dialog_vip_sub_google_play_unlogin)
                        } else if (error.isError20015OrRetry()) {
                            showToast(R.string.mtsub_vip__dialog_vip_sub_google_play_rebuy_fail)
                        } else {
                            showToast(R.string.mtsub_vip__vip_sub_network_error)
                        }
                    }

                    override fun handleSuccess(data: CommonData) {
                        listener?.onRefresh()
                        LoadingDialogManager.dismissLoading()
                        showToast(R.string.mtsub_vip__dialog_vip_sub_gid_right_transfer_success)
                        fragment.updateUserInfo()
                        this@VipSubDialogPresenter.reloadProductList()
                    }
                }
            )
        }
    }

    /**
     * retryCount is the total number of requests. The default 1 makes a single attempt, while 3
     * would try again with 2 and then with 1 before giving up. Null data or a non-VIP vip_info
     * clears the fragment's contract state without any request, and a final failure clears it too.
     */
    fun checkValidContract(appId: Long, data: VipInfoByEntranceData?, retryCount: Int = 1) {
        AnalyticsLogger.i(TAG, "checkValidContract,retryCount:$retryCount")
        if (!data?.vip_info.isVip()) {
            AnalyticsLogger.i(TAG, "checkValidContract,is not vip")
            fragment.onValidContractChanged(null)
            return
        }
        VipSubApiHelper.getUserContract(
            appId,
            vipGroupId,
            "",
            object: SubCallback<GetValidContractData> {
                override fun handleFailure(error: ErrorData) {
                    if (retryCount > 1) {
                        AnalyticsLogger.i(TAG, "checkValidContract==>retry")
                        checkValidContract(appId, data, retryCount - 1)
                    } else {
                        AnalyticsLogger.i(TAG, "checkValidContract,onSubRequestFailed")
                        fragment.onValidContractChanged(null)
                    }
                }

                // This data is the contract response, which shadows the outer VIP info parameter.
                override fun handleSuccess(data: GetValidContractData) {
                    fragment.onValidContractChanged(data)
                }
            }
        )
    }

    /**
     * Fetches VIP info for the entrance. On success only, it updates the fragment's user info, the
     * submit button title for the selected product and the contract state, with a single attempt.
     * With onlyStatus true, a status check is scheduled first, with 100 passed to the fragment. No
     * failure handler is overridden here.
     */
    fun requestVipInfo(onlyStatus: Boolean = false) {
        VipSubApiHelper.getVipInfo(
            appId,
            vipGroupId,
            object: SubCallback<VipInfoByEntranceData> {
                override fun handleSuccess(data: VipInfoByEntranceData) {
                    if (onlyStatus) {
                         fragment.scheduleVipStatusCheck(100)
                    }
                    fragment.updateUserInfo(data)
                    val selected = productView?.getSelectedProduct()
                    if (selected != null) {
                        fragment.updateSubmitTitle(selected)
                    }
                    checkValidContract(appId, data)
                }
            },
            entranceBizCode
        )
    }

    /**
     * Joins every product id across all groups of productLists, each followed by a comma. Groups
     * [a, b] and [c] give "a,b,c,", and no groups give an empty string.
     */
    private fun buildSubIds(): String {
        val stringBuilder = StringBuilder()
        for (lists in productLists.product_list) {
            for (product in lists.products) {
                stringBuilder.append(product.product_id)
                stringBuilder.append(",")
            }
        }
        return stringBuilder.toString()
    }

    /**
     * Lazily creates one SafeLinkMovementMethod and returns that same instance afterwards, so all
     * bound TextViews share it.
     */
    private fun getMovementMethod(): LinkMovementMethod {
        var moveMothod = movementMethod
        if (moveMothod == null) {
            moveMothod = SafeLinkMovementMethod()
            movementMethod = moveMothod
        }
        return moveMothod
    }

    /**
     * Returns a new span on each call. Taps inside ClickThrottle's rapid-click window are ignored.
     * Otherwise the protocol click is logged and the selected product's check_box protocol_type is
     * handed to callback.onErrorCodeShown with the fragment's activity. Nothing is sent when no
     * product is selected, when it has no check_box or when callback is null.
     */
    private fun createProtocolSpan(context: Context): ClickableSpan {
        return object : ClickableSpan() {
            override fun onClick(widget: View) {
                if (!ClickThrottle.isRapidClick()) {
                    reportProtocolClick()
                    productView?.getSelectedProduct()?.check_box?.let { checkBox ->
                         val protocolType = checkBox.protocol_type
                         callback?.onErrorCodeShown(fragment.requireActivity(), protocolType)
                    }
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.setColor(ResourceHelper.resolveThemeAttribute(context, R.attr.mtsub_color_contentLink))
                ds.setUnderlineText(false)
            }
        }
    }

    /**
     * Creates the span once with the link color from the given context and then returns that same
     * instance, so later contexts do not change its color.
     */
    fun getLinkColorSpan(context: Context): ForegroundColorSpan {
        if (linkColorSpan == null) {
            linkColorSpan = ForegroundColorSpan(
                ResourceHelper.resolveThemeAttribute(context, R.attr.mtsub_color_contentLink)
            )
        }
        return linkColorSpan!!
    }

    /**
     * Copies customParams into a new map before adding sub_id, so the config map stays unchanged
     * and sub_id replaces any custom entry of that name.
     */
    fun reportHalfWindowExposure() {
        val extra = HashMap(config.pointArgs.customParams)
        extra["sub_id"] = buildSubIds()
        MtSubAnalytics.logMaterialEvent(
            "vip_halfwindow_exp",
            config.pointArgs.touch,
            config.pointArgs.materialId,
            config.pointArgs.modelId,
            config.pointArgs.location,
            config.pointArgs.functionId,
            0,
            0,
            config.pointArgs.source,
            0,
            "",
            "",
            extra
        )
    }

    /**
     * type is set to "2" only when customParams has no type entry, so a type supplied by the
     * caller wins.
     */
    fun reportPopularizeExposure() {
        val extra = HashMap(config.pointArgs.customParams)
        if (!extra.containsKey("type")) {
            extra["type"] = "2"
        }
        MtSubAnalytics.logMaterialEvent(
            "vip_halfwindow_popularize_exp",
            0,
            config.pointArgs.materialId,
            config.pointArgs.modelId,
            0,
            "",
            0,
            0,
            0,
            0,
            "", "",
            extra
        )
    }

    /**
     * position_id is one-based, so index 0 is sent as "1". customParams is added after the
     * computed keys, so a custom sub_type, offer_type or position_id replaces the computed value.
     */
    fun reportPriceClick(product: ProductListData.ListData, index: Int) {
        val extra = HashMap<String, String>(config.pointArgs.customParams.size)
        extra["position_id"] = (index + 1).toString()
        extra["sub_type"] = product.productType().toString()
        extra["offer_type"] = product.promotionType().toString()
        extra.putAll(config.pointArgs.customParams)
        MtSubAnalytics.logMaterialEvent(
            "vip_halfwindow_price_click",
            0,
            "", "", 0, "",
            product.subPeriod(), 0, 0, 0, "", "", extra
        )
    }

    /**
     * Builds the same map as reportPriceClick with the same override order; only the event name
     * differs.
     */
    fun reportPriceExposure(product: ProductListData.ListData, index: Int) {
        val extra = HashMap<String, String>(config.pointArgs.customParams.size)
        extra["position_id"] = (index + 1).toString()
        extra["sub_type"] = product.productType().toString()
        extra["offer_type"] = product.promotionType().toString()
        extra.putAll(config.pointArgs.customParams)
        MtSubAnalytics.logMaterialEvent(
            "vip_halfwindow_price_exp",
            0,
            "", "", 0, "",
            product.subPeriod(), 0, 0, 0, "", "", extra
        )
    }

    /**
     * Logged by the protocol span before it forwards the protocol type.
     */
    fun reportProtocolClick() {
        MtSubAnalytics.logMaterialEvent(
            "vip_halfwindow_protocol_click",
            0,
            "", "", 0, "",
            0, 0, config.pointArgs.source, 0, "", "", config.pointArgs.customParams
        )
    }

    /**
     * Loads the product groups for this entrance and decides whether the dialog appears. On
     * success with groups, the fragment is shown when the response style and the config style are
     * both 0, or when there are at least two groups. For example, style 1 with one group instead
     * logs a window-open event with "0" and asks the host to retry. An empty response takes the
     * same retry path.
     */
    fun fetchProductList() {
         VipSubApiHelper.getEntranceProductsGroup(appId, entranceBizCode, vipGroupId, AppConfig.isOverseas(), object: SubCallback<ProductListsData> {
             override fun start() {
                  LoadingDialogManager.dismissLoading()
             }

             override fun handleFailure(error: ErrorData) {
                  // Every failure asks the host to retry; the toast depends on the environment and
                  // the error code.
                  AnalyticsLogger.i("VipSubDialogFragment", "show getEntranceSubProductListByBizCode fail:$error")
                  callback?.onRetry()
                  // The PRE environment shows the raw message and code, code "20014" shows
                  // nothing, and any other code shows the network error toast.
                  if (AppConfig.getApiEnvironment() == MTSubAppOptions.ApiEnvironment.PRE) {
                        showToastMessage("errorMsg:" + error.message + ",errorCode:" + error.error_code)
                  } else if (error.error_code == "20014") {

                  } else {
                        showToast(R.string.mtsub_vip__vip_sub_network_error)
                  }
             }

             override fun handleSuccess(data: ProductListsData) {
                  if (data.product_list.isEmpty()) {
                       MtSubAnalytics.logWindowOpen(appId.toString(), config.appScene, config.callerType, "0")
                       callback?.onRetry()
                  } else {
                       if ((data.style == 0 && config.subPayDialogStyleType == 0) || data.product_list.size >= 2) {
                            // The data is stored before the activity check, so it stays set even
                            // when the fragment is not shown.
                            this@VipSubDialogPresenter.productList = ProductListData(data.product_list[0].products)
                            this@VipSubDialogPresenter.productLists = data
                            val manager = currentActivity.supportFragmentManager
                            // show commits a fragment transaction, which FragmentManager rejects
                            // once state is saved, so the method returns quietly in that case or
                            // when the activity is finishing.
                            if (currentActivity.isFinishing || manager.isStateSaved) return
                            fragment.show(manager, "VipSubDialogFragment")
                       } else {
                            MtSubAnalytics.logWindowOpen(appId.toString(), config.appScene, config.callerType, "0")
                            callback?.onRetry()
                       }
                  }
             }
        });
    }

    /**
     * Uses the given product, or the adapter's selected one when it is null, and is true only when
     * that product's check box is shown.
     */
    fun isPaymentProduct(product: ProductListData.ListData?): Boolean {
        val selected = product ?: productView?.getSelectedProduct()
        return selected?.isCheckBoxShown() == true
    }

    /**
     * Overseas builds show the product's check-box explanation with an optional info icon, or
     * clear the text when the explanation is empty. Other builds touch the view only when
     * isPaymentProduct is true, and then color and link the protocol words. A null view is ignored
     * in both cases. A non-overseas product without a shown check box leaves the view's text and
     * visibility as they were.
     */
    fun bindPriceText(product: ProductListData.ListData, view: TextView?) {
        if (AppConfig.isOverseas()) {
            if (view == null) {
                return
            }
            val linkStr = product.checkBoxExplain()
            // An empty explanation clears the text and returns before the view is shown, leaving
            // its visibility unchanged.
            if (linkStr.isEmpty()) {
                view.text = ""
                return
            }
            val spannable = SpannableStringBuilder(linkStr)
            val ctx = view.context
            FontIconView(ctx).setText(ResourceHelper.getStringById(R.string.mtsub_info))
            // With question_mark_flag set, the "#?#  " placeholder is appended and its three
            // marker characters are covered by the info icon. The click span runs from max(start,
            // 1) to min(end + 1, length - 1). For a 10-character text, the result has 15
            // characters: start is 10 and end is 13, so the icon covers 10 to 13 and the click
            // area covers 10 to 14.
            if (product.check_box?.question_mark_flag == true) {
                spannable.append("#?#  ")
                val imagePadding = Math.max(1, 0)
                val start = spannable.indexOf("#?#")
                val end = start + 3
                spannable.setSpan(
                    getInfoIconSpan(view.context),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
                spannable.setSpan(
                    createInfoClickSpan(view.context),
                    Math.max(start, 1),
                    Math.min(end + imagePadding, spannable.length - 1),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
            }
            view.text = spannable
            // The movement method makes the TextView scrollable, so the scroll position is reset
            // to the top whenever new text is bound.
            view.scrollTo(0, 0)
            view.movementMethod = getMovementMethod()
            ViewExt.show(view)
        } else if (isPaymentProduct(product)) {
            if (view != null) {
                val title = product.checkBoxLinkWords()
                val linkStr = VipTextFormatter.getProtocolWords(product)
                val spannable = SpannableStringBuilder(linkStr)
                // The link words are searched for in the full protocol text. For "Agree to Terms"
                // and "Terms", start is 9 and end is 14. When the words are missing, start is -1
                // and no link spans are set, but the text is still shown.
                val start = linkStr.indexOf(title)
                val end = title.length + start
                if (start >= 0 && end <= spannable.length) {
                    spannable.setSpan(
                        getLinkColorSpan(view.context),
                        start,
                        end,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                    spannable.setSpan(
                        createProtocolSpan(view.context),
                        start,
                        end,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                }
                val context = view.context
                FontIconView(context).setText(ResourceHelper.getStringById(R.string.mtsub_info))
                // Uses the same placeholder and span ranges as the overseas branch, applied after
                // the link spans.
                if (product.check_box?.question_mark_flag == true) {
                    spannable.append("#?#  ")
                    val imagePadding = Math.max(1, 0)
                    val start = spannable.indexOf("#?#")
                    val end = start + 3
                    spannable.setSpan(
                        getInfoIconSpan(view.context),
                        start,
                        end,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                    spannable.setSpan(
                        createInfoClickSpan(view.context),
                        Math.max(start, 1),
                        Math.min(end + imagePadding, spannable.length - 1),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                }
                view.text = spannable
                view.scrollTo(0, 0)
                view.movementMethod = getMovementMethod()
                ViewExt.show(view)
            }
        }
    }

    /**
     * Passes the theme, the redeem success image, the activity id and callback from config so that
     * the redeem screen can report back to the same host.
     */
    fun openRedeemCode() {
        VipSubRedeemCodeActivity.start(
            currentActivity,
            config.appId,
            config.themePathInt,
            config.useRedeemCodeSuccessImage,
            callback,
            config.activityId
        )
    }

    /**
     * is_retain is the fragment's pay platform index at the moment of the click.
     */
    fun reportPayClick(product: ProductListData.ListData) {
        val extra = HashMap(config.pointArgs.customParams)
        extra["is_retain"] = fragment.getPayPlatformIndex().toString()
        MtSubAnalytics.logMaterialEvent(
            "vip_halfwindow_pay_click",
            config.pointArgs.touch,
            config.pointArgs.materialId,
            config.pointArgs.modelId,
            config.pointArgs.location,
            config.pointArgs.functionId,
            product.subPeriod(),
            product.productType(),
            config.pointArgs.source,
            0,
            product.product_id,
            config.pointArgs.activity,
            extra
        )
    }

    /**
     * customParams is put both first and last, so a custom key named failed_error_code,
     * failed_reason or is_retain replaces the computed value.
     */
    fun reportPayFailed(product: ProductListData.ListData, error: ErrorData) {
        val extra = HashMap(config.pointArgs.customParams)
        extra["failed_error_code"] = error.error_code
        extra["failed_reason"] = error.message
        extra["is_retain"] = fragment.getPayPlatformIndex().toString()
        extra.putAll(config.pointArgs.customParams)
        MtSubAnalytics.logMaterialEvent(
            "vip_halfwindow_pay_failed",
            config.pointArgs.touch,
            config.pointArgs.materialId,
            config.pointArgs.modelId,
            config.pointArgs.location,
            config.pointArgs.functionId,
            product.subPeriod(),
            product.productType(),
            config.pointArgs.source,
            0,
            product.product_id,
            "",
            extra
        )
    }

    /**
     * Sends the same fields as reportPayClick under the success event name, including the activity
     * from pointArgs.
     */
    fun reportPaySuccess(product: ProductListData.ListData) {
        val extra = HashMap(config.pointArgs.customParams)
        extra["is_retain"] = fragment.getPayPlatformIndex().toString()
        MtSubAnalytics.logMaterialEvent(
            "vip_halfwindow_pay_success",
            config.pointArgs.touch,
            config.pointArgs.materialId,
            config.pointArgs.modelId,
            config.pointArgs.location,
            config.pointArgs.functionId,
            product.subPeriod(),
            product.productType(),
            config.pointArgs.source,
            0,
            product.product_id,
            config.pointArgs.activity,
            extra
        )
    }

    /**
     * Refreshes the products after a right transfer. A response without groups changes nothing.
     * Otherwise productList and the adapter get the first group's products, while productLists and
     * the sub_id list built from it stay as before. Failures follow the toast rules of
     * fetchProductList but do not ask the host to retry.
     */
    fun reloadProductList() {
        VipSubApiHelper.getEntranceProductsGroup(
            appId,
            entranceBizCode,
            vipGroupId,
            AppConfig.isOverseas(),
            object: SubCallback<ProductListsData> {
                override fun start() {
                    LoadingDialogManager.dismissLoading()
                }

                override fun handleFailure(error: ErrorData) {
                    if (AppConfig.getApiEnvironment() == MTSubAppOptions.ApiEnvironment.PRE) {
                        showToastMessage("errorMsg:" + error.message + ",errorCode:" + error.error_code)
                    } else if (error.error_code == "20014") {
                        // no-op
                    } else {
                        showToast(R.string.mtsub_vip__vip_sub_network_error)
                    }
                    AnalyticsLogger.i(TAG, "reloadProductList getEntranceProductsGroup fail:$error")
                }

                override fun handleSuccess(data: ProductListsData) {
                    if (data.product_list.isEmpty()) {
                        return
                    }
                    this@VipSubDialogPresenter.productList = ProductListData(data.product_list[0].products)
                    productView?.submitProductList(ProductListData(data.product_list[0].products))
                    productView?.notifyDataSetChanged()
                }
            }
        )
    }

    /**
     * Stores the list, hands it to the adapter, then redraws the whole list.
     */
    fun updateProductList(productList: ProductListData) {
        this.productList = productList
        productView?.submitProductList(productList)
        productView?.notifyDataSetChanged()
    }

    /**
     * null gives null, "weixin" gives WECHAT, and any other channel, including an empty one, gives
     * ALI.
     */
    fun getOwnPayPlatform(channel: ProductListData.OuterShowChannel?): OwnPayPlatform? {
        return channel?.let {
            if (it.pay_channel == "weixin") OwnPayPlatform.WECHAT else OwnPayPlatform.ALI
        }
    }

    /**
     * Reads the top-left modal radius attribute, returns -1 when it has no dimension, and recycles
     * the TypedArray before returning.
     */
    fun getCornerRadius(view: View): Int {
        return view.context.obtainStyledAttributes(
            TypedValue().resourceId,
            intArrayOf(R.attr.mtsub_radius_radiusModalMain_radis_tl)
        ).let {
            val value = it.getDimensionPixelSize(0, -1)
            it.recycle()
            value
        }
    }

    /**
     * Width is the display's full real width in pixels, and height is that width divided by
     * 1.2549019607843137 and truncated. A width of 1080 gives 860.625, so the height is 860.
     */
    fun createDialogLayoutParams(activity: Activity): ViewGroup.LayoutParams {
        val wm = activity.window.windowManager
        val point = Point()
        wm.defaultDisplay.getRealSize(point)
        val screenWidth = point.x
        val maxHeight = (screenWidth / 1.2549019607843137).toInt()
        return ConstraintLayout.LayoutParams(screenWidth, maxHeight)
    }

    /**
     * Resolves the mask overlay color from the view's theme on each call and wraps it in a new
     * drawable.
     */
    fun getMaskBackground(view: View): Drawable {
        val color = ResourceHelper.resolveThemeAttribute(view.context, R.attr.mtsub_color_backgroundMaskOverlay)
        return ColorDrawable(color)
    }

    /**
     * Builds the manager screen intent with appId, the manager background image, the theme id and
     * the VIP group id as extras.
     */
    fun createManagerIntent(view: View): Intent {
        val intent = Intent(view.context, VipSubMangerActivity::class.java)
        intent.putExtra("appId", appId)
        intent.putExtra("managerBg", vipManagerImage)
        intent.putExtra("themeId", config.themePathInt)
        intent.putExtra("groupId", config.vipGroupId)
        return intent
    }

    /**
     * Built on the first call as a 19 dp icon showing the mtsub_info glyph in the tertiary color,
     * then cached, so later calls ignore their context.
     */
    fun getInfoIconSpan(context: Context): ImageSpan {
        if (infoIconSpan == null) {
            val builder = IconBuilder(context)
            builder.setSize(DensityUtil.dpToPx(19f).toInt())
            builder.setText(ResourceHelper.getStringById(R.string.mtsub_info))
            builder.setColor(ResourceHelper.resolveThemeAttribute(context, R.attr.mtsub_color_contentTertiary))
            IconImageSpan(builder).also { infoIconSpan = it }
        }
        return infoIconSpan!!
    }

    /**
     * Does nothing when no product is selected. Otherwise it fills config.pointArgs.transferData,
     * builds the statistics map and places the order. The order uses the given bind id, pay
     * platform and insureCancel flag, plus appId and payCheckDelayTime from config.
     */
    fun pay(bindId: String, ownPayPlatform: OwnPayPlatform?, insureCancel: Boolean) {

        val product = productView?.getSelectedProduct() ?: return
        // These seven keys are rewritten on every call. customParams entries are added only for
        // keys not yet present, so a value from an earlier call or from the caller stays in
        // transferData.
        config.pointArgs.transferData.put("material_id", config.pointArgs.materialId)
        config.pointArgs.transferData.put("model_id", config.pointArgs.modelId)
        config.pointArgs.transferData.put("function_id", config.pointArgs.functionId)
        config.pointArgs.transferData.put("source", config.pointArgs.source.toString())
        config.pointArgs.transferData.put("touch_type", config.pointArgs.touch.toString())
        config.pointArgs.transferData.put("location", config.pointArgs.location.toString())
        config.pointArgs.transferData.put("activity", config.pointArgs.activity)
        for ((entryKey, entryValue) in config.pointArgs.customParams) {
            if (!config.pointArgs.transferData.contains(entryKey)) {
                config.pointArgs.transferData.put(entryKey, entryValue)
            }
        }
        // The capacity leaves room for customParams plus the computed keys. customParams goes in
        // last and replaces any computed value with the same key.
        val logMap = HashMap<String, String>(config.pointArgs.customParams.size + 8)
        logMap["touch_type"] = config.pointArgs.touch.toString()
        logMap["material_id"] = config.pointArgs.materialId
        logMap["model_id"] = config.pointArgs.modelId
        logMap["location"] = config.pointArgs.location.toString()
        logMap["function_id"] = config.pointArgs.functionId
        logMap["sub_period"] = product.subPeriod().toString()
        logMap["product_type"] = product.productType().toString()
        logMap["source"] = config.pointArgs.source.toString()
        logMap["product_id"] = product.product_id
        logMap["activity"] = config.pointArgs.activity
        logMap["is_retain"] = fragment.getPayPlatformIndex().toString()
        logMap.putAll(config.pointArgs.customParams)

        VipSubApiHelper.createSubProductOrder(
            currentActivity,
            product,
            bindId,
            config.pointArgs.transferData,
            object: SubCallback<ProgressCheckData> {
                // Every failure first notifies the host and payListener, logs the failure and
                // reports a failed PayResultData with the error for the selected product. Only
                // then do the code checks below run in order, and the first matching check decides
                // the response.
                override fun handleFailure(error: ErrorData) {
                    callback?.onFinish()
                    callback?.onDismissComplete()
                    this@VipSubDialogPresenter.reportPayFailed(product, error)
                    val data = PayResultData(false, false)
                    data.errorData = error
                    val selected = productView?.getSelectedProduct()
                    if (selected != null) callback?.onPaySuccess(data, selected)
                    // Withhold-failure codes count as a cancel for payListener; every other code
                    // counts as complete.
                    if (error.isErrorCode22OrWithholdFailed()) {
                        payListener?.onCancel()
                    } else {
                        payListener?.onComplete()
                    }
                    // This code ends the handling without any message.
                    if (error.isError20003InMode()) {
                        return
                    }
                    if (error.isError30006Group()) {
                        showToast(R.string.mtsub_vip__dialog_vip_sub_promotion_already)
                        return
                    }
                    if (error.hasErrorCode("30009")) {
                        showToast(R.string.mtsub_vip__dialog_vip_sub_suspended_error)
                        return
                    }
                    if (error.isErrorPaymentRejected()) {
                        showToast(R.string.mtsub_vip__dialog_vip_sub_already_owned)
                        return
                    }
                    // When config enables it, a retain alert is shown whose confirm button
                    // resubmits through the fragment with the current platform and index 1.
                    // Otherwise the retain popup config for the product's popup keys is fetched
                    // and shown, at most one at a time through payInProgress.
                    if (error.isErrorCode22OrWithholdFailed()) {
                        if (config.retainDialogVisible) {
                            RetainAlertDialog(currentActivity, config.themePathInt, config.retainDialogPics, DialogInterface.OnClickListener { _, _ ->
                                fragment.submitPayment(fragment.getOwnPayPlatform(), 1)
                            }).show()
                            return
                        } else {
                            VipSubApiHelper.getPopupConfigForKeys(
                                appId,
                                entranceBizCode,
                                product.popup_keys,
                                product.popupProductId(),
                                object: SubCallback<PopupConfigData> {
                                    override fun handleSuccess(data: PopupConfigData) {
                                        super.handleSuccess(data)
                                        // A popup that is already shown and not dismissed through
                                        // its negative button blocks this one.
                                        if (payInProgress) {
                                            return
                                        }
                                        val themeId = config.themePathInt
                                        val popupConfig = data.popup_config
                                        val args = config.pointArgs
                                        val selected = productView?.getSelectedProduct()!!
                                        RetainPopupStyleDialog(
                                            currentActivity,
                                            themeId,
                                            popupConfig,
                                            args,
                                            selected,
                                            null,
                                            DialogInterface.OnClickListener { _: DialogInterface?, which: Int ->
                                                if (which == -2) {
                                                    payInProgress = false
                                                }
                                            },
                                            DialogInterface.OnClickListener { _: DialogInterface?, _: Int ->
                                                fragment.submitPayment(fragment.getOwnPayPlatform(), 1)
                                            }).show()
                                        payInProgress = true
                                    }
                                }
                            )
                            return
                        }
                    }
                    // Codes 40/41 and 50 close through the fragment's pay prompt, with arguments 2
                    // and 1 respectively.
                    if (error.isError40Or41()) {
                        fragment.showPayPromptAndClose(2)
                        return
                    }
                    if (error.isErrorCode50()) {
                        fragment.showPayPromptAndClose(1)
                        return
                    }
                    // Errors outside the 20017 and 20016 groups are mapped below, with the network
                    // toast as the fallback. Errors in those two groups get the common Google Play
                    // failure toast.
                    if (!error.isError20017() && !error.isError20016Group()) {
                        if (error.isErrorMtSubNotFound()) {
                            showToast(R.string.mtsub_vip__vip_sub_network_error)
                            return;
                        } else if (error.isError20015OrRetry()) {
                            showToast(R.string.mtsub_vip__dialog_vip_sub_google_play_rebuy_fail)
                            return;
                        } else if (error.isError30907()) {
                            showToastMessage(error.message)
                            return;
                        } else if (error.isErrorB0203()) {
                            showToastMessage(error.message)
                            fragment.hideRenewalManagement()
                            return;
                        } else if (error.isPayFinish) {
                            fragment.showPayResultDialog(productView?.getSelectedProduct())
                            return;
                        }
                        showToast(R.string.mtsub_vip__vip_sub_network_error)
                        return;
                    }
                    showToast(R.string.mtsub_vip__dialog_vip_sub_google_play_common_failed)
                }

                // Success notifies the host and logs the success. Only when a product is still
                // selected does it report a successful PayResultData and pass the progress data to
                // payListener. The success dialog waits for onPaymentSuccess.
                override fun handleSuccess(progressCheckData: ProgressCheckData) {
                    callback?.onFinish()
                    callback?.onDismissComplete()
                    reportPaySuccess(product)
                    val selected = productView?.getSelectedProduct()
                    if (selected != null) {
                        callback?.onPaySuccess(PayResultData(true, false), selected)
                        payListener?.onProgress(progressCheckData, product)
                    }
                    val listener = object: PaymentSuccessListener {
                        override fun onSuccess() {
                            fragment.showPaySucceedDialog(productView?.getSelectedProduct())
                        }
                    }
                    onPaymentSuccess(listener)
                }

                override fun complete() {
                }
            },
            appId,
            config.payCheckDelayTime,
            ownPayPlatform,
            logMap,
            insureCancel
        )
    }

    /**
     * Shows the loading dialog before the request, and start() dismisses it. A failure shows the
     * network toast, and success opens RightInfoDialog with the returned rights.
     */
    fun showUserRights(commodityId: String) {
        showPayDialog()
        VipSubApiHelper.getRightsInfo(
            appId.toString(),
            commodityId,
            object: SubCallback<UserRightsInfoData> {
                override fun start() {
                    super.start()
                    LoadingDialogManager.dismissLoading()
                }

                override fun handleFailure(error: ErrorData) {
                    super.handleFailure(error)
                    showToast(R.string.mtsub_vip__vip_sub_network_error)
                }

                override fun handleSuccess(data: UserRightsInfoData) {
                    super.handleSuccess(data)
                    RightInfoDialog(currentActivity, config.themePathInt, data).show()
                }
            }
        )
    }
    /**
     * Shown with the config theme on currentActivity; payDialogListener also calls it, as does the
     * GID check when it completes.
     */
    fun showPayDialog() {
        LoadingDialogManager.showLoading(currentActivity, config.themePathInt)
    }

    /**
     * Messages are shown through VipSubToastDialogManager themed with the config, anchored to
     * currentActivity.
     */
    fun showToast(resId: Int) {
        VipSubToastDialogManager.showLoading(config.themePathInt, resId, currentActivity)

    }

    /**
     * Shows free text, such as server messages or error details in the PRE environment, through
     * the same themed manager.
     */
    fun showToastMessage(msg: String) {
        VipSubToastDialogManager.showLoadingWithMessage(config.themePathInt, msg, currentActivity)
    }

    // Loads the banner list for the current entrance/banner type.
    fun loadBannerList() {
        // A failure shows the network error text through the message path; success hands the list
        // to the fragment's banner controller when it has one.
        VipSubApiHelper.getVipSubBanner(config.entranceBizCode, config.bannerType, object: SubCallback<List<VipSubBanner>> {
            override fun handleFailure(error: ErrorData) {
                showToastMessage(ResourceHelper.getStringById(R.string.mtsub_vip__vip_sub_network_error))
            }

            override fun handleSuccess(request: List<VipSubBanner>) {
                fragment.getBannerController()?.bindBanners(request)
            }
        })
    }
}
