/*
 * Shows a half-screen subscription purchase screen. launch() shows a loading dialog and fetches an
 * entrance product group. On a non-empty result it stores the first group's products and the
 * window config in companion fields, then starts the activity. onCreate reads those fields to
 * build the product list, size the protocol text, set up the footer and load a top banner. Row
 * taps reach onItemEvent, which updates selectedProduct and the highlighted row; the submit button
 * passes selectedProduct to submitPayment, which fills the tracking maps and starts payment with
 * PayCallback. Because config lives in the companion, launch must finish before the activity is
 * created, and onResume closes the screen when config is null.
 */
package com.renvozo.library.mtsubxml.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.analytics.AnalyticsLogger
import app.analytics.MtSubAnalytics
import viewbinding.VipSubNonmemberBinding
import app.aldatro.ui.HorizontalProductItem
import app.vip.buttonExtraExplain
import app.vip.buttonMainExplain
import app.vip.checkBoxExplain
import app.vip.firstPromotion
import app.vip.productType
import app.vip.promotionType
import app.vip.subPeriod

import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsub.MTSubAppOptions
import com.renvozo.library.mtsub.bean.ErrorData
import com.renvozo.library.mtsub.bean.PayResultData
import com.renvozo.library.mtsub.bean.ProductListData
import com.renvozo.library.mtsub.bean.ProductListsData
import com.renvozo.library.mtsub.bean.ProgressCheckData
import com.renvozo.library.mtsub.bean.VipInfoByEntranceData
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.api.SubCallback
import com.renvozo.library.mtsubxml.api.VipSubApiHelper
import com.renvozo.library.mtsubxml.api.VipSubBanner
import com.renvozo.library.mtsubxml.api.VipSubPayApiHelper
import com.renvozo.library.mtsubxml.api.VirtualCurrencyCallback
import com.renvozo.library.mtsubxml.base.BaseCompatActivity
import com.renvozo.library.mtsubxml.base.rv.BaseRecyclerViewAdapter
import com.renvozo.library.mtsubxml.base.rv.BaseRecyclerViewData
import com.renvozo.library.mtsubxml.base.rv.BaseViewHolderHandler
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import com.renvozo.library.mtsubxml.util.ClickThrottle
import com.renvozo.library.mtsubxml.util.DensityUtil
import com.renvozo.library.mtsubxml.util.VipSubToastDialogManager
import com.renvozo.library.mtsubxml.util.LoadingDialogManager
import com.renvozo.library.mtsubxml.util.MtSubUtils
import com.renvozo.library.mtsubxml.util.ResourceHelper
import com.renvozo.library.mtsubxml.util.hide
import com.renvozo.library.mtsubxml.util.setVisibleOrGone
import com.renvozo.library.mtsubxml.widget.GradientStrokeLayout
import com.renvozo.library.mtsubxml.widget.MarqueeTextView

import config.AppConfig

import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

/**
 * 会员半屏弹窗
 */
