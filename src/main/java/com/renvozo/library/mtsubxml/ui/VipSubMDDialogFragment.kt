/*
 * Shows a subscription half-window dialog with two tabs, one for VIP products and one for meidou
 * products, where the user picks a product, ticks the agreement, logs in and pays, with analytics
 * events logged along the way. The secondary constructor builds a VipSubMDDialogPresenter that
 * holds the category, product, banner and balance data; onCreate starts it, and onViewCreated
 * wires every clickable view to onClick, sizes the explain area and picks the opening tab.
 * initProductList hands a VipSubProductAdapter to the presenter as productHolder, and selections
 * come back through onItemSelected, which refreshes the price and agreement views. A payment runs
 * onClick, checkNetworkAndSubmit, onProductPaymentSubmitClick, checkProductPaymentSubmit
 * (agreement first, then login), submitWithBindId and presenter.startPay, and the show*Dialog
 * methods present the results. Dismissal and destruction both run releaseResources.
 */
package com.renvozo.library.mtsubxml.ui

import app.analytics.AnalyticsLogger
import app.analytics.MtSubAnalytics
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import config.AppConfig
import dialog.ThemedDialogFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsub.bean.GetValidContractData
import com.renvozo.library.mtsub.bean.ProductListData
import com.renvozo.library.mtsub.bean.ProgressCheckData
import com.renvozo.library.mtsub.bean.VipInfoByEntranceData
import com.renvozo.library.mtsubxml.MTSubXml
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.api.VirtualCurrencyCallback
import com.renvozo.library.mtsubxml.base.rv.BaseRecyclerViewAdapter
import com.renvozo.library.mtsubxml.base.rv.BaseRecyclerViewData
import com.renvozo.library.mtsubxml.base.rv.CenterLayoutManager
import com.renvozo.library.mtsubxml.base.rv.CenterLayoutManagerWithInitPosition
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import com.renvozo.library.mtsubxml.util.AccountsBaseUtil
import com.renvozo.library.mtsubxml.util.ClickThrottle
import com.renvozo.library.mtsubxml.util.DialogHelper
import com.renvozo.library.mtsubxml.util.FragmentActivityUtil
import com.renvozo.library.mtsubxml.util.ImageLoader
import com.renvozo.library.mtsubxml.util.VipSubToastDialogManager
import com.renvozo.library.mtsubxml.util.LoadingDialogManager
import com.renvozo.library.mtsubxml.util.MtSubUtils
import com.renvozo.library.mtsubxml.util.ResourceHelper
import com.renvozo.library.mtsubxml.util.RoundedCornersTransform
import com.renvozo.library.mtsubxml.util.VipSubGlobalHelper
import com.renvozo.library.mtsubxml.util.VipTextFormatter
import com.renvozo.library.mtsubxml.util.dpToPx
import com.renvozo.library.mtsubxml.util.dpToPxF
import com.renvozo.library.mtsubxml.util.gone
import com.renvozo.library.mtsubxml.util.hide
import com.renvozo.library.mtsubxml.util.setVisibleOrGone
import com.renvozo.library.mtsubxml.util.show
import com.renvozo.library.mtsubxml.util.ProtocolSpanUtil
import com.renvozo.library.mtsubxml.widget.ServiceAgreementDialog
import com.talralor.genme.utils.coroutine.CoroutineScopes
import databinding.VipSubMdBinding
import kotlinx.coroutines.CoroutineScope
import network.NetworkUtils
import app.subscription2.ProductSelectListener
import app.subscription2.VipSubProductAdapter
import productutil.getPublicLeft
import productutil.getRightPrice
import productutil.isAgreementValid
import app.subscription.RechargeUrlBuilder
import app.subscription.VipStateStore
import kotlin.coroutines.CoroutineContext

/**
 * Acts as the click listener for every clickable view in the layout, as the product adapter's
 * selection listener, and as a coroutine scope tied to the fragment lifecycle. Most methods
 * dereference binding with !!, so they throw if they run before createContentView has inflated the
 * layout.
 */
