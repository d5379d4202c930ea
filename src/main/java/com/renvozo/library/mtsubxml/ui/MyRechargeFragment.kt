/*
 * Loads the recharge products for an entrance and shows them in a dialog, then lets the user pick
 * one and pay for it. The products appear as horizontal cards or as a vertical checklist,
 * depending on the style. showRecharge must run first: it stores the config, callbacks, title and
 * balance, and fetches the products. The dialog shows itself only when that fetch succeeds with a
 * non-empty list. onViewCreated then builds the list, logs exposure events and requests the credit
 * balance. onItemEvent records the selected product and refreshes the explanation texts, and the
 * submit click sends that product to startPayment. A successful payment shows a redeem dialog, and
 * its button dismisses this fragment and notifies both callbacks.
 */
package com.renvozo.library.mtsubxml.ui

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.MtSubAnalytics
import config.AppConfig
import binding.FragmentMyRechargeBinding
import app.aldatro.ui.IabRechargeItemDelegate
import app.aldatro.ui.ProductRechargeViewHolder
import app.vip.buttonExtraExplain
import app.vip.buttonMainExplain
import app.vip.checkBoxLinkWords
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsub.bean.ErrorData
import com.renvozo.library.mtsub.bean.ProductListData
import com.renvozo.library.mtsub.bean.ProgressCheckData
import com.renvozo.library.mtsub.bean.VirtualCurrencyBalanceData
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.api.VipSubPayApiHelper
import com.renvozo.library.mtsubxml.base.rv.BaseRecyclerViewAdapter
import com.renvozo.library.mtsubxml.base.rv.BaseRecyclerViewData
import com.renvozo.library.mtsubxml.base.rv.BaseViewHolderHandler
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import com.renvozo.library.mtsubxml.util.AccountsBaseUtil
import com.renvozo.library.mtsubxml.util.ClickThrottle
import com.renvozo.library.mtsubxml.util.DensityUtil
import com.renvozo.library.mtsubxml.util.DialogHelper
import com.renvozo.library.mtsubxml.util.FragmentActivityUtil
import com.renvozo.library.mtsubxml.util.ImageLoader
import com.renvozo.library.mtsubxml.util.MtSubUtils
import com.renvozo.library.mtsubxml.util.ResourceHelper
import com.renvozo.library.mtsubxml.util.VipSubGlobalHelper
import com.renvozo.library.mtsubxml.util.VipTextFormatter
import com.renvozo.library.mtsubxml.util.ViewExt
import com.renvozo.library.mtsubxml.widget.FontIconView
import com.renvozo.library.mtsubxml.widget.GradientStrokeLayout
import com.renvozo.library.mtsubxml.widget.SafeLinkMovementMethod
import dialog.ThemedDialogFragment
import java.util.concurrent.ConcurrentHashMap

/**
 * Handles its own clicks (mask, close, submit) and receives the adapter's item events, so one
 * instance is the listener for every view in the layout.
 */
class MyRechargeFragment : ThemedDialogFragment(), View.OnClickListener, BaseRecyclerViewAdapter.GlobalEventListener {
    /**
     * 充值弹窗的回调
     */
    interface RechargeCallback {
        // 开启
        fun onOpened() {}

        // 请求成功
        fun onPaySuccess(request: ProgressCheckData) {}

        //请求失败
        fun onError(errorData: ErrorData) {}

        // 弹窗关闭
        fun onDismiss() {}
    }


    // 充值支付结果的回调
    interface PayCallback {
        // 支付成功
        fun onPaySuccess(data: ProgressCheckData)
        // 支付失败
        fun onPayError(data: ErrorData)
        // 弹窗销毁
        fun onPayDestroyed()
    }

    /**
     * Backing field for safeLinkMovementMethod; it stays null until the protocol text is first
     * bound.
     */
    private var linkMovementMethod: SafeLinkMovementMethod? = null