internal class VipSubNonmemberActivity : BaseCompatActivity(), View.OnClickListener,
    BaseRecyclerViewAdapter.GlobalEventListener {
    /**
     * Set to true when a started activity returns RESULT_OK in onActivityResult.
     */
    private var hasPaid = false
    /**
     * Row view that is currently highlighted. onItemEvent resets its stroke, price colours and
     * switch background when a different row is tapped, and holders are compared by reference.
     */
    private var selectedLayout: GradientStrokeLayout? = null

    /**
     * Stays null until initView inflates it, and initView only runs when config is non-null, so
     * every view access goes through a safe call.
     */
    private var binding: VipSubNonmemberBinding? = null
    /**
     * Created only when the banner request succeeds with a non-empty list. Until then the pause,
     * resume and reset calls in the lifecycle methods do nothing.
     */
    private var presenter: BannerController? = null

    companion object {
        /**
         * Products of the first group from the most recent successful launch. The field is shared
         * by every instance and read only by initView.
         */
        private var productList: ProductListData = ProductListData()
        /**
         * Read by PayCallback when payment succeeds, so the value from the latest launch decides
         * whether the screen closes itself.
         */
        private var shouldFinish: Boolean = true
        /**
         * External callback shared by the request failure path, both PayCallback outcomes and
         * onDestroy. Each launch replaces it.
         */
        private var loadingHelper: VirtualCurrencyCallback? = null

        /**
         * Companion fields are overwritten on every call, so a second launch before the first
         * request returns replaces the callback and the finish flag used by the first. The
         * activity starts only when the response has at least one group.
         */
        fun launch(
            activity: FragmentActivity,
            subWindowConfig: MTSubWindowConfigForServe,
            shouldFinish: Boolean = true,
            virtualCurrencyCallback: VirtualCurrencyCallback? = null
        ) {
            // Assigned before the request so that handleFailure and any later PayCallback can
            // reach the caller's callback.
            this@Companion.loadingHelper = virtualCurrencyCallback
            this@Companion.shouldFinish = shouldFinish
            LoadingDialogManager.showLoading(
                activity = activity,
                themeResId = subWindowConfig.themePathInt
            )
            VipSubApiHelper.getEntranceProductsGroup(
                subWindowConfig.appId,
                subWindowConfig.entranceBizCode,
                subWindowConfig.vipGroupId,
                AppConfig.isHalfScreenEnabled(),
                object : SubCallback<ProductListsData> {
                    override fun start() {
                        // start() runs when the request completes and dismisses the loading
                        // dialog opened at the top of launch().
                        LoadingDialogManager.dismissLoading()
                    }

                    override fun handleFailure(error: ErrorData) {
                        loadingHelper?.onFinish()
                        AnalyticsLogger.log(
                            "VipSubDialogFragment",
                            "show getEntranceSubProductListByBizCode fail:$error"
                        )
                        subWindowConfig.vipWindowCallback?.onRetry()
                        // In the PRE API environment the raw message and error code are shown.
                        // Otherwise a generic network-error toast is shown, except when error_code
                        // equals "20014", which shows no toast at all.
                        if (AppConfig.getApiEnvironment() == MTSubAppOptions.ApiEnvironment.PRE) VipSubToastDialogManager.showLoadingWithMessage(
                            subWindowConfig.themePathInt,
                            "errorMsg:${error.message},errorCode:${error.error_code}",
                            activity
                        ) else if (error.error_code != "20014") VipSubToastDialogManager.showLoading(
                            subWindowConfig.themePathInt,
                            R.string.mtsub_vip__vip_sub_network_error,
                            activity
                        )
                    }

                    override fun handleSuccess(request: ProductListsData) {
                        if (request.product_list.isNotEmpty()) {
                            // Only the products of group 0 are kept; any further groups in the
                            // response are ignored.
                            productList = ProductListData(request.product_list[0].products)
                            val intent =
                                Intent(activity, VipSubNonmemberActivity::class.java)
                            // config must be assigned before startActivity because the new
                            // activity's onCreate reads it from the companion; the Intent itself
                            // carries no extras.
                            config = subWindowConfig
                            // This writes into the caller's own customParams map, so
                            // half_window_type "0" appears in every later event that copies
                            // customParams.
                            config?.pointArgs?.customParams?.put("half_window_type", "0")
                            activity.startActivity(intent)
                            activity.overridePendingTransition(
                                R.anim.mtsub_activity_open,
                                0
                            )
                        } else {
                            /* 无商品 */
                            MtSubAnalytics.logWindowOpen(
                                subWindowConfig.appId.toString(),
                                subWindowConfig.appScene,
                                subWindowConfig.callerType,
                                "5"
                            )
                        }
                    }
                })
        }

        /**
         * Window config shared between launch and the activity. Every activity method that needs
         * it runs inside config?.let, so nothing happens when it is null.
         */
        private var config: MTSubWindowConfigForServe? = null

        /**
         * Receives the payment outcome for one product. An error reports a failed result to the
         * caller, and a success reports progress, then success, then optionally closes the screen.
         */
        internal class PayCallback(
            private val product: ProductListData.ListData,
            private val serve: MTSubWindowConfigForServe,
            private val activity: VipSubNonmemberActivity
        ) :
            MTSub.Callback<ProgressCheckData> {
            override fun onError3(error: ErrorData) {
                loadingHelper?.onComplete()
                // Although it is passed to onPaySuccess, this result has both flags false and
                // carries the error, so the listener must read the flags to tell failure from
                // success.
                val paySuccess = PayResultData(false, false)
                paySuccess.errorData = error
                serve.vipWindowCallback?.onPaySuccess(
                    paySuccess, product
                )
            }

            override fun onSuccess2(requestBody: ProgressCheckData) {
                // Progress is reported to the external callback before the window callback hears
                // of the success.
                loadingHelper?.onProgress(requestBody, product)
                serve.vipWindowCallback?.onPaySuccess(
                    PayResultData(
                        true, true
                    ), product
                )
                // Closes the screen with the close animation only when the latest launch asked for
                // it; otherwise the screen stays open after payment.
                if (shouldFinish) {
                    activity.finish()
                    activity.overridePendingTransition(0, R.anim.mtsub_activity_close)
                }
            }
        }

        /**
         * Used by the resume-purchase button. When the resume flow succeeds it refetches
         * membership info for the same app, group and entrance code, while errors are only passed
         * to the default handler.
         */
        internal class VipCheckCallback(
            private val serve: MTSubWindowConfigForServe,
            private val activity: VipSubNonmemberActivity
        ) :
            VipSubApiHelper.VipSubCallback {
            override fun onError(data: ErrorData) {
                super.onError(data)
            }

            override fun onSuccess() {
                VipSubApiHelper.getVipInfo(
                    serve.appId,
                    serve.vipGroupId,
                    VipInfoCallback(activity),
                    serve.entranceBizCode
                )
            }

            /**
             * Closes the screen one second after the response when it reports the user as a
             * member; a non-member response leaves the screen open.
             */
            class VipInfoCallback internal constructor(
                private val activity: VipSubNonmemberActivity
            ) :
                SubCallback<VipInfoByEntranceData> {

                override fun handleSuccess(request: VipInfoByEntranceData) {
                    super.handleSuccess(request)
                    if (request.vip_info.is_vip) {
                        // The delayed runnable reaches the activity only through this weak
                        // reference and does nothing if the reference has been cleared by then.
                        val activityRef: WeakReference<VipSubNonmemberActivity> =
                            WeakReference(activity)
                        // The delay is posted on dismissTrigger, so when binding is null nothing
                        // is scheduled and the screen stays open.
                        activity.binding?.dismissTrigger?.postDelayed({
                            val target = activityRef.get()
                            if (target != null) {
                                target.finish()
                                target.overridePendingTransition(0, R.anim.mtsub_activity_close)
                            }
                        }, 1000L)
                    }
                }

            }
        }
    }

    /**
     * Returns the full display width in pixels, not the width of the view that is passed in.
     */
    private fun getScreenWidth(view: View): Int {
        return view.resources.displayMetrics.widthPixels
    }

    /**
     * Only view type 1 is registered here. onItemEvent also handles event codes 2 and 3, which
     * have no entry in this map.
     */
    private val viewTypes = SparseArray<Class<out BaseViewHolderHandler<*>>>()
    /**
     * One type-1 entry per product, filled in initView in product order, so a position matches a
     * product index.
     */
    private val items = ArrayList<BaseRecyclerViewData<*>>(8)
    /**
     * Filled on each submit and never cleared, so keys from an earlier submit stay unless a later
     * submit overwrites them.
     */
    private val trackingArgs = ConcurrentHashMap<String, String>(16)
    /**
     * Receives a copy of every trackingArgs entry just before each payment starts.
     */
    private val exposureArgs = ConcurrentHashMap<String, String>(16)
    private val adapter = BaseRecyclerViewAdapter()

    /**
     * Starts as an empty ListData, and onItemEvent replaces it after a row tap or a switch event.
     * A submit before any tap passes this empty product to submitPayment.
     */
    private var selectedProduct = ProductListData.ListData()

    // 商品曝光
    private fun trackProductExposure(data: ProductListData.ListData, index: Int) {
        // position_id is 1-based, so index 0 logs "1". customParams are added last, so they
        // override any same-named key.
        config?.let { serve ->
            val params = mutableMapOf<String, String>().apply {
                put("position_id", (index + 1).toString())
                put("sub_period", data.sub_period.toString())
                put("sub_type", data.productType().toString())
                put("offer_type", data.promotionType().toString())
                putAll(serve.pointArgs.customParams)
            }
            MtSubAnalytics.logHalfWindowEvent(
                "vip_halfwindow_price_exp",
                customParams = params,
                subPeriod = data.subPeriod()
            )
        }
    }

    // 切换商品后刷新文案
    private fun bindPrices(data: ProductListData.ListData) {
        // Main button text and protocol text follow the product that is currently selected, which
        // may be a combination product.
        binding?.tvButtonMainExplain?.text = data.buttonMainExplain()
        binding?.tvProtocolAgreement?.text = data.checkBoxExplain()

        binding?.tvSubtitle?.let { textView ->
            textView.postDelayed({
                updateSubtitle(data, textView)
            }, 1L)
        }
    }

    private fun updateSubtitle(data: ProductListData.ListData, textView: MarqueeTextView) {
        val explain = data.buttonExtraExplain()
        // An empty extra explanation hides the marquee entirely instead of leaving a blank line.
        textView.setVisibleOrGone(explain.isNotEmpty())
        textView.text = explain
    }

    private fun submitPayment(product: ProductListData.ListData) {
        // Order matters here: the promotion type goes into customParams before trackPayClick and
        // before customParams is copied into trackingArgs, so both include it. When the first
        // promotion is missing or its type is -1, the key is left alone and any value from an
        // earlier product stays.
        config?.let { serve ->
            product.firstPromotion()?.promotion_type?.takeIf { it != -1 }?.let {
                serve.pointArgs.customParams["subscription_promotion_type"] = it.toString()
            }
            trackPayClick(product)

            trackingArgs.apply {
                // transferData is copied first, then customParams, then the fixed keys, so a later
                // write wins. For example, a customParams "sub_period" is replaced by the
                // product's own value.
                serve.pointArgs.transferData.forEach { (k, v) -> this[k] = v }
                serve.pointArgs.customParams.forEach { (k, v) -> this[k] = v }
                this["sub_period"] = product.subPeriod().toString()
                this["product_type"] = product.productType().toString()
                this["product_id"] = product.product_id
                this["touch_type"] = serve.pointArgs.touch.toString()
                this["function_id"] = serve.pointArgs.functionId
                this["material_id"] = serve.pointArgs.materialId
                this["location"] = serve.pointArgs.location.toString()
                this["source"] = serve.pointArgs.source.toString()
            }

            // trackingMap is the same map object as trackingArgs, not a copy, so the payment
            // helper receives the shared field.
            val trackingMap = trackingArgs
            trackingMap.forEach { (key, value) -> exposureArgs[key] = value }

            val args = VipSubPayApiHelper.PayArgs(
                this@VipSubNonmemberActivity,
                product,
                trackingMap,
                exposureArgs,
                serve
            )
            val payCallback = PayCallback(product, serve, this@VipSubNonmemberActivity)
            VipSubPayApiHelper.startPay(args, payCallback, true, true)
        }

    }

    /**
     * Called from onCreate even when config is null, and then it does nothing. When config is set
     * it signals onPurchaseStart and logs exposure with a HashMap copy of customParams.
     */
    fun trackPageExposure() {
        config?.let { serve ->
            serve.vipWindowCallback?.onPurchaseStart()
            MtSubAnalytics.logHalfWindowEvent(
                "vip_halfwindow_exp",
                touch = serve.pointArgs.touch,
                materialId = serve.pointArgs.materialId,
                location = serve.pointArgs.location,
                funcId = serve.pointArgs.functionId,
                windowsSource = serve.pointArgs.source,
                customParams = HashMap(serve.pointArgs.customParams)
            )
        }
    }

    // 商品点击
    fun trackProductClick(data: ProductListData.ListData, index: Int) {
        // Uses the same parameters as product exposure under a separate click event. Callers pass
        // the selected product, which can be the combination product of the tapped row.
        config?.let { serve ->
            val params = mutableMapOf<String, String>().apply {
                put("sub_period", data.sub_period.toString())
                put("position_id", (index + 1).toString())
                put("sub_type", data.productType().toString())
                put("offer_type", data.promotionType().toString())
                putAll(serve.pointArgs.customParams)
            }
            MtSubAnalytics.logHalfWindowEvent(
                "vip_halfwindow_price_click", customParams = params, subPeriod = data.subPeriod()
            )
        }
    }

    /**
     * Runs only from onCreate, after setTheme, so views inflated here resolve the configured
     * theme's attributes.
     */
    fun initView() {

        binding = VipSubNonmemberBinding.inflate(layoutInflater)
        binding?.let { setContentView(it.root) }

        viewTypes.put(1, HorizontalProductItem::class.java)
        config?.let { serve -> adapter.setHolderExtra(serve.themePathInt) }
        adapter.setHolderClassMap(viewTypes)
        adapter.setEventListener(this)

        var maxWidth = 0f
        var hasCombination = false

        // Each product becomes a type-1 row and logs its exposure. Its protocol text is measured
        // at the protocol view's text size, and the widest width is kept to size the protocol
        // view.
        productList.data.forEachIndexed { index, data ->
            items.add(BaseRecyclerViewData(data, 1))

            // 埋点
            trackProductExposure(data, index)

            binding?.let { binding ->
                val currentWidth = MtSubUtils.measureTextWidthAtSize(
                    data.checkBoxExplain(), binding.tvProtocolAgreement.textSize
                )
                if (maxWidth < currentWidth) {
                    maxWidth = currentWidth
                }
            }

            if (data.combination_product != null) {
                hasCombination = true
            }
        }

        binding?.rvProducts?.let { view ->
            val lps = view.layoutParams as LinearLayoutCompat.LayoutParams
            var height = 0

            // List height depends on product count and on whether any product has a combination.
            // Fewer than 3 gives 184 or 234 dp, exactly 3 gives 234 or 284 dp, and more than 3
            // gives 319 dp; 4 dp is then added. For example, two plain products give 188 dp.
            if (productList.data.size < 3 && !hasCombination) {
                height = DensityUtil.dpToPx(184)
            } else if (productList.data.size < 3 && hasCombination) {
                height = DensityUtil.dpToPx(234)
            } else if (productList.data.size == 3 && hasCombination) {
                height = DensityUtil.dpToPx(276) + DensityUtil.dpToPx(8)
            } else if (productList.data.size == 3 && !hasCombination) {
                height = DensityUtil.dpToPx(226) + DensityUtil.dpToPx(8)
            } else {
                height = DensityUtil.dpToPx(319)
            }

            lps.height = height + DensityUtil.dpToPx(4)
        }


        binding?.let { binding ->
            val privacyProtocol = binding.tvProtocolAgreement
            // Available text width is the screen width minus 40 dp, and the number of lines is the
            // ceiling of the widest text over that width. For example, 900 px of text over 400 px
            // gives a factor of 2.25, which becomes 3 lines.
            val width = getScreenWidth(privacyProtocol) - DensityUtil.dpToPx(40)
            val factor = maxWidth / width

            // 确保 factor 是 Float 类型，并使用 ceil 函数处理
            val line =
                factor.toDouble().let { Math.ceil(it).toFloat() }.toInt()  // 使用 Math.ceil 处理

            AnalyticsLogger.log("mtsubVipTvVipProtocolAgreement", "mtsubVipTvVipProtocolAgreement:: $line")

            // This equals (2 × line − 1) line heights. For example, 3 lines at 40 px give 120 + 80
            // = 200 px, and 2 dp is then added for the view height.
            val loLine = line * privacyProtocol.lineHeight + (1 * (line - 1)) * privacyProtocol.lineHeight

            privacyProtocol.height = DensityUtil.dpToPx(2) + loLine

        }

        // The adapter gets its data only after all rows are built and the list height has been
        // set.
        adapter.setDataList(items)

        binding?.rvProducts?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding?.rvProducts?.adapter = adapter
        binding?.rvProducts?.addItemDecoration(
            VerticalItemDecoration(
                DensityUtil.dpToPxFloat(0f),
                DensityUtil.dpToPxFloat(12f),
                false
            )
        )

        // 底部处理
        binding?.footerLayout?.let { layout ->
            config?.let { serve ->
                layout.setupFooter(
                    this@VipSubNonmemberActivity,
                    layout,
                    serve,
                    serve.vipWindowCallback
                )
            }
        }

        // 顶部广告图
        config?.let { serve ->

            VipSubApiHelper.getMarketingModuleList(
                serve.entranceBizCode,
                serve.appId,
                serve.vipGroupId,
                3,
                callback = object : SubCallback<List<VipSubBanner>> {

                    override fun handleSuccess(request: List<VipSubBanner>) {
                        super.handleSuccess(request)
                        val topBinding = binding ?: return

                        if (request.isEmpty()) {
                            return
                        }

                        topBinding.topBannerRv.let { viewFlipper ->
                            presenter = BannerController(
                                viewFlipper,
                                this@VipSubNonmemberActivity,
                                AppConfig.isHalfScreenEnabled(),
                                null,
                                serve.vipWindowCallback,
                                serve.pointArgs,
                                topBinding.bannerIndicator
                            )
                        }

                        topBinding.bannerIndicator.setCellCount(request.size)
                        // Posted on the root view so the measured heights of the list, protocol
                        // text, submit button and footer are available. The fixed 8 + 24 + 32 dp
                        // adds 64 dp to their sum before it is passed as the banner height.
                        topBinding.root.post {
                            val bannerHeight = topBinding.rvProducts.height +
                                    topBinding.tvProtocolAgreement.height +
                                    topBinding.llProductSubmit.height +
                                    topBinding.footerLayout.height +
                                    DensityUtil.dpToPx(8) +
                                    DensityUtil.dpToPx(24) +
                                    DensityUtil.dpToPx(32)
                            presenter?.bindBanners(request, 1, bannerHeight)
                        }
                    }
                })
        }

        /* 设置导航栏颜色 */
        window.navigationBarColor = ResourceHelper.resolveThemeAttribute(
            this,
            R.attr.mtsub_color_backgroundPagePrimary
        )

        // The view ids checked in onClick must match these three views for the taps to reach their
        // branches.
        binding?.llProductSubmit?.setOnClickListener(this)
        binding?.ivClose?.setOnClickListener(this)
        binding?.tvFooterResumeBuy?.setOnClickListener(this)

    }

    /**
     * Copies customParams, so it includes any promotion type that submitPayment wrote just before
     * calling this.
     */
    fun trackPayClick(data: ProductListData.ListData) {
        config?.let { serve ->
            val params = mutableMapOf<String, String>().apply {
                putAll(serve.pointArgs.customParams)
            }

            MtSubAnalytics.logHalfWindowEvent(
                event = "vip_halfwindow_pay_click",
                touch = serve.pointArgs.touch,
                materialId = serve.pointArgs.materialId,
                modelId = serve.pointArgs.modelId,
                location = serve.pointArgs.location,
                funcId = serve.pointArgs.functionId,
                subPeriod = data.subPeriod(),
                productType = data.productType(),
                windowsSource = serve.pointArgs.source,
                productId = data.product_id,
                customParams = params
            )
        }
    }

    // 优惠类型切换
    fun trackPromotionSwitch(data: ProductListData.ListData, status: Boolean) {
        // -1 is logged when the product has no first promotion.
        val promotion = data.firstPromotion()?.promotion_type ?: -1
        config?.let { serve ->
            val params = mutableMapOf<String, String>().apply {
                putAll(serve.pointArgs.customParams)
                put("change_value", if (status) "on" else "off")
            }
            MtSubAnalytics.logHalfWindowEvent(
                event = "vip_promotion_switch_change",
                subPeriod = data.subPeriod(),
                promotionType = promotion,
                productId = data.product_id,
                customParams = params
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK changes the screen: the tip is hidden and, in half-screen mode, the
        // protocol row is hidden and the footer is laid out again.
        if (Activity.RESULT_OK == resultCode) {
            hasPaid = true
            binding?.tipTextView?.hide()
            if (AppConfig.isHalfScreenEnabled()) {
                binding?.llProtocolLayout?.hide()

                binding?.footerLayout?.let {
                    it.requestLayout()
                }
            }

        }
    }

    override fun onClick(v: View?) {
        // 防抖，放在第一个
        if (ClickThrottle.isRapidClick()) {
            // A rapid repeat tap returns here before any branch runs, so it cannot start a second
            // payment or close request.
            return
        }

        when (v?.id) {
            R.id.mtsub_vip__iv_vip_sub_close -> {
                finish()
                overridePendingTransition(0, R.anim.mtsub_activity_close)
            }

            R.id.mtsub_vip__ll_vip_sub_product_submit -> {
                // Pays for whatever onItemEvent last selected, which is the combination product
                // when the row's switch is off.
                submitPayment(selectedProduct)
            }

            R.id.mtsub_vip__tv_footer_resume_buy -> {
                // 点击恢复购买
                config?.let { serve ->
                    VipSubApiHelper.handleHalfWindowResume(
                        this,
                        serve,
                        VipCheckCallback(serve, this)
                    )
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features and flags are requested before super.onCreate and before any content is
        // set. setTheme then runs before initView inflates views.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        supportActionBar?.hide()
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        super.onCreate(savedInstanceState)
        config?.let {
            setTheme(it.themePathInt)
            initView()
        }

        // Runs even without config, in which case it does nothing, and onResume then closes the
        // screen.
        trackPageExposure()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.resetBanner()
        // Both the external callback and the window callback get onRetry on every destroy,
        // including after a successful payment. The close event is then logged and any toast
        // dialog is dismissed.
        loadingHelper?.onRetry()
        config?.vipWindowCallback?.onRetry()
        config?.let {
            MtSubAnalytics.logHalfWindowEvent(
                "vip_halfwindow_close", customParams = it.pointArgs.customParams
            )
        }
        VipSubToastDialogManager.dismissDialog()
    }

    override fun onPause() {
        super.onPause()
        presenter?.pauseBanner()
    }

    override fun onResume() {
        super.onResume()
        // Companion fields do not survive a process restart, so a screen recreated without config
        // closes itself. The banner resume call after this is a no-op when presenter is null.
        if (config == null) {
            finish()
        }
        presenter?.resumeBanner()
    }

    /**
     * Event 1 is a row tap, handled only for a ListData item with a GradientStrokeLayout holder.
     * Event 2 selects the item itself, and event 3 selects its combination product when there is
     * one. Every path returns true.
     */
    override fun onItemEvent(
        viewType: Int, position: Int, data: BaseRecyclerViewData<*>, holder: Any?
    ): Boolean {
        val item = data.data
        when (viewType) {
            1 -> {
                if (item is ProductListData.ListData) {
                    selectedProduct = item

                    if (holder is GradientStrokeLayout) {
                        // When a different row is tapped, the previous row is reset to a 1-wide
                        // stroke, its unselected price colour and the switch background that
                        // matches its switch state. The new row then decides what is selected.
                        if (selectedLayout != holder) {

                            selectedLayout?.let { layout ->
                                layout.isSelected = false
                                layout.setStrokeWidth(1f)
                                layout.setStrokeModel(1)
                                layout.findViewById<TextView>(R.id.mtsub_vip__tv_vip_sub_product_total_price)
                                    ?.let { text ->
                                        val color = ResourceHelper.resolveThemeAttribute(
                                            text.context,
                                            R.attr.mtsub_color_contentPricePackageLabelUnselected
                                        )
                                        text.setTextColor(color)
                                    }

                                layout.findViewById<GradientStrokeLayout>(R.id.mtsub_vip__sw_vip_sub_product_b_switch_ll)
                                    ?.let { bg ->
                                        if (bg.findViewById<SwitchCompat>(R.id.mtsub_vip__sw_vip_sub_product_b_switch).isChecked) {
                                            bg.setBackgroundResource(R.drawable.mtsub_vip__bg_item_vip_sub_products_background_sw_page_s)
                                        } else {
                                            bg.setBackgroundResource(R.drawable.mtsub_vip__bg_item_vip_sub_products_background_sw_page)
                                        }
                                    }
                            }

                            val swLayout =
                                holder.findViewById<GradientStrokeLayout?>(R.id.mtsub_vip__sw_vip_sub_product_b_switch_ll)
                            if (swLayout != null) {
                                val swBtn =
                                    swLayout.findViewById<SwitchCompat>(R.id.mtsub_vip__sw_vip_sub_product_b_switch)
                                // An unchecked switch on the tapped row selects the combination
                                // product instead of the row's own product. When there is no
                                // combination product, the row's product stays selected.
                                if (!swBtn.isChecked) {
                                    item.combination_product?.let { subItem ->
                                        selectedProduct = subItem
                                    }
                                }
                            }

                            // After the switch, the previous row's second price goes back to the
                            // unselected colour and its checkbox text is cleared.
                            selectedLayout?.let { layout ->
                                layout.findViewById<TextView?>(R.id.mtsub_vip__tv_vip_sub_product_total_price2)
                                    ?.let { text ->
                                        val color = ResourceHelper.resolveThemeAttribute(
                                            text.context,
                                            R.attr.mtsub_color_contentPricePackageLabelUnselected
                                        )
                                        text.setTextColor(color)
                                    }
                                layout.findViewById<TextView?>(R.id.mtsub_md_scart_item_checkbox)
                                    ?.let { check ->
                                        check.text = ""
                                    }
                            }

                            selectedLayout = holder


                        } else {
                            // Tapping the same row again only refreshes its switch background and
                            // works out the selection from the switch state again.
                            selectedLayout?.let { layout ->
                                layout.findViewById<GradientStrokeLayout?>(R.id.mtsub_vip__sw_vip_sub_product_b_switch_ll)
                                    ?.let { sw ->
                                        if (sw.findViewById<SwitchCompat>(R.id.mtsub_vip__sw_vip_sub_product_b_switch).isChecked) {
                                            sw.setBackgroundResource(R.drawable.mtsub_vip__bg_item_vip_sub_products_background_sw_page_s)
                                        } else {
                                            sw.setBackgroundResource(R.drawable.mtsub_vip__bg_item_vip_sub_products_background_sw_page)
                                        }
                                    }
                            }

                            val swLayout =
                                holder.findViewById<GradientStrokeLayout?>(R.id.mtsub_vip__sw_vip_sub_product_b_switch_ll)
                            if (swLayout != null) {
                                val swBtn =
                                    swLayout.findViewById<SwitchCompat>(R.id.mtsub_vip__sw_vip_sub_product_b_switch)
                                if (!swBtn.isChecked) {
                                    item.combination_product?.let { subItem ->
                                        selectedProduct = subItem
                                    }
                                }
                            }




                        }
                        // Tracking uses the row position, not a product index within a
                        // combination, so a combination selection logs the same position_id as its
                        // parent row.
                        trackProductClick(selectedProduct, position)
                        bindPrices(selectedProduct)
                        return true
                    }
                }
            }

            2 -> {
                if (item is ProductListData.ListData) {
                    // 埋点
                    trackPromotionSwitch(item, true)
                    // Switch turned on: the row's own product becomes the selection and a
                    // promotion switch "on" event is logged first.
                    selectedProduct = item
                    trackProductClick(item, position)
                    bindPrices(selectedProduct)
                }

            }

            3 -> {
                if (item is ProductListData.ListData) {
                    // 埋点
                    trackPromotionSwitch(item, false)

                    // Switch turned off: the "off" event is always logged, but selection, click
                    // tracking and text changes happen only when a combination product exists.
                    val subItem = item.combination_product
                    if (subItem != null) {
                        selectedProduct = subItem
                        trackProductClick(subItem, position)
                        bindPrices(subItem)
                    }
                }
            }
        }

        return true
    }

}
