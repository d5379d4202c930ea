/*
 * Loads a list of recharge products, shows up to six of them in a grid dialog, and starts a
 * purchase for the product the user picks. The flow begins in showRecharge (or showByConfigKey),
 * which stores the config and callbacks, requests the products, and calls show only once the list
 * is non-empty. onViewCreated then builds the grid, the analytics parameters and the bottom text
 * areas. A card tap arrives in onItemEvent, which records the selection and rebinds the price,
 * explain and protocol texts, and the submit button passes that selection to payProduct.
 * payProduct places the order and sends each error kind to a toast, a tip dialog, a retain popup
 * or a retry dialog; pointParams and payParams are shared across these steps.
 */
package com.renvozo.library.mtsubxml.ui

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsub.bean.ErrorData
import com.renvozo.library.mtsub.bean.PopupConfigData
import com.renvozo.library.mtsub.bean.ProductListData
import com.renvozo.library.mtsub.bean.ProgressCheckData
import com.renvozo.library.mtsub.bean.VirtualCurrencyBalanceData
import com.renvozo.library.mtsubxml.MTSubWindowConfig
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.api.SubCallback
import com.renvozo.library.mtsubxml.api.VipSubApiHelper
import com.renvozo.library.mtsubxml.base.rv.BaseRecyclerViewAdapter
import com.renvozo.library.mtsubxml.base.rv.BaseRecyclerViewData
import com.renvozo.library.mtsubxml.base.rv.BaseViewHolderHandler
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import com.renvozo.library.mtsubxml.util.AccountsBaseUtil
import com.renvozo.library.mtsubxml.util.ClickThrottle
import com.renvozo.library.mtsubxml.util.ConfigTransfer
import com.renvozo.library.mtsubxml.util.DensityUtil
import com.renvozo.library.mtsubxml.util.DialogHelper
import com.renvozo.library.mtsubxml.util.VipSubToastDialogManager
import com.renvozo.library.mtsubxml.util.LoadingDialogManager
import com.renvozo.library.mtsubxml.util.MtSubUtils
import com.renvozo.library.mtsubxml.util.ResourceHelper
import com.renvozo.library.mtsubxml.util.VipSubGlobalHelper
import com.renvozo.library.mtsubxml.util.VipTextFormatter
import com.renvozo.library.mtsubxml.util.findActivity
import com.renvozo.library.mtsubxml.util.setVisibleOrGone
import com.renvozo.library.mtsubxml.util.show
import com.renvozo.library.mtsubxml.widget.GradientStrokeLayout
import com.renvozo.library.mtsubxml.widget.RetainAlertDialog
import com.renvozo.library.mtsubxml.widget.RetainPopupStyleDialog
import com.renvozo.library.mtsubxml.widget.SafeLinkMovementMethod
import app.analytics.AnalyticsLogger
import app.analytics.MtSubAnalytics
import app.binding.MdRechargeBinding
import app.aldatro.ui.RechargeItemDelegate
import app.subscription.RechargeUrlBuilder
import app.vip.buttonExtraExplain
import app.vip.buttonMainExplain
import app.vip.checkBoxLinkWords
import app.vip.hasErrorCode
import app.vip.isError20003InMode
import app.vip.isError20015OrRetry
import app.vip.isError20016Group
import app.vip.isError20017
import app.vip.isError30006Group
import app.vip.isError30907
import app.vip.isError40Or41
import app.vip.isErrorB0203
import app.vip.isErrorB0205
import app.vip.isErrorCode22OrWithholdFailed
import app.vip.isErrorCode50
import app.vip.isErrorMtSubNotFound
import app.vip.isErrorPaymentRejected
import app.vip.productId
import dialog.ThemedDialogFragment
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.ceil

/**
 * Serves as the click listener for its own buttons and as the adapter's event listener for card
 * taps. config, callback, bizCode and productList must be set through showRecharge before the
 * fragment is shown, because onViewCreated reads them.
 */
