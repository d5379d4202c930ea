/*
 * Runs a VIP window that offers a subscription category (category_type 1) and a meidou category.
 * loadCategories fetches the category list and requires at least two entries. It keeps the
 * subscription groups in productListsData and the meidou products in productList, records the
 * default category and shows VipSubMDDialogFragment. loadBanners splits banners by category and
 * binds one list based on the fragment's windowType and defaultCategoryType. startPay tags the
 * order with half_window_type, places it and maps failures to toasts or dialogs, and
 * refreshBalance updates VIP info and the currency balance. onStart registers payDialogListener
 * and release unregisters it once.
 */
package com.renvozo.library.mtsubxml.ui

import app.subscription2.VipSubProductAdapter
import app.analytics.AnalyticsLogger
import app.analytics.MtSubAnalytics
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsub.MTSubAppOptions
import com.renvozo.library.mtsub.bean.BannersData
import com.renvozo.library.mtsub.bean.CategoriesData
import com.renvozo.library.mtsub.bean.EntranceCategoryListByGroupReqData
import com.renvozo.library.mtsub.bean.ErrorData
import com.renvozo.library.mtsub.bean.GetValidContractData
import com.renvozo.library.mtsub.bean.PayResultData
import com.renvozo.library.mtsub.bean.PopupConfigData
import com.renvozo.library.mtsub.bean.ProductListData
import com.renvozo.library.mtsub.bean.ProductListsData
import com.renvozo.library.mtsub.bean.ProgressCheckData
import com.renvozo.library.mtsub.bean.VipInfoByEntranceData
import com.renvozo.library.mtsub.bean.VirtualCurrencyBalanceData
import com.renvozo.library.mtsubxml.MTSubXml
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.api.SubCallback
import com.renvozo.library.mtsubxml.api.VipSubApiHelper
import com.renvozo.library.mtsubxml.api.VipSubBanner
import com.renvozo.library.mtsubxml.api.VirtualCurrencyCallback
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import com.renvozo.library.mtsubxml.util.DensityUtil
import com.renvozo.library.mtsubxml.util.VipSubToastDialogManager
import com.renvozo.library.mtsubxml.util.LoadingDialogManager
import com.renvozo.library.mtsubxml.util.ResourceHelper
import com.renvozo.library.mtsubxml.util.VipSubGlobalHelper
import com.renvozo.library.mtsubxml.widget.RetainAlertDialog
import com.renvozo.library.mtsubxml.widget.RetainPopupStyleDialog
import config.AppConfig
import app.subscription.VipStateStore
import app.vip.productType
import app.vip.promotionType
import app.vip.subPeriod
import app.vip.hasErrorCode
import app.vip.isCheckBoxMustCheck
import app.vip.isCheckBoxShown
import app.vip.isError20003InMode
import app.vip.isError20015OrRetry
import app.vip.isError20016Group
import app.vip.isError30006Group
import app.vip.isError30907
import app.vip.isError40Or41
import app.vip.isErrorB0203
import app.vip.isErrorCode22OrWithholdFailed
import app.vip.isErrorCode50
import app.vip.isErrorMtSubNotFound
import app.vip.isErrorPaymentRejected
import vip.isGooglePlayPurchaseFailed
import app.vip.isVip
import app.vip.productId

/**
 * dialogFragment receives results through updateVipInfo, onValidContractChanged and its dialog
 * methods. xmlCallback and resultListener are optional host listeners notified from startPay, and
 * xmlCallback also from loadCategories.
 */
