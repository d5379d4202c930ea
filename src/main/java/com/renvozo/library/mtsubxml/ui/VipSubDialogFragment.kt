/*
 * Shows a subscription purchase dialog whose layout, sizing and footer entries are driven by a
 * window config and by the product list the presenter already holds. createContentView picks one
 * of two layouts from subPayDialogStyleType and binds every view. onViewCreated then sizes the
 * explain and protocol areas from the widest text across all products, sets up the banner, header
 * image and click handlers, and finally builds the product adapter. The adapter calls back through
 * onItemSelected, which refreshes the submit title, agreement area and outer pay-channel row. A
 * submit tap runs startPaymentByChannel, then submitPayment, then checkPaymentSubmit (agreement
 * and login), then handlePromotionAndSubmit, and finally presenter.pay.
 */
package com.renvozo.library.mtsubxml.ui

import app.analytics.AnalyticsLogger
import app.analytics.MtSubAnalytics
import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsub.MTSubAppOptions
import com.renvozo.library.mtsub.bean.GetValidContractData
import com.renvozo.library.mtsub.bean.ProductListData
import com.renvozo.library.mtsub.bean.ProductListData.OuterShowChannel
import com.renvozo.library.mtsub.bean.VipInfoByEntranceData
import com.renvozo.library.mtsub.core.config.MTSubConstants.OwnPayPlatform
import com.renvozo.library.mtsubxml.MTSubXml
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.api.VipSubApiHelper
import com.renvozo.library.mtsubxml.api.VirtualCurrencyCallback
import com.renvozo.library.mtsubxml.base.rv.CenterLayoutManager
import com.renvozo.library.mtsubxml.base.rv.CenterLayoutManagerWithInitPosition
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import com.renvozo.library.mtsubxml.util.AccountsBaseUtil
import com.renvozo.library.mtsubxml.util.ClickThrottle
import com.renvozo.library.mtsubxml.util.DensityUtil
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
import com.renvozo.library.mtsubxml.util.ViewExt
import com.renvozo.library.mtsubxml.widget.CommonAlertDialog
import com.renvozo.library.mtsubxml.widget.FlexBoxLayout
import com.renvozo.library.mtsubxml.widget.FontIconView
import com.renvozo.library.mtsubxml.widget.MarqueeTextView
import com.renvozo.library.mtsubxml.widget.MtSubGradientBackgroundLayout
import com.renvozo.library.mtsubxml.widget.ServiceAgreementDialog
import network.NetworkUtils
import app.config.NumberFormatUtil
import config.AppConfig
import com.talralor.genme.utils.coroutine.CoroutineScopes
import dialog.ThemedDialogFragment
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import app.subscription2.ProductSelectListener
import app.subscription2.VipSubProductAdapter
import app.subscription.VipStateStore
import app.subscription2.selectedPosition
import app.subscription2.selectedProduct
import app.vip.isCheckBoxMustCheck
import app.vip.outerShowChannel
import app.vip.displayDesc
import app.vip.defaultDecimalDigits
import app.vip.formatProductPrice
import app.vip.productType

/**
 * Acts as the click listener for every header and footer view it wires, as its own coroutine
 * scope, and as the product selection listener handed to VipSubProductAdapter in initProductList.
 */