class VipSubMDDialogFragment() : ThemedDialogFragment(), View.OnClickListener,
    CoroutineScope, ProductSelectListener,
    BaseRecyclerViewAdapter.GlobalEventListener {
    /**
     * Taken from the config in the secondary constructor. releaseResources calls its onRetry and
     * then sets it to null, so a second release does not call onRetry again.
     */
    var callback: MTSubXml.PayWindowCallback? = null
    /**
     * Stays null when the fragment comes from the no-arg constructor, which Android uses when it
     * recreates a fragment. In that case onCreate dismisses the dialog and onViewCreated returns
     * early.
     */
    var presenter: VipSubMDDialogPresenter? = null
    /**
     * Created in onViewCreated only when the activity field is non-null, which is why every pause,
     * resume and reset call on it goes through a safe call.
     */
    var bannerHelper: BannerController? = null
    /**
     * These three are looked up by id in onViewCreated. updateBottomExplain reads the first
     * explain row's icon and text from protocolLayout and the second row's from
     * protocolExplainLayout, and treats them as absent while they are still null.
     */
    private var protocolScrollView: ScrollView? = null
    private var protocolLayout: LinearLayout? = null
    private var protocolExplainLayout: LinearLayout? = null

    /**
     * 保存time用于判断dialog是否活跃
     */
    private var createdAtMillis: Long = 0L

    /**
     * Written only by onProductPaymentSubmitClick. The callers in this class pass no index, so it
     * stays at 0.
     */
    var selectedIndex: Int = 0
        private set

    /**
     * Together with dataLoaded, this flag makes switchTab log "vip_halfwindow_exp" at most once on
     * a tab click. It starts false while dataLoaded starts true. Once either branch logs the
     * event, it sets both flags to true, and neither branch logs again.
     */
    var halfWindowOpened: Boolean = false

    var dataLoaded = true

    var pendingDelay = 0L

    /**
     * Assigned in createContentView. It must be non-null before any method that uses binding!!
     * runs.
     */
    var binding: VipSubMdBinding? = null

    /**
     * 当前的Dialog所使用的config配置
     */
    private var config: MTSubWindowConfigForServe = MTSubWindowConfigForServe()

    /**
     * The initializer runs before the fragment is attached. The secondary constructor then
     * replaces the value with the activity it receives. The agreement dialog, network toast,
     * loading dialog, banner controller, protocol text and redeem login all read this field rather
     * than the fragment's current host.
     */
    private var activity: FragmentActivity? = getActivity()

    /**
     * Set to true by onActivityResult after a successful return from renewal management. The next
     * updateVipInfo call that sees show_renew_flag then keeps the renew entry hidden and resets
     * the flag, so it suppresses exactly one showing.
     */
    private var skipNextRenew = false

    var apiCallback: VirtualCurrencyCallback? = null
        private set

    /**
     * Set only by the secondary constructor. onViewCreated reads it to choose the opening tab: 0
     * follows the presenter's default category type, and 2 opens the meidou list when VIP would
     * otherwise be on the left.
     */
    var windowType = 0
        private set

    /**
     * Marks one tab as selected and colours it, then swaps the product list, banners, submit
     * button and rights area to match. It also records half_window_type as "4" for VIP or "5" for
     * meidou. clickType is true only when the user taps a tab.
     */
    private fun switchTab(left: Boolean, clickType: Boolean = false) {
        // 选中字体
        val tabSelectedColor =  ResourceHelper.resolveThemeAttribute(binding!!.mtsubVipTvOption1.context, R.attr.mtsub_color_contentSegmentedControlSelected)
        val tabUnselectedColor =  ResourceHelper.resolveThemeAttribute(binding!!.mtsubVipTvOption1.context, R.attr.mtsub_color_contentSegmentedControlUnselected)
        // This copy of the point args gets the "tab" key for the events logged here.
        // half_window_type is written both into the copy and into config, so later events that
        // read config carry the current tab type.
        var params = HashMap(config.pointArgs.customParams)
        if (left) {
            binding!!.mtsubVipTvOption1.isSelected = true
            binding!!.mtsubVipTvOption2.isSelected = false
            binding!!.mtsubVipTvOption1.setTextColor(tabSelectedColor)
            binding!!.mtsubVipTvOption2.setTextColor(tabUnselectedColor)
        } else {
            binding!!.mtsubVipTvOption1.isSelected = false
            binding!!.mtsubVipTvOption2.isSelected = true
            binding!!.mtsubVipTvOption1.setTextColor(tabUnselectedColor)
            binding!!.mtsubVipTvOption2.setTextColor(tabSelectedColor)
        }
        presenter?.run {
            // The left tab holds VIP products when isDefaultScribeSelected is true and meidou products
            // otherwise. Both arguments are therefore resolved against that order, not against
            // fixed tabs.
            if ((left && isDefaultScribeSelected) || (!left && !isDefaultScribeSelected)) {
                // Expects product_list to have at least one entry. Only the first group's products
                // fill the VIP tab.
                updateProductList(ProductListData(productListsData.product_list[0].products))
                // INVISIBLE keeps each submit button's space in the layout while the other button
                // shows, unlike GONE.
                binding!!.mtsubVipLlVipSubProductSubmitMeidou.visibility = View.INVISIBLE
                binding!!.mtsubVipLlVipSubProductSubmit.visibility = View.VISIBLE
                bannerHelper?.updateBanners(scribeBannerList)
                binding!!.rightsFlowLayout.visibility = View.VISIBLE
                params["tab"] = "vip"
                params["half_window_type"] = "4"
                config.pointArgs.customParams["half_window_type"] = "4"
                // Example: when the dialog opened on the meidou tab, onViewCreated set dataLoaded
                // to false. The first tap on the VIP tab then logs exposure once and sets both
                // flags, so later taps log nothing here.
                if (clickType && !dataLoaded) {
                    dataLoaded = true
                    halfWindowOpened = true
                    MtSubAnalytics.logMaterialEvent(
                        eventId = "vip_halfwindow_exp",
                        touchType = config.pointArgs.touch,
                        materialId = config.pointArgs.materialId,
                        modelId = config.pointArgs.modelId,
                        location = config.pointArgs.location,
                        functionId = config.pointArgs.functionId,
                        source = config.pointArgs.source,
                        customParams = params
                    )
                }
            } else {
                updateProductList(ProductListData(productList))
                bannerHelper?.updateBanners(meidouBannerList)
                binding!!.mtsubVipLlVipSubProductSubmitMeidou.visibility = View.VISIBLE
                binding!!.mtsubVipLlVipSubProductSubmit.visibility = View.INVISIBLE
                binding!!.rightsFlowLayout.visibility = View.INVISIBLE
                params["tab"] = "beauty_beans"
                params["half_window_type"] = "5"
                config.pointArgs.customParams["half_window_type"] = "5"
                // Example: on a dialog that opened on the VIP tab, halfWindowOpened is still
                // false. The first tap on the meidou tab logs exposure and sets both flags to
                // true.
                if (clickType && !halfWindowOpened) {
                    dataLoaded = true
                    halfWindowOpened = true
                    MtSubAnalytics.logMaterialEvent(
                        eventId = "vip_halfwindow_exp",
                        touchType = config.pointArgs.touch,
                        materialId = config.pointArgs.materialId,
                        modelId = config.pointArgs.modelId,
                        location = config.pointArgs.location,
                        functionId = config.pointArgs.functionId,
                        source = config.pointArgs.source,
                        customParams = params
                    )
                }
            }
        }

        // Logged on every call, including the calls from onViewCreated that use clickType false.
        MtSubAnalytics.logMaterialEvent(
            eventId = "vip_halfwindow_tab_click",
            customParams = params
        )
    }

    /**
     * Builds the product adapter and fills it with the VIP list or the meidou list, following
     * isDefaultScribeSelected, so the list matches the left tab that onViewCreated marks as
     * selected. It then registers the adapter as presenter.productHolder, which payment, countdown
     * and selection code all read afterwards.
     */
    private fun initProductList() {
        binding!!.mtsubVipRvVipSubVipProducts.let { rvProducts ->
            val meidouIcon = config.meidouIcon
            val adapter = VipSubProductAdapter(this, rvProducts, false, meidouIcon)
            // 填入产品数据
            presenter?.let { pre ->
                if (pre.isDefaultScribeSelected) {
                    val list = pre.productListsData.product_list[0].products
                    adapter.submitProductList(ProductListData(list))
                } else {
                    val list = pre.productList
                    adapter.submitProductList(ProductListData(list))
                }
            }
            presenter?.productHolder = adapter

            CenterLayoutManagerWithInitPosition(rvProducts.context, RecyclerView.HORIZONTAL)
                .also {
                    val selectedPosition = adapter.getSelectedPosition()
                    // Position 0 already sits at the start, so an offset is applied only for a
                    // later preselected item. Example: a 1080 px wide screen at density 3 gives
                    // 107 dp = 321 px and an offset of (1080 - 321) / 2 = 379 px.
                    if (-1 != selectedPosition && selectedPosition > 0) {
                        // 让初始选中的产品居中
                        val offset = (getScreenWidth(rvProducts) - 107f.dpToPxF) / 2f
                        it.setInitPosition(adapter.getSelectedPosition(), offset.toInt())
                    }
                    // Also kept in the layoutManager field, so onItemSelected can smooth-scroll
                    // through the same manager.
                    layoutManager = it
                    rvProducts.layoutManager = it
                }

            rvProducts.adapter = adapter

        }
    }

    private fun getScreenWidth(view: View): Int {
        return view.resources.displayMetrics.widthPixels
    }

    /**
     * Returns true for a product that carries meidou rights. Otherwise it returns true only when
     * the agreement check is ticked and the product's agreement is valid.
     * checkProductPaymentSubmit shows the agreement prompt only when this returns false.
     */
    private fun hasMeidouRights(data: ProductListData.ListData): Boolean {
        return if (data.meidou_rights.count.isNotEmpty()) {
            true
        } else binding!!.agreementCheck.let { check ->
            check != null && check.isSelected && data.isAgreementValid()
        }

    }

    /**
     * Only logs the first contract id. It changes no view or state.
     */
    fun onValidContractChanged(validContractData: GetValidContractData?) {
        AnalyticsLogger.debug("VipSubMDDialogFragment", "onValidContractChanged(${validContractData?.data?.get(0)?.contract_id})")
    }

    /**
     * Passes the flag to presenter.isLoading. Called without an argument, it clears the flag.
     */
    fun setLoading(loading: Boolean = false) {
        presenter?.isLoading = loading
    }

    /**
     * Starts a payment for the product the adapter has selected and returns quietly if there is
     * none. The bind id that the check passes back is the account uid. An empty or null id ends
     * the attempt without paying.
     */
    fun onProductPaymentSubmitClick(index: Int = 0) {
        selectedIndex = index

        val product =  presenter?.productHolder?.getSelectedProduct() ?: return
        presenter?.trackPayClick(product)


        checkProductPaymentSubmit(product, activity) {
            AnalyticsLogger.debug("VipSubMDDialogFragment","onProductPaymentSubmitClick,bindId($it)")
            if (it != null && it.isNotEmpty()) {
                setLoading(false)
                submitWithBindId(product, it)
            }
        }
    }

    /**
     * Gates payment in two stages. If the product is available, hasMeidouRights is false and the
     * build is not the Google channel, the user must first accept the agreement, and the method
     * returns without calling callbackBlock with an id. Otherwise it asks for login and passes the
     * uid on.
     */
    private fun checkProductPaymentSubmit(
        selectedProduct: ProductListData.ListData,
        source: FragmentActivity?,
        callbackBlock: (bindId: String?) -> Unit,
    ) {
        AnalyticsLogger.debug("VipSubMDDialogFragment","checkProductPaymentSubmit")
        //是否显示协议
        val p = presenter
        if (p != null && p.isProductAvailable(selectedProduct) && !hasMeidouRights(selectedProduct)
            && !AppConfig.isGoogleChannel()
        ) {
            // When no agreement URL is configured, the tip shows inline instead of in a dialog.
            // Alpha is reset to 1 because fadeOutBackground leaves the view at 0. The tip fades
            // out 2000 ms later, and callbackBlock(null) tells the caller not to pay.
            if (config.vipAgreementUrl.isEmpty()) {
                AnalyticsLogger.debug("VipSubDialogFragment","checkProductPaymentSubmit->showAgreementTips")
                val d = binding!!.agreementTipsLayout
                binding!!.agreementTipsText.text =
                    p.productHolder?.getSelectedProduct()?.check_box?.check_tips
                d.setAlpha(1f)
                d.show()
                d.postDelayed({ fadeOutBackground() }, 2000)
                callbackBlock.invoke(null)
                binding!!.mtsubVipTvVipProtocolAgreement.scrollTo(0, 0)
            } else {
                // 可拼接的字符串长度>0，弹出服务协议弹框
                source?.let {
                    // Accepting the agreement toggles the check and then runs this check again.
                    // When the toggle ticks the box and the agreement is valid, hasMeidouRights
                    // returns true, so the second pass goes on to login and payment.
                    val resultListener = object : ServiceAgreementDialog.AgreementCallback {
                        override fun onAgree() {
                            binding!!.agreementCheck.isSelected = !binding!!.agreementCheck.isSelected
                            if (binding!!.agreementCheck.isSelected) {
                                binding!!.agreementCheck.setText(R.string.mtsub_checkMarkBold)
                            } else {
                                binding!!.agreementCheck.setText("")
                            }
                            checkProductPaymentSubmit(selectedProduct, getActivity2()) { bindId ->
                                if (bindId != null && bindId.isNotEmpty()) {
                                    setLoading(false)
                                    submitWithBindId(selectedProduct, bindId)
                                }
                            }
                        }

                        override fun onDisagree() {
                            AnalyticsLogger.debug("", "")
                        }

                    }

                    // The dialog appears only when source is non-null. With a null source nothing
                    // is shown and callbackBlock is never called.
                    ServiceAgreementDialog(
                        it,
                        config.themePathInt, config.vipAgreementUrl,
                        config.pointArgs.customParams,
                        resultListener
                    ).show()
                }
            }
            // Returning here keeps the agreement path from reaching the login step in the same
            // call.
            return
        }
        AnalyticsLogger.debug("VipSubMDDialogFragment","checkProductPaymentSubmit->loginIfNeed")
        // The login state is captured before loginIfNeeded runs. If the user was logged out when
        // the click happened, the callback below never passes a uid, so that click does not start
        // a payment even if login succeeds.
        var isLogined = true
        val account = AccountsBaseUtil
        if (!account.isLogin()) {
            isLogined = false
        }
        account.loginIfNeeded(presenter?.productHolder?.getSelectedProduct(), callback, source
        ) { success ->
            if (isLogined && success) {
                (getActivity() as FragmentActivity?)?.let {
                    // Runs only while the fragment still has a host activity, so a result that
                    // arrives after detach is dropped.
                    callbackBlock.invoke(account.getUid())
                }
            }
        }
    }


    /**
     * Returns the activity given to the secondary constructor, not the fragment's current host.
     */
    fun getActivity2(): FragmentActivity? {
        return activity
    }

    /**
     * If the product has a promotion_authority notice, payment starts only when the user presses
     * that dialog's button. Otherwise presenter.startPay runs at once with the bind id.
     */
    fun submitWithBindId(selectedProduct: ProductListData.ListData, bindId: String) {
        if (selectedProduct.promotion_authority != null) {
            DialogHelper.showMessageDialog(
                config.themePathInt,
                requireActivity(),
                selectedProduct.promotion_authority!!.main_tip_text,
                selectedProduct.promotion_authority!!.second_tip_text,
                selectedProduct.promotion_authority!!.button_text,
                object : DialogHelper.ButtonClickCallback {
                    override fun onClick() {
                        presenter?.startPay(bindId)
                    }
                }
            )
        } else {
            presenter?.startPay(bindId)
        }
    }

    /** 选择产品后刷新UI */
    fun updatePriceViews(product: ProductListData.ListData) {
        // Both price views get the same text, because onItemSelected decides which one is visible
        // for the product type.
        binding!!.priceText.text = product.getRightPrice()
        binding!!.priceMeidouText.text = product.getRightPrice()
        // 设置公共价格
        binding!!.originalPriceText.run {
            // The original-price line is hidden entirely when getPublicLeft returns an empty
            // string.
            text = product.getPublicLeft()
            setVisibleOrGone(text.isNotEmpty())
        }
        binding!!.originalPriceMeidouText.run {
            text = product.getPublicLeft()
            setVisibleOrGone(text.isNotEmpty())
        }
    }

    /**
     * 更新产品信息区域的---右下协议按钮---的显示状态
     */
    private fun updateProductPanel(data: ProductListData.ListData) {
        updateBottomExplain(data)
        // Shows the agreement row with clickable protocol text only for products the presenter
        // reports as available. Clicking the link passes the product's protocol_type to the host
        // callback, and the last argument tells the span builder whether this is a meidou product.
        if (presenter?.isProductAvailable(data) == true) {
            binding!!.mtsubVipIvVipProtocolAgreementWrap.show()
            activity?.let {
                ProtocolSpanUtil.bindProtocolText(
                    it,
                    config.themePathInt,
                    data,
                    binding!!.mtsubVipTvVipProtocolAgreement,
                    object : ProtocolSpanUtil.ClickCallback {
                        override fun onClick() {
                            callback?.onVipAgreement(
                                it,
                                data.check_box.protocol_type
                            )
                        }
                    },
                    data.meidou_rights.count.isNotEmpty()
                )
            }
        } else {
            binding!!.mtsubVipIvVipProtocolAgreementWrap.gone()
            binding!!.mtsubVipTvVipProtocolAgreement.gone()
        }

        // Meidou products hide the agreement row with INVISIBLE, even if the branch above just
        // showed it, and shift the price container 20 dp to the left (-60 px at density 3). Other
        // products reset the margin to 0, so switching back restores the position.
        if (data.meidou_rights.count.isNotEmpty()) {
            binding!!.mtsubVipIvVipProtocolAgreementWrap.visibility = View.INVISIBLE
            var layoutParams = binding!!.priceContainer.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.leftMargin = (-20).dpToPx
            binding!!.priceContainer.layoutParams = layoutParams
        } else {
            var layoutParams = binding!!.priceContainer.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.leftMargin = (0).dpToPx
            binding!!.priceContainer.layoutParams = layoutParams
        }
    }

    /**
     * Clears the countdown's positions on the adapter and asks the presenter to reload the
     * balance.
     */
    override fun onClose() {
        presenter?.productHolder?.getCountdown()?.clearPositions()
        presenter?.refreshBalance()
    }


    /**
     * 处理手动的点击事件
     */
    override fun onClick(v: View?) {
        // Rapid repeat clicks are dropped before any dispatch, so no branch below can run twice
        // from one burst of taps.
        if (ClickThrottle.isRapidClick()) return
        if (v?.id == R.id.mtsub_vip__v_sub_background
            || v?.id == R.id.mtsub_vip__iv_vip_sub_close
        ) {
            // Tapping the dimmed background or the close button animates the dialog card out
            // rather than dismissing it at once.
            DialogAnimator.hideWithAnimation(
                binding!!.mtsubVipVSubBackground, binding!!.mtsubVipClVipSubDialogCard, this
            )

        } else if (v?.id == R.id.mtsub_vip__ll_vip_sub_product_submit
            || v?.id == R.id.mtsub_vip__ll_vip_sub_product_submit_meidou
        ) {
            // onPayStarted fires before the network check, so the host hears of the attempt even
            // when no network is available.
            presenter?.productHolder?.getSelectedProduct()?.let {
                callback?.onPayStarted(it)
            }
            checkNetworkAndSubmit()
        } else if (v?.id == R.id.mtsub_vip__tv_footer_contact_us) {
            config.run {
                MtSubAnalytics.logMaterialEvent(
                    eventId = "vip_halfwindow_contact_us_click",
                    source = this.pointArgs.source,
                    customParams = this.pointArgs.customParams
                )
            }
            callback?.onContactUs(requireActivity())
        } else if (v?.id == R.id.mtsub_vip__tv_footer_vip_agreement) {
            config.run {
                MtSubAnalytics.logMaterialEvent(
                    eventId = "vip_halfwindow_protocol_click",
                    source = this.pointArgs.source,
                    customParams = this.pointArgs.customParams
                )
            }
            presenter?.productHolder?.getSelectedProduct()?.check_box?.let { checkBox ->
                val type = checkBox.protocol_type
                callback?.onVipAgreement(requireActivity(), type)
            }
        } else if (v?.id == R.id.mtsub_vip__tv_footer_privacy_policy) {
            config.run {
                MtSubAnalytics.logMaterialEvent(
                    eventId = "vip_halfwindow_privacy_clause_click",
                    source = this.pointArgs.source,
                    customParams = this.pointArgs.customParams
                )
            }
            callback?.onPrivacyPolicy(requireActivity())
        } else if (v?.id == R.id.mtsub_vip__tv_footer_faq) {
            callback?.onFAQ(requireActivity())
        } else if (v?.id == R.id.mtsub_vip__tv_footer_redeem_code) {
            MtSubAnalytics.logMaterialEvent(
                eventId = "vip_halfwindow_exchange_click"
            )
            checkLoginAndExchange()
        } else if (v?.id == R.id.mtsub_vip__tv_vip_sub_vip_info || v?.id == R.id.mtsub_vip__tv_vip_sub_user_name || v?.id == R.id.mtsub_vip__iv_vip_sub_avatar) {
            MtSubAnalytics.logMaterialEvent(
                eventId = "vip_halfwindow_account_loginup",
                customParams = config.pointArgs.customParams
            )
            onUserLoginClick()
        } else if (v?.id == R.id.mtsub_vip__iv_vip_sub_user_avatar) {
            scheduleVipInfoCheck(100L)
        } else if (v?.id == R.id.mtsub_vip__iv_vip_sub_meidou_ll) {
            MtSubAnalytics.logMaterialEvent(
                eventId = "vip_halfwindow_beauty_beans_balance_click",
                customParams = config.pointArgs.customParams
            )
            // The recharge page opens in the in-library web activity with the app id and dark-mode
            // flag from the config.
            val urls = RechargeUrlBuilder.buildRechargeUrl(5, 1,
                config.appId, "", config.isDarkModel)
            SubSimpleWebActivity.start(requireContext(), config.themePathInt, urls, true)
        } else if (v?.id == R.id.mtsub_vip__tv_option2) {
            switchTab(false, true)
        } else if (v?.id == R.id.mtsub_vip__tv_option1) {
            switchTab(true, true)
        } else if (v?.id == R.id.mtsub_vip__tv_footer_sub_renewal_management) {
            MtSubAnalytics.logMaterialEvent(
                eventId = "vip_halfwindow_renew_click",
                customParams = config.pointArgs.customParams
            )
            // Request code 100 starts renewal management. onActivityResult looks only at the
            // result code.
            presenter?.createManagerIntent(v)?.let {
                startActivityForResult(it, 100)
            }
        } else if (v?.id == R.id.mtsub_vip__iv_vip_protocol_agreement_wrap) {
            // The type is read before the toggle. "0" means the box was ticked before this click,
            // so this click clears it, and "1" means this click ticks it.
            val type = if (binding!!.agreementCheck.isSelected()) "0" else "1"
            val params = HashMap<String, String>()
            params["type"] = type
            params.putAll(config.pointArgs.customParams)
            MtSubAnalytics.logMaterialEvent(
                eventId = "vip_halfwindow_agreement_click",
                customParams = params
            )
            binding!!.agreementCheck.isSelected = !binding!!.agreementCheck.isSelected
            if (binding!!.agreementCheck.isSelected) {
                binding!!.agreementCheck.setText(R.string.mtsub_checkMarkBold)
                // Ticking the box also fades out an agreement tip that may still be showing.
                fadeOutBackground()
            } else {
                binding!!.agreementCheck.setText("")
            }
        }

    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The creation time recorded next lets onResume skip its refresh for the first 2000 ms.
        binding = VipSubMdBinding.inflate(inflater, container, false)
        createdAtMillis = System.currentTimeMillis()
        return requireBinding().root
    }

    /**
     * Login from the header area. It does nothing when the user is already logged in or when no
     * activity or selected product can be found. After a successful login it reports the selected
     * product to both callbacks and refreshes the balance with loading set. Any throwable is
     * logged, not rethrown.
     */
    private fun onUserLoginClick() {
        try {
            val account = AccountsBaseUtil
            if (account.isLogin()) return
            val activity = FragmentActivityUtil.findActivity(this) ?: return
            val product = presenter?.productHolder?.getSelectedProduct() ?: return
            account.loginIfNeeded(product, callback, activity) { success ->
                if (success) {
                    callback?.onOrderCreated(product)
                    apiCallback?.onStart()
                    if (callback != null) {
                        setLoading(true)
                        presenter?.refreshBalance()
                    }
                }
            }
        } catch (e: Throwable) {
            AnalyticsLogger.error("VipSubMDDialogFragment", e, "onUserLoginClick")
        }
    }

    /**
     * Called from onDismiss, onDestroy and a failed onCreate, so it can run more than once. Every
     * call goes through a safe call or a static helper, and because callback is cleared after
     * onRetry, a repeat call does not notify the host again.
     */
    private fun releaseResources() {
        bannerHelper?.resetBanner()
        presenter?.release()
        AccountsBaseUtil.setCallback(null)
        callback?.onRetry()
        callback = null
        VipSubToastDialogManager.dismissDialog()
    }

    private fun checkNetworkAndSubmit() {
        // Without a network, a toast shows instead, and only if the activity field is set. The
        // payment flow is not started.
        if (NetworkUtils.isNetworkAvailable(context)) {
            onProductPaymentSubmitClick()
        } else {
            activity?.let {
                VipSubToastDialogManager.showLoading(
                    config.themePathInt,
                    R.string.mtsub_vip__vip_sub_network_error,
                    it
                )
            }


        }
    }

    /**
     * 创建弹窗时需要使用
     *
     * @param activity
     * @param l 接口回调
     * @param windowType 打开时默认展示的tab类型
     */
    constructor(
        activity: FragmentActivity,
        inputConfig: MTSubWindowConfigForServe,
        l: VirtualCurrencyCallback? = null,
        windowType: Int = 0
    ) : this() {
        // The constructor prepares global SDK state before the dialog is shown: the loading
        // callback, the user access token and the Google token. It creates the presenter with this
        // fragment as its view.
        MTSub.setCustomLoadingCallback(VipSubGlobalHelper.globalCallback)
        callback = inputConfig.getVipWindowCallback()
        apiCallback = l
        presenter = VipSubMDDialogPresenter(
            activity,
            this,
            inputConfig,
            callback,
            apiCallback
        )

        MTSub.setUserIdAccessToken(AccountsBaseUtil.getUserIdAccessToken())
        config = inputConfig
        this.activity = activity
        this.windowType = windowType
        AppConfig.setGoogleToken(inputConfig.getGoogleToken())
        // Both maps start at half_window_type "0". onViewCreated and switchTab later overwrite the
        // value with "4" or "5".
        inputConfig.pointArgs.transferData["half_window_type"] = "0"
        inputConfig.pointArgs.customParams["half_window_type"] = "0"
        // The theme goes into the arguments only when the presenter is not yet marked as
        // initialized. onCreate then passes these arguments to presenter.onStart when there is no
        // saved state.
        if (!presenter!!.isInitialized) {
            val data = Bundle().apply {
                putInt(
                    "key_theme",
                    inputConfig.getThemePathInt()
                )
            }
            arguments = data
            presenter?.isInitialized = true
        }
    }

    /**
     * Built again on each access from lifecycleScope, so launched coroutines are cancelled with
     * the fragment's lifecycle, and uncaught exceptions go to the shared handler.
     */
    override val coroutineContext: CoroutineContext
        get() {
            return lifecycleScope.coroutineContext + CoroutineScopes.getExceptionHandler()
        }

    override fun show(transaction: FragmentTransaction, tag: String?): Int {
        return super.show(transaction, tag)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
        // Notifies the host after the show transaction has been committed.
        callback?.onWindowShow()
    }

    /**
     * The error dialog's button dismisses this fragment. MTSub.closePayDialog runs whether or not
     * an activity was found.
     */
    fun showPayErrorDialog(errorCode: Int) {
        val activity = FragmentActivityUtil.findActivity(this)
        if (activity != null) {
            DialogHelper.showPayErrorDialog(
                activity,
                config.getThemePathInt(),
                object : DialogHelper.ButtonClickCallback {
                    override fun onClick() {
                        dismissAllowingStateLoss()
                    }
                }
            )
        }
        MTSub.closePayDialog()
    }

    fun scheduleVipInfoCheck(delayMs: Long) {
        // Posts the limit tip onto the VIP info view, so it runs on the UI thread after delayMs.
        // The avatar click uses 100 ms.
        binding!!.mtsubVipTvVipSubVipInfo.postDelayed({ showVipLimitTip() }, delayMs)
    }

    /**
     * Shows the loading dialog and asks the presenter to load categories. dismissAllowingStateLoss
     * also dismisses that loading dialog.
     */
    fun loadProducts() {
        val p = presenter
        if (p == null) {
            AnalyticsLogger.error("VipSubMDDialogFragment", null, "fatal error p is $p")
            return
        }
        activity?.let {
            LoadingDialogManager.showLoading(it, config.getThemePathInt())
        }
        p.loadCategories()
    }


    /**
     * 判断是否需要刷新支付成功弹窗
     */
    fun showPaySucceedDialog(selectedProduct: ProductListData.ListData?,
        windowCallback: MTSubXml.PayWindowCallback?,
        currencyCallback: VirtualCurrencyCallback?,
                             progressCheckData: ProgressCheckData
    ) {
        // Returns without a dialog when no product is given or the config hides the success
        // dialog. A meidou product gets a redeem-style success dialog built from the config images
        // and countdown. Any other product gets the payment success dialog. Both dialogs dismiss
        // this fragment from their button.
        val selectedP = selectedProduct
        if (selectedP == null) {
            AnalyticsLogger.error("VipSubMDDialogFragment", null,  "spsd error: selectedP is $selectedP")
            return
        }
        // The success dialog appears unless getPaySucceedDialogInvisible() returns true.
        if (config.getPaySucceedDialogInvisible()) {
            return
        }
        if (selectedP.meidou_rights.count.isNotEmpty()) {
            val activity = FragmentActivityUtil.findActivity(this)
            if (activity != null) {
                val themePathInt = config.getThemePathInt()
                val payDialogOkCountDown = config.getPayDialogOkCountDown()
                val alertBackgroundImage = config.getAlertBackgroundImage()
                val mdBackgroundImage = config.getMdBackgroundImage()
                val message = getString(R.string.mtsub_vip__fragment_md_recharge_ok)
                DialogHelper.showRedeemSuccessDialog(
                    activity,
                    themePathInt,
                    payDialogOkCountDown,
                    alertBackgroundImage,
                    mdBackgroundImage,
                    message,
                    object : DialogHelper.ButtonClickCallback {
                        override fun onClick() {
                            dismissAllowingStateLoss()
                        }
                    }
                )
            }
        } else {
            val activity = FragmentActivityUtil.findActivity(this)
            if (activity != null) {
                DialogHelper.showPaymentSuccessDialog(
                    activity,
                    config.getThemePathInt(),
                    callback,
                    selectedP,
                    config.getPayDialogOkCountDown(),
                    config.getAlertBackgroundImage(),
                    object : DialogHelper.ButtonClickCallback {
                        override fun onClick() {
                            dismissAllowingStateLoss()
                        }
                    }
                )
            }
        }
    }

    /**
     * 判断是否需要刷新支付失败弹窗
     */
    fun showOpenedDialog(selectedProduct: ProductListData.ListData?) {
        // Shows the pay-failed dialog for the product. Its button retries through
        // onProductPaymentSubmitClick, which again uses the product the adapter currently has
        // selected.
        val selectedP = selectedProduct
        if (selectedP == null) {
            AnalyticsLogger.error("VipSubMDDialogFragment", null , "srodopf error: selectedP is $selectedP")
            return
        }
        val activity = FragmentActivityUtil.findActivity(this)
        if (activity != null) {
            DialogHelper.showPayFailedDialog(
                activity,
                config.getThemePathInt(),
                selectedP,
                callback,
                object : DialogHelper.ButtonClickCallback {
                    override fun onClick() {
                        onProductPaymentSubmitClick()
                    }
                }
            )
        }
    }

    override fun onItemClick(data: ProductListData.ListData, position: Int) {
        // A click only records a price exposure. Selection handling happens in onItemSelected.
        presenter?.trackPriceExposure(data, position)
    }

    /**
     * Records the price click, centres the chosen item, and then switches the price, submit button
     * and rights area between the VIP layout and the meidou layout.
     */
    override fun onItemSelected(data: ProductListData.ListData, selectedIndex: Int) {
        presenter?.trackPriceClick(data, selectedIndex)

        binding!!.mtsubVipRvVipSubVipProducts.let { rv ->
            if (rv.width > 0 && -1 != selectedIndex) {
                layoutManager?.smoothScrollToPosition(rv, null, selectedIndex)
            }
        }

        binding!!.run {
            if (data.meidou_rights.count.isEmpty()) {

                priceMeidouText.visibility = View.INVISIBLE
                mtsubVipLlVipSubProductSubmit.visibility = View.VISIBLE
                rightsFlowLayout.visibility = View.VISIBLE

            } else {

                priceMeidouText.visibility = View.VISIBLE
                mtsubVipLlVipSubProductSubmit.visibility = View.INVISIBLE
                rightsFlowLayout.visibility = View.INVISIBLE
            }
        }

        updatePriceViews(data)
        updateProductPanel(data)
    }

    override fun onItemEvent(
        source: Int, index: Int, data: BaseRecyclerViewData<out Any>,
        params: Any?
    ): Boolean {
        // Always reports the event as handled.
        return true
    }


    private var layoutManager: CenterLayoutManager? = null

    /**
     * Fills the two explain rows under the price from the product's bottom_explain. An icon value
     * of 1 shows the gift image, loaded from the config URL when one is set and from the bundled
     * mipmap otherwise. Any other value, or a missing bottom_explain, hides the image.
     */
    private fun updateBottomExplain(data: ProductListData.ListData) {
        var explainImage: ImageView? = null

        protocolLayout?.apply {
            explainImage =
                this.findViewById<ImageView>(R.id.mtsub_vip__iv_vip_protocol_image_bg)
        }
        if (data.bottom_explain?.icon == 1) {
            explainImage?.visibility = View.VISIBLE
            explainImage?.run {
                if (config.getGiftImage1().isNotEmpty()) {
                    Glide.with(this).load(config.getGiftImage1()).into(this)
                } else {
                    Glide.with(this).load(R.mipmap.mtsub_gift1).into(this)
                }

            }
        } else {
            explainImage?.visibility = View.GONE
        }

        protocolLayout?.findViewById<TextView>(R.id.mtsub_vip__tv_vip_protocol_badge)?.apply {
            text = data.bottom_explain?.explain
        }

        // The first row's visibility changes only when the explain text is non-null. A null text
        // leaves whatever visibility onViewCreated chose.
        data.bottom_explain?.explain?.let { explain ->
            binding!!.mtsubVipIvVipProtocolLl.visibility = if (explain.isEmpty()) View.GONE else View.VISIBLE
        }


        var explainImage2: ImageView? = null
        protocolExplainLayout?.apply {
            explainImage2 =
                this.findViewById<ImageView>(R.id.mtsub_vip__iv_vip_protocol_image_bg_explain2)
        }
        if (data.bottom_explain?.icon2 == 1) {
            explainImage2?.visibility = View.VISIBLE
            explainImage2?.run {
                if (config.getGiftImage2().isNotEmpty()) {
                    Glide.with(this).load(config.getGiftImage2()).into(this)
                } else {
                    Glide.with(this).load(R.mipmap.mtsub_gift2).into(this)
                }
            }
        } else {
            explainImage2?.visibility = View.GONE
        }

        protocolExplainLayout?.findViewById<TextView>(R.id.mtsub_vip__tv_vip_protocol_badge_explain2)
            ?.apply {
                text = data.bottom_explain?.explain2
            }
    }

    //初始化数据
    override fun onCreate(savedInstanceState: Bundle?) {
        // A missing presenter means the fragment was not built through the secondary constructor.
        // It is released and dismissed before any view work happens.
        super.onCreate(savedInstanceState)
        val p = presenter
        if (p == null) {
            releaseResources()
            dismiss()
            AnalyticsLogger.warn("VipSubMDDialogFragment", null,  "on-create fail! p=$presenter")
            return
        }
        // Saved state takes priority over the arguments written by the constructor.
        p.onStart(savedInstanceState ?: arguments)
        callback?.onWindowCreate()
    }

    /**
     * Builds the whole dialog once the view exists, in this order: animation and listeners, tab
     * labels, explain sizing, agreement margin, banners and header image, product list, opening
     * tab, and the exposure event. initProductList must run before switchTab, because switchTab
     * reads presenter.productHolder.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val p = presenter
        if (p == null) {
            AnalyticsLogger.warn("VipSubMDDialogFragment", null,  "can't not be use at this p=$p")
            return
        }
        dialog?.window?.setBackgroundDrawable(MtSubUtils.getMaskBackground(view))
        DialogAnimator.showWithAnimation(view, binding!!.mtsubVipVSubBackground, binding!!.mtsubVipClVipSubDialogCard)
        binding!!.apply {
            mtsubVipVSubBackground.setOnClickListener(this@VipSubMDDialogFragment)
            mtsubVipIvVipSubClose.run {
                setText(R.string.mtsub_close)
                setOnClickListener(this@VipSubMDDialogFragment)
            }
            // Removes from the protocol link text every character matched by the two-character
            // class before it is used as the footer label.
            val productName = VipTextFormatter.getProtocolLinkText().replace(Regex("[\u300a\u300b]"), "")
            this.mtsubVipTvFooterVipAgreement.text = productName

        }

        binding!!.run {
            mtsubVipLlVipSubProductSubmit.setOnClickListener(this@VipSubMDDialogFragment)
            mtsubVipLlVipSubProductSubmitMeidou.setOnClickListener(this@VipSubMDDialogFragment)
            mtsubVipTvFooterContactUs.setOnClickListener(this@VipSubMDDialogFragment)
            mtsubVipTvFooterVipAgreement.setOnClickListener(this@VipSubMDDialogFragment)
            mtsubVipTvFooterPrivacyPolicy.setOnClickListener(this@VipSubMDDialogFragment)
            mtsubVipTvFooterFaq.setOnClickListener(this@VipSubMDDialogFragment)
            mtsubVipTvFooterRedeemCode.setOnClickListener(this@VipSubMDDialogFragment)
            mtsubVipIvVipSubAvatar.setOnClickListener(this@VipSubMDDialogFragment)
            mtsubVipIvVipSubUserAvatar.setOnClickListener(this@VipSubMDDialogFragment)
            mtsubVipIvVipSubMeidouLl.setOnClickListener(this@VipSubMDDialogFragment)
            mtsubVipTvVipSubVipInfo.setOnClickListener(this@VipSubMDDialogFragment)
            mtsubVipTvVipSubUserName.setOnClickListener(this@VipSubMDDialogFragment)
            mtsubVipTvOption1.setOnClickListener(this@VipSubMDDialogFragment)
            mtsubVipTvOption2.setOnClickListener(this@VipSubMDDialogFragment)
            mtsubVipTvFooterSubRenewalManagement.setOnClickListener(this@VipSubMDDialogFragment)
            mtsubVipIvVipProtocolAgreementWrap.setOnClickListener(this@VipSubMDDialogFragment)
        }


        binding!!.run {
            mtsubVipTvOption1.isSelected = true
            mtsubVipTvOption2.isSelected = false

            // Requires categoriesData to hold at least two categories. The labels come from the
            // first two, in order.
            mtsubVipTvOption1.text = p.categoriesData.data[0].category_name
            mtsubVipTvOption2.text = p.categoriesData.data[1].category_name

            if (config.faqViewVisible) {
                faqLayout.setVisibility(View.VISIBLE)
            }
            // The FAQ and redeem rows are only ever made visible here. The redeem row additionally
            // stays hidden on the Google channel.
            if (config.redeemCodeViewVisible && !AppConfig.isGoogleChannel()) {
                redeemCodeLayout.setVisibility(View.VISIBLE)
            }
        }



        binding!!.rightsFlowLayout.apply {
            setHorizontalSpace(8)
            setVerticalSpace(8)
        }

        binding!!.run {
            mtsubVipTvVipSubUserName.setHighlightColor(0)
            mtsubVipTvVipProtocolAgreement.setHighlightColor(0)
        }


        this.protocolScrollView = view.findViewById(R.id.mtsub_vip__iv_vip_protocol_llll)
        this.protocolLayout = view.findViewById(R.id.mtsub_vip__iv_vip_protocol_ll)
        this.protocolExplainLayout = view.findViewById(R.id.mtsub_vip__iv_vip_protocol_explain2)


        //判断是否需要添加下面说明
        var explainLength = 0.0f;
        var explainLength2 = 0.0f;
        // Measures the widest explain and explain2 text across every product in every group and in
        // the meidou list. A width of 0 means no product has that row, which decides whether the
        // scrollable explain area appears at all and how tall it is.
        p.run {
            productListsData.product_list.forEach {
                it.products.forEach {
                    if (it.bottom_explain?.explain != null) {
                        val explainLength3 =
                            MtSubUtils.measureTextWidth(it.bottom_explain!!.explain!!)
                        if (explainLength < explainLength3) {
                            explainLength = explainLength3
                        }
                    }
                    if (it.bottom_explain?.explain2 != null) {
                        val explainLength3 =
                            MtSubUtils.measureTextWidth(it.bottom_explain!!.explain2!!)
                        if (explainLength2 < explainLength3) {
                            explainLength2 = explainLength3
                        }
                    }
                }
            }



            productList.forEach {
                if (it.bottom_explain?.explain != null) {
                    val explainLength3 =
                        MtSubUtils.measureTextWidth(it.bottom_explain!!.explain!!)
                    if (explainLength < explainLength3) {
                        explainLength = explainLength3
                    }
                }
                if (it.bottom_explain?.explain2 != null) {
                    val explainLength3 =
                        MtSubUtils.measureTextWidth(it.bottom_explain!!.explain2!!)
                    if (explainLength2 < explainLength3) {
                        explainLength2 = explainLength3
                    }
                }
            }

            if (explainLength != 0f || explainLength2 != 0f) {
                protocolScrollView?.visibility = View.VISIBLE
                binding!!.explainSpaceTop.visibility = View.VISIBLE
                binding!!.explainDividerTop.visibility = View.VISIBLE
                binding!!.explainSpaceBottom.visibility = View.VISIBLE
                binding!!.explainDividerBottom.visibility = View.VISIBLE

                // One row is enough when neither widest text exceeds the screen width and at least
                // one kind is absent. That gives 8 + 17 + 8 + 4 = 37 dp, and the empty row is
                // hidden. Having both kinds always takes the two-row height.
                if (!(explainLength > getScreenWidth(binding!!.mtsubVipTvVipProtocolAgreement))
                    && !(explainLength2 > getScreenWidth(binding!!.mtsubVipTvVipProtocolAgreement))
                    && (explainLength == 0f || explainLength2 == 0f)
                ) {
                    //显示一行的高度
                    binding!!.mtsubVipIvVipProtocolLlll.layoutParams?.height =
                        8.dpToPx + 17.dpToPx + 8.dpToPx + 4.dpToPx
                    if (explainLength == 0f) {
                        binding!!.mtsubVipIvVipProtocolLl.visibility = View.GONE
                    }
                    if (explainLength2 == 0f) {
                        binding!!.mtsubVipIvVipProtocolExplain2.visibility = View.GONE
                    }
                } else {
                    // The two-row height is 8 + 17 + 8 + 17 + 8 + 4 = 62 dp.
                    binding!!.mtsubVipIvVipProtocolLlll.layoutParams?.height =
                        8.dpToPx + 17.dpToPx + 8.dpToPx + 17.dpToPx + 8.dpToPx + 4.dpToPx
                }
            }
        }



        var agreementLength: Float = 0.0f;
        //判断协议文字
        p.run {
            productListsData.product_list.forEach {
                it.products.forEach {
                    val agreementLength2 = MtSubUtils.measureTextWidth(it.check_box.explain)
                    if (agreementLength < agreementLength2) {
                        agreementLength = agreementLength2
                    }
                }
            }

            productList.forEach {
                val agreementLength2 = MtSubUtils.measureTextWidth(it.check_box.protocol_words)
                if (agreementLength < agreementLength2) {
                    agreementLength = agreementLength2
                }
            }
        }

        binding!!.mtsubVipTvVipProtocolAgreement.visibility = View.VISIBLE
        // When an explain area is shown, the agreement row is pushed below it by the area's height
        // plus 12 dp, for example 37 + 12 = 49 dp for the one-row case.
        if (explainLength != 0f || explainLength2 != 0f) {
            val layout = binding!!.mtsubVipIvVipProtocolAgreementWrap.layoutParams as ConstraintLayout.LayoutParams
            protocolLayout?.let {
                if (it.layoutParams?.height != 0) {
                    protocolScrollView?.layoutParams?.let { scrollerParams ->
                        layout.topMargin = scrollerParams.height + 12.dpToPx
                    }
                }
            }
        }

        // 轮播
        activity?.let { activity ->
            bannerHelper = BannerController(
                binding!!.mtsubVipRvVipSubBannerRv,
                activity,
                AppConfig.isGoogleChannel(),
                binding!!.bannerContainer,
                callback,
                config.pointArgs
            )
        }

        binding!!.mtsubVipRvVipSubBannerLogo.visibility = View.VISIBLE
        ImageLoader.loadImageFromView(config.getVipLogoImage(), binding!!.mtsubVipRvVipSubBannerLogo)

        // Banners load only after bannerHelper exists, which gives the presenter a target for
        // updateBanners.
        p.loadBanners()
        // 加载静态广告图
        if (p.headBackgroundImage.isNotEmpty()) {
            binding!!.adImage.layoutParams = p.createDialogLayoutParams(requireActivity())
            try {
                // headBackgroundImage is first tried as a resource id. If parsing or loading
                // throws, the catch loads the same string as a URL or path. Both paths round only
                // the top corners.
                val res = p.headBackgroundImage.toInt()
                Glide.with(binding!!.adImage)
                    .load(res)
                    .apply(
                        RequestOptions.bitmapTransform(
                            RoundedCornersTransform(
                                requireActivity(),
                                MtSubUtils.getCornerRadius(view).toFloat(),
                                bottomLeftSquare = false,
                                bottomRightSquare = false
                            )
                        )
                    )
                    .into(binding!!.adImage)
            } catch (e: Throwable) {
                Glide.with(binding!!.adImage)
                    .load(p.headBackgroundImage)
                    .apply(
                        RequestOptions.bitmapTransform(
                            RoundedCornersTransform(
                                requireActivity(),
                                MtSubUtils.getCornerRadius(view).toFloat(),
                                bottomLeftSquare = false,
                                bottomRightSquare = false
                            )
                        )
                    )
                    .into(binding!!.adImage)
            }
        } else {
            binding!!.adImage.visibility = View.INVISIBLE
        }
        binding!!.mtsubVipRvVipSubVipProducts.addItemDecoration(
            BannerItemDecoration(
                16F.dpToPxF,
                2f.dpToPxF,
                true
            )
        )

        // Clears the loading flag before the product list is built.
        setLoading()

        updateVipInfo()
        //初始化产品列表
        initProductList()
        // Starts from the VIP type "4" and switches to "5" when the dialog opens on the meidou
        // tab.
        config.pointArgs.customParams["half_window_type"] = "4"
        // With windowType 0 and a default category type of 2 or 3, the dialog opens on meidou. If
        // VIP is on the left, switchTab(false) moves to the right tab. Otherwise the left tab
        // already holds meidou. In both cases dataLoaded = false, so the first tap on the VIP tab
        // logs exposure. Example: type 3 with isDefaultScribeSelected true calls switchTab(false).
        if (windowType == 0) {
            if ((p.defaultCategoryType == 2 || p.defaultCategoryType == 3) && p.isDefaultScribeSelected) {
                switchTab(false)
                config.pointArgs.customParams["half_window_type"] = "5"
                dataLoaded = false
                halfWindowOpened = true
            } else if ((p.defaultCategoryType == 2 || p.defaultCategoryType == 3) && !p.isDefaultScribeSelected) {
                config.pointArgs.customParams["half_window_type"] = "5"
                dataLoaded = false
                halfWindowOpened = true
            }
        } else if (windowType == 2) {
            if (p.isDefaultScribeSelected) {
                switchTab(false)
                config.pointArgs.customParams["half_window_type"] = "5"
                dataLoaded = false
                halfWindowOpened = true
            }
        }

        // The opening exposure event carries the half_window_type chosen just above.
        MtSubAnalytics.logMaterialEvent(
            eventId = "vip_halfwindow_exp",
            touchType = config.pointArgs.touch,
            materialId = config.pointArgs.materialId,
            modelId = config.pointArgs.modelId,
            location = config.pointArgs.location,
            functionId = config.pointArgs.functionId,
            source = config.pointArgs.source,
            customParams = config.pointArgs.customParams
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unlike onDismiss, destruction also releases the countdown and notifies apiCallback
        // through onRetry.
        releaseResources()
        presenter?.productHolder?.releaseCountdown()
        apiCallback?.onRetry()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        releaseResources()
    }

    override fun onPause() {
        super.onPause()
        // Banners and the countdown stop while the fragment is paused. onResume restarts them.
        bannerHelper?.pauseBanner()

        presenter?.productHolder?.stopCountdown()

    }

    /**
     * Example: a dialog created at t resumes at t + 1500 ms, so the early return skips the banner,
     * balance and countdown restart. At t + 2500 ms all three restart.
     */
    override fun onResume() {
        super.onResume()
        //若弹窗时间与恢复时间差少于一定时间则不恢复
        if (System.currentTimeMillis() - createdAtMillis < 2000) return
        bannerHelper?.resumeBanner()
        presenter?.refreshBalance()
        presenter?.productHolder?.startCountdown()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any OK result hides the renew entry and arms skipNextRenew, which suppresses the next
        // attempt to show it.
        if (Activity.RESULT_OK == resultCode) {
            skipNextRenew = true
            binding!!.renewEntry.hide()
            binding!!.rightsFlowLayout.requestLayout()
        }
    }

    /**
     * Refreshes the header from the VIP info, which defaults to the cached value in VipStateStore.
     * A logged-in user gets the round avatar, the renew entry and the user limit marks. A
     * logged-out user gets the default avatar and the login limit mark. Both limit_type 1 and 2
     * show the same marks.
     */
    fun updateVipInfo(vipInfo: VipInfoByEntranceData? = VipStateStore.getVipInfo()) {
        if (presenter == null) return
        val needLogin = AccountsBaseUtil
        if (needLogin.isLogin()) {
            if (vipInfo?.vip_info?.show_renew_flag == true) {
                if (!skipNextRenew) {
                    binding!!.renewEntry.show()
                    binding!!.rightsFlowLayout.requestLayout()
                } else {
                    skipNextRenew = false
                }
            } else {
                binding!!.renewEntry.hide()
            }

            binding!!.mtsubVipIvVipSubUserAvatar.show()
            if (vipInfo?.vip_info?.limit_type == 1) {
                binding!!.userLimitMark.show()
                binding!!.userLimitBadge.show()
            } else if (vipInfo?.vip_info?.limit_type == 2) {
                binding!!.userLimitMark.show()
                binding!!.userLimitBadge.show()
            }

            // If the avatar view has no context or the Glide load throws, the method returns here.
            // The default avatar, user name and VIP text are then left as they were.
            try {
                if (binding!!.mtsubVipIvVipSubUserAvatar.context != null) {
                    Glide.with(binding!!.mtsubVipIvVipSubUserAvatar)
                        .load(needLogin.getAvatarUrl())
                        .transform(com.bumptech.glide.load.MultiTransformation(com.bumptech.glide.load.resource.bitmap.CenterCrop(), com.bumptech.glide.load.resource.bitmap.CircleCrop()))
                        .into(binding!!.mtsubVipIvVipSubUserAvatar)
                } else {
                    return
                }
            } catch(e : Throwable) {
                AnalyticsLogger.debug("VipSubMDDialogFragment",e.message)
                return
            }

            binding!!.mtsubVipIvVipSubAvatar.hide()
            binding!!.loginLimitMark.hide()
        } else {
            binding!!.mtsubVipIvVipSubAvatar.show()
            if (vipInfo?.vip_info?.limit_type == 1) {
                binding!!.loginLimitMark.show()
            } else if (vipInfo?.vip_info?.limit_type == 2) {
                binding!!.loginLimitMark.show()
            }

            binding!!.mtsubVipIvVipSubUserAvatar.hide()
            binding!!.userLimitMark.hide()
            binding!!.userLimitBadge.hide()
        }
        // A null or empty user name falls back to the "click to log in" string.
        val userName= needLogin.getUserName()
        binding!!.mtsubVipTvVipSubUserName.text =
            if (userName?.isNotEmpty() == true) userName else ResourceHelper.getStringById(R.string.mtsub_vip__dialog_click_login)
        binding!!.mtsubVipTvVipSubUserName.requestLayout()

        updateVipInfoText(vipInfo)
    }

    private fun updateVipInfoText(vipInfo: VipInfoByEntranceData?) {

        // The text comes entirely from VipTextFormatter for the given info, which may be null.
        binding!!.mtsubVipTvVipSubVipInfo.text = VipTextFormatter.getVipStatusText(vipInfo)

    }

    /**
     * Reads the cached VIP info at call time, not at click time. limit_type 1 shows the sub-user
     * message from resources, 2 shows a fixed message, and any other value shows nothing.
     */
    private fun showVipLimitTip() {
        val vipInfo = VipStateStore.getVipInfo()
        val isMonitor = vipInfo?.vip_info?.limit_type == 1
        val isSubUser = vipInfo?.vip_info?.limit_type == 2
        if (isMonitor) {
            FragmentActivityUtil.findActivity(this)?.let {
                DialogHelper.showSubUserDialog(
                    config.getThemePathInt(), it,
                    ResourceHelper.getStringById(R.string.mtsub_vip__dialog_vip_sub_user_msg)
                )
            }
        } else if (isSubUser) {
            FragmentActivityUtil.findActivity(this)?.let {
                DialogHelper.showSubUserDialog(
                    config.getThemePathInt(), it,
                   "监测到该账号存在风险，相关权益暂不可用"
                )
            }

        }
    }

    /**
     * Opens the redeem code flow. A logged-out user is sent to login first, and the callbacks are
     * notified of the selected product before the redeem code opens.
     */
    private fun checkLoginAndExchange() {
        if (!AccountsBaseUtil.isLogin()) {
            AccountsBaseUtil.login(activity,
                object : AccountsBaseUtil.LoginCallback() {
                    override fun onLoginSuccess() {
                        super.onLoginSuccess()
                        apiCallback?.onStart()
                        presenter?.productHolder?.getSelectedProduct()?.let { callback?.onOrderCreated(it) }
                        presenter?.openRedeemCode()
                    }
                })
        } else {
            presenter?.openRedeemCode()
        }
    }


    /**
     * Fades the agreement tip to alpha 0 over 200 ms and then hides it. It does nothing if the
     * dialog is no longer alive or the tip is not visible, so the delayed call posted earlier is
     * harmless after the user has ticked the box.
     */
    private fun fadeOutBackground() {
        if (FragmentActivityUtil.isDialogAlive(this)) {
            if (binding!!.agreementTipsLayout.visibility == View.VISIBLE) {
                binding!!.agreementTipsLayout.animate()?.alpha(0f)?.setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        binding!!.agreementTipsLayout?.hide()
                    }
                })?.setDuration(200)?.start()
            }
        }
    }

    /**
     * Throws a NullPointerException if called before createContentView has assigned binding.
     */
    fun requireBinding(): VipSubMdBinding {
        return binding!!
    }


    /**
     * Dismisses the loading dialog first so it does not outlive this dialog. Any throwable from
     * either step is logged instead of propagated.
     */
    override fun dismissAllowingStateLoss() {
        try {
            LoadingDialogManager.dismissLoading()
            super.dismissAllowingStateLoss()
        } catch (t: Throwable) {
            AnalyticsLogger.error("VipSubMDDialogFragment", t,"dismissAllowingStateLoss")
        }
    }

    companion object

}