class VipSubMDDialogPresenter(
    private val fragmentActivity: FragmentActivity,
    private val dialogFragment: VipSubMDDialogFragment,
    private val windowConfig: MTSubWindowConfigForServe,
    private val xmlCallback: MTSubXml.PayWindowCallback?,
    private val resultListener: VirtualCurrencyCallback?
) {

    companion object {
        /**
         * This is the same tag string as VipSubDialogPresenter, so the logs of both presenters
         * appear under one tag.
         */
        private const val TAG = "VipSubDialogPresenter"
    }

    /**
     * Implemented in startPay to open the success dialog; onPaymentSuccess decides when it fires.
     */
    interface PaymentSuccessCallback {
        fun onSuccess()
    }

    val appId: Long = windowConfig.appId

    /**
     * Reads headBackgroundImageForPayWindows from the config, not headBackgroundImage.
     */
    val headBackgroundImage = windowConfig.headBackgroundImageForPayWindows

    private val vipGroupId = windowConfig.vipGroupId

    val entranceBizCode = windowConfig.entranceBizCode

    /**
     * Dialogs, toasts and orders are anchored to this activity, and it does not change after
     * construction.
     */
    val currentActivity: FragmentActivity = fragmentActivity

    /**
     * Filled by loadCategories from the category with category_type 1; when several such
     * categories exist, the last one wins.
     */
    var productListsData: ProductListsData = ProductListsData()

    /**
     * Filled by loadCategories from any category whose type is not 1; here too the last one wins.
     */
    var productList: List<ProductListData.ListData> = listOf()

    var categoriesData: CategoriesData = CategoriesData()

    //初始是否是订阅
    var isDefaultScribeSelected: Boolean = true

    /**
     * Holds the category_type of the last category marked default_select 1, and stays 0 when none
     * is marked. loadBanners uses it to pick the banner list.
     */
    var defaultCategoryType: Int = 0

    var isLoading: Boolean = false

    var isInitialized: Boolean = false

    /**
     * Guards the retain popup in startPay. It is set true after a popup is shown and reset only by
     * that popup's negative button, so later popup configs are dropped in the meantime.
     */
    private var isPopupShown: Boolean = false

    /**
     * Guards release so that its event and cleanup run once per onStart.
     */
    private var isReleased: Boolean = false

    /**
     * The adapter is set from outside. startPay and other methods read its selected product, so a
     * null adapter makes startPay a no-op.
     */
    var productHolder: VipSubProductAdapter? = null

    /**
     * Both lists are appended to by loadBanners and not cleared in this class, so each successful
     * call adds its banners to those already held.
     */
    val meidouBannerList = mutableListOf<VipSubBanner>()

    val scribeBannerList = mutableListOf<VipSubBanner>()

    /**
     * Ties the global pay dialog to LoadingDialogManager: show on onShow, dismiss on onDismiss.
     */
    private val payDialogListener = object : MTSub.PayDialogCallback {
        override fun onShow(context: Context) {
            AnalyticsLogger.d(TAG, "showPayDialog")
            showPayDialog()
        }

        override fun onDismiss(context: Context) {
            AnalyticsLogger.d(TAG, "dismissPayDialog")
            LoadingDialogManager.dismissLoading()
        }
    }

    /**
     * Non-VIP users only get a simple info sync, and success is reported at once. VIP users get
     * success only from the full refresh's start(), after the loading dialog is dismissed. That
     * refresh's complete() dismisses the loading dialog again.
     */
    private fun onPaymentSuccess(callback: PaymentSuccessCallback) {
        AnalyticsLogger.d(TAG, "onVipSubProductPaymentSuccess")
        if (VipStateStore.isNoVip()) {
            AnalyticsLogger.d(TAG, "onVipSubProductPaymentSuccess==>onlySyncVipInfo")
            VipSubApiHelper.getVipInfoSimple(appId, vipGroupId, entranceBizCode)
            callback.onSuccess()
        } else {
            AnalyticsLogger.d(TAG, "onVipSubProductPaymentSuccess==>getVipInfo")
            VipSubApiHelper.getVipInfo(
                appId,
                vipGroupId,
                object : SubCallback<VipInfoByEntranceData> {
                    override fun start() {
                        LoadingDialogManager.dismissLoading()
                        callback.onSuccess()
                    }

                    override fun complete() {
                        LoadingDialogManager.dismissLoading()
                    }
                },
                entranceBizCode
            )
        }
    }

    /**
     * A passed product whose meidou_rights.count is non-empty is available at once; for example, a
     * count of "100" returns true before any check-box test. Otherwise a null product falls back
     * to the selected one. The result is then true only when that product's check box must be
     * checked and is shown.
     */
    fun isProductAvailable(product: ProductListData.ListData?): Boolean {
        var dataList: ProductListData.ListData? = product
        if (dataList?.meidou_rights?.count?.isNotEmpty() == true && dataList.meidou_rights.count.length > 0) {
            return true
        }

        if (dataList == null) {
            dataList = productHolder?.getSelectedProduct()
        }
        if (dataList == null) return false
        return dataList.isCheckBoxMustCheck() && dataList.isCheckBoxShown()
    }

    /**
     * Banners of category_type 1 go to scribeBannerList, and all others go to meidouBannerList.
     * Binding happens only when both lists have entries; otherwise the banner area and indicator
     * are hidden and the content's top margin is set to 16 dp.
     */
    @SuppressLint("SetTextI18n")
    fun loadBanners() {
        VipSubApiHelper.getVipSubBanners(windowConfig.entranceBizCodeGroup, windowConfig.appId, object : SubCallback<BannersData> {
            override fun handleFailure(error: ErrorData) {
                showErrorMessage(ResourceHelper.getStringById(R.string.mtsub_vip__vip_sub_network_error))
            }


            override fun handleSuccess(bannerData: BannersData) {
                for (data in bannerData.data) {
                    for (bannerItem in if (data.category_type == 1) data.scribe_banner_list else data.meidou_banner_list) {
                        var coverUrl: String = bannerItem.cover_url
                        var bannerUrl: String? = bannerItem.file_url
                        // For banner_material_type 1, the file URL becomes the cover and the
                        // banner URL is emptied.
                        if (bannerItem.banner_material_type == 1) {
                            coverUrl = bannerItem.file_url
                            bannerUrl = ""
                        }
                        if (data.category_type == 1) {
                            scribeBannerList.add(VipSubBanner(bannerItem.promote_material_id, bannerItem.banner_material_type, coverUrl, bannerUrl, bannerItem.skip_url));
                        } else {
                            meidouBannerList.add(VipSubBanner(bannerItem.promote_material_id, bannerItem.banner_material_type, coverUrl, bannerUrl, bannerItem.skip_url));
                        }
                    }
                }
                if (scribeBannerList.isNotEmpty() && meidouBannerList.isNotEmpty()) {
                    // windowType 2 or 3 binds meidou banners. windowType 0 binds scribe banners
                    // only when the default category is 1, and meidou banners otherwise. Every
                    // other windowType binds scribe banners. For example, windowType 0 with
                    // defaultCategoryType 2 binds meidou.
                    if (dialogFragment.windowType != 0 || defaultCategoryType == 1) {
                        if (dialogFragment.windowType == 2 || dialogFragment.windowType == 3) {
                            dialogFragment.bannerHelper?.bindBanners(meidouBannerList)
                        } else {
                            dialogFragment.bannerHelper?.bindBanners(scribeBannerList)
                        }
                    } else {
                        dialogFragment.bannerHelper?.bindBanners(meidouBannerList)
                    }

                } else {
                    //没有2个banner时需要隐藏单个bannner
                    dialogFragment.requireBinding().bannerLayout.visibility = View.GONE
                    dialogFragment.requireBinding().bannerIndicator.visibility = View.GONE
                    (dialogFragment.requireBinding().contentLayout.layoutParams as ConstraintLayout.LayoutParams).topMargin = DensityUtil.dpToPx(16)
                }
            }
        }
        )
    }

    /**
     * Clears isReleased and registers payDialogListener; savedInstanceState is not read.
     */
    fun onStart(savedInstanceState: Bundle?) {
        isReleased = false
        VipSubGlobalHelper.register(payDialogListener)
    }

    /**
     * Later calls only log. The first call logs the exit event, then unregisters payDialogListener
     * and dismisses the loading dialog.
     */
    fun release() {
        if (isReleased) {
            AnalyticsLogger.e(TAG, null, "already release now!")
            return
        }
        // 关闭
        MtSubAnalytics.logMaterialEvent(
            "vip_halfwindow_exit",
            customParams = windowConfig.pointArgs.customParams
        )
        isReleased = true
        VipSubGlobalHelper.unregister(payDialogListener)
        LoadingDialogManager.dismissLoading()
    }

    /**
     * Opens the redeem-code screen with the theme, the success image, the activity id and the host
     * callback from windowConfig.
     */
    fun openRedeemCode() {
        VipSubRedeemCodeActivity.start(
            currentActivity, windowConfig.appId,
            windowConfig.themePathInt,
            windowConfig.useRedeemCodeSuccessImage,
            xmlCallback,
            windowConfig.activityId
        )
    }


    /**
     * is_retain comes from the fragment's selectedIndex, and the logMaterialEvent parameters not
     * named here keep their defaults.
     */
    fun trackPayClick(product: ProductListData.ListData) {
        val pointArgs = windowConfig.pointArgs
        val dataMap = HashMap(pointArgs.customParams)
        dataMap["is_retain"] = dialogFragment.selectedIndex.toString()
        MtSubAnalytics.logMaterialEvent(
            "vip_halfwindow_pay_click",
            pointArgs.touch,
            pointArgs.materialId,
            pointArgs.modelId,
            pointArgs.location,
            pointArgs.functionId,
            product.subPeriod(),
            product.productType(),
            pointArgs.source,
            productId = product.product_id,
            activityId = pointArgs.activity, customParams = dataMap
        )
    }


    /**
     * customParams is put again after the failure fields, so a custom failed_error_code,
     * failed_reason or is_retain replaces the computed value.
     */
    fun trackPayFailed(product: ProductListData.ListData, error: ErrorData) {
        val pointArgs = windowConfig.pointArgs
        val dataMap = HashMap(pointArgs.customParams)
        dataMap["failed_error_code"] = error.error_code
        dataMap["failed_reason"] = error.message
        dataMap["is_retain"] = dialogFragment.selectedIndex.toString()
        dataMap.putAll(pointArgs.customParams)
        MtSubAnalytics.logMaterialEvent(
            "vip_halfwindow_pay_failed",
            pointArgs.touch,
            pointArgs.materialId,
            pointArgs.modelId,
            pointArgs.location,
            pointArgs.functionId,
            product.subPeriod(),
            product.productType(),
            pointArgs.source,
            productId = product.product_id,
            customParams = dataMap
        )
    }


    /**
     * Sends the same fields as trackPayClick under the success event name.
     */
    fun trackPaySuccess(product: ProductListData.ListData) {
        val pointArgs = windowConfig.pointArgs
        val dataMap = HashMap(pointArgs.customParams)
        dataMap["is_retain"] = dialogFragment.selectedIndex.toString()
        MtSubAnalytics.logMaterialEvent(
            "vip_halfwindow_pay_success",
            pointArgs.touch,
            pointArgs.materialId,
            pointArgs.modelId,
            pointArgs.location,
            pointArgs.functionId,
            product.subPeriod(),
            product.productType(),
            pointArgs.source,
            productId = product.product_id,
            activityId = pointArgs.activity,
            customParams = dataMap
        )
    }

    /**
     * Refreshes only the adapter. A response without groups changes nothing; otherwise the first
     * group's products are submitted. productListsData and productList are not touched. Failures
     * show the raw message in the PRE environment and the network toast otherwise, with no code
     * exempted.
     */
    fun reloadProductList() {
        VipSubApiHelper.getEntranceProductsGroup(
            appId,
            entranceBizCode,
            vipGroupId,
            AppConfig.isDebug(),
            object : SubCallback<ProductListsData> {

                override fun start() {
                    LoadingDialogManager.dismissLoading()
                }

                override fun handleSuccess(subProductList: ProductListsData) {
                    val firstGroup = subProductList.product_list.firstOrNull() ?: return
                    productHolder?.submitProductList(ProductListData(firstGroup.products))
                    productHolder?.notifyDataSetChanged()
                }

                override fun handleFailure(error: ErrorData) {
                    if (AppConfig.getApiEnvironment() == MTSubAppOptions.ApiEnvironment.PRE) {
                        showErrorMessage("errorMsg:" + error.message + ",errorCode:" + error.error_code)
                    } else {
                        showErrorToast(R.string.mtsub_vip__vip_sub_network_error)
                    }
                    AnalyticsLogger.d(TAG, "reloadProductList getEntranceProductsGroup fail:$error")
                }
            })
    }

    /**
     * Shows the shared loading dialog themed by windowConfig; payDialogListener calls it when the
     * pay dialog appears.
     */
    fun showPayDialog() {
        LoadingDialogManager.showLoading(currentActivity, windowConfig.themePathInt)
    }

    /**
     * Uses VipSubToastDialogManager, not the LoadingDialogManager that the pay loading uses.
     */
    fun showErrorToast(@StringRes stringId: Int) {
        VipSubToastDialogManager.showLoading(
            windowConfig.themePathInt,
            stringId,
            currentActivity
        )
    }

    /**
     * Shows free text, such as server messages or error details in the PRE environment.
     */
    fun showErrorMessage(msg: String) {
        VipSubToastDialogManager.showLoadingWithMessage(
            windowConfig.themePathInt,
            msg,
            currentActivity
        )
    }

    /**
     * Needs a selected product, and does nothing without one. The order goes out with appId,
     * payCheckDelayTime, no pay platform and dataMap as its statistics.
     */
    @Suppress("SameParameterValue")
    fun startPay(bindId: String) {
        var product =
            this.productHolder?.getSelectedProduct() ?: return
        val activity = currentActivity
        val pointArgs = windowConfig.pointArgs
        // A product with a non-empty meidou_rights count is tagged half_window_type "5", and any
        // other product "4". The tag also goes into customParams, so it reaches dataMap and the
        // later analytics events that copy customParams.
        if (product.meidou_rights.count.length > 0) {
            pointArgs.transferData["half_window_type"] = "5"
            pointArgs.customParams["half_window_type"] = "5"
        } else {
            pointArgs.transferData["half_window_type"] = "4"
            pointArgs.customParams["half_window_type"] = "4"
        }

        // isFillBigData copies the seven point fields into transferData, replacing earlier values.
        // isFillBigDataAll then copies every custom param, overwriting keys that are already
        // there.
        if (windowConfig.isFillBigData) {
            pointArgs.transferData["material_id"] = pointArgs.materialId
            pointArgs.transferData["model_id"] = pointArgs.modelId
            pointArgs.transferData["function_id"] = pointArgs.functionId
            pointArgs.transferData["source"] = pointArgs.source.toString()
            pointArgs.transferData["touch_type"] = pointArgs.touch.toString()
            pointArgs.transferData["location"] = pointArgs.location.toString()
            pointArgs.transferData["activity"] = pointArgs.activity
        }
        if (windowConfig.isFillBigDataAll) {
            for (entrySet in pointArgs.customParams.entries) {
                pointArgs.transferData[entrySet.key] = entrySet.value
            }
        }

        // customParams goes in last, so its half_window_type and any key matching a computed one
        // win.
        val dataMap = HashMap<String, String>(pointArgs.customParams.size + 8)
        dataMap["touch_type"] = pointArgs.touch.toString()
        dataMap["material_id"] = pointArgs.materialId
        dataMap["model_id"] = pointArgs.modelId
        dataMap["location"] = pointArgs.location.toString()
        dataMap["function_id"] = pointArgs.functionId
        dataMap["sub_period"] = product.subPeriod().toString()
        dataMap["product_type"] = product.productType().toString()
        dataMap["source"] = pointArgs.source.toString()
        dataMap["product_id"] = product.product_id
        dataMap["activity"] = pointArgs.activity
        dataMap["is_retain"] = dialogFragment.selectedIndex.toString()
        dataMap.putAll(pointArgs.customParams)
        VipSubApiHelper.createSubProductOrder(
            activity,
            product,
            bindId,
            pointArgs.transferData,
            object : SubCallback<ProgressCheckData> {
                // Success notifies the host and logs the event. Through onPaymentSuccess, it then
                // opens the success dialog with the selected product, both listeners and the
                // progress data.
                override fun handleSuccess(progressCheck: ProgressCheckData) {
                    xmlCallback?.onFinish()
                    xmlCallback?.onDismissComplete()
                    trackPaySuccess(product)
                    onPaymentSuccess(object : PaymentSuccessCallback {
                        override fun onSuccess() {
                            dialogFragment.showPaySucceedDialog(
                                productHolder?.getSelectedProduct(),
                                xmlCallback,
                                resultListener,
                                progressCheck
                            )
                        }
                    })
                }

                override fun complete() {}

                // Every failure notifies the host, logs the failure and, when a product is
                // selected, reports a failed PayResultData carrying the error. It then tells
                // resultListener cancel for withhold failures or complete otherwise. The checks
                // below run in order, and the first match decides the response.
                override fun handleFailure(error: ErrorData) {
                    xmlCallback?.onFinish()
                    xmlCallback?.onDismissComplete()
                    trackPayFailed(product, error)
                    val payResultData = PayResultData(false, false)
                    payResultData.errorData = error
                    productHolder?.getSelectedProduct()?.let {
                        xmlCallback?.onPaySuccess(payResultData, it)
                    }
                    if (error.isErrorCode22OrWithholdFailed()) {
                        resultListener?.onCancel()
                    } else {
                        resultListener?.onComplete()
                    }
                    // This code ends the handling without any message.
                    if (error.isError20003InMode()) {
                        return
                    }
                    if (error.isError30006Group()) {
                        showErrorToast(R.string.mtsub_vip__dialog_vip_sub_promotion_already)
                        return
                    }
                    if (error.hasErrorCode("30009")) {
                        showErrorToast(R.string.mtsub_vip__dialog_vip_sub_suspended_error)
                        return
                    }
                    if (error.isErrorPaymentRejected()) {
                        showErrorToast(R.string.mtsub_vip__dialog_vip_sub_already_owned)
                        return
                    }
                    if (error.isErrorCode22OrWithholdFailed()) {
                        // 按配置决定展示挽留弹窗还是拉取挽留弹窗配置
                        if (windowConfig.retainDialogVisible) {
                            // Accepting the retain dialog submits again with index 1, reported as
                            // is_retain.
                            RetainAlertDialog(activity, windowConfig.themePathInt, windowConfig.retainDialogPics,
                                { _, _ ->
                                    dialogFragment.onProductPaymentSubmitClick(1)
                                }).show()
                        } else {
                            // The popup is shown only when none is already showing, and its
                            // confirm button resubmits with index 1, as the alert's does.
                            VipSubApiHelper.getPopupConfigForKeys(
                                appId,
                                entranceBizCode,
                                product.popup_keys,
                                product.productId(),
                                object : SubCallback<PopupConfigData> {
                                    override fun handleSuccess(popupData: PopupConfigData) {
                                        super.handleSuccess(popupData)
                                        if (!isPopupShown) {
                                            RetainPopupStyleDialog(
                                                activity,
                                                windowConfig.themePathInt, popupData.popup_config, windowConfig.pointArgs,
                                                productHolder?.getSelectedProduct()!!,
                                                null,
                                                { dialog, which ->
                                                    if (which == DialogInterface.BUTTON_NEGATIVE) {
                                                        isPopupShown = false
                                                    }
                                                },
                                                { dialog, i ->
                                                    dialogFragment.onProductPaymentSubmitClick(1)
                                                }
                                            ).show()
                                            isPopupShown = true
                                        }
                                    }
                                },
                            )
                        }
                        // Both retain paths stop here, so withhold failures never reach the toasts
                        // below.
                        return
                    }
                    if (error.isError40Or41()) {
                        // Codes 40/41 and 50 show the pay error dialog through showPayErrorDialog with
                        // different arguments, 2 and 1, even though the order failed.
                        dialogFragment.showPayErrorDialog(2)
                        return
                    }
                    if (error.isErrorCode50()) {
                        dialogFragment.showPayErrorDialog(1)
                        return
                    }
                    // The 20016 group and Google Play purchase failures share the common failure
                    // toast.
                    if (error.isError20016Group() || isGooglePlayPurchaseFailed(error)) {
                        showErrorToast(R.string.mtsub_vip__dialog_vip_sub_google_play_common_failed)
                        return
                    }
                    if (error.isErrorMtSubNotFound()) {
                        showErrorToast(R.string.mtsub_vip__vip_sub_network_error)
                        return
                    }
                    if (error.isError20015OrRetry()) {
                        showErrorToast(R.string.mtsub_vip__dialog_vip_sub_google_play_rebuy_fail)
                        return
                    }

                    // 30907 and B0203 both show the server's own message.
                    if (error.isError30907()) {
                        showErrorMessage(error.message)
                        return
                    }
                    if (error.isErrorB0203()) {
                        showErrorMessage(error.message)
                        return
                    }
                    //支付已完成
                    if (error.isPayFinish) {
                        dialogFragment.showOpenedDialog(productHolder?.getSelectedProduct())
                        return
                    }
                    // Any code not matched above gets the network error toast.
                    showErrorToast(R.string.mtsub_vip__vip_sub_network_error)
                }

        }, appId, windowConfig.payCheckDelayTime, null, staticsParams = dataMap)
    }

    /**
     * Hands the list to the adapter and redraws everything; the stored product fields are not
     * changed.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateProductList(productList: ProductListData) {
        productHolder?.submitProductList(productList)
        productHolder?.notifyDataSetChanged()
    }

    /**
     * 查询有效合约信息
     */
    fun checkValidContract(appId: Long, data: VipInfoByEntranceData?, retryCount: Int = 1) {
        // retryCount is the total number of attempts. With 2, a failure retries once with 1, and a
        // failure after that clears the contract. Null or non-VIP data clears the contract without
        // a request.
        var retries = retryCount
        AnalyticsLogger.d(TAG, "checkValidContract,retryCount:$retries")
        if (!data?.vip_info.isVip()) {
            AnalyticsLogger.d(TAG, "checkValidContract,is not vip")
            dialogFragment.onValidContractChanged(null)
            return
        }
        VipSubApiHelper.getUserContract(appId, vipGroupId, "", object : SubCallback<GetValidContractData> {
            override fun handleSuccess(validContract: GetValidContractData) {
                dialogFragment.onValidContractChanged(validContract)
            }

            override fun handleFailure(error: ErrorData) {
                if (retries > 1) {
                    AnalyticsLogger.d(TAG, "checkValidContract==>retry")
                    checkValidContract(appId, data, --retries)
                } else {
                    AnalyticsLogger.d(TAG, "checkValidContract,onSubRequestFailed")
                    dialogFragment.onValidContractChanged(null)
                }
            }
        })
    }

    /**
     * Width is the full real display width, and height is that width divided by 320/255.0 and
     * truncated. A width of 1080 gives 860.625, so the height is 860.
     */
    fun createDialogLayoutParams(activity: Activity): ViewGroup.LayoutParams {
        val display = activity.window.windowManager
        val outSize = Point()
        display.defaultDisplay.getRealSize(outSize)
        val maxSize = outSize.x
        val ratioW = maxSize
        val ratioH = (ratioW / (320 / 255.0)).toInt()
        return ConstraintLayout.LayoutParams(ratioW, ratioH)
    }

    /**
     * The extras carry appId, the manager background, the theme id and the VIP group id for the
     * manager screen.
     */
    fun createManagerIntent(view: View): Intent {
        val intent = Intent(view.context, VipSubMangerActivity::class.java)
        intent.putExtra("appId", appId)
        intent.putExtra("managerBg", windowConfig.vipManagerImage)
        intent.putExtra("themeId", windowConfig.themePathInt)
        intent.putExtra("groupId", windowConfig.vipGroupId)
        return intent
    }

    /**
     * Starts two independent requests whose results can arrive in either order. On VIP info
     * success, a check may first be scheduled (100 is passed to the fragment); it then updates VIP
     * info and the price views for the selected product and checks the contract once. The balance
     * request writes total_amount into the fragment's pendingDelay and balance text, and its
     * errors are ignored.
     */
    @SuppressLint("SetTextI18n")
    fun refreshBalance(scheduleCheck: Boolean = false) {
        VipSubApiHelper.getVipInfo(
            appId,
            vipGroupId,
            object : SubCallback<VipInfoByEntranceData> {
                override fun handleSuccess(data: VipInfoByEntranceData) {
                    if (scheduleCheck) {
                        dialogFragment.scheduleVipInfoCheck(100)
                    }
                    dialogFragment.updateVipInfo(data)
                    productHolder?.getSelectedProduct()?.let {
                        dialogFragment.updatePriceViews(it)
                    }
                    checkValidContract(appId, data)
                }
            },
            entranceBizCode
        )
        MTSub.getVirtualCurrencyBalance(appId, object : MTSub.Callback<VirtualCurrencyBalanceData> {
            override fun onSuccess2(virtualCurrencyBalanceInfo: VirtualCurrencyBalanceData) {
                dialogFragment.pendingDelay = virtualCurrencyBalanceInfo.total_amount
                dialogFragment.requireBinding().balanceText.text = virtualCurrencyBalanceInfo.total_amount.toString()
            }

            override fun onError3(error: ErrorData) {

            }

        })
    }

    /**
     * position_id is one-based, so position 0 is sent as "1". customParams are added last and
     * override the computed keys.
     */
    fun trackPriceClick(product: ProductListData.ListData, position: Int) {
        val pointArgs = windowConfig.pointArgs
        val customParams = pointArgs.customParams
        val dataMap: HashMap<String, String> = HashMap(customParams.size)
        dataMap["position_id"] = (position + 1).toString()
        dataMap["sub_type"] = product.productType().toString()
        dataMap["offer_type"] = product.promotionType().toString()
        dataMap.putAll(customParams)
        MtSubAnalytics.logMaterialEvent(
            "vip_halfwindow_price_click",
            subPeriod = product.subPeriod(),
            customParams = dataMap
        )
    }

    /**
     * Builds the same map as trackPriceClick under the exposure event name.
     */
    fun trackPriceExposure(product: ProductListData.ListData, position: Int) {
        val pointArgs = windowConfig.pointArgs
        val customParams = pointArgs.customParams
        val dataMap: HashMap<String, String> = HashMap(customParams.size)
        dataMap["position_id"] = (position + 1).toString()
        dataMap["sub_type"] = product.productType().toString()
        dataMap["offer_type"] = product.promotionType().toString()
        dataMap.putAll(customParams)
        MtSubAnalytics.logMaterialEvent(
            "vip_halfwindow_price_exp",
            subPeriod = product.subPeriod(),
            customParams = dataMap
        )
    }

    /**
     * Fetches the categories for the entrance group; both callbacks dismiss the loading dialog
     * first.
     */
    fun loadCategories() {
        MTSub.getEntranceCategoryListByGroup(
            EntranceCategoryListByGroupReqData(
                windowConfig.entranceBizCodeGroup,
                windowConfig.appId
            ),
            object : MTSub.Callback<CategoriesData> {
                @SuppressLint("SetTextI18n")
                override fun onSuccess2(data: CategoriesData) {
                    LoadingDialogManager.dismissLoading()
                    // With fewer than two categories the window is not shown. A window-open event
                    // with "3" is logged, and both the fragment's apiCallback and the host are
                    // asked to retry.
                    if (data.data.isNullOrEmpty() || data.data.size < 2) {
                        MtSubAnalytics.logWindowOpen(
                            appId.toString(),
                            windowConfig.appScene,
                            windowConfig.callerType,
                            "3"
                        )


                        dialogFragment.apiCallback?.onRetry()
                        xmlCallback?.onRetry()
                        return
                    }
                    categoriesData = data
                    for (categoryData in categoriesData.data) {
                        // category_type 1 表示订阅类型
                        if (categoryData.category_type == 1) {
                            productListsData = categoryData.scribe_product
                        } else {
                            // current product list
                            productList = categoryData.meidou_product
                        }
                        // A later default_select entry overrides an earlier one.
                        if (categoryData.default_select == 1) {
                            defaultCategoryType = categoryData.category_type
                        }
                    }
                    // Only the first category's type decides whether the subscription tab starts
                    // selected.
                    if (data.data[0].category_type != 1) {
                        isDefaultScribeSelected = false
                    }
                    dialogFragment.show(
                        currentActivity.supportFragmentManager,
                        "VipSubMDDialogFragment"
                    )
                }

                // A failure always asks the host to retry. PRE shows the raw message and code, and
                // other environments show the network toast.
                override fun onError3(error: ErrorData) {
                    LoadingDialogManager.dismissLoading()
                    AnalyticsLogger.d("VipSubMDDialogFragment", "show getEntranceSubProductListByBizCode fail:$error")
                    xmlCallback?.onRetry()
                    if (AppConfig.getApiEnvironment() == MTSubAppOptions.ApiEnvironment.PRE) {
                        showErrorMessage("errorMsg:" + error.message + ",errorCode:" + error.error_code)
                    } else {
                        showErrorToast(R.string.mtsub_vip__vip_sub_network_error)
                    }
                }
            })
    }

}