    /**
     * Creates the movement method on first access and returns the same instance on every later
     * access.
     */
    private val safeLinkMovementMethod: LinkMovementMethod
        get() {
            if (linkMovementMethod == null) {
                linkMovementMethod = SafeLinkMovementMethod()
            }
            return linkMovementMethod!!
        }

    private val fragmentTag = "MYRechargeFragment"

    private var callback: RechargeCallback? = null
    private var payCallback: PayCallback? = null

    private var _binding: FragmentMyRechargeBinding? = null

    private val binding: FragmentMyRechargeBinding
        get() = _binding!!

    /**
     * Maps the single viewType to the holder class chosen in onViewCreated:
     * ProductRechargeViewHolder for the default style and IabRechargeItemDelegate for the meidou
     * style.
     */
    private val itemTypes: SparseArray<Class<out BaseViewHolderHandler<*>>> = SparseArray()

    /**
     * This key is used both when registering the holder class and when wrapping each product, so
     * the two must stay equal.
     */
    private val viewType = 1

    /**
     * The adapter is given items through setDataList before any product is added, and it is
     * attached to the RecyclerView only after the loop fills items.
     */
    private val adapter: BaseRecyclerViewAdapter = BaseRecyclerViewAdapter()

    private val items: ArrayList<BaseRecyclerViewData<*>> = ArrayList(8)

    private var config: MTSubWindowConfigForServe = MTSubWindowConfigForServe()

    /**
     * Replaced by the fetch result in showRecharge. If the view is created before that, this stays
     * an empty list and no items are added.
     */
    var productList = ProductListData()

    /**
     * Stays -1 until showRecharge sets it. The same value is passed as user_id to the balance
     * request.
     */
    private var entranceId: Long = -1

    private var title: String = ""

    /**
     * Rebuilt from config.pointArgs.transferData in onViewCreated. startPayment then copies every
     * eventParams entry into it before paying.
     */
    private var transferData: ConcurrentHashMap<String, String> = ConcurrentHashMap(16)

    /**
     * Rebuilt in onViewCreated from the custom params plus the fixed keys. startPayment later adds
     * the product_type and product_id keys.
     */
    private var eventParams: ConcurrentHashMap<String, String> = ConcurrentHashMap(16)

    /**
     * Starts as an empty ListData. If submit is tapped before any item event, this empty product
     * is what startPayment receives.
     */
    private var selectedProduct: ProductListData.ListData = ProductListData.ListData()

    /**
     * Remembers the previously selected card so the next selection can restore its unselected
     * stroke and price colour.
     */
    private var selectedCardView: GradientStrokeLayout? = null

    /**
     * Remembers the previously selected checklist row, used the same way in the meidou style.
     */
    private var selectedCheckItem: LinearLayoutCompat? = null

    private var bizCode = ""

    /**
     * Shown as-is in totalCostText; it is not updated by the balance request.
     */
    private var balance:Int = 0

    /**
     * Writes the fixed analytics keys and then the custom params, so a custom key with the same
     * name wins. For example, customParams {"source":"x"} leaves source as "x", not
     * pointArgs.source.
     */
    private fun fillEventParams() {
        eventParams["half_window_type"] = "3"

        eventParams["material_id"] = config.pointArgs.materialId
        eventParams["model_id"] = config.pointArgs.modelId
        eventParams["function_id"] = config.pointArgs.functionId
        eventParams["source"] = config.pointArgs.source.toString()
        eventParams["touch_type"] = config.pointArgs.touch.toString()
        eventParams["location"] = config.pointArgs.location.toString()
        eventParams["activity"] = config.pointArgs.activity

        config.pointArgs.customParams.forEach {
            eventParams[it.key] = it.value
        }
    }