class MdRechargeDialog : ThemedDialogFragment(), View.OnClickListener,
    BaseRecyclerViewAdapter.GlobalEventListener {

    /**
     * Assigned in createContentView, so any access before the view exists throws.
     */
    private lateinit var binding: MdRechargeBinding
    /**
     * Used both as the log tag and as the fragment tag passed to show.
     */
    private val tag = "RechargeMDFragment"
    private var callback: MdRechargeCallback? = null
    private var payCallback: PayCallback? = null
    /**
     * Maps the single view type to RechargeItemDelegate, so the adapter builds every product card
     * with that holder.
     */
    private val viewTypes = SparseArray<Class<out BaseViewHolderHandler<*>>>()
    private val viewType = 1

    private var adapter = BaseRecyclerViewAdapter()
    /**
     * Handed to the adapter by reference in onViewCreated. Products are appended after setDataList
     * and before the adapter is attached to the recycler.
     */
    private val items: ArrayList<BaseRecyclerViewData<*>> = ArrayList(8)
    /**
     * Default placeholder config, replaced in showRecharge. Until then the theme and pointArgs
     * come from an empty config.
     */
    private var config = MTSubWindowConfigForServe()

    /**
     * Filled by the product request before show, then read by onViewCreated for the column count,
     * the analytics events, the items and the bottom-area sizing.
     */
    var productList = ProductListData()
    /**
     * -1 is the default when showRecharge is called without an activity id.
     */
    private var activityId: Long = -1
    private var bizCode = ""
    /**
     * Sent with each order. It is recreated from transferData in onViewCreated, and payProduct
     * copies every pointParams entry into it.
     */
    private var payParams: ConcurrentHashMap<String, String> = ConcurrentHashMap(16)
    /**
     * Analytics parameters shared by every logged event. onViewCreated recreates this map from
     * customParams and fills it, and payProduct adds product_type and product_id.
     */
    private var pointParams: ConcurrentHashMap<String, String> = ConcurrentHashMap(16)
    /**
     * The card currently highlighted. It is restyled back to the unselected look when another card
     * is tapped.
     */
    private var selectedCard: GradientStrokeLayout? = null
    /**
     * Starts as an empty ListData, so pressing submit before any card tap passes that empty
     * product to payProduct.
     */
    private var selectedProduct: ProductListData.ListData = ProductListData.ListData()

    /**
     * Registered in payProduct and unregistered on cancel, error, success and in onDestroy. While
     * registered, it shows a themed loading dialog when the pay dialog appears and hides it when
     * the pay dialog closes.
     */
    private val payDialogListener = object : MTSub.PayDialogCallback {
        override fun onShow(context: Context) {
            AnalyticsLogger.log(tag, "showPayDialog")
            // When the fragment has no activity, only a warning is logged and no loading dialog is
            // shown.
            activity?.let {
                LoadingDialogManager.showLoading(it, config.themePathInt)
            } ?: AnalyticsLogger.w(tag, null, "unknown ac=$activity")
        }

        override fun onDismiss(context: Context) {
            AnalyticsLogger.log(tag, "dismissPayDialog")
            LoadingDialogManager.dismissLoading()
        }
    }

    /**
     * Writes half_window_type "3" and the pointArgs fields, then copies customParams over them. A
     * custom key with the same name as a fixed one therefore wins; for example, a custom "source"
     * replaces the pointArgs source.
     */
    private fun fillPointParams() {
        pointParams["half_window_type"] = "3"
        pointParams["material_id"] = config.pointArgs.materialId
        pointParams["model_id"] = config.pointArgs.modelId
        pointParams["function_id"] = config.pointArgs.functionId
        pointParams["source"] = config.pointArgs.source.toString()
        pointParams["touch_type"] = config.pointArgs.touch.toString()
        pointParams["location"] = config.pointArgs.location.toString()
        pointParams["activity"] = config.pointArgs.activity
        val custom = config.pointArgs.customParams
        for ((k, v) in custom) {
            pointParams[k] = v
        }
    }

    /**
     * Stops PopupPayCallback from stacking a second retain popup. It is set after a popup is shown
     * and cleared only by that popup's negative button.
     */
    private var popupShown = false
    private var linkMovementMethod: SafeLinkMovementMethod? = null

    /**
     * Lazily creates one SafeLinkMovementMethod and reuses it each time the protocol text is
     * rebound.
     */
    private val linkMoveMentMethod: LinkMovementMethod
        get() {
            linkMovementMethod ?: SafeLinkMovementMethod().also {
                linkMovementMethod = it
            }
            return linkMovementMethod!!
        }

    /**
     * Returns the width of the whole display in pixels, not the width of the view. It is used only
     * to estimate how many lines the bottom explain text wraps to.
     */
    private fun getScreenWidth(view: View): Int = view.resources.displayMetrics.widthPixels

    /**
     * Each call creates a new clickable span tied to this product's check_box link URL.
     */
    private fun getSpannClick(context: Context, data: ProductListData.ListData) = ProductLinkSpan(context, this, data)

    private fun getLinkColorSpan(context: Context): ForegroundColorSpan =
        ForegroundColorSpan(ResourceHelper.resolveThemeAttribute(context, R.attr.mtsub_color_contentMeidouLink))

    /**
     * Every method has an empty default, so callers override only what they need. onShown comes
     * from onViewCreated, onDismiss from onDestroy, onError from a failed product request or
     * order, and onPaySuccess from the success dialog's button.
     */
    interface MdRechargeCallback {
        fun onPaySuccess() {}

        fun onError(errorData: ErrorData) {}

        fun onShown() {}

        fun onDismiss() {}
    }

    /**
     * onPayError fires for every order error before any error-specific UI is chosen. onPaySuccess
     * fires from the success dialog's button, and onPayDestroyed fires from onDestroy.
     */
    interface PayCallback {
        fun onPaySuccess(data: ProgressCheckData)

        fun onPayError(data: ErrorData)

        fun onPayDestroyed()
    }

    /**
     * 更新底部协议和提示
     */
    private fun bindBottomExplain(listData: ProductListData.ListData) {
        // True when explain is absent or empty. Only a non-empty explain takes the else branch,
        // showing the gift image and the text.
        val isEmpty = listData.bottom_explain?.explain.isNullOrEmpty()
        if (isEmpty) {
            binding.bottomExplainText.text = ""
            binding.giftImage.visibility = View.GONE
        } else {
            binding.giftImage.visibility = View.VISIBLE
            // The gift image always uses config.giftImage1, whichever product is bound.
            binding.giftImage?.let {
                Glide.with(it).load(config.giftImage1).into(it)
            }
            binding.bottomExplainText.text = listData.bottom_explain?.explain
        }

        //底部：提示文字或协议文字为空时隐藏协议区
        if (isEmpty || listData.check_box.protocol_words.isEmpty()) {
            binding.checkBoxLayout.visibility = View.GONE
        } else {
            binding.checkBoxLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Builds the protocol words plus ",assist_desc" when assist_desc is non-empty, then colours
     * the first occurrence of the link word and makes it clickable. Example: for "Agree
     * Terms,note" with link word "Terms", start is 6 and end is 11.
     */
    private fun bindProtocolText(productData: ProductListData.ListData) {
        val protocolWords: TextView = binding.protocolText
        val hitWord = checkBoxLinkWords(productData)
        val postfix = if (productData.assist_desc.isNotEmpty()) {
            ",${productData.assist_desc}"
        } else ""
        val refugeWords = VipTextFormatter.getProtocolWords(productData) + postfix
        val ss = SpannableStringBuilder(refugeWords)
        // indexOf returns -1 when the link word is absent. The range check then skips both spans,
        // and the text is shown plain.
        val start = refugeWords.indexOf(hitWord)
        val end = start + hitWord.length
        if (start in 0..ss.length && end <= ss.length) {
            ss.setSpan(
                getLinkColorSpan(protocolWords.context),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
            ss.setSpan(
                getSpannClick(protocolWords.context, productData),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }
        protocolWords.text = ss
        // Resets any scroll position left over from the previous product's text.
        protocolWords.scrollTo(0, 0)
        // ClickableSpan clicks are delivered only when a link movement method is set.
        protocolWords.movementMethod = linkMoveMentMethod
        protocolWords.show()
    }

    /**
     * Called on each card tap. It refreshes the main explain, the extra explain (hidden when null
     * or empty), the bottom explain and the protocol text for that product.
     */
    private fun bindPriceInfo(productData: ProductListData.ListData) {
        binding.mainExplainText.text = buttonMainExplain(productData)

        val explain = buttonExtraExplain(productData)
        binding.extraExplainText.text = explain
        binding.extraExplainText.setVisibleOrGone(!explain.isNullOrEmpty())

        bindBottomExplain(productData)

        bindProtocolText(productData)
    }

    /**
     * Resolves a server config from configKey and returns silently, with no callback, when none is
     * found. Otherwise it forwards to showRecharge with the config's entranceBizCode and no pay
     * callback.
     */
    fun showByConfigKey(
        activity: FragmentActivity,
        configKey: String,
        activityId: Long,
        callback: MdRechargeCallback,
        args: MTSubWindowConfig.PointArgs?
    ) {
        val config = ConfigTransfer.getAppConfig(
            configKey,
            activityId.toString(),
            args,
            null,
            "1"
        ) ?: return
        showRecharge(
            activity,
            config,
            callback,
            config.entranceBizCode,
            activityId,
            null
        )
    }

    /**
     * Sets the global loading callback and the access token, stores the theme in the arguments,
     * and keeps the other inputs as plain fields. It then requests the products; the dialog
     * appears only from the success branch, never directly from this call.
     */
    fun showRecharge(
        activity: FragmentActivity,
        config: MTSubWindowConfigForServe,
        callback: MdRechargeCallback,
        bizCode: String = "",
        activityId: Long = -1,
        payCallback: PayCallback? = null
    ) {
        MTSub.setCustomLoadingCallback(VipSubGlobalHelper.globalCallback)
        MTSub.setUserIdAccessToken(AccountsBaseUtil.getUserIdAccessToken())

        arguments = Bundle().apply {
            putInt("key_theme", config.themePathInt)
        }
        this.callback = callback
        this.payCallback = payCallback
        this.config = config
        this.activityId = activityId
        this.bizCode = bizCode

        MTSub.getMeiDouEntranceProducts(
            activityId,
            bizCode,
            object : MTSub.Callback<ProductListData> {
                override fun onSuccess2(requestBody: ProductListData) {
                    //显示窗口前， 获取成功的商品列表数据
                    productList = requestBody
                    // With no products, a window-open event is logged with "2" and nothing is
                    // shown. The MdRechargeCallback is not called in this case.
                    if (productList.products.isEmpty()) {
                        MtSubAnalytics.logWindowOpen(
                            activityId.toString(),
                            config.appScene,
                            config.callerType,
                            "2"
                        )
                        return
                    }
                    // Showing after the activity's state is saved would throw, so the show is
                    // skipped when the activity is finishing or its state is saved.
                    if (activity.isFinishing || activity.supportFragmentManager.isStateSaved) return
                    show(activity.supportFragmentManager, tag)
                }

                // On a failed product request nothing is shown and the error is passed to the callback.
                override fun onError3(error: ErrorData) {
                    callback.onError(error)
                }
            },
            true
        )
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = MdRechargeBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Opens the product's check_box link_url in SubSimpleWebActivity, titled with the service
     * string and using the dialog's theme.
     */
    private class ProductLinkSpan(
        private val context: Context,
        private val dialog: MdRechargeDialog,
        private val listData: ProductListData.ListData
    ) : ClickableSpan() {

        override fun onClick(widget: View) {
            // Drops repeated taps so the web page is not opened twice.
            if (ClickThrottle.isRapidClick()) {
                return
            }
            SubSimpleWebActivity.start(
                context,
                dialog.config.themePathInt,
                listData.check_box.link_url,
                false,
                dialog.getString(R.string.mtsub_vip__vip_sub_vip_join_dialog_service)
            )
        }

        override fun updateDrawState(ds: TextPaint) {
            // Removes the underline. The link colour comes from the separate ForegroundColorSpan.
            ds.isUnderlineText = false
        }
    }

    /**
     * errorCode is 1 from the code-50 branch and 2 from the 40/41 branch, and it is passed on to
     * PayTipCallback. The pay dialog is closed even when no activity is found.
     */
    fun showPayTipDialog(errorCode: Int) {
        findActivity(this)?.let {
            DialogHelper.showShareUninstalledDialog(
                it,
                config.themePathInt,
                PayTipCallback(it, errorCode)
            )
        }
        MTSub.closePayDialog()
    }

    /**
     * Nothing is shown when the fragment has no activity.
     */
    fun showErrorToast(resId: Int) {
        findActivity(this)?.let {
            VipSubToastDialogManager.showLoading(config.themePathInt, resId, it)
        }
    }

    fun showErrorMessage(msg: String) {
        findActivity(this)?.let {
            VipSubToastDialogManager.showLoadingWithMessage(config.themePathInt, msg, it)
        }
    }

    /**
     * The button dismisses the dialog, then notifies callback, payCallback and
     * vipWindowCallback.onCancel in that order. Removing the fragment later runs onDestroy, which
     * also fires onPayDestroyed and onDismiss.
     */
    private fun showPaySuccessDialog(
        listData: ProductListData.ListData,
        progressCheckData: ProgressCheckData
    ) {
        findActivity(this)?.let {
            val msg = getString(R.string.mtsub_vip__fragment_md_recharge_ok)
            DialogHelper.showRedeemSuccessDialog(
                it,
                config.themePathInt,
                config.payDialogOkCountDown,
                config.alertBackgroundImage,
                config.mdBackgroundImage,
                msg,
                object : DialogHelper.ButtonClickCallback {
                    override fun onClick() {
                        dismiss()
                        callback?.onPaySuccess()
                        payCallback?.onPaySuccess(progressCheckData)
                        config.vipWindowCallback?.onCancel()
                    }
                }
            )
        }
    }

    /**
     * The retry button calls payProduct again with the same product.
     */
    fun showPayResultDialog(product: ProductListData.ListData) {
        findActivity(this)?.let {
            DialogHelper.showPayFailedDialog(
                it,
                config.themePathInt,
                product,
                null,
                object : DialogHelper.ButtonClickCallback {
                    override fun onClick() {
                        payProduct(product)
                    }
                })
        }
    }

    /**
     * Receives the popup config fetched after a withhold-type failure and shows one
     * RetainPopupStyleDialog. Its second listener retries the purchase through payProduct.
     */
    private class PopupPayCallback(
        private val dialog: MdRechargeDialog,
        private val data: ProductListData.ListData
    ) : SubCallback<PopupConfigData> {
        override fun onSuccess(request: PopupConfigData) {
            super.onSuccess(request)
            // While a popup is already up, later results are ignored.
            if (dialog.popupShown) {
                return
            }
            findActivity(dialog)?.let {
                RetainPopupStyleDialog(
                    it,
                    dialog.config.themePathInt,
                    request.popup_config,
                    dialog.config.pointArgs,
                    data,
                    null,
                    { _, which ->
                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                            // Only the negative button clears the flag. After any other choice,
                            // popupShown stays true and later popups are suppressed for this
                            // fragment instance.
                            dialog.popupShown = false
                        }
                    },
                    { _, _ ->
                        dialog.payProduct(data)
                    }
                ).show()
                dialog.popupShown = true
            }
        }
    }

    /**
     * Starts an order for data and routes its outcome. The pay-dialog listener is registered
     * first, so the loading overlay follows the pay dialog until one of the callbacks unregisters
     * it.
     */
    private fun payProduct(data: ProductListData.ListData) {
        MTSub.setCustomLoadingCallback(VipSubGlobalHelper.globalCallback)
        VipSubGlobalHelper.register(payDialogListener)
        // product_id is overwritten on each purchase. Because all pointParams are then copied into
        // payParams, the order also carries every analytics field.
        pointParams["product_type"] = "4"
        pointParams["product_id"] = data.product_id
        for (entry in pointParams.entries) {
            payParams[entry.key] = entry.value
        }
        MtSubAnalytics.logMaterialEvent(
            "vip_halfwindow_pay_click",
            customParams = pointParams
        )
        VipSubApiHelper.createSubProductOrder(
            activity,
            data,
            AccountsBaseUtil.getAccountId(),
            payParams,
            object : SubCallback<ProgressCheckData> {
                // A cancelled purchase hides any loading overlay and stops listening to the pay
                // dialog, with no message to the user.
                override fun onCancel() {
                    super.onCancel()
                    LoadingDialogManager.dismissLoading()
                    VipSubGlobalHelper.unregister(payDialogListener)
                }

                // Both callbacks are notified and the failure is logged before any branching, so
                // listeners hear every error, including the ones that show no UI.
                override fun onError(error: ErrorData) {
                    VipSubGlobalHelper.unregister(payDialogListener)
                    callback?.onError(error)
                    MtSubAnalytics.logMaterialEvent(
                        "vip_halfwindow_pay_failed",
                        customParams = pointParams
                    )
                    payCallback?.onPayError(error)
                    // This error ends handling without any toast or dialog.
                    if (error.isError20003InMode()) {
                        return
                    }
                    when {
                        error.isError30006Group() -> {
                            showErrorToast(R.string.mtsub_vip__dialog_vip_sub_promotion_already)
                        }

                        error.hasErrorCode("30009") -> {
                            showErrorToast(R.string.mtsub_vip__dialog_vip_sub_suspended_error)
                        }

                        error.isErrorPaymentRejected() -> {
                            showErrorToast(R.string.mtsub_vip__dialog_vip_sub_already_owned)
                        }

                        error.isErrorCode22OrWithholdFailed() -> {
                            // retainDialogVisible chooses between a local RetainAlertDialog, whose
                            // button retries the purchase, and fetching a popup config by the
                            // product's popup_keys.
                            if (config.retainDialogVisible) {
                                findActivity(this@MdRechargeDialog)?.let { ac ->
                                    RetainAlertDialog(ac, config.themePathInt, config.retainDialogPics) { _, _ ->
                                        payProduct(data)
                                    }.show()
                                }
                            } else {
                                VipSubApiHelper.getPopupConfigForKeys(
                                    activityId,
                                    bizCode,
                                    data.popup_keys,
                                    productId(data),
                                    PopupPayCallback(this@MdRechargeDialog, data)
                                )
                            }
                        }

                        error.isError40Or41() -> {
                            showPayTipDialog(2)
                        }

                        error.isErrorCode50() -> {
                            showPayTipDialog(1)
                        }

                        error.isError20017() || error.isError20016Group() -> {
                            showErrorToast(R.string.mtsub_vip__dialog_vip_sub_google_play_common_failed)
                        }

                        error.isErrorMtSubNotFound() -> {
                            showErrorToast(R.string.mtsub_vip__vip_sub_network_error)
                        }

                        error.isError20015OrRetry() -> {
                            showErrorToast(R.string.mtsub_vip__dialog_vip_sub_google_play_rebuy_fail)
                        }

                        // These three branches show the server's own message text rather than a
                        // fixed string.
                        error.isError30907() -> {
                            showErrorMessage(error.message)
                        }

                        error.isErrorB0203() -> {
                            showErrorMessage(error.message)
                        }

                        error.isErrorB0205() -> {
                            showErrorMessage(error.message)
                        }

                        // Shows the pay-failed dialog, whose button retries the same product.
                        error.isPayFinish -> {
                            showPayResultDialog(data)
                        }

                        else -> {
                            showErrorToast(R.string.mtsub_vip__vip_sub_network_error)
                        }
                    }
                }

                // Stops listening to the pay dialog before showing the success dialog, so the
                // loading overlay is no longer driven by it.
                override fun onSuccess(request: ProgressCheckData) {
                    VipSubGlobalHelper.unregister(payDialogListener)
                    showPaySuccessDialog(data, request)
                    MtSubAnalytics.logMaterialEvent(
                        "vip_halfwindow_pay_success",
                        customParams = pointParams
                    )
                }
            },
            activityId, config.payCheckDelayTime, null, pointParams
        )
    }

    /**
     * Everything here depends on fields set in showRecharge. productList, config and the callbacks
     * must already be in place.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val ac = activity ?: return
        // Tints the window background with the theme's mask overlay colour.
        dialog?.window?.setBackgroundDrawable(
            ColorDrawable(
                ResourceHelper.resolveThemeAttribute(
                    ac,
                    R.attr.mtsub_color_backgroundMaskOverlay
                )
            )
        )
        binding.backButton.setOnClickListener(this)
        binding.secondaryButton?.setOnClickListener(this)
        binding.submitButton.setOnClickListener(this)
        binding.meidouIcon.apply {
            if (config.meidouIcon.isNotEmpty()) {

            }
            // The same icon URL is also passed to the adapter for the cards.
            Glide.with(this).load(config.meidouIcon).into(this)
        }
        // The column count uses the total number of products, including those beyond the six
        // shown. For example, 4 products give two rows of two, and 8 products give 3 columns with
        // six cards.
        if (productList.products.size == 2 || productList.products.size == 4) {
            binding.productRecycler.layoutManager = GridLayoutManager(ac, 2, GridLayoutManager.VERTICAL, false)
        } else {
            binding.productRecycler.layoutManager = GridLayoutManager(ac, 3, GridLayoutManager.VERTICAL, false)
        }
        viewTypes.put(viewType, RechargeItemDelegate::class.java)
        adapter.setHolderExtra(themeResId)
        adapter.setIcon(config.meidouIcon)
        adapter.setHolderClassMap(viewTypes)
        adapter.setEventListener(this)
        adapter.setDataList(items)
        // Both maps are recreated here, which discards entries left from a previous view creation.
        payParams = ConcurrentHashMap(config.pointArgs.transferData)
        pointParams = ConcurrentHashMap(config.pointArgs.customParams)
        fillPointParams()
        // onShown and the exposure event both happen before the product items are added.
        callback?.onShown()
        MtSubAnalytics.logMaterialEvent("vip_halfwindow_exp", customParams = pointParams)
        // Only indices 0 to 5 are logged and added, so at most six cards appear. Later iterations
        // do nothing.
        productList.products.forEachIndexed { index, data ->
            if (index > 5) {
                return@forEachIndexed
            }
            MtSubAnalytics.logMaterialEvent(
                "vip_recharge_halfwindow_price_exp",
                productId = data.product_id,
                customParams = pointParams
            )
            items.add(BaseRecyclerViewData(data, viewType))
        }
        binding.productRecycler.adapter = adapter
        // On success, the total amount is shown. On error, the balance text keeps whatever it
        // held.
        MTSub.getVirtualCurrencyBalance(
            activityId,
            object : MTSub.Callback<VirtualCurrencyBalanceData> {
                override fun onSuccess2(requestBody: VirtualCurrencyBalanceData) {
                    binding.totalPriceText.text = requestBody.total_amount.toString()
                }

                override fun onError3(error: ErrorData) {
                }
            }
        )

        // Measures the same first six products to decide which bottom areas are visible and how
        // tall the explain area is.
        var maxCheckBoxProductWidth = 0f
        var maxBottomExplainWidth = 0f
        productList.products.forEachIndexed { index, data ->
            if (index > 5) {
                return@forEachIndexed
            }
            data.bottom_explain?.explain?.let {
                if (it.isNotEmpty()) {
                    MtSubUtils.measureTextWidth(it).let { width ->
                        if (maxBottomExplainWidth < width) {
                            maxBottomExplainWidth = width
                        }
                    }
                }
            }
            val words = data.check_box.protocol_words
            if (words.isNotEmpty()) {
                "$words,${data.assist_desc}".let { refugeWords ->
                    MtSubUtils.measureTextWidth(refugeWords).let { width ->
                        if (maxCheckBoxProductWidth < width) {
                            maxCheckBoxProductWidth = width
                        }
                    }
                }
            }
        }
        // Hidden when no shown product has protocol words.
        if (maxCheckBoxProductWidth == 0f) {
            binding.protocolText.visibility = View.GONE
        }
        if (maxBottomExplainWidth == 0f) {
            binding.bottomExplainLayout.visibility = View.GONE
        } else {
            binding.bottomExplainLayout.visibility = View.VISIBLE
            // Height is 17dp times the estimated line count. Example: a widest text of 1500px on a
            // 1080px screen gives ceil(1.39) = 2 lines, so 34dp.
            binding.bottomExplainLayout.layoutParams.height =
                DensityUtil.dp2pxInt(17) * ceil(maxBottomExplainWidth / getScreenWidth(binding.productRecycler)).toInt()
        }
        // The extra area is hidden only when both texts are empty across the shown products.
        if (maxCheckBoxProductWidth == 0f && maxBottomExplainWidth == 0f) {
            binding.extraLayout.visibility = View.GONE
        }
    }

    /**
     * Only event type 1 carrying a product changes the selection. Every event, handled or not,
     * returns true.
     */
    override fun onItemEvent(
        eventType: Int,
        position: Int,
        data: BaseRecyclerViewData<*>,
        viewExtra: Any?
    ): Boolean {
        val itemData = data.data
        if (eventType == 1 && itemData is ProductListData.ListData) {
            selectedProduct = itemData
            MtSubAnalytics.logMaterialEvent(
                "vip_recharge_halfwindow_price_click",
                productId = itemData.product_id,
                customParams = pointParams
            )
            bindPriceInfo(itemData)
            // Only the previous card is restyled here: unselected, a 1dp stroke, stroke model 1,
            // and the secondary price colour. The tapped card is then recorded as selectedCard.
            if (viewExtra is GradientStrokeLayout) {
                selectedCard?.isSelected = false
                selectedCard?.setStrokeWidth(DensityUtil.dp2px(1f))
                selectedCard?.setStrokeModel(1)
                selectedCard?.findViewById<TextView>(R.id.mtsub_vip__tv_vip_sub_product_total_price)?.apply {
                    val c = ResourceHelper.resolveThemeAttribute(context, R.attr.mtsub_color_contentPricePackageSecondary)
                    setTextColor(c)
                }
                selectedCard = viewExtra
            }
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Unregisters the pay-dialog listener in case a purchase is still open, then notifies
     * payCallback and callback.
     */
    override fun onDestroy() {
        super.onDestroy()
        VipSubGlobalHelper.unregister(payDialogListener)
        payCallback?.onPayDestroyed()
        callback?.onDismiss()
    }

    /**
     * Back dismisses the dialog, the recharge row opens a web page built by RechargeUrlBuilder,
     * and submit pays selectedProduct. Clicks on any other id do nothing.
     */
    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        when (v.id) {
            R.id.mtsub_md_recharge_back -> {
                dismiss()
            }

            R.id.mtsub_md_recharge_ll -> {
                SubSimpleWebActivity.start(
                    requireContext(),
                    config.themePathInt,
                    RechargeUrlBuilder.buildRechargeUrl(
                        5,
                        1,
                        config.appId,
                        "",
                        config.isDarkModel
                    ),
                    true
                )
            }

            R.id.mtsub_vip__ll_vip_sub_product_submit -> {
                payProduct(selectedProduct)
            }
        }
    }
}