class VipSubDialogFragment : ThemedDialogFragment, View.OnClickListener, CoroutineScope,
    ProductSelectListener {
    /**
     * Only meaningful for style type 1. A value of 1 means the first product group's products are
     * on screen and 2 means the second group's; the toggle button always shows the title of the
     * group that is not on screen.
     */
    private var tabIndex = 1
    /**
     * Copied from the show_rights of the product group on screen. Any non-zero value makes
     * updateRightsInfo show the rights tip, and only the value 1 makes tapping that tip open the
     * rights page.
     */
    private var showRights = 0

    private var renewalManagementText: TextView? = null
    private var agreementCheckIcon: FontIconView? = null
    private var closeIcon: FontIconView? = null

    private var productSubmitTitle: TextView? = null
    private var productSubmitSubtitle: TextView? = null
    private var productSubmitLayout: MtSubGradientBackgroundLayout? = null
    private var renewalManagementLayout: LinearLayout? = null

    private var redeemCodeText: TextView? = null
    private var protocolText: TextView? = null
    private var protocolTipsText: TextView? = null
    private var vipAgreementText: TextView? = null
    private var friendBuyText: TextView? = null
    private var privacyPolicyText: TextView? = null
    private var contactUsText: TextView? = null
    private var faqText: TextView? = null
    private var serviceText: TextView? = null
    private var explainTop1: MtSubGradientBackgroundLayout? = null
    private var explainBottom1: MtSubGradientBackgroundLayout? = null
    private var explainTop2: MtSubGradientBackgroundLayout? = null
    private var explainBottom2: MtSubGradientBackgroundLayout? = null
    private var explainTop3: MtSubGradientBackgroundLayout? = null
    private var explainBottom3: MtSubGradientBackgroundLayout? = null
    private var userNameText: TextView? = null
    private var footerRenewalText: TextView? = null
    private var vipInfoText: MarqueeTextView? = null

    private var avatarIcon: FontIconView? = null
    private var userAvatarImage: ImageView? = null

    private var exception2Icon: FontIconView? = null
    private var exceptionIcon: FontIconView? = null
    private var flexBoxLayout: FlexBoxLayout? = null
    private var redeemCodeLayout: LinearLayout? = null
    private var contactUsLayout: LinearLayout? = null
    private var privacyPolicyLayout: LinearLayout? = null
    private var questionLayout: LinearLayout? = null //常见问题
    private var serviceLayout: LinearLayout? = null
    private var friendBuyLayout: LinearLayout? = null
    private var resumeBuyLayout: LinearLayout? = null
    private var accountLayout: LinearLayout? = null
    private var footerDivider1: View? = null //分割线
    private var backgroundView: View? = null //视图基底
    private var cardLayout: ConstraintLayout? = null //卡片
    private var bannerLogoImage: ImageView? = null //图片logo
    private var protocolAgreementWrap: RelativeLayout? = null //协议包装
    private var protocolScroll: ScrollView? = null //协议滚动视图
    private var productsRecyclerView: RecyclerView? = null //产品列表
    private var bannerRecyclerView: RecyclerView? = null
    private var footerDivider4: View? = null
    private var exceptionBgView: View? = null
    private var bottomBgView: View? = null
    private var protocolTipsLayout: LinearLayout? = null
    private var bannerImage: ImageView? = null
    private var protocolView: View? = null
    private var bannerController: BannerController? = null
    /**
     * Set only by the full constructor. When the fragment is re-instantiated through the
     * no-argument constructor, this stays null and onCreate releases resources and dismisses at
     * once, so every other path reads it with a null check.
     */
    private val presenter: VipSubDialogPresenter?
    private var protocolScrollView: ScrollView? = null //协议滚动视图容器
    private var protocolAgreementScroll: ScrollView? = null
    private var protocolLinearLayout: LinearLayout? = null //协议layout
    private var protocolExplain2Layout: LinearLayout? = null //协议例二layout
    private var protocolLayout1: LinearLayout? = null
    private var protocolLayout2: LinearLayout? = null
    private var protocolBottomLayout: LinearLayout? = null
    private var protocolBgLayout: LinearLayout? = null
    private var protocolExplain2Ll: LinearLayout? = null //例二
    private var protocolAgreementText2: TextView? = null //协议文字2
    private var payChannelIcon: ImageView? = null
    private var channelNameText: TextView? = null
    private var outerShowChannelLayout: LinearLayoutCompat? = null
    private var marketingTipText: TextView? = null


    /**
     * Written by submitPayment and exposed through getPayPlatformIndex. Payments started from the
     * submit button and from the retry in showPayResultDialog always pass 0.
     */
    private var payPlatformIndex: Int = 0


    /**
     * Replaced in the constructor with the caller's config. createContentView may overwrite its
     * subPayDialogStyleType with the server style before the layout is chosen, so everything after
     * inflation must read the style from here.
     */
    private var windowConfig: MTSubWindowConfigForServe = MTSubWindowConfigForServe() //基本page的样式配置
    private var centerLayoutManager: CenterLayoutManager? = null
    private var ownPayPlatform: OwnPayPlatform? = null

    /**
     * Set when the renewal management screen returns RESULT_OK. The next updateUserInfo that sees
     * show_renew_flag true uses it up: it keeps the renewal entry hidden that one time and resets
     * the flag to false.
     */
    private var returnedFromActivity = false //从其他页面返回

    private var apiCallback: VirtualCurrencyCallback? = null
    /**
     * Stamped in createContentView; onResume skips its refresh work while less than 2000 ms have
     * passed since this moment.
     */
    private var createdTime: Long = 0L

    /**
     * Created in onCreate and bound to the lifecycle. checkPaymentSubmit hands it the result
     * callback when Google login is active, and releaseResources drops it.
     */
    private var googleLogin: VipSubFragmentPartOfGoogleLogin? = null

    private var xmlCallback: MTSubXml.PayWindowCallback? = null

    /**
     * Reassigned to the constructor's activity. It is returned by getHostActivity and is used for
     * login, toasts, loading dialogs and the alert dialog.
     */
    private var hostActivity: FragmentActivity? = activity


    /**
     * Builds the presenter from inputConfig before windowConfig is replaced, so the presenter and
     * this fragment share the same config object. Any change made later to windowConfig, such as
     * the style type, is also visible to the presenter.
     */
    constructor(
        activity: FragmentActivity,
        inputConfig: MTSubWindowConfigForServe,
        callback: VirtualCurrencyCallback? = null
    ) : super() {
        MTSub.setCustomLoadingCallback(VipSubGlobalHelper.globalCallback)
        xmlCallback = inputConfig.vipWindowCallback
        apiCallback = callback

        presenter = VipSubDialogPresenter(activity, this, inputConfig, xmlCallback, apiCallback)
        // Pushes the current account's user id and token into MTSub before any request the
        // presenter may start.
        MTSub.setUserIdAccessToken(AccountsBaseUtil.getUserIdAccessToken())
        windowConfig = inputConfig
        this.hostActivity = activity
        AppConfig.setGoogleToken(inputConfig.googleToken)
        // Both analytics maps carry half_window_type "0". Every event below that is logged with
        // pointArgs.customParams therefore includes it.
        inputConfig.pointArgs.transferData["half_window_type"] = "0"
        inputConfig.pointArgs.customParams["half_window_type"] = "0"


        // Runs unless the newly built presenter already reports its data as ready. It stores the
        // theme in the fragment arguments, which onCreate passes to presenter.onCreate when there
        // is no saved state, and then marks the data ready.
        if (!presenter!!.isDataReady) {
            val arguments = Bundle()
            arguments.putInt("key_theme", inputConfig.themePathInt)
            setArguments(arguments)

            presenter!!.isDataReady = true
        }
    }

    /**
     * Used when the fragment manager re-creates the fragment on its own. With no presenter,
     * onCreate dismisses the dialog at once.
     */
    constructor() : super() {
        presenter = null
    }


    /**
     * 开启官方支付流程
     */
    fun submitPayment(
        platform: OwnPayPlatform?,
        index: Int = 0,
        isSwitch: Boolean = false
    ) {
        // Aborts quietly when the adapter has no selected product. Otherwise it reports the click
        // and runs the agreement and login checks. A non-empty bindId refreshes VIP info and
        // continues to payment. A null or empty bindId logs exception event "6" with the uid and
        // login state; this also happens when checkPaymentSubmit only shows the agreement tip and
        // answers null.
        this.payPlatformIndex = index
        val data = presenter?.productView?.selectedProduct ?: return
        presenter?.reportPayClick(data)
        checkPaymentSubmit(data, hostActivity, isSwitch) { bindId ->
            AnalyticsLogger.info("VipSubDialogFragment", "onProductPaymentSubmitClick,bindId($bindId)")
            if (!bindId.isNullOrEmpty()) {
                requestVipInfo()
                handlePromotionAndSubmit(data, platform, bindId, isSwitch)
            } else {
                val map = HashMap<String, String>()
                map["uid"] = AccountsBaseUtil.getUid()
                map["is_login"] = java.lang.String.valueOf(AccountsBaseUtil.isLoggedIn())
                MtSubAnalytics.logException(map, "6")
            }
        }
    }

    /**
     * Only proceeds with a network connection; without one, it shows the network error through the
     * toast manager. The platform chosen by the presenter is kept in ownPayPlatform, so that a
     * retry from the pay-failed dialog uses the same platform.
     */
    private fun startPaymentByChannel(channel: OuterShowChannel?, isSwitch: Boolean = false) {
        if (NetworkUtils.isNetworkAvailable(this.context)) {
            ownPayPlatform = presenter?.getOwnPayPlatform(channel)
            submitPayment(ownPayPlatform, 0, isSwitch)
        } else {
            hostActivity?.let { activity ->
                VipSubToastDialogManager.showLoading(windowConfig.themePathInt, R.string.mtsub_vip__vip_sub_network_error, activity)
            }
        }
    }


    /**
     * Called from onDestroy and from the presenter-less onCreate path. It stops the banner,
     * releases the presenter and clears the global login callback. It notifies xmlCallback before
     * nulling it, so that no later callback reaches this fragment.
     */
    private fun releaseResources() {
        bannerController?.resetBanner()
        presenter?.release()
        AccountsBaseUtil.setLoginCallback(null)
        xmlCallback?.onRetry()
        xmlCallback = null
        googleLogin = null
        VipSubToastDialogManager.dismissDialog()
    }

    /**
     * 隐藏协议tip提示
     */
    private fun hideProtocolTip() {
        val protocolTipsView = protocolTipsLayout
        // Also guards the 2-second delayed hide posted by checkPaymentSubmit, which can fire after
        // the dialog has been closed.
        if (protocolTipsView == null || !FragmentActivityUtil.isFragmentActive(this)) {
            return
        }

        // Fades only a view that is still visible, over 200 ms. A manual check followed by the
        // delayed hide does not start a second animation once the view is no longer VISIBLE.
        if (protocolTipsView.visibility == View.VISIBLE) {
            val animator = protocolTipsView.animate()
            animator?.alpha(0f)?.setListener(HideAnimatorListener(protocolTipsView))?.setDuration(200L)?.start()
        }
    }

    private fun isAgreementChecked(data: ProductListData.ListData): Boolean {
        // The agreement state lives only in the check icon's selected flag. The agreement wrap
        // click and the agreement dialog's onAgree both toggle it; a missing icon counts as
        // unchecked.
        return agreementCheckIcon?.isSelected ?: false
    }


    fun getBannerController(): BannerController? {
        return bannerController
    }


    /**
     * When the product carries promotion_authority, payment waits until the user presses the
     * message dialog's button, and dismissing the dialog any other way never pays. Without it,
     * presenter.pay runs at once. requireActivity requires the fragment to still be attached.
     */
    internal fun handlePromotionAndSubmit(
        selectedP: ProductListData.ListData,
        ownPayPlatform: OwnPayPlatform?,
        bindId: String,
        openVipFromXml: Boolean
    ) {
        if (selectedP.promotion_authority != null) {
            DialogHelper.showMessageDialog(windowConfig.themePathInt,
                requireActivity(),
                selectedP.promotion_authority!!.main_tip_text,
                selectedP.promotion_authority!!.second_tip_text,
                selectedP.promotion_authority!!.button_text,
                object : DialogHelper.ButtonClickCallback {
                    override fun onClick() {
                        presenter?.pay(bindId, ownPayPlatform, openVipFromXml)
                    }
                })
            return
        }
        presenter?.pay(bindId, ownPayPlatform, openVipFromXml)
    }

    /**
     * 兑换码
     * 1. 如果用户没有登录，则提示登录
     * 2. 如果用户已经登录，则刷新兑换码数据
     */
    private fun handleRedeemCode() {
        // After a successful login it signals apiCallback.onStart and xmlCallback.onOrderCreated
        // with the selected product, in that order, and only then reloads the product list. That
        // selected product must exist at that point.
        if (!AccountsBaseUtil.isLoggedIn()) {
            AccountsBaseUtil.login(hostActivity,
                object : AccountsBaseUtil.LoginCallback() {
                    override fun onLoginSuccess() {
                        super.onLoginSuccess()
                        getApiCallbackValue()?.onStart()
                        xmlCallback?.onOrderCreated(presenter?.productView!!.selectedProduct as ProductListData.ListData)
                        presenter?.reloadProductList()
                    }
                })
        } else {
            presenter?.reloadProductList()
        }
    }


    /**
     * Used for every non-Google style except 1. An icon flag of 1 shows the gift image, loaded
     * from the configured giftImage1 when it is non-empty and from the bundled mipmap otherwise;
     * any other value hides the image.
     */
    private fun updateBottomExplainStyleTwo(selectedP: ProductListData.ListData) {
        val giftImageBackground = protocolBgLayout?.findViewById<ImageView>(R.id.mtsub_vip__iv_vip_protocol_image_bg)
        if (selectedP.bottom_explain?.icon == 1) {
            giftImageBackground?.setVisibility(View.VISIBLE)
            giftImageBackground?.let { view ->
                if (windowConfig.giftImage1.isNotEmpty()) {
                    Glide.with(view)
                        .load(windowConfig.giftImage1)
                        .into(view)
                } else {
                    val drawableId = R.mipmap.mtsub_gift1
                    Glide.with(view)
                        .load(drawableId)
                        .into(view)
                }
            }
        } else
            giftImageBackground?.setVisibility(View.GONE)
        val topTipTextView = protocolBgLayout?.findViewById<TextView>(R.id.mtsub_vip__tv_vip_protocol_badge)
        topTipTextView?.text = selectedP.bottom_explain?.explain
        // An empty explain hides the whole explain row. A null explain skips this block, so the
        // row keeps whatever visibility the sizing in onViewCreated gave it.
        selectedP.bottom_explain?.explain?.let { explain ->
            if (explain.isEmpty()) {
                protocolLinearLayout?.visibility = View.GONE
            } else {
                protocolLinearLayout?.visibility = View.VISIBLE
            }
        }
        // The second explain row follows the same rule with icon2 and giftImage2. Its text is
        // assigned even when explain2 is null, which clears the text left over from the previous
        // product.
        val giftImageBackground2 = protocolExplain2Layout?.findViewById<ImageView>(R.id.mtsub_vip__iv_vip_protocol_image_bg_explain2)
        if (selectedP.bottom_explain?.icon2 == 1) {
            giftImageBackground2?.setVisibility(View.VISIBLE)
            giftImageBackground2?.let { view ->
                if (windowConfig.giftImage2.isNotEmpty()) {
                    Glide.with(view)
                        .load(windowConfig.giftImage2)
                        .into(view)
                } else {
                    val drawableId = R.mipmap.mtsub_gift2
                    Glide.with(view)
                        .load(drawableId)
                        .into(view)
                }
            }
        } else
            giftImageBackground2?.setVisibility(View.GONE)
        val topTipTextView2 = protocolExplain2Layout?.findViewById<TextView>(R.id.mtsub_vip__tv_vip_protocol_badge_explain2)
        topTipTextView2?.text = selectedP.bottom_explain?.explain2
    }



    /**
     * Style-1 variant: the icon flag only toggles the gradient badge background; no image is
     * loaded.
     */
    private fun updateBottomExplainStyleOne(selectedP: ProductListData.ListData) {

        val giftImageBackground = protocolLayout1?.findViewById<MtSubGradientBackgroundLayout?>(R.id.mtsub_vip__iv_vip_protocol_image_bg)
        if (selectedP.bottom_explain?.icon == 1) {
            giftImageBackground?.setVisibility(View.VISIBLE)
        } else
            giftImageBackground?.setVisibility(View.GONE)

        val topTipTextView = protocolLayout1?.findViewById<TextView>(R.id.mtsub_vip__tv_vip_protocol_badge)
        var lineView = protocolLayout2?.findViewById<View>(R.id.mtsub_vip__iv_vip_protocol_line)
        // The divider is hidden only when one of the two texts is exactly "". A null
        // bottom_explain makes the first comparison false, so the divider stays visible unless
        // check_box.explain is empty.
        if (selectedP.bottom_explain?.explain == "" || selectedP.check_box.explain == "") {
            lineView?.setVisibility(View.GONE)
        } else {
            lineView?.setVisibility(View.VISIBLE)
        }
        lineView = protocolBottomLayout?.findViewById<View>(R.id.mtsub_vip__iv_vip_protocol_line)
        if (selectedP.bottom_explain?.explain == "" || selectedP.check_box.explain == "") {
            lineView?.setVisibility(View.GONE)
        } else {
            lineView?.setVisibility(View.VISIBLE)
        }
        // Scrolls back to the top before the text is swapped, so that a new product does not open
        // mid-scroll. ScrollingMovementMethod lets long explain text scroll inside the fixed 17 or
        // 25 dp height set in onViewCreated.
        topTipTextView?.scrollTo(0, 0)
        topTipTextView?.setMovementMethod(ScrollingMovementMethod.getInstance())
        topTipTextView?.text = selectedP.bottom_explain?.explain
    }


    /**
     * Defaults to the cached VIP state. With rights to show, it displays the first rights entry
     * with its link words highlighted.
     */
    private fun updateRightsInfo(vipInfo: VipInfoByEntranceData? = VipStateStore.getVipInfo()) {
        if (showRights != 0 && vipInfo?.rights_info != null) {
            this.vipInfoText?.let {
                it.text = it.context?.let { context ->
                    MtSubUtils.highlightLinkText(
                        vipInfo.rights_info!![0].show_tips,
                        vipInfo.rights_info!![0].link_words,
                        R.attr.mtsub_color_contentLink, context
                    )
                }
            }
            // Replaces the fragment's own click listener on this view, so the tap no longer starts
            // login. showRights is read when the tap happens, so switching tabs afterwards changes
            // whether the tap opens the rights page.
            this.vipInfoText?.setOnClickListener { view ->
                if (this.showRights == 1) {
                    presenter?.showUserRights(vipInfo.rights_info!![0].commodity_id)
                }
            }
            return
        }
        // Without rights to show, or without rights_info, the view falls back to the formatted VIP
        // status text.
        vipInfoText?.text = VipTextFormatter.getVipStatusText(vipInfo)
    }


    /**
     * Called from createContentView on whichever layout was inflated. findViewById returns null
     * for ids that the chosen layout lacks, which is why every field is nullable and read with
     * safe calls. Several protocol containers are only assigned later in onViewCreated, depending
     * on style.
     */
    private fun bindViews(view: View) {
        renewalManagementText = view.findViewById<TextView>(R.id.mtsub_vip__tv_vip_sub_renewal_management)
        vipInfoText = view.findViewById<MarqueeTextView?>(R.id.mtsub_vip__tv_vip_sub_vip_info)
        accountLayout = view.findViewById<LinearLayout?>(R.id.layout_account)
        protocolTipsText = view.findViewById<TextView?>(R.id.mtsub_vip__tv_vip_sub_protocol_agreement_tips_text)
        protocolTipsLayout = view.findViewById<LinearLayout?>(R.id.mtsub_vip__ll_vip_sub_protocol_agreement_tips)
        agreementCheckIcon = view.findViewById<FontIconView?>(R.id.mtsub_vip__iv_vip_protocol_agreement)
        productsRecyclerView = view.findViewById<RecyclerView?>(R.id.mtsub_vip__rv_vip_sub_vip_products)
        footerDivider1 = view.findViewById<View?>(R.id.mtsub_vip__v_footer_link_divider_1)
        backgroundView = view.findViewById<View>(R.id.mtsub_vip__v_sub_background)
        cardLayout = view.findViewById<ConstraintLayout?>(R.id.mtsub_vip__cl_vip_sub_dialog_card)
        bannerLogoImage = view.findViewById<ImageView>(R.id.mtsub_vip__rv_vip_sub_banner_logo)
        productSubmitTitle = view.findViewById<TextView>(R.id.mtsub_vip__tv_vip_sub_product_submit_title)
        protocolText = view.findViewById<TextView>(R.id.mtsub_vip__tv_vip_protocol_agreement)
        bannerImage = view.findViewById<ImageView?>(R.id.mtsub_vip__rv_vip_sub_banner)
        renewalManagementLayout = view.findViewById(R.id.sub_renewal_management_layout)
        friendBuyText = view.findViewById<TextView>(R.id.mtsub_vip__tv_footer_friend_buy)
        flexBoxLayout = view.findViewById(R.id.flex_box_layout)
        bannerRecyclerView = view.findViewById<RecyclerView>(R.id.mtsub_vip__rv_vip_sub_banner_rv)
        closeIcon = view.findViewById<FontIconView>(R.id.mtsub_vip__iv_vip_sub_close)
        vipAgreementText = view.findViewById<TextView>(R.id.mtsub_vip__tv_footer_vip_agreement)
        productSubmitLayout = view.findViewById<MtSubGradientBackgroundLayout>(R.id.mtsub_vip__ll_vip_sub_product_submit)
        contactUsText = view.findViewById<TextView>(R.id.mtsub_vip__tv_footer_contact_us)
        privacyPolicyText = view.findViewById<TextView>(R.id.mtsub_vip__tv_footer_privacy_policy)
        faqText = view.findViewById<TextView>(R.id.mtsub_vip__tv_footer_faq)
        serviceText = view.findViewById<TextView>(R.id.mtsub_vip__tv_footer_service)
        explainTop1 = view.findViewById(R.id.mtsub_vip__explain_top1)
        explainBottom1 = view.findViewById(R.id.mtsub_vip__explain_bottom1)
        explainTop2 = view.findViewById(R.id.mtsub_vip__explain_top2)
        explainBottom2 = view.findViewById(R.id.mtsub_vip__explain_bottom2)
        explainTop3 = view.findViewById(R.id.mtsub_vip__explain_top3)
        explainBottom3 = view.findViewById(R.id.mtsub_vip__explain_bottom3)
        redeemCodeText = view.findViewById<TextView>(R.id.mtsub_vip__tv_footer_redeem_code)
        avatarIcon = view.findViewById(R.id.mtsub_vip__iv_vip_sub_avatar)
        userNameText =
            view.findViewById<TextView>(R.id.mtsub_vip__tv_vip_sub_user_name)
        userAvatarImage = view.findViewById<ImageView>(R.id.mtsub_vip__iv_vip_sub_user_avatar)
        questionLayout = view.findViewById(R.id.question_layout)
        resumeBuyLayout = view.findViewById(R.id.resume_buy_layout)
        contactUsLayout = view.findViewById(R.id.contact_us_layout)
        friendBuyLayout = view.findViewById(R.id.friend_buy_layout)
        privacyPolicyLayout = view.findViewById(R.id.privacy_policy_layout)
        serviceLayout = view.findViewById(R.id.service_layout)
        redeemCodeLayout = view.findViewById<LinearLayout>(R.id.redeem_code_layout)
        footerRenewalText = view.findViewById<TextView>(R.id.mtsub_vip__tv_footer_sub_renewal_management)
        protocolAgreementWrap = view.findViewById<RelativeLayout?>(R.id.mtsub_vip__iv_vip_protocol_agreement_wrap)
        exception2Icon = view.findViewById<FontIconView?>(R.id.mtsub_vip__iv_vip_sub_exception2)
        footerDivider4 = view.findViewById<View?>(R.id.mtsub_vip__v_footer_link_divider_4)
        protocolView = view.findViewById<View?>(R.id.mtsub_vip__tv_vip_protocol_view)
        protocolScroll = view.findViewById<ScrollView>(R.id.mtsub_vip__iv_vip_protocol_llll)
        protocolAgreementScroll = view.findViewById<ScrollView?>(R.id.mtsub_vip__tv_vip_protocol_agreement_sv)
        productSubmitSubtitle = view.findViewById<TextView>(R.id.mtsub_vip__tv_vip_sub_product_submit_subtitle)
        bottomBgView = view.findViewById(R.id.mtsub_vip__tv_vip_bottom_bg)
        exceptionIcon = view.findViewById<FontIconView?>(R.id.mtsub_vip__iv_vip_sub_exception)
        exceptionBgView = view.findViewById<View?>(R.id.mtsub_vip__iv_vip_sub_exception2_bg)
        payChannelIcon = view.findViewById(R.id.mtsub_vip__pay_channel_iv)
        protocolLinearLayout = view.findViewById(R.id.mtsub_vip__iv_vip_protocol_ll)
        protocolExplain2Ll = view.findViewById(R.id.mtsub_vip__iv_vip_protocol_explain2)
        protocolAgreementText2 = view.findViewById(R.id.mtsub_vip__tv_vip_protocol_agreement2)
        outerShowChannelLayout = view.findViewById<LinearLayoutCompat?>(R.id.mtsub_vip__outer_show_channel_ll)
        channelNameText = view.findViewById(R.id.mtsub_vip__channel_name_tv)
        marketingTipText = view.findViewById(R.id.mtsub_vip__marketing_tip_tv)
    }

    /**
     * 判断付费商品，并进行检查协议逻辑。
     */
    private fun checkPaymentSubmit(data: ProductListData.ListData, activity: FragmentActivity?, openVipFromXml: Boolean, resultCallback: Function1<String?, Unit>) {
        // The agreement gate closes only for a paying product whose check box must be checked and
        // is not, outside Google login. Each branch that takes the gate ends with a return, so the
        // login step below is skipped.
        AnalyticsLogger.info("VipSubDialogFragment", "checkProductPaymentSubmit")
        if (this.presenter?.isPaymentProduct(data) == true && !isAgreementChecked(data)
            && data.isCheckBoxMustCheck() && !AppConfig.isGoogleLogin()
        ) {
            // Without an agreement URL, the tip is shown for 2 seconds and the caller gets null.
            // submitPayment then logs its exception event and does not pay.
            if (windowConfig.vipAgreementUrl.isEmpty()) {
                AnalyticsLogger.info("VipSubDialogFragment", "checkProductPaymentSubmit->showAgreementTips")
                protocolTipsLayout?.let { tipsLayout ->
                    protocolTipsText?.setText(presenter.productView?.selectedProduct?.check_box?.check_tips)
                    tipsLayout.alpha = 1f
                    ViewExt.show(tipsLayout)
                    // delay hide
                    tipsLayout.postDelayed({
                        hideProtocolTip()
                    }, 2000L)
                }
                resultCallback.invoke(null)
                protocolText?.scrollTo(0, 0)
            } else if (activity != null) {
                ServiceAgreementDialog(
                    activity, windowConfig.themePathInt,
                    windowConfig.vipAgreementUrl,
                    windowConfig.pointArgs.customParams,
                    object : ServiceAgreementDialog.AgreementCallback {
                        override fun onAgree() {
                            agreementCheckIcon?.let { icon ->
                                icon.isSelected = icon.isSelected.not()
                                if (icon.isSelected) {
                                    icon.setText(R.string.mtsub_checkMarkBold)
                                } else {
                                    icon.text = ""
                                }
                            }
                            checkPaymentSubmit(
                                data, getHostActivity(), openVipFromXml,
                                ProductSubmitBindCallback(this@VipSubDialogFragment, data, openVipFromXml)
                            )
                        }

                        override fun onDisagree() {
                            AnalyticsLogger.info("", "")
                        }
                    }).show()
            }
            return
        }
        // Under Google login the result callback is deferred to the Google login helper. It is a
        // no-op when that helper is already gone after releaseResources.
        if (AppConfig.isGoogleLogin()) {
            googleLogin?.runAfterLogin(resultCallback)
        } else {
            AnalyticsLogger.info("VipSubDialogFragment", "checkProductPaymentSubmit->loginIfNeed")
            // Holds true only when the user was already logged in before the payment tap.
            // LoginCheckCallback receives it together with the original resultCallback.
            val isLoginAtPaying = Ref.BooleanRef()
            isLoginAtPaying.element = true

            if (!AccountsBaseUtil.isLoggedIn()) {
                isLoginAtPaying.element = false
            }
            AccountsBaseUtil.loginIfNeeded(
                presenter?.productView?.selectedProduct,
                xmlCallback,
                activity,
                LoginCheckCallback(isLoginAtPaying, this, resultCallback)
            )
        }
    }

    private fun showBackgroundCard() {
        // Runs the same hide animation as the close button; notifyFragmentRefresh reaches the
        // fragment through this method.
        backgroundView?.let { bg ->
            cardLayout?.let { card ->
                DialogAnimator.hideWithAnimation(bg, card, this)
            }
        }
    }

    fun getXmlCallback() = xmlCallback

    fun getPresenter() = presenter

    fun getApiCallbackValue(): VirtualCurrencyCallback? {
        return this.apiCallback
    }

    fun getHostActivity(): FragmentActivity? {
        return this.hostActivity
    }

    fun getOwnPayPlatform(): OwnPayPlatform? {
        return ownPayPlatform
    }

    fun getPayPlatformIndex(): Int {
        return payPlatformIndex
    }

    fun hideRenewalManagement() {
        renewalManagementText?.let { ViewExt.hide(it) }
    }

    fun requestVipInfo(update: Boolean = false) {
        presenter?.requestVipInfo(update)
    }

    /**
     * Coroutines launched on this scope share lifecycleScope's job, so they are cancelled when the
     * fragment is destroyed. Uncaught failures go to the shared exception handler.
     */
    override val coroutineContext: CoroutineContext
        get() = lifecycleScope.coroutineContext + CoroutineScopes.exceptionHandler

    /**
     * Only RESULT_OK counts. It hides the renewal entry right away and sets returnedFromActivity,
     * so that the next VIP refresh does not show the entry again once.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Activity.RESULT_OK == resultCode) {
            returnedFromActivity = true

            ViewExt.hide(renewalManagementText)
            // Under Google login the whole renewal layout sits inside the footer flexbox, so the
            // flexbox must lay out again to close the gap.
            if (AppConfig.isGoogleLogin()) {
                ViewExt.hide(renewalManagementLayout)
                flexBoxLayout?.requestLayout()
            }
        }
    }

    /**
     * 获取屏幕宽度
     */
    private fun getScreenWidth(view: View): Int {
        return view.resources.displayMetrics.widthPixels
    }

    override fun onClick(v: View?) {
        // One throttle guards every view routed here, so a rapid second tap on any entry is
        // dropped.
        if (ClickThrottle.isRapidClick()) {
            return
        }
        when (v?.id) {
            // Tapping the dimmed background behaves like the close icon: both run the hide
            // animation.
            R.id.mtsub_vip__v_sub_background, R.id.mtsub_vip__iv_vip_sub_close -> {
                backgroundView?.let { bg ->
                    cardLayout?.let { card ->
                        DialogAnimator.hideWithAnimation(bg, card, this)
                    }
                }
            }
            R.id.mtsub_vip__ll_vip_sub_product_submit -> {
                // Notifies the host about the click, then resolves the selected product's outer
                // channel, or null when nothing is selected, and starts payment with it.
                presenter?.productView?.selectedProduct?.let { data -> xmlCallback?.onProductClick(data) }
                val data = presenter?.productView?.selectedProduct
                val channel: OuterShowChannel? = if (data != null) {
                    outerShowChannel(data)
                } else {
                    null
                }
                startPaymentByChannel(channel)
            }
            R.id.mtsub_vip__tv_footer_contact_us -> {
                MtSubAnalytics.logMaterialEvent(
                    "vip_halfwindow_contact_us_click",
                    source = windowConfig.pointArgs.source,
                    customParams = windowConfig.pointArgs.customParams
                )
                xmlCallback?.onActivityClosed(requireActivity())
            }
            R.id.mtsub_vip__tv_footer_friend_buy -> {
                MtSubAnalytics.logMaterialEvent(
                    "vip_halfwindow_friend_buy_click",
                    source = windowConfig.pointArgs.source,
                    customParams = windowConfig.pointArgs.customParams
                )
                xmlCallback?.onPointEvent(requireActivity(), windowConfig.pointArgs)
            }
            R.id.mtsub_vip__tv_footer_vip_agreement -> {
                MtSubAnalytics.logMaterialEvent(
                    "vip_halfwindow_protocol_click",
                    source = windowConfig.pointArgs.source,
                    customParams = windowConfig.pointArgs.customParams
                )
                // Nothing is opened when the selected product has no check_box; otherwise the host
                // gets its protocol_type.
                val selectedP = presenter?.productView?.selectedProduct
                val check_box = selectedP?.check_box
                if (check_box != null) {
                    val protocolType = check_box.protocol_type
                    xmlCallback?.onVipAgreement(requireActivity(), protocolType)
                }
            }
            R.id.mtsub_vip__tv_footer_privacy_policy -> {
                MtSubAnalytics.logMaterialEvent(
                    "vip_halfwindow_privacy_clause_click",
                    source = windowConfig.pointArgs.source,
                    customParams = windowConfig.pointArgs.customParams
                )
                xmlCallback?.onActivityPaused(requireActivity())
            }
            R.id.mtsub_vip__tv_footer_faq -> {
                xmlCallback?.onActivityCreated(requireActivity())
            }
            R.id.mtsub_vip__tv_footer_service -> {
                xmlCallback?.onActivityResumed(requireActivity())
            }
            R.id.mtsub_vip__tv_footer_redeem_code -> {
                MtSubAnalytics.logMaterialEvent("vip_halfwindow_exchange_click")
                handleRedeemCode()
            }
            R.id.resume_buy_layout -> {
                presenter?.onResume()
            }
            R.id.mtsub_vip__tv_vip_sub_vip_info, R.id.mtsub_vip__tv_vip_sub_user_name, R.id.mtsub_vip__iv_vip_sub_avatar -> {
                val customParams = windowConfig.pointArgs.customParams
                MtSubAnalytics.logMaterialEvent("vip_halfwindow_account_loginup", customParams = customParams)
                onUserLoginClick()
            }
            R.id.mtsub_vip__iv_vip_sub_user_avatar -> {
                // The user avatar is only shown while logged in. After a 100 ms delay, the tap
                // shows a dialog when the cached VIP state is limited.
                scheduleVipStatusCheck(100L)
            }
            R.id.mtsub_vip__iv_vip_protocol_agreement_wrap -> {
                val map = HashMap<String, String>()
                // The type is logged from the state before the toggle: "0" means the user is
                // unchecking a checked box and "1" means checking it.
                map.put("type", if (agreementCheckIcon?.isSelected == true) "0" else "1")
                map.putAll(windowConfig.pointArgs.customParams)
                MtSubAnalytics.logMaterialEvent("vip_halfwindow_agreement_click", customParams = map)

                agreementCheckIcon?.let { it.isSelected = !it.isSelected }
                if (agreementCheckIcon?.isSelected == true) {
                    agreementCheckIcon?.setText(R.string.mtsub_checkMarkBold)

                    // Checking the box dismisses a pending agreement tip at once instead of
                    // waiting for its delayed hide.
                    hideProtocolTip()
                } else {
                    agreementCheckIcon?.text = ""
                }
            }
            R.id.mtsub_vip__tv_vip_sub_renewal_management, R.id.mtsub_vip__tv_footer_sub_renewal_management -> {
                MtSubAnalytics.logMaterialEvent("vip_halfwindow_renew_click", customParams = windowConfig.pointArgs.customParams)
                // Request code 100 is returned to onActivityResult. If the presenter yields no
                // intent, the tap does nothing.
                val subscriptionManagerIntent = presenter?.createManagerIntent(v)
                startActivityForResult(subscriptionManagerIntent ?: return, 100)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // 先调用父类的onCreate
        super.onCreate(savedInstanceState)
        // A presenter-less fragment cannot render, so it is released and dismissed before any view
        // is created, and onCreate stops here.
        if (presenter == null) {
            releaseResources()
            dismiss()
            AnalyticsLogger.warn("VipSubDialogFragment", null, "on-create fail! p=$presenter")
            return
        }
        val login = VipSubFragmentPartOfGoogleLogin()
        googleLogin = login
        login.bindGoogleLogin(this.lifecycle, this)
        // A fresh show has no saved state, so the presenter receives the arguments holding
        // key_theme that the constructor stored.
        presenter.onCreate(savedInstanceState ?: arguments)
        xmlCallback?.onPurchaseStart()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resources are released before the countdown is freed and before apiCallback.onComplete
        // is called, which is the last signal this fragment sends.
        releaseResources()
        presenter?.productView?.releaseCountdown()
        apiCallback?.onComplete()
    }

    override fun onPause() {
        super.onPause()
        // The banner and the price countdown stop while the fragment is paused and restart in
        // onResume.
        bannerController?.pauseBanner()
        presenter?.productView?.stopCountdown()
    }

    override fun onResume() {
        super.onResume()
        // The first resume follows view creation within 2000 ms, so it skips a duplicate VIP
        // refresh and countdown start. For example, with createContentView at t=0 and a resume at
        // t=1500, the method returns; a resume at t=2500 refreshes.
        if (System.currentTimeMillis() - createdTime < 2_000) {
            return
        }
        bannerController?.resumeBanner()
        presenter?.requestVipInfo(false)
        presenter?.productView?.startCountdown()
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        createdTime = System.currentTimeMillis()
        if (presenter != null) {
            AnalyticsLogger.warn("VipSubDialogFragment", null, "can't not be use at this p=$presenter c=$windowConfig")
            // A non-zero configured style is replaced by the server's style only in the ONLINE or
            // BETA environments, and a configured 0 always takes the server's style. For example,
            // a configured 1 in any other environment stays 1.
            if (windowConfig.subPayDialogStyleType != 0) {
                if (AppConfig.getApiEnvironment() == MTSubAppOptions.ApiEnvironment.ONLINE
                    || AppConfig.getApiEnvironment() == MTSubAppOptions.ApiEnvironment.BETA
                ) {
                    windowConfig.subPayDialogStyleType = presenter.productLists.style
                }
            } else {
                windowConfig.subPayDialogStyleType = presenter.productLists.style
            }
        }
        // Style 1 uses the alternate layout; every other value, including unknown ones, uses the
        // default layout.
        val view = if (windowConfig.subPayDialogStyleType == 1) {
            inflater.inflate(R.layout.mtsub_vip__dialog_fragment_vip_sub_xx1, container, false)
        } else {
            inflater.inflate(R.layout.mtsub_vip__dialog_fragment_vip_sub, container, false)
        }
        bindViews(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bails out before touching views or the presenter when there is no presenter; onCreate
        // has already requested dismissal in that case.
        if (presenter == null) {
            AnalyticsLogger.warn("VipSubDialogFragment", null, "can't not be use at this p=$presenter")
            return
        }
        val dialog = this.dialog
        if (dialog != null) {
            val window = dialog.window
            // The dialog window's background becomes the presenter's mask drawable, and the card
            // then animates in over it.
            window?.setBackgroundDrawable(presenter.getMaskBackground(view))
        }
        backgroundView?.let { bg ->
            cardLayout?.let { card ->
                DialogAnimator.showWithAnimation(view, bg, card)
            }
        }
        backgroundView?.setOnClickListener(this)
        closeIcon?.let {
            it.setText(R.string.mtsub_close)
            it.setOnClickListener(this)
        }

        var protocolLinkText = VipTextFormatter.getProtocolLinkText()
        // Removes every 《 and 》 character from the protocol link text before it is shown in the
        // footer.
        protocolLinkText = protocolLinkText.replace(Regex("[《》]"), "")
        vipAgreementText?.text = protocolLinkText
        productSubmitLayout?.setOnClickListener(this@VipSubDialogFragment)
        contactUsText?.setOnClickListener(this@VipSubDialogFragment)
        vipAgreementText?.setOnClickListener(this@VipSubDialogFragment)
        friendBuyText?.setOnClickListener(this@VipSubDialogFragment)
        privacyPolicyText?.setOnClickListener(this@VipSubDialogFragment)
        faqText?.setOnClickListener(this@VipSubDialogFragment)
        serviceText?.setOnClickListener(this@VipSubDialogFragment)
        redeemCodeText?.setOnClickListener(this@VipSubDialogFragment)
        avatarIcon?.setOnClickListener(this@VipSubDialogFragment)
        userAvatarImage?.setOnClickListener(this@VipSubDialogFragment)
        vipInfoText?.setOnClickListener(this@VipSubDialogFragment)
        userNameText?.setOnClickListener(this@VipSubDialogFragment)
        resumeBuyLayout?.setOnClickListener(this@VipSubDialogFragment)
        renewalManagementText?.setOnClickListener(this@VipSubDialogFragment)
        footerRenewalText?.setOnClickListener(this@VipSubDialogFragment)
        protocolAgreementWrap?.setOnClickListener(this@VipSubDialogFragment)

        // 设置好友购买视图
        if (!windowConfig.friendBuyViewVisible) {
            friendBuyLayout?.visibility = View.GONE
        } else {
            if (windowConfig.friendBuyColor.isNotEmpty()) {
                // friendBuyColor must be a string that Color.parseColor accepts, such as
                // "#RRGGBB"; it throws IllegalArgumentException otherwise.
                friendBuyText?.setTextColor(Color.parseColor(windowConfig.friendBuyColor))
            }
        }
        if (!windowConfig.contactUsViewVisible) {
            contactUsLayout?.visibility = View.GONE
        }
        if (windowConfig.faqViewVisible) {
            questionLayout?.visibility = View.VISIBLE
        }
        if (!windowConfig.vipPrivacyVisible) {
            privacyPolicyLayout?.visibility = View.GONE
        }
        if (windowConfig.serviceViewVisible) {
            serviceLayout?.visibility = View.VISIBLE
        }
        if (!windowConfig.vipAgreementVisible) { // 会员协议
            vipAgreementText?.visibility = View.GONE
        }
        if (windowConfig.redeemCodeViewVisible) { // 兑换码
            // The redeem code entry appears only outside Google login, even when the config
            // enables it.
            if (!AppConfig.isGoogleLogin())
                redeemCodeLayout?.visibility = View.VISIBLE
        }
        if (AppConfig.isGoogleLogin()) {
            // google恢复购买功能
            resumeBuyLayout?.visibility = View.VISIBLE
            // When none of the four other footer entries is visible, the divider is dropped and
            // the flexbox gets a 26 dp end margin. Its layout params must be ConstraintLayout
            // params, or the cast throws.
            if (!windowConfig.contactUsViewVisible && !windowConfig.renewalManagementVisible &&
                !windowConfig.vipPrivacyVisible && !windowConfig.serviceViewVisible
            ) {
                footerDivider4?.visibility = View.GONE
                val layoutParams = flexBoxLayout?.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.marginEnd = DensityUtil.dpToPxInt(26)
            }
            // Google login has no agreement check, so the agreement scroll, the check wrap and the
            // bottom background are hidden.
            protocolAgreementScroll?.visibility = View.GONE
            protocolAgreementWrap?.visibility = View.GONE
            bottomBgView?.visibility = View.GONE
        }

        flexBoxLayout?.setHorizontalSpace(8)
        flexBoxLayout?.setVerticalSpace(8)
        userNameText?.highlightColor = Color.TRANSPARENT
        protocolText?.highlightColor = Color.TRANSPARENT


        // 根据ui类型进行布局加载
        when (windowConfig.subPayDialogStyleType) {
            1 -> {
                val btnLl = view.findViewById<MtSubGradientBackgroundLayout>(R.id.mtsub_vip__tv_vip_sub_btn_ll)
                val btnTV = view.findViewById<TextView>(R.id.mtsub_vip__tv_vip_sub_btn)
                // Style 1 requires at least two product groups, because both index 0 and index 1
                // are read. The group marked select == 1 at index 0 starts on screen; otherwise
                // the second group's products are loaded and tabIndex becomes 2.
                if (presenter.productLists.product_list[0].select == 1) {
                    btnTV.text = presenter.productLists.product_list[1].tab_title
                    showRights = presenter.productLists.product_list[0].show_rights
                    tabIndex = 1
                } else {
                    btnTV.text = presenter.productLists.product_list[0].tab_title
                    showRights = presenter.productLists.product_list[1].show_rights
                    presenter.updateProductList(ProductListData(presenter.productLists.product_list[1].products))
                    tabIndex = 2
                }
                btnLl.setOnClickListener {

                    // Each tap swaps to the other group's products and its show_rights, relabels
                    // the button with the group now off screen, and refreshes the rights text. The
                    // analytics click_type is "1" when moving to the second group and "2" when
                    // moving back.
                    if (tabIndex == 1) {
                        tabIndex = 2
                        btnTV.text = presenter.productLists.product_list[0].tab_title
                        showRights = presenter.productLists.product_list[1].show_rights
                        presenter.updateProductList(ProductListData(presenter.productLists.product_list[1].products))
                        updateRightsInfo()
                        val map = HashMap<String, String>()
                        map["click_type"] = "1"
                        map.putAll(windowConfig.pointArgs.customParams)
                        MtSubAnalytics.logMaterialEvent("vip_halfwindow_recharge_type_click", customParams = map)
                    } else {
                        tabIndex = 1
                        btnTV.text = presenter.productLists.product_list[1].tab_title
                        showRights = presenter.productLists.product_list[0].show_rights
                        presenter.updateProductList(ProductListData(presenter.productLists.product_list[0].products))
                        updateRightsInfo()
                        val map = HashMap<String, String>()
                        map["click_type"] = "2"
                        map.putAll(windowConfig.pointArgs.customParams)
                        MtSubAnalytics.logMaterialEvent("vip_halfwindow_recharge_type_click", customParams = map)
                    }
                }
            }
            0 -> {
                // Outside Google login, the explain area is sized from the widest explain and
                // explain2 texts across every product in every group. Its height therefore fits
                // all products and does not jump when the selection changes.
                if (!AppConfig.isGoogleLogin()) {
                    protocolScrollView = view.findViewById<ScrollView>(R.id.mtsub_vip__iv_vip_protocol_llll)
                    this.protocolBgLayout = view.findViewById<LinearLayout>(R.id.mtsub_vip__iv_vip_protocol_ll)
                    this.protocolExplain2Layout = view.findViewById<LinearLayout>(R.id.mtsub_vip__iv_vip_protocol_explain2)
                    var maxLength = 0f
                    var maxLengthExp2 = 0f
                    for (pl in presenter.productLists.product_list) {
                        for (data in pl.products) {
                            data.bottom_explain?.explain?.let { tempText ->
                                val tempWidth = MtSubUtils.measureTextWidth(tempText.orEmpty())
                                if (maxLength < tempWidth) {
                                    maxLength = tempWidth
                                }
                            }

                            // A null explain2 skips only this product's explain2 measurement, and
                            // the loop continues with the next product.
                            val tempText: String = data.bottom_explain?.explain2 ?: continue
                            val tempWidth = MtSubUtils.measureTextWidth(tempText.orEmpty())
                            if (maxLengthExp2 < tempWidth) {
                                maxLengthExp2 = tempWidth
                            }
                        }
                    }

                    // The explain area and all six explain background pieces appear only when at
                    // least one product has explain or explain2 text.
                    if (maxLength != 0f || maxLengthExp2 != 0f) {
                        protocolScrollView?.visibility = View.VISIBLE
                        explainTop1?.visibility = View.VISIBLE
                        explainBottom1?.visibility = View.VISIBLE
                        explainTop2?.visibility = View.VISIBLE
                        explainBottom2?.visibility = View.VISIBLE
                        explainTop3?.visibility = View.VISIBLE
                        explainBottom3?.visibility = View.VISIBLE

                        protocolText?.let {
                            // One row of 8+17+8+4 = 37 dp is used when both texts fit the screen
                            // width and at most one kind of text exists; the missing row is then
                            // hidden. Otherwise the area takes two rows, 8+17+8+17+8+4 = 62 dp.
                            // For example, explain 300 px, explain2 0 and a 1080 px screen give 37
                            // dp with the explain2 row gone.
                            if (!(maxLength > getScreenWidth(it)) && !(maxLengthExp2 > getScreenWidth(it))
                                && (maxLength == 0f || maxLengthExp2 == 0f)
                            ) {
                                protocolScroll?.layoutParams?.height =
                                    (DensityUtil.dpToPxInt(8) + DensityUtil.dpToPxInt(17)
                                            + DensityUtil.dpToPxInt(8)
                                            + DensityUtil.dpToPxInt(4))
                                if (maxLength == 0f) {
                                    protocolLinearLayout?.visibility = View.GONE
                                }
                                if (maxLengthExp2 == 0f) {
                                    protocolExplain2Ll?.visibility = View.GONE
                                }
                            } else {
                                protocolScroll?.layoutParams?.height =
                                    (DensityUtil.dpToPxInt(8) +
                                            DensityUtil.dpToPxInt(17)
                                            + DensityUtil.dpToPxInt(8)
                                            + DensityUtil.dpToPxInt(17)
                                            + DensityUtil.dpToPxInt(8)
                                            + DensityUtil.dpToPxInt(4))
                            }
                        }
                    }

                    //获取协议文字长度
                    var maxLengthBottom = 0f
                    for (pl in presenter.productLists.product_list) {
                        for (data in pl.products) {
                            val tempText: String? = data.check_box.explain
                            val tempWidth = MtSubUtils.measureTextWidth(tempText.orEmpty())
                            if (maxLengthBottom < tempWidth) {
                                maxLengthBottom = tempWidth
                            }
                        }
                    }
                    protocolText?.visibility = View.VISIBLE
                    // The agreement wrap must sit in a ConstraintLayout. protocolScrollView is
                    // found by the same id as protocolScroll, so this reads the height just set
                    // above; for example, 37 dp plus 12 dp puts the wrap 49 dp down. The check
                    // skips only an explicit height of 0.
                    val layoutParams = protocolAgreementWrap?.layoutParams as ConstraintLayout.LayoutParams
                    protocolBgLayout?.let { bgLayout ->
                        if (bgLayout.layoutParams?.height != 0) {
                            protocolScrollView?.layoutParams?.let {
                                layoutParams.topMargin = it.height + DensityUtil.dpToPxInt(12)
                            }
                        }
                    }
                }
            }
        }

        if (windowConfig.subPayDialogStyleType == 1) {
            protocolLayout2 = view.findViewById(R.id.mtsub_vip__iv_vip_protocol_lll)
            this.protocolLayout1 = view.findViewById(R.id.mtsub_vip__iv_vip_protocol_ll)
            // For style 1 the explain height depends on whether the widest explain across all
            // products exceeds the screen width. If it does, the rows use 37, 37 and 25 dp;
            // otherwise 29, 29 and 17 dp. Products with a null explain are skipped.
            var maxLength = 0f
            for (pl in presenter.productLists.product_list) {
                for (data in pl.products) {
                    val tempText: String = data.bottom_explain?.explain ?: continue
                    val tempWidth = MtSubUtils.measureTextWidth(tempText.orEmpty())
                    if (maxLength < tempWidth) {
                        maxLength = tempWidth
                    }
                }
            }
            if (maxLength != 0f) {
                protocolLayout2?.visibility = View.VISIBLE
                protocolBottomLayout?.visibility = View.VISIBLE
                val screenWidth: Int? = protocolText?.let { getScreenWidth(it) }
                if (maxLength > screenWidth!!) {
                    protocolBottomLayout?.layoutParams?.height = DensityUtil.dpToPxInt(37)
                    protocolLayout2?.layoutParams?.height = DensityUtil.dpToPxInt(37)
                    protocolLayout1?.layoutParams?.height = DensityUtil.dpToPxInt(25)
                } else {
                    protocolBottomLayout?.layoutParams?.height = DensityUtil.dpToPxInt(29)
                    protocolLayout2?.layoutParams?.height = DensityUtil.dpToPxInt(29)
                    protocolLayout1?.layoutParams?.height = DensityUtil.dpToPxInt(17)
                }
            }

            //获取协议文字长度
            var maxLength2 = 0f
            for (pl in presenter.productLists.product_list) {
                for (data in pl.products) {
                    val tempText: String? = data.check_box.explain
                    val tempWidth = MtSubUtils.measureTextWidth(tempText.orEmpty())
                    if (maxLength2 < tempWidth) {
                        maxLength2 = tempWidth
                    }
                }

            }

            if (!AppConfig.isGoogleLogin()) {

                protocolText?.visibility = View.VISIBLE
                protocolAgreementText2?.visibility = View.GONE
                protocolText?.let {
                    // Half of the widest check-box text is compared with the screen width minus 60
                    // dp. On a 1080 px screen at density 3 the limit is 900 px, so a 2000 px text
                    // (1000 px) gets a 45 dp height.
                    if (maxLength2 / 2 > getScreenWidth(it) - DensityUtil.dpToPxInt(60)) {
                        it.layoutParams.height = DensityUtil.dpToPxInt(45)
                    }
                }
                // The wrap's top margin follows the style-1 explain rows. When both layouts have
                // params, the bottom layout's height wins because it is assigned last.
                if (maxLength != 0f) {
                    val layoutParams = protocolAgreementWrap?.layoutParams as ConstraintLayout.LayoutParams
                    protocolLayout1?.let { layout1 ->
                        if (layout1.layoutParams?.height != 0) {
                            protocolLayout2?.layoutParams?.let {
                                layoutParams.topMargin = it.height
                            }
                            protocolBottomLayout?.layoutParams?.let {
                                layoutParams.topMargin = it.height
                            }
                        }
                    }
                }
            } else {
                // Under Google login the second agreement text replaces the first, with the same
                // 45 dp overflow rule.
                protocolAgreementText2?.visibility = View.VISIBLE
                protocolText?.visibility = View.GONE
                protocolAgreementText2?.let {
                    if (maxLength2 / 2 > getScreenWidth(it) - DensityUtil.dpToPxInt(60)) {
                        it.layoutParams.height = DensityUtil.dpToPxInt(45)
                    }
                }
            }
        }


        // The product list is requested again only after the layout heights above are fixed; the
        // reload refreshes the list (fetchProductList would show this added dialog a second time).
        presenter.reloadProductList()

        if (windowConfig.bannerType == 1) {
            bannerRecyclerView?.visibility = View.GONE
            // Moves the account row below the banner image. On a 1080 px screen at density 3,
            // dialogWidth is 1080 − 96 = 984, and 984 × 0.50145775 ≈ 493.4, so the margin is 493
            // px.
            accountLayout?.let {
                val dialogWidth = getScreenWidth(it) - DensityUtil.dpToPxInt(32)
                val layoutParams = it.layoutParams as ConstraintLayout.LayoutParams
                // 按横幅宽高比下移账号区域
                layoutParams.topMargin = (dialogWidth * 0.50145775f).toInt()
            }
        } else if (windowConfig.bannerType == 2) {
            val bannerRv = bannerRecyclerView
            val account = accountLayout
            val hostAct = getHostActivity()
            // The carousel controller is created only when the banner list, the account row and
            // the host activity all exist. The banner list is then requested from the presenter.
            bannerController = if (bannerRv != null && account != null && hostAct != null) {
                BannerController(
                    bannerRv,
                    hostAct, AppConfig.isGoogleLogin(), account, xmlCallback, windowConfig.pointArgs
                )
            } else {
                null
            }
            bannerLogoImage?.visibility = View.VISIBLE
            bannerLogoImage?.let {
                ImageLoader.loadImageFromView(
                    windowConfig.vipLogoImage,
                    it
                )
            }
            presenter.loadBannerList()
        }

        // ------------------begin init data--------------------------

        if (presenter.headBackgroundImage.isNotEmpty()) {
            bannerImage?.layoutParams = presenter.createDialogLayoutParams(requireActivity())
            // A numeric headBackgroundImage is loaded as a resource id, with a cache signature
            // from NumberFormatUtil. Any throwable, including NumberFormatException for a
            // non-numeric string, falls back to loading the string itself with the same
            // rounded-corner transform.
            try {
                val bgResId = presenter.headBackgroundImage.toInt()
                val bannerImageView = bannerImage
                if (bannerImageView != null) {
                    Glide.with(bannerImageView)
                        .load(bgResId)
                        .signature(com.bumptech.glide.signature.ObjectKey(NumberFormatUtil.getSignatureKey()))
                        .apply(RequestOptions.bitmapTransform(RoundedCornersTransform(requireActivity(), presenter.getCornerRadius(view).toFloat(), false, false)))
                        .into(bannerImageView)
                }
            } catch (throwable: Throwable) {
                val bannerImageView = bannerImage
                if (bannerImageView != null) {
                    Glide.with(bannerImageView)
                        .load(presenter.headBackgroundImage)
                        .apply(RequestOptions.bitmapTransform(RoundedCornersTransform(requireActivity(), presenter.getCornerRadius(view).toFloat(), false, false)))
                        .into(bannerImageView)
                }
            }
        } else {
            // INVISIBLE rather than GONE keeps the header's space, so views constrained below it
            // do not move up.
            bannerImage?.visibility = View.INVISIBLE
        }

        if (AppConfig.isGoogleLogin()) {
            footerDivider1?.visibility = View.GONE
            vipAgreementText?.visibility = View.GONE
            // Under Google login the account row stays invisible but keeps its space, the product
            // list takes the Google layout, and the submit button sits 20 dp below its anchor.
            accountLayout?.visibility = View.INVISIBLE

            //update google style
            MtSubUtils.applyProductListLayout(productsRecyclerView, presenter.productList)


            productSubmitLayout?.let {
                val layoutParams = it.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.topMargin = DensityUtil.dpToPxInt(20)
            }
        } else {
            productsRecyclerView?.addItemDecoration(BannerItemDecoration(DensityUtil.dpToPx(16f), DensityUtil.dpToPx(2f), true))
            // With channel_show_style 1, the outer pay-channel row is wired and the submit button
            // is pushed down 48 dp to make room for it. Tapping the row logs the channel and
            // starts payment with no preset channel and isSwitch true.
            if (presenter.productLists.channel_show_style == 1 && !AppConfig.isGoogleLogin()) {
                // 展示pay_channel支付渠道
                outerShowChannelLayout?.setOnClickListener {
                    presenter.productView?.selectedProduct?.let { data ->
                        xmlCallback?.onPayChannelClick(data)
                    }
                    val map = HashMap<String, String>()
                    map["half_window_type"] = "0"
                    presenter.productView?.selectedProduct?.let { data ->
                        outerShowChannel(data)?.let { channel ->
                            map["pay_channel"] = channel.pay_channel
                        }
                    }
                    MtSubAnalytics.logMaterialEvent("vip_pay_channel_click", customParams = map)
                    startPaymentByChannel(null, true)
                }
                productSubmitLayout?.let {
                    val layoutParams = it.layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.topMargin = layoutParams.topMargin + DensityUtil.dpToPxInt(48)
                }
            }
        }

        // Order matters here: user info is drawn from the cached VIP state while a fresh request
        // runs. initProductList assigns presenter.productView, and every handler above reads the
        // selected product through it.
        requestVipInfo()
        updateUserInfo()
        initProductList()
    }

    fun onValidContractChanged(data: GetValidContractData?) {
        // Only logs the first contract id; the dialog's views do not change.
        AnalyticsLogger.info("VipSubDialogFragment", "onValidContractChanged(${data?.data?.firstOrNull()?.contract_id})")
    }

    /**
     * 当选择商品后展现变化
     */
    override fun onItemSelected(
        selectItem: ProductListData.ListData,
        position: Int
    ) {
        // The list scrolls the selected item to the center only after it has been laid out (width
        // > 0) and only for a real position. The submit title, agreement area and channel row then
        // follow the new product.
        presenter?.reportPriceClick(selectItem, position)
        productsRecyclerView?.let {
            if (it.width > 0 && -1 != position) {
                centerLayoutManager?.smoothScrollToPosition(it, null, position)
            }
        }
        updateSubmitTitle(selectItem)
        updateAgreementView(selectItem)
        updateOuterShowChannel(selectItem)
    }

    override fun onItemClick(product: ProductListData.ListData, position: Int) {
        // Reports a price exposure for the product and position the adapter passes in.
        presenter?.reportPriceExposure(product, position)
    }

    /**
     * 未登录时点击头像或用户名进行登录
     */
    private fun onUserLoginClick() {
        // Does nothing for a logged-in user, a detached fragment, or a dialog with no selected
        // product. Any throwable from the login flow is logged instead of being thrown.
        try {
            if (AccountsBaseUtil.isLoggedIn()) {
                return
            }
            val activity = FragmentActivityUtil.getActivity(this) ?: return
            if (presenter?.productView?.selectedProduct == null) {
                return
            }
            val productView = presenter.productView ?: return
            val selectedP = productView.selectedProduct ?: return
            AccountsBaseUtil.loginIfNeeded(
                selectedP,
                xmlCallback,
                activity
            ) { isLogin: Boolean ->
                if (isLogin) {
                    xmlCallback?.onOrderCreated(selectedP)
                    val apiCallback = this@VipSubDialogFragment.getApiCallbackValue()
                    apiCallback?.onStart()
                    if (xmlCallback != null) {
                        requestVipInfo(true)
                        presenter!!.reloadProductList()
                    }
                }
            }
        } catch (t: Throwable) {
            AnalyticsLogger.error("VipSubDialogFragment", t, "onUserLoginClick")
        }
    }


    private fun initProductList() {
        productsRecyclerView?.let { rv ->
            val isGoogleLogin = AppConfig.isGoogleLogin()
            // The fragment itself is the adapter's selection listener. The adapter becomes
            // presenter.productView, which is what every selected-product lookup in this class
            // reads.
            val adapter = VipSubProductAdapter(this, rv, isGoogleLogin)
            presenter?.productList?.let { adapter.submitProductList(it) }
            presenter?.productView = adapter
            // The layout manager receives 1 under Google login and 0 otherwise, matching the
            // Google product list layout applied in onViewCreated.
            val orientation = if (AppConfig.isGoogleLogin()) 1 else 0
            val layoutManager = CenterLayoutManagerWithInitPosition(rv.context, orientation)
            val selectedPosition = adapter.selectedPosition
            // Position 0 needs no offset. For a later selection on a 1080 px screen at density 3,
            // the offset is (1080 − 321) / 2 = 379.5, which truncates to 379 px, so the 107 dp
            // item starts centered.
            if (-1 != selectedPosition && selectedPosition > 0) {
                // 让选中档位居中显示
                val offset = (getScreenWidth(rv) - DensityUtil.dpToPx(107f)) / 2f
                layoutManager.setInitPosition(adapter.selectedPosition, offset.toInt())
            }
            centerLayoutManager = layoutManager
            rv.layoutManager = layoutManager
            rv.adapter = adapter
        }
    }

    private fun updateAgreementView(data: ProductListData.ListData) {
        // Under Google login only the price text in the second agreement view changes, and the
        // explain rows are left alone.
        if (AppConfig.isGoogleLogin()) {
            presenter?.bindPriceText(data, protocolAgreementText2)
        } else {
            if (windowConfig.subPayDialogStyleType == 1) {
                updateBottomExplainStyleOne(data)
            } else {
                updateBottomExplainStyleTwo(data)
            }
            // A paying product that needs a checked box shows the check wrap; otherwise the plain
            // protocol view replaces it. A non-paying product hides both the wrap and the text
            // with INVISIBLE, which keeps the layout from shifting.
            if (presenter?.isPaymentProduct(data) == true) {
                if (data.isCheckBoxMustCheck()) {
                    protocolAgreementWrap?.let { ViewExt.show(it) }
                    protocolView?.visibility = View.GONE
                } else {
                    protocolAgreementWrap?.let { ViewExt.hide(it) }
                    protocolView?.visibility = View.VISIBLE
                }
                presenter.bindPriceText(data, protocolText)
            } else {
                protocolAgreementWrap?.let { ViewExt.invisible(it) }
                protocolText?.let { ViewExt.invisible(it) }
            }
        }
    }

    private fun updateOuterShowChannel(data: ProductListData.ListData) {
        if (outerShowChannel(data) != null) {
            val channel = outerShowChannel(data)
            // The row is shown only for a channel whose name is not "" and outside Google login;
            // every other case falls through and hides the row.
            if (channel?.channel_name != "" && !AppConfig.isGoogleLogin()) {
                outerShowChannelLayout?.visibility = View.VISIBLE
                payChannelIcon?.let { iv ->
                    if (outerShowChannel(data)?.pay_channel == "weixin") {
                        Glide.with(iv).load(R.mipmap.mtsub_wechat).into(iv)
                    } else {
                        Glide.with(iv).load(R.mipmap.mtsub_alipay).into(iv)
                    }
                }
                val marketingTip = outerShowChannel(data)?.marketing_tip
                // Only a non-null empty tip hides the tip view. A null tip still shows the view,
                // with null text.
                if (marketingTip != null && marketingTip.isEmpty()) {
                    marketingTipText?.visibility = View.GONE
                } else {
                    marketingTipText?.visibility = View.VISIBLE
                    marketingTipText?.text = outerShowChannel(data)?.marketing_tip
                }
                channelNameText?.text = outerShowChannel(data)?.channel_name
                return
            }
        }
        outerShowChannelLayout?.visibility = View.GONE
    }

    /**
     * 展现刷新商品标题
     */
    fun updateSubmitTitle(product: ProductListData.ListData) {
        // A product with a description shows it as the subtitle and shrinks the price title to 14
        // sp. Otherwise the subtitle is gone and the title uses 16 sp. The size changes only when
        // the subtitle view exists.
        productSubmitTitle?.text = formatProductPrice(product, defaultDecimalDigits())
        productSubmitSubtitle?.let { tv ->
            val desc = displayDesc(product)
            tv.text = desc
            ViewExt.setVisibleOrGone(tv, !desc.isNullOrEmpty())
            if (desc != null && desc.isNotEmpty()) {
                productSubmitTitle?.textSize = 14f
            } else {
                productSubmitTitle?.textSize = 16f
            }
        }
    }

    /**
     * 根据登录信息：vip过期，未登录动态显示内容
     */
    fun updateUserInfo(data: VipInfoByEntranceData? = VipStateStore.getVipInfo()) {
        if (presenter == null) {
            return
        }
        val isLogin = AccountsBaseUtil.isLoggedIn()
        if (isLogin) {
            userAvatarImage?.let { ViewExt.show(it) }
            // limit_type 1 or 2 marks a limited account, which gets the warning badge over the
            // avatar.
            if (data?.vip_info?.limit_type == 1 && data.vip_info != null || (data?.vip_info?.limit_type == 2)) {
                exception2Icon?.let { ViewExt.show(it) }
                exceptionBgView?.let { ViewExt.show(it) }
            }
            // If the avatar load throws, the method returns early. The renewal entry, the user
            // name and the rights text then keep their previous state.
            try {
                val avatarView = userAvatarImage ?: return
                val avatarUrl = AccountsBaseUtil.getAvatarUrl()
                Glide.with(avatarView)
                    .load(avatarUrl)
                    .transform(com.bumptech.glide.load.MultiTransformation(com.bumptech.glide.load.resource.bitmap.CenterCrop(), com.bumptech.glide.load.resource.bitmap.CircleCrop()))
                    .into(avatarView)
            } catch (t: Throwable) {
                AnalyticsLogger.info("VipSubDialogFragment", t.message)
                return
            }

            avatarIcon?.let { ViewExt.hide(it) }
            exceptionIcon?.let { ViewExt.hide(it) }
        } else {
            avatarIcon?.let { ViewExt.show(it) }
            // When logged out, the limited-account warning uses the other icon placed over the
            // default avatar.
            if ((data?.vip_info?.limit_type == 1 && data.vip_info != null) || (data?.vip_info?.limit_type == 2)) {
                exceptionIcon?.let { ViewExt.show(it) }
            }
            userAvatarImage?.let { ViewExt.hide(it) }
            exception2Icon?.let { ViewExt.hide(it) }
            exceptionBgView?.let { ViewExt.hide(it) }
        }
        // Under Google login the whole renewal layout appears only when the config allows it.
        // Outside Google login only the renewal text is toggled. In both cases the flag set by
        // onActivityResult suppresses one show and is then cleared.
        if (AppConfig.isGoogleLogin()) {
            if (data?.vip_info?.show_renew_flag == true) {
                if (!returnedFromActivity && windowConfig.renewalManagementVisible) {
                    renewalManagementLayout?.let { ViewExt.show(it) }
                    flexBoxLayout?.requestLayout()
                } else {
                    returnedFromActivity = false
                }
            } else {
                renewalManagementLayout?.let { ViewExt.hide(it) }
            }
        } else {
            renewalManagementText?.let { tv ->
                if (data?.vip_info?.show_renew_flag == true) {
                    if (!returnedFromActivity) {
                        ViewExt.show(tv)
                    } else {
                        returnedFromActivity = false
                    }
                } else {
                    ViewExt.hide(tv)
                }
            }
        }
        val userName = AccountsBaseUtil.getUserName()
        // An empty or missing user name shows the click-to-login prompt instead.
        userNameText?.text = if (userName.isNullOrEmpty()) ResourceHelper.getStringById(R.string.mtsub_vip__dialog_click_login) else userName

        userNameText?.requestLayout()
        // The rights text is redrawn from the same data as the rest of the header, so the caller's
        // fresh VIP info also reaches it.
        updateRightsInfo(data)
    }

    override fun onClose() {
        // Clears the countdown's tracked positions before the reload, so that the rebuilt list
        // starts without stale countdown entries.
        presenter?.productView?.getCountdown()?.clearPositions()
        presenter?.reloadProductList()
    }

    override fun dismissAllowingStateLoss() {
        try {
            // Any loading dialog is closed before the dismiss, and a throwable from dismissing is
            // logged instead of crashing.
            LoadingDialogManager.dismissLoading()
            super.dismissAllowingStateLoss()
        } catch (t: Throwable) {
            AnalyticsLogger.error("VipSubDialogFragment", t, "dismissAllowingStateLoss")
        }
    }

    override fun show(transaction: FragmentTransaction, tag: String?): Int {
        return super.show(transaction, tag)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
        // Opening the dialog through the FragmentManager overload also notifies the host through
        // onCloseClicked.
        xmlCallback?.onCloseClicked()
    }

    fun showAlertDialog() {
        if (!ClickThrottle.isRapidClick()) {
            // Throttled like onClick, so a burst of calls shows at most one alert.
            CommonAlertDialog.Builder(hostActivity).create(windowConfig.themePathInt).show()
        }
    }

    fun showErrorDialog() {
        if (presenter == null) {
            AnalyticsLogger.error("VipSubDialogFragment", null, "fatal error p is $presenter")
            return
        }
        // Shows a loading dialog and asks the presenter to fetch the product list again.
        hostActivity?.let { it ->
            LoadingDialogManager.showLoading(it, windowConfig.themePathInt)
        }
        presenter.fetchProductList()
    }

    /**
     * 展现支付成功弹框
     */
    fun showPaySucceedDialog(selectedP: ProductListData.ListData?) {
        if (selectedP == null) {
            AnalyticsLogger.error("VipSubDialogFragment", null, "spsd error: selectedP is $selectedP")
            return
        }
        // With the success dialog disabled, the card closes at once and any loading dialog is
        // dismissed.
        if (windowConfig.paySucceedDialogInvisible) {
            backgroundView?.let { bg ->
                cardLayout?.let { card ->
                    DialogAnimator.hideWithAnimation(bg, card, this)
                }
            }
            LoadingDialogManager.dismissLoading()
            return
        }
        // A product of type 4 under a valid style gets the payment info dialog; every other
        // product gets the standard success dialog. Either button closes the card and clears
        // loading.
        if (MtSubUtils.isValidState(windowConfig.subPayDialogStyleType) && productType(
                selectedP
            ) == 4
        ) {
            val activity = FragmentActivityUtil.getActivity(this)
            if (activity != null) {
                DialogHelper.showPaymentInfoDialog(
                    activity,
                    windowConfig.themePathInt,
                    windowConfig.payDialogOkCountDown,
                    xmlCallback,
                    selectedP,
                    windowConfig.alertBackgroundImage,
                    object : DialogHelper.ButtonClickCallback {
                        override fun onClick() {
                            backgroundView?.let { bg ->
                                cardLayout?.let { card ->
                                    DialogAnimator.hideWithAnimation(bg, card, this@VipSubDialogFragment)
                                }
                            }
                            LoadingDialogManager.dismissLoading()
                        }
                    })
            }
        } else {
            val activity = FragmentActivityUtil.getActivity(this)
            if (activity != null) {
                DialogHelper.showPaymentSuccessDialog(
                    activity,
                    windowConfig.themePathInt,
                    xmlCallback,
                    selectedP,
                    windowConfig.payDialogOkCountDown,
                    windowConfig.alertBackgroundImage,
                    object : DialogHelper.ButtonClickCallback {
                        override fun onClick() {
                            backgroundView?.let { bg ->
                                cardLayout?.let { card ->
                                    DialogAnimator.hideWithAnimation(bg, card, this@VipSubDialogFragment)
                                }
                            }
                            LoadingDialogManager.dismissLoading()
                        }
                    })
            }
        }
    }

    fun showPayResultDialog(selectedP: ProductListData.ListData?) {
        if (selectedP == null) {
            AnalyticsLogger.error("VipSubDialogFragment", null, "srodopf error: selectedP is $selectedP")
            return
        }
        val activity = FragmentActivityUtil.getActivity(this)
        if (activity != null) {
            DialogHelper.showPayFailedDialog(
                activity, windowConfig.themePathInt,
                selectedP,
                xmlCallback,
                object : DialogHelper.ButtonClickCallback {
                    override fun onClick() {
                        // The failure dialog's button retries with the platform stored by
                        // startPaymentByChannel, using index 0 and no switch.
                        submitPayment(getOwnPayPlatform())
                    }
                })
        }
    }

    fun showPayPromptAndClose(contractId: Int) {
        val activity = FragmentActivityUtil.getActivity(this)
        if (activity != null) {
            DialogHelper.showShareUninstalledDialog(
                activity,
                windowConfig.themePathInt,
                OpenAppStoreCallback(
                    activity,
                    contractId
                )
            )
        }
        // The pay dialog is closed even when no activity was found for the prompt.
        MTSub.closePayDialog()
    }


    fun scheduleVipStatusCheck(value: Long) {
        // The check needs the VIP info view, because it posts onto that view's queue. The cache is
        // read when the delay ends, not when the call is made. limit_type 1 shows a
        // string-resource message and 2 shows a literal message; any other value shows nothing.
        this.vipInfoText?.let { tv ->
            tv.postDelayed({
                val vipInfoFromCache = VipStateStore.getVipInfo()
                val isVipUser = vipInfoFromCache?.let { vipInfo -> vipInfo.vip_info?.limit_type == 1 } == true
                if (isVipUser) {
                    val activity = FragmentActivityUtil.getActivity(this)
                    if (activity != null) {
                        DialogHelper.showSubUserDialog(
                            windowConfig.themePathInt,
                            activity,
                            ResourceHelper.getStringById(R.string.mtsub_vip__dialog_vip_sub_user_msg)
                        )
                    }
                } else if (vipInfoFromCache?.let { vipInfo -> vipInfo.vip_info?.limit_type == 2 } == true) {
                    val activity = FragmentActivityUtil.getActivity(this)
                    if (activity != null) {
                        DialogHelper.showSubUserDialog(
                            windowConfig.themePathInt,
                            activity,
                            "监测到该账号存在风险，相关权益暂不可用"
                        )
                    }
                }
            }, value)
        }
    }

    /**
     * Every lookup uses the tag "VipSubDialogFragment", so these helpers find the dialog only when
     * it was shown with that tag.
     */
    companion object Default {
        fun notifyFragmentRefresh(activity: FragmentActivity) {
            val vipFragment = activity.supportFragmentManager.findFragmentByTag("VipSubDialogFragment")

            if (vipFragment == null) {
                return
            }
            (vipFragment as? VipSubDialogFragment)?.showBackgroundCard()
        }

        fun close(activity: FragmentActivity) {
            (activity.supportFragmentManager.findFragmentByTag("VipSubDialogFragment") as? VipSubDialogFragment)
                ?.dismissAllowingStateLoss()
        }

        fun isFragmentShowing(fm: FragmentManager): Boolean {
            val frg = fm.findFragmentByTag("VipSubDialogFragment")
            // A fragment found under the tag counts only while it is still added to its manager.
            return frg is VipSubDialogFragment && frg.isAdded
        }

        fun fetchVipInfo(activity: FragmentActivity, themePathInt: Int, appId: Long, vipGroupId: String) {
            // The VIP info request carries the theme and activity in its callback, so the result
            // can be shown without an open dialog.
            VipSubApiHelper.getVipInfo(appId, vipGroupId, VipInfoCallback(themePathInt, activity))
        }
    }
}