    /**
     * Builds the span for the protocol link. A click is ignored during rapid repeats; otherwise it
     * opens the product's check_box.link_url in a web page titled with the service string.
     */
    private fun makeServiceSpan(context: Context, data: ProductListData.ListData): ClickableSpan {
        return object : ClickableSpan() {
            override fun onClick(widget: View) {
                if (ClickThrottle.isRapidClick()) return
                SubSimpleWebActivity.start(
                    context, config.themePathInt,
                    data.check_box.link_url,
                    false,
                    getString(R.string.mtsub_vip__vip_sub_vip_join_dialog_service)
                )
            }

            /**
             * Only removes the underline; the link colour comes from the separate span made by
             * makeColorSpan.
             */
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }

        }
    }

    /**
     * Resolves the link colour from the current theme attribute, so it follows whichever theme the
     * dialog uses.
     */
    private fun makeColorSpan(context: Context): ForegroundColorSpan {
        return ForegroundColorSpan(
            ResourceHelper.resolveThemeAttribute(
                context,
                R.attr.mtsub_color_contentMeidouLink
            )
        )
    }

    /**
     * In the default style, shows the protocol words followed by the optional assist text, with
     * the link words coloured and clickable. In the meidou style, shows only the assist text.
     */
    private fun bindAssistText(data: ProductListData.ListData) {
        val isMeidouStyle = AppConfig.isMeidouStyle()
        if (!isMeidouStyle) {
            with(binding.protocolText) {
                val linkStr = checkBoxLinkWords(data)
                // For example, an assist_desc of "abc" appends ",abc"; an empty one appends
                // nothing.
                val assistStr = if (data.assist_desc.isNotEmpty()) ",${data.assist_desc}" else ""
                val str = VipTextFormatter.getProtocolWords(data) + assistStr
                val ssb = SpannableStringBuilder(str)

                // When the link words are not found, indexOf gives -1, start fails the check
                // below, and the text is shown without spans.
                val start = str.indexOf(linkStr)
                val end = start + linkStr.length
                if (start >= 0 && end <= ssb.length) {
                    ssb.setSpan(
                        makeColorSpan(context),
                        start,
                        end,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                    ssb.setSpan(
                        makeServiceSpan(context, data),
                        start,
                        end,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                }

                // scrollTo resets any scroll left over from the previous product's text. The
                // movement method is what lets the ClickableSpan receive touches.
                text = ssb
                scrollTo(0, 0)
                movementMethod = safeLinkMovementMethod

                ViewExt.show(this)
            }
        } else {
            // INVISIBLE rather than GONE keeps the row's space, so the layout does not jump
            // between products with and without assist text.
            if (data.assist_desc.isNullOrEmpty()) {
                binding.protocolText.visibility = View.INVISIBLE
            } else {
                binding.protocolText.visibility = View.VISIBLE
                binding.protocolText.text = data.assist_desc
            }
        }
    }

    /**
     * Refreshes the button texts for the newly selected product. The extra line is hidden (GONE)
     * when it is null or empty.
     */
    private fun bindProductInfo(data: ProductListData.ListData) {
        with(binding) {
            mainExplainText.text = buttonMainExplain(data)
            val extra = buttonExtraExplain(data)
            extraExplainText.text = extra
            ViewExt.setVisibleOrGone(extraExplainText, extra.isNullOrEmpty().not())
            bindAssistText(data)
        }
    }

    /**
     * Marks the event as a recharge (product_type "4") for this product, mirrors all event params
     * into transferData, logs the pay click and starts the payment. If no activity is found, only
     * the log happens.
     */
    private fun startPayment(data: ProductListData.ListData) {
        eventParams["product_type"] = "4"
        eventParams["product_id"] = data.product_id
        eventParams.forEach {
            transferData[it.key] = it.value
        }
        MtSubAnalytics.logMaterialEvent(
            eventId = "vip_halfwindow_pay_click",
            customParams = eventParams
        )
        // 支付后回调设置
        val activity = FragmentActivityUtil.findActivity(this)
        if (activity != null) {
            VipSubPayApiHelper.startPay(
                VipSubPayApiHelper.PayArgs(
                    activity,
                    data,
                    eventParams,
                    transferData,
                    config
                ),
                payCallback = object : MTSub.Callback<ProgressCheckData> {
                    // The activity is looked up again because the fragment may have been detached
                    // while paying. If none is found, no dialog appears and no success callback
                    // runs.
                    override fun onSuccess2(requestBody: ProgressCheckData) {
                        FragmentActivityUtil.findActivity(this@MyRechargeFragment)?.let {
                            DialogHelper.showRedeemSuccessDialog(
                                it,
                                config.themePathInt,
                                config.payDialogOkCountDown,
                                config.alertBackgroundImage,
                                config.mdBackgroundImage,
                                getString(R.string.mtsub_vip__fragment_md_recharge_ok),
                                callback(requestBody),
                            )

                        }
                    }

                    // On failure both callbacks get the error, but the dialog stays open so the
                    // user can retry.
                    override fun onError3(errorData: ErrorData) {
                        callback?.onError(errorData)
                        payCallback?.onPayError(errorData)
                    }
                },
                useDialog = false, showError = true
            )
        }
    }

    /**
     * Button callback for the redeem-success dialog. It holds the fragment and the payment result
     * until the user confirms.
     */
    private class PaymentFinishCallback(
        private val fragment: MyRechargeFragment,
        private val data: ProgressCheckData,
    ) : DialogHelper.ButtonClickCallback {
        /**
         * Dismisses first, then reports success to both callbacks and finally cancels the VIP
         * window callback from config.
         */
        override fun onClick() {
            fragment.dismiss()
            fragment.callback?.onPaySuccess(data)
            fragment.payCallback?.onPaySuccess(data)
            fragment.config.vipWindowCallback?.onCancel()

        }
    }

    /**
     * Creates the binding here. binding throws until _binding is set, so no view access may come
     * before this call.
     */
    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View
        _binding = FragmentMyRechargeBinding.inflate(inflater, container, false)
        view = binding.root

        return view
    }

    /**
     * 弹窗显示方法
     */
    fun showRecharge(
        activity: FragmentActivity,
        config: MTSubWindowConfigForServe,
        callback: RechargeCallback,
        bizCode: String,
        entranceId: Long,
        title: String,
        balance: Int,
        payCallback: PayCallback?
    ) {

        // The loading callback and the user token are set before the product request that follows.
        MTSub.setCustomLoadingCallback(VipSubGlobalHelper.globalCallback)
        MTSub.setUserIdAccessToken(
            AccountsBaseUtil.userIdAccessToken()
        )
        val bundle = Bundle()
        // The theme id travels in the arguments under "key_theme", so it is available again when
        // the fragment is recreated.
        bundle.putInt("key_theme", config.themePathInt)
        this.arguments = bundle
        this.apply {
            this.callback = callback
            this.payCallback = payCallback
            this.config = config
            this.entranceId = entranceId
            this.bizCode = bizCode
            this.title = title
            this.balance = balance
            // Fetches the entrance products with prices. The dialog shows itself only from this
            // success callback.
            MTSub.getMeiDouEntranceProducts(
                entranceId,
                bizCode,
                callback = object : MTSub.Callback<ProductListData> {
                    override fun onSuccess2(requestBody: ProductListData) {
                        productList=requestBody
                        // An empty product list logs a window-open event with type "4" and never
                        // shows the dialog.
                        if(productList.products.isEmpty()){
                            MtSubAnalytics.logWindowOpen(entranceId.toString(), config.appScene, config.callerType,"4")
                            return
                        }
                        // Committing show() after the state is saved would throw in the
                        // FragmentManager, and showing over a finishing activity is pointless, so
                        // both cases return.
                        if (activity.isFinishing || activity.supportFragmentManager.isStateSaved) return
                        show(activity.supportFragmentManager, fragmentTag)

                    }

                    // On failure nothing is shown and the error is passed to the callback.
                    override fun onError3(errorData: ErrorData) {
                        callback.onError(errorData)
                    }
                },
                hasPrice = true
            )

        }

    }


    /**
     * Taps on the mask and on the close button both dismiss. Submit pays for the currently
     * selected product.
     */
    override fun onClick(v: View?) {
        // A null view has no id, so the click is ignored.
        val id: Int = v?.id ?: return
        when (id) {
            R.id.mtsub_md_scart_main_container_rl -> {
                dismiss()
            }

            R.id.mtsub_vip__iv_vip_sub_close -> {
                dismiss()
            }

            R.id.mtsub_vip__ll_vip_sub_product_submit -> {
                startPayment(selectedProduct)
            }
        }
    }


    /**
     * Runs on every destruction, including after a successful payment, so the callbacks may get
     * onDismiss after onPaySuccess.
     */
    override fun onDestroy() {
        super.onDestroy()
        callback?.onDismiss()
        payCallback?.onPayDestroyed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 获取 Activity 上下文
        val activity = activity ?: return
        // Tints the dialog window with the theme's mask overlay colour; if there is no dialog or
        // window, this is skipped.
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                window.setBackgroundDrawable(
                    ColorDrawable(
                        ResourceHelper.resolveThemeAttribute(
                            activity,
                            R.attr.mtsub_color_backgroundMaskOverlay
                        )
                    )
                )
            }
        }
        var maxServiceWidth = 0f
        var buttonTipWidth = 0f

        with(binding) {
            mainContainer.setOnClickListener(this@MyRechargeFragment)
            closeButton.setOnClickListener(this@MyRechargeFragment)
            submitButton.setOnClickListener(this@MyRechargeFragment)
            // The default style uses horizontal cards with a 16dp item decoration. The meidou
            // style uses a vertical checklist, a total-cost row and its own header background.
            if (!AppConfig.isMeidouStyle()) {
                itemTypes.put(
                    viewType,
                    ProductRechargeViewHolder::class.java
                )
                totalCostLayout.visibility = View.GONE
                costLayout.visibility = View.VISIBLE
                checkBoxLayout.visibility = View.GONE
                productRecycler.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
                productRecycler.addItemDecoration(BannerItemDecoration(DensityUtil.dpToPx(16f), DensityUtil.dpToPx(0f), true))
            } else {
                costLayout.visibility = View.GONE
                totalCostLayout.visibility = View.VISIBLE
                itemTypes.put(
                    viewType,
                    IabRechargeItemDelegate::class.java
                )
                productRecycler.layoutManager =
                    LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                checkBoxLayout.visibility = View.VISIBLE
                headBackground.setBackgroundResource(R.drawable.mtsub_md_bg_sub)

            }
            // The adapter is fully configured here, and only attached to productRecycler after the
            // items are added.
            adapter.setHolderExtra(themeResId)
            adapter.setIcon(config.meidouIcon)
            adapter.setHolderClassMap(itemTypes)
            adapter.setEventListener(this@MyRechargeFragment)
            adapter.setDataList(items)
            //构造上报字段
            transferData =ConcurrentHashMap(config.pointArgs.transferData)
            eventParams = ConcurrentHashMap(config.pointArgs.customParams)
            fillEventParams()

            // Called only after the event params are ready, just before the exposure event is
            // logged.
            callback?.onOpened()

            MtSubAnalytics.logMaterialEvent(
                eventId = "vip_halfwindow_exp",
                customParams = eventParams
            )
            // Logs one price exposure event per product and wraps each product in an item, keeping
            // the server order.
            for (data in productList.products) {
                MtSubAnalytics.logMaterialEvent(
                    eventId = "vip_recharge_halfwindow_price_exp",
                    productId = data.product_id,
                    customParams = eventParams
                )
                items.add(BaseRecyclerViewData(data, viewType))
            }

            // In the meidou style, more than six products caps the list height at 390 design
            // units; six or fewer keep the layout's height.
            if (productList.products.size>6&&AppConfig.isMeidouStyle()){
                val  layoutParams= productRecycler.layoutParams
                layoutParams.height= DensityUtil.designToPx(390)
            }
            productRecycler.adapter = adapter
            // totalCostText shows the balance passed to showRecharge. costText is filled separately
            // from the server total, and stays unchanged if that request fails.
            totalCostText.text=balance.toString()
            titleText.text=title
            ImageLoader.loadImageFromView(config.getHeadBackgroundImageForMYWindows(),itemLogo)
            // Requests the credit balance and formats total_amount into the credits-left string
            // for costText.
            MTSub.getVirtualCurrencyBalance(
                user_id = entranceId,
                callback =object : MTSub.Callback<VirtualCurrencyBalanceData> {
                    override fun onSuccess2(requestBody: VirtualCurrencyBalanceData) {
                        val str = String.format(
                            ResourceHelper.getStringById(R.string.mtsub_credits_left),
                            requestBody.total_amount
                        )
                        costText.text=str
                    }
                    override fun onError3(errorData: ErrorData) {
                    }
                })
            // Measures the widest bottom explanation and the widest protocol text across all
            // products, skipping null or empty entries.
            productList.products.forEachIndexed { index, listData ->
                val buttonTip = listData.bottom_explain
                if (buttonTip != null) {
                    val explain = buttonTip.explain
                    if (explain != null && explain.isNotEmpty()) {
                        val width = MtSubUtils.measureTextWidth(explain)
                        if (maxServiceWidth < width) maxServiceWidth = width
                    }
                }
                val buttonTopTips = listData.check_box.protocol_words

                if(buttonTopTips.isNotEmpty()){
                    val width = MtSubUtils.measureTextWidth(buttonTopTips)
                    if (buttonTipWidth < width) buttonTipWidth = width
                }
            }
        }




    }


    /**
     * Handles item events from the adapter. Only event type 1 carrying a product counts as a
     * selection; any other event falls through without changes.
     */
    override fun onItemEvent(
        eventType: Int,
        position: Int,
        data: BaseRecyclerViewData<*>,
        extra: Any?
    ): Boolean {
        val listData = data.data
        if(eventType==1&&listData is ProductListData.ListData){
            selectedProduct=listData

            MtSubAnalytics.logMaterialEvent(
                eventId = "vip_recharge_halfwindow_price_click",
                productId = selectedProduct.product_id,
                customParams = this.eventParams
            )

            // The texts are rebound before the views are restored, so the labels follow the new
            // product even when the extra is neither view type.
            bindProductInfo(selectedProduct)
            // Only the previous card is reset here, back to a 1dp stroke, stroke model 1 and the
            // secondary price colour. Then the new card is remembered.
            if (extra is GradientStrokeLayout) {
                selectedCardView?.isSelected = false
                selectedCardView?.setStrokeWidth(DensityUtil.dpToPx(1f))
                selectedCardView?.setStrokeModel(1)
                selectedCardView?.findViewById<TextView>(R.id.mtsub_vip__tv_vip_sub_product_total_price)
                    ?.let {
                        it.setTextColor(
                            ResourceHelper.resolveThemeAttribute(
                                it.context,
                                R.attr.mtsub_color_contentPricePackageSecondary
                            )
                        )
                    }
                selectedCardView = extra
            }
            // For the checklist, the previous row and its checkbox icon are cleared before the new
            // row is remembered.
            if (extra is LinearLayoutCompat) {
                selectedCheckItem?.isSelected = false
                selectedCheckItem?.findViewById<FontIconView?>(R.id.mtsub_md_scart_item_checkbox)?.let {
                    it.setText(null)
                    it.isSelected = false
                }
                selectedCheckItem = extra
            }

        }
        // Returns true for every event, including the ones ignored above.
        return true
    }

    /**
     * Wraps this fragment and the payment result into the success-dialog button callback.
     */
    private fun callback(data: ProgressCheckData): PaymentFinishCallback {
        return PaymentFinishCallback(this, data)
    }
}
