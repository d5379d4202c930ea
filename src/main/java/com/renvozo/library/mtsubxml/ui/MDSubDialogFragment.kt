/*
 * Runs a purchase dialog for one function code that offers either a single meidou-priced product
 * or a row of subscription products, and drives login, agreement checks and payment from it.
 * loadAndShow fetches the entrance products first and shows the fragment only once they arrive.
 * onViewCreated then binds that data through refreshProductData, which picks layout style 3 or
 * style 4. Taps reach submit through onClick; submit checks the agreement checkbox and login
 * before startPayFlow chooses a recharge dialog, a meidou transfer request or a subscription
 * order. Network callbacks write shared state such as currentProduct, the balances and
 * entranceData, and later taps read it.
 */
package com.renvozo.library.mtsubxml.ui

import app.analytics.MtSubAnalytics
import analytics.SubLogger
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.DialogInterface
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.DialogFragmentVipSubMdBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsub.bean.ConsumeData
import com.renvozo.library.mtsub.bean.ErrorData
import com.renvozo.library.mtsub.bean.GetEntranceProductsByFunctionData
import com.renvozo.library.mtsub.bean.PayResultData
import com.renvozo.library.mtsub.bean.PopupConfigData
import com.renvozo.library.mtsub.bean.ProductListData
import com.renvozo.library.mtsub.bean.ProductListData.ListData
import com.renvozo.library.mtsub.bean.ProgressCheckData
import com.renvozo.library.mtsub.bean.TransferData
import com.renvozo.library.mtsub.bean.TransferIdData
import com.renvozo.library.mtsub.bean.VipInfoByEntranceData
import com.renvozo.library.mtsub.bean.VirtualCurrencyBalanceData
import com.renvozo.library.mtsub.core.api.TransactionTransferDataRequest
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.api.SubCallback
import com.renvozo.library.mtsubxml.api.VipSubApiHelper
import com.renvozo.library.mtsubxml.api.VirtualCurrencyCallback
import com.renvozo.library.mtsubxml.base.rv.CenterLayoutManager
import com.renvozo.library.mtsubxml.base.rv.CenterLayoutManagerWithInitPosition
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import com.renvozo.library.mtsubxml.util.AccountsBaseUtil
import com.renvozo.library.mtsubxml.util.ClickThrottle
import com.renvozo.library.mtsubxml.util.DialogHelper
import com.renvozo.library.mtsubxml.util.LoadingDialogManager
import com.renvozo.library.mtsubxml.util.MtSubUtils
import com.renvozo.library.mtsubxml.util.ProductSelector
import com.renvozo.library.mtsubxml.util.ProtocolSpanUtil
import com.renvozo.library.mtsubxml.util.ResourceHelper
import com.renvozo.library.mtsubxml.util.ToastUtil
import com.renvozo.library.mtsubxml.util.VipSubGlobalHelper
import com.renvozo.library.mtsubxml.util.VipTextFormatter
import com.renvozo.library.mtsubxml.util.dp2px
import com.renvozo.library.mtsubxml.util.dp2pxF
import com.renvozo.library.mtsubxml.util.getValidActivity
import com.renvozo.library.mtsubxml.util.hide
import com.renvozo.library.mtsubxml.util.isFragmentValid
import com.renvozo.library.mtsubxml.util.show
import com.renvozo.library.mtsubxml.util.showOrHide
import com.renvozo.library.mtsubxml.widget.MTSubToast
import com.renvozo.library.mtsubxml.widget.RetainAlertDialog
import com.renvozo.library.mtsubxml.widget.ServiceAgreementDialog
import network.NetworkUtils
import app.config.NumberFormatUtil
import config.AppConfig
import dialog.AbortableDialogFragment
import org.json.JSONObject
import app.subscription2.ProductSelectListener
import app.subscription2.VipSubProductAdapter
import app.subscription.VipStateStore
import app.vip.buttonExtraExplain
import app.vip.buttonMainExplain
import app.vip.formatProductPrice
import app.vip.isCheckBoxMustCheck
import app.vip.isCheckBoxShown
import app.vip.isError20003InMode
import app.vip.isError20015OrRetry
import app.vip.isError20016Group
import app.vip.isError20017
import app.vip.isError30006Group
import app.vip.isError30907
import app.vip.isError40Or41
import app.vip.isErrorB0203
import app.vip.isErrorB0205
import app.vip.hasErrorCode
import app.vip.isErrorCode22OrWithholdFailed
import app.vip.isErrorCode50
import app.vip.isErrorMtSubNotFound
import app.vip.isErrorPaymentRejected
import app.vip.productId
import app.vip.productType
import app.vip.subPeriod
import java.util.concurrent.atomic.AtomicBoolean

/**
 * MD订阅弹窗Fragment
 */
class MDSubDialogFragment() : AbortableDialogFragment(), View.OnClickListener, ProductSelectListener {

    /**
     * Set only by the secondary constructor. Loading dialogs, message toasts, recharge dialogs and
     * the final show() all run against it, and each of these is skipped while it is null.
     */
    var hostActivity: FragmentActivity? = activity
        private set
    /**
     * Holds the app id, function model, theme, analytics point arguments and the host callback.
     * The constructor and startPayment change its pointArgs maps in place, and the caller that
     * passed this config holds the same object, so it sees those changes.
     */
    var windowConfig: MTSubWindowConfigForServe = MTSubWindowConfigForServe()
    /**
     * Passed to functionUserConsume in onPurchaseFinish when consume mode is on.
     */
    private var messageId = ""
    /**
     * When true, onPurchaseFinish consumes the function on the server before closing the dialog,
     * instead of closing it directly.
     */
    private var isConsumeMode = false
    /**
     * When true, requestEntranceData drops purchase_info from the response, so only the
     * subscription part can be bound.
     */
    private var isSkipPayDialog = false
    /**
     * The product ProductSelector picked from the latest entrance data. It is copied into
     * currentProduct when nothing is chosen yet or when a reload passes requestLogin.
     */
    var selectedProduct = ListData()
    /**
     * The product that every submit button acts on. refreshProductData, onItemSelected and
     * setMeidouSelected(false) replace it.
     */
    var currentProduct = ListData()

    /**
     * Subscription products from sub_info. startPayment logs indexOf + 1 as position_id, so a
     * product that is not in this list logs 0.
     */
    var productList = listOf<ListData>()
    var productAdapter: VipSubProductAdapter? = null
    /**
     * The first purchase_info product, set in bindSubInfo. It becomes currentProduct when the
     * second row is chosen through setMeidouSelected(false).
     */
    var defaultProduct = ListData()
    /**
     * Taken from purchase_info.meidou_entrance in requestEntranceData and handed to
     * MdRechargeDialog. The meidou row tap returns early while the biz code is empty or the id is
     * -1.
     */
    var meidouAppId: Long = 0
    var meidouBizCode = ""
    /**
     * Filled from getVirtualCurrencyBalance. startPayFlow compares price times quantity with these
     * two balances to decide whether a recharge comes first.
     */
    var meidouBalance: Long = 0
    var meiyeBalance: Long = 0
    private var isMeidouDeselected = false
    /**
     * Becomes true after the first successful consume; after that, consume errors no longer show a
     * toast.
     */
    private var isConsumed = false

    /**
     * Inflated in createContentView. Every view access goes through requireBinding, which fails
     * while this is still null.
     */
    var binding: DialogFragmentVipSubMdBinding? = null
    /**
     * Registered with VipSubGlobalHelper for the span of one order in startPayment and
     * unregistered in that order's complete callback. It mirrors the pay dialog with the themed
     * loading dialog: show on show, dismiss on dismiss.
     */
    private val payDialogListener = object : MTSub.PayDialogCallback {
        override fun onShow(context: Context) {
            SubLogger.log("MDSubDialogFragment", "showPayDialog")
            hostActivity?.let {
                LoadingDialogManager.showLoading(it, windowConfig.themePathInt)
            }
        }

        override fun onDismiss(context: Context) {
            SubLogger.log("MDSubDialogFragment", "dismissPayDialog")
            LoadingDialogManager.dismissLoading()
        }
    }

    /**
     * Throws NullPointerException if the view has not been inflated yet.
     */
    private fun requireBinding(): DialogFragmentVipSubMdBinding {
        return binding!!
    }

    /**
     * The default argument reads the cached VIP info from VipStateStore, so loadVipInfo can fill
     * the header for a logged-out user without a request. A logged-in user gets their avatar;
     * otherwise the placeholder avatar is shown.
     */
    private fun updateUserInfo(dataByEntrance: VipInfoByEntranceData? = VipStateStore.getVipInfo()) {
        if (AccountsBaseUtil.isLogin()) {
            requireBinding().mtsubVipIvVipSubUserAvatar.show()
            // MultiTransformation applies CenterCrop before CircleCrop, so the image first fills
            // the square and is then clipped to a circle.
            Glide.with(requireBinding().mtsubVipIvVipSubUserAvatar).load(AccountsBaseUtil.getAvatar())
                .transform(MultiTransformation(CenterCrop(), CircleCrop()))
                .into(requireBinding().mtsubVipIvVipSubUserAvatar)
            requireBinding().mtsubVipIvVipSubAvatar.hide()
            requireBinding().mtsubVipIvVipSubException.hide()
        } else {
            requireBinding().mtsubVipIvVipSubAvatar.show()
            requireBinding().mtsubVipIvVipSubUserAvatar.hide()
            requireBinding().mtsubVipIvVipSubException2.hide()
            requireBinding().mtsubVipIvVipSubException2Bg.hide()
        }

        val nickName = AccountsBaseUtil.getNickName()
        // A null or empty nickname falls back to the click-to-login string.
        requireBinding().mtsubVipTvVipSubUserName.text =
            if (nickName.isNullOrEmpty()) ResourceHelper.getStringById(R.string.mtsub_vip__dialog_click_login) else nickName
        // Asks for a fresh layout pass so the view is measured again for the new text length.
        requireBinding().mtsubVipTvVipSubUserName.requestLayout()
        // The status line comes from VipTextFormatter; the data may be null when no cached info
        // exists yet.
        val resultText = VipTextFormatter.getVipStatusText(dataByEntrance)
        requireBinding().mtsubVipTvVipSubVipInfo.text = resultText
    }

    /**
     * 展示协议提示弹窗
     */
    private fun showProtocolHint() {
        // Style 4 (compactStyle) anchors the tip to checkbox 4 and style 3 to checkbox 3. These
        // are the same checkboxes that submit checks for each style.
        val desTarget = if (compactStyle) requireBinding().mtsubVipIvVipProtocolAgreement4 else requireBinding().mtsubVipIvVipProtocolAgreement3
        val location = IntArray(2)
        // The checkbox's window coordinates, shifted 17dp left and 35dp up, become the tip
        // bubble's x and y.
        desTarget.getLocationInWindow(location)
        val target = requireBinding().mtsubVipLlVipSubProtocolAgreementTips
        target.x = location[0].toFloat() - dp2px(17)
        target.y = location[1].toFloat() - dp2px(35)
        // The tip text is the current product's check_tips, so it follows whichever product the
        // user last selected.
        requireBinding().mtsubVipTvVipSubProtocolAgreementTipsText.text = currentProduct.check_box.check_tips
        // Alpha is reset to 1 because dismissProtocolHint fades it to 0, and without the reset a
        // second tip would stay transparent.
        target.alpha = 1f
        target.show()
        // Fades the tip out after 2000 ms. dismissProtocolHint checks that the fragment is still
        // valid, because this delayed callback can run after the dialog has closed.
        target.postDelayed({
            dismissProtocolHint()
        }, 2000)
    }

    private fun dismissProtocolHint() {
        // Fades alpha to 0 over 200 ms and hides the view only when the animation ends. It does
        // nothing if the tip is already hidden.
        if (isFragmentValid(this) && requireBinding().mtsubVipLlVipSubProtocolAgreementTips.visibility == View.VISIBLE) {
            requireBinding().mtsubVipLlVipSubProtocolAgreementTips?.animate()
                ?.alpha(0f)
                ?.setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        requireBinding().mtsubVipLlVipSubProtocolAgreementTips?.hide()
                    }
                })
                ?.setDuration(200)
                ?.start()
        }
    }

    /**
     * Fetches the entrance products again and rebinds with requestLogin set to true, so
     * currentProduct is reset to the newly selected product. Errors are only logged. Called after
     * login, after a recharge and from onClose.
     */
    private fun loadEntranceProducts() {
        MTSub.getEntranceProductsByFunction(windowConfig.appId,
            windowConfig.functionModel.functionCode,
            windowConfig.functionModel.functionCount, object :
                MTSub.Callback<GetEntranceProductsByFunctionData> {
                override fun onError3(error: ErrorData) {
                    SubLogger.log("MDSubDialogFragment", error.message)
                }

                override fun onSuccess2(requestBody: GetEntranceProductsByFunctionData) {
                    entranceData = requestBody
                    refreshProductData(true)
                }
            })
    }

    /**
     * Toggles two mutually exclusive rows. true checks the first row and shows its Base1/Top1
     * highlight. false checks the second row, clears the adapter selection, switches
     * currentProduct to defaultProduct, refreshes the style-3 price views and logs a click event.
     */
    private fun setMeidouSelected(isMtPay: Boolean) {
        requireBinding().mtsubVipIvVipProtocolAgreement.isSelected = isMtPay
        if (requireBinding().mtsubVipIvVipProtocolAgreement.isSelected) {
            isMeidouDeselected = false
            requireBinding().mtsubVipIvVipProtocolAgreement2.isSelected = false
            // The checkmark is a text glyph, so the unchecked box is shown by giving it empty
            // text.
            requireBinding().mtsubVipIvVipProtocolAgreement.setText(R.string.mtsub_checkMarkBold)
            requireBinding().mtsubVipIvVipProtocolAgreement2.text = ""
            requireBinding().mtsubVipRvVipSubVipBase1.visibility = View.VISIBLE
            requireBinding().mtsubVipRvVipSubVipTop1.visibility = View.VISIBLE
            // INVISIBLE keeps the space of the hidden highlight views, so the other row's
            // highlight appears without the layout shifting.
            requireBinding().mtsubVipRvVipSubVipBase2.visibility = View.INVISIBLE
            requireBinding().mtsubVipRvVipSubVipTop2.visibility = View.INVISIBLE
        } else {
            isMeidouDeselected = true
            productAdapter?.clearSelection()
            currentProduct = defaultProduct
            requireBinding().mtsubVipIvVipProtocolAgreement2.isSelected = true
            requireBinding().mtsubVipIvVipProtocolAgreement.text = ""
            requireBinding().mtsubVipIvVipProtocolAgreement2.setText(R.string.mtsub_checkMarkBold)
            requireBinding().mtsubVipRvVipSubVipBase1.visibility = View.INVISIBLE
            requireBinding().mtsubVipRvVipSubVipTop1.visibility = View.INVISIBLE
            requireBinding().mtsubVipRvVipSubVipBase2.visibility = View.VISIBLE
            requireBinding().mtsubVipRvVipSubVipTop2.visibility = View.VISIBLE
            refreshPriceViews(false)

            // Copies customParams so that event-specific keys never go into the shared config map.
            // Every analytics event below uses the same pattern.
            val builder = HashMap(windowConfig.pointArgs.customParams)
            MtSubAnalytics.logMaterialEvent(
                "vip_halfwindow_beauty_beans_price_click",
                productId = currentProduct.product_id, customParams = builder
            )
        }
    }

    /**
     * Inflates the binding without attaching it to the container and returns its root as the
     * dialog content.
     */
    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogFragmentVipSubMdBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    /**
     * Points every clickable view at onClick and binds the entrance data that requestEntranceData
     * already fetched. It then tells the host the window is shown and logs the exposure event.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding().mtsubVipIvVipSubAvatar?.setOnClickListener(this)
        requireBinding().mtsubVipIvVipSubUserAvatar?.setOnClickListener(this)
        requireBinding().mtsubVipTvVipSubVipInfo?.setOnClickListener(this)
        requireBinding().mtsubVipTvVipSubUserName?.setOnClickListener(this)
        requireBinding().mtsubVipIvVipProtocolAgreementWrap?.setOnClickListener(this)
        requireBinding().mtsubVipIvVipLl2?.setOnClickListener(this)
        requireBinding().mtsubVipIvVipSubMeidouLl?.setOnClickListener(this)
        requireBinding().mtsubVipLlVipSubProductSubmit2?.setOnClickListener(this)
        requireBinding().mtsubVipLlVipSubProductSubmit?.setOnClickListener(this)
        requireBinding().mtsubVipLlVipSubProductSubmitMeidou?.setOnClickListener(this)
        requireBinding().mtsubVipIvVipProtocolAgreementWrap3?.setOnClickListener(this)
        requireBinding().mtsubVipVSubBackground?.setOnClickListener(this)
        requireBinding().mtsubVipIvVipProtocolAgreementWrap4?.setOnClickListener(this)

        // With no entrance data this binds nothing. In the loadAndShow path the data is always
        // present, because show() is only called after it arrives.
        refreshProductData()
        //加载美豆图标
        if (windowConfig.meidouIcon.isNotEmpty()) {
            Glide.with(requireBinding().mtsubVipIvVipMdIcon).load(windowConfig.meidouIcon).into(requireBinding().mtsubVipIvVipMdIcon)
        }
        windowConfig.vipWindowCallback?.onWindowShow()

        //埋点
        val builder = HashMap(windowConfig.pointArgs.customParams)
        // sub_id lists every purchase and subscription product id, each followed by a comma.
        builder["sub_id"] = buildSubIdString()
        MtSubAnalytics.logMaterialEvent(
            "vip_halfwindow_exp",
            windowConfig.pointArgs.touch,
            windowConfig.pointArgs.materialId,
            windowConfig.pointArgs.modelId,
            windowConfig.pointArgs.location,
            windowConfig.pointArgs.functionId,
            source = windowConfig.pointArgs.source,
            customParams = builder
        )
    }

    /**
     * True for entrance style 4. submit and showProtocolHint use it to decide between checkbox 4
     * and checkbox 3.
     */
    var compactStyle = false
    var entranceData: GetEntranceProductsByFunctionData? = null

    /**
     * The caller's callback from the constructor. It is told of start, function-check success,
     * finish, cancel, complete, progress and retry at the points below.
     */
    var apiCallback: VirtualCurrencyCallback? = null
        private set

    /**
     * 请求登录
     */
    private fun requestLogin() {
        // Returns without action if there is no valid activity. On a successful login it reloads
        // products, notifies both callbacks and rechecks whether the function is available; a
        // failed login changes nothing.
        val activity = getValidActivity(this) ?: return
        AccountsBaseUtil.login(currentProduct, windowConfig.vipWindowCallback, activity) { requestLoginSuccess ->
            if (requestLoginSuccess) {
                loadEntranceProducts()
                apiCallback?.onStart()
                windowConfig.vipWindowCallback?.onUserLogin(currentProduct)
                checkFunctionAvailable()
            }
        }
    }

    /**
     * When the server answers result true for this function code and count, the dialog animates
     * closed and both callbacks are told. A false result or an error leaves the dialog open
     * without notice.
     */
    private fun checkFunctionAvailable() {
        MTSub.functionUserCheck(windowConfig.appId,
            windowConfig.functionModel.functionCode,
            windowConfig.functionModel.functionCount, object : MTSub.Callback<ConsumeData> {
                override fun onSuccess2(requestBody: ConsumeData) {
                    if (requestBody.result) {
                        val backgroundView = requireBinding().mtsubVipVSubBackground
                        val backgroundView2 = requireBinding().mtsubVipClVipSubDialogCard
                        DialogAnimator.hideWithAnimation(backgroundView, backgroundView2, this@MDSubDialogFragment)
                        apiCallback?.onFunctionCheckSuccess()
                        windowConfig.vipWindowCallback?.onFunctionAvailable()
                    }
                }

                override fun onError3(error: ErrorData) {
                }
            })
    }

    /**
     * Returns without change when entranceData is null or ProductSelector returns null. A style
     * other than 3 or 4 still updates selectedProduct and possibly currentProduct, but binds no
     * views.
     */
    private fun refreshProductData(requestLogin: Boolean = false) {
        entranceData?.let { entrance ->
            val data = ProductSelector.selectProduct(entrance) ?: return
            selectedProduct = data

            // Keeps a product the user already chose across a plain rebind. For example, once the
            // user picks product B, onViewCreated's call keeps B, while a loadEntranceProducts
            // reload (requestLogin true) replaces it with the selector's choice.
            if (currentProduct.product_id.isEmpty() || requestLogin) {
                currentProduct = selectedProduct
            }
            when (entrance.style) {
                3 -> {
                    compactStyle = false
                    bindSubInfo(entrance)
                }

                4 -> {
                    compactStyle = true
                    // Style 4 hides the style-3 rows and both style-3 submit buttons and shows the
                    // compact row ll4, which has its own submit and checkbox.
                    requireBinding().mtsubVipIvVipLl.visibility = View.GONE
                    requireBinding().mtsubVipIvVipLl2.visibility = View.GONE
                    requireBinding().mtsubVipIvVipLl3.visibility = View.GONE
                    requireBinding().mtsubVipLlVipSubProductSubmit?.visibility = View.GONE
                    requireBinding().mtsubVipLlVipSubProductSubmitMeidou?.visibility = View.GONE
                    requireBinding().mtsubVipIvVipLl4.visibility = View.VISIBLE
                    val purchaseInfo = entrance.purchase_info
                    bindPurchaseInfo(purchaseInfo)
                }
            }
        }
    }

    /**
     * Only products[0] is bound, so a purchase_info with an empty product list throws
     * IndexOutOfBoundsException at the next line.
     */
    private fun bindPurchaseInfo(purchaseInfo: GetEntranceProductsByFunctionData.PurchaseInfo?) {
        if (purchaseInfo == null) {
            return
        }
        val item = purchaseInfo.products[0]
        // With a promotion banner, the row ends 24dp from the edge and the title and explain text
        // are capped at 186dp and 220dp. Without one they get 300dp and 320dp.
        if (item.promotion_banner.isNotEmpty()) {
            requireBinding().mtsubVipVVipSubMdPromotionLayout2.visibility = View.VISIBLE
            requireBinding().mtsubVipVVipSubProductPromotionBanner2?.text = item.promotion_banner
            val layoutParams: ConstraintLayout.LayoutParams = requireBinding().mtsubVipIvVipLl41.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.marginEnd = dp2px(24)
            requireBinding().mtsubVipIvVipLl4Title.maxWidth = dp2px(186)
            requireBinding().mtsubVipIvVipSubMdOriginalPrice2?.maxWidth = dp2px(220)
        } else {
            requireBinding().mtsubVipVVipSubMdPromotionLayout2?.visibility = View.GONE
            requireBinding().mtsubVipIvVipLl4Title?.maxWidth = dp2px(300)
            requireBinding().mtsubVipIvVipSubMdOriginalPrice2?.maxWidth = dp2px(320)
        }

        if (item.explain != null && item.explain.isNotEmpty()) {
            requireBinding().mtsubVipIvVipSubMdOriginalPrice2?.visibility = View.VISIBLE
            requireBinding().mtsubVipIvVipSubMdOriginalPrice2?.text = item.explain
            // Strikes the explain text through when explain_line is true.
            if (item.explain_line) {
                requireBinding().mtsubVipIvVipSubMdOriginalPrice2?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG
            }
        } else {
            requireBinding().mtsubVipIvVipSubMdOriginalPrice2?.visibility = View.GONE
        }

        // Protocol text 4 first gets the explain text; refreshPriceViews(true) below then rebinds
        // the same view through ProtocolSpanUtil.
        requireBinding().mtsubVipTvVipProtocolAgreement4.text = item.explain
        requireBinding().mtsubVipIvVipLl4Title.text = item.title

        // Measures the title at 20dp against the cap set above. For example, with a banner the cap
        // is 186dp, so a title measuring 200dp drops to 15sp with a 20dp icon; otherwise it stays
        // at 20sp with a 24dp icon.
        if (MtSubUtils.measureTextWidthAtSize(item.title, dp2pxF(20.0f)) > requireBinding().mtsubVipIvVipLl4Title.maxWidth) {
            requireBinding().mtsubVipIvVipLl4Title.textSize = 15f
            requireBinding().mtsubVipIvVipMdIcon.layoutParams.height = dp2px(20)
            requireBinding().mtsubVipIvVipMdIcon.layoutParams.width = dp2px(20)
        } else {
            requireBinding().mtsubVipIvVipLl4Title.textSize = 20f
            requireBinding().mtsubVipIvVipMdIcon.layoutParams.height = dp2px(24)
            requireBinding().mtsubVipIvVipMdIcon.layoutParams.width = dp2px(24)
        }

        // The price and button texts follow currentProduct, which refreshProductData set before
        // calling here, not necessarily item.
        refreshPriceViews(true)
        val builder = HashMap(windowConfig.pointArgs.customParams)
        MtSubAnalytics.logMaterialEvent(
            "vip_halfwindow_beauty_beans_price_exp",
            productId = item.product_id, customParams = builder
        )
    }

    /**
     * Binds style 3: the single purchase row from purchase_info.products[0] and the subscription
     * carousel from sub_info. Either part may be absent, and sub_info's select flag decides which
     * row starts checked.
     */
    private fun bindSubInfo(entrance: GetEntranceProductsByFunctionData) {
        entrance.purchase_info?.let { purchaseInfo ->
            requireBinding().mtsubVipIvVipSubMdTitle.text = purchaseInfo.products[0].title
            if (purchaseInfo.products[0].explain.isNotEmpty()) {
                // The purchase row grows to 73dp to make room for the explain line.
                requireBinding().mtsubVipIvVipLl2.layoutParams.height = dp2px(73)
                requireBinding().mtsubVipIvVipSubMdOriginalPrice.visibility = View.VISIBLE
                requireBinding().mtsubVipIvVipSubMdOriginalPrice.text = purchaseInfo.products[0].explain
                if (purchaseInfo.products[0].explain_line) {
                    requireBinding().mtsubVipIvVipSubMdOriginalPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                }
            }
            if (purchaseInfo.products[0].promotion_banner.isNotEmpty()) {
                requireBinding().mtsubVipVVipSubMdPromotionLayout.visibility = View.VISIBLE
                requireBinding().mtsubVipVVipSubProductPromotionBanner?.text =
                    purchaseInfo.products[0].promotion_banner
                // Splits the row width between title and banner when both together would be too
                // wide.
                adjustTitleWidth(purchaseInfo.products[0].title, purchaseInfo.products[0].promotion_banner)
            } else {
                requireBinding().mtsubVipVVipSubMdPromotionLayout.visibility = View.GONE
            }
            defaultProduct = purchaseInfo.products[0]
            val builder = HashMap(windowConfig.pointArgs.customParams)
            MtSubAnalytics.logMaterialEvent(
                "vip_halfwindow_beauty_beans_price_exp",
                productId = defaultProduct.product_id, customParams = builder
            )
        }

        // With no purchase_info the whole second row is hidden.
        if (entrance.purchase_info == null) {
            requireBinding().mtsubVipIvVipLl2.visibility = View.GONE
        }
        //订阅
        entrance.sub_info?.let { subInfo ->
            setMeidouSelected(subInfo.select == 1)
            requireBinding().mtsubVipIvVipTitle.text = subInfo.title
            if (subInfo.title_explain != null) {
                requireBinding().mtsubVipIvVipSubTitle.visibility = View.VISIBLE
                requireBinding().mtsubVipIvVipSubTitle.text = subInfo.title_explain
                if (subInfo.explain_line) {
                    requireBinding().mtsubVipIvVipSubTitle.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                }
                // The product list's top margin is 56dp when the title explain line is shown and
                // 47dp without it.
                val layoutParams = requireBinding().mtsubVipRvVipSubVipProducts.layoutParams as FrameLayout.LayoutParams
                layoutParams.topMargin = dp2px(56)
                // Adds the banner decoration only if none exists yet, because bindSubInfo runs
                // again on each reload and would otherwise stack decorations.
                if (requireBinding().mtsubVipRvVipSubVipProducts.itemDecorationCount == 0) requireBinding().mtsubVipRvVipSubVipProducts.addItemDecoration(
                    BannerItemDecoration(
                        dp2pxF(
                            16.0f
                        ), dp2pxF(2.0f), true
                    )
                )
            } else {
                requireBinding().mtsubVipIvVipSubTitle.visibility = View.GONE
                val layoutParams = requireBinding().mtsubVipRvVipSubVipProducts.layoutParams as FrameLayout.LayoutParams
                layoutParams.topMargin = dp2px(47)
            }
            //设置rv布局
            val rvProducts = requireBinding().mtsubVipRvVipSubVipProducts
            // Each bind creates a new adapter and layout manager, replacing the previous ones and
            // their selection state.
            val adapter = VipSubProductAdapter(
                this,
                requireBinding().mtsubVipRvVipSubVipProducts,
                false
            )
            val layoutManager = CenterLayoutManagerWithInitPosition(rvProducts.context, LinearLayoutManager.HORIZONTAL, false)
            // Position 0 needs no start offset. A later item gets an offset that centres a 107dp
            // item: on a 1080px screen at density 3 this is (1080 − 321) / 2 = 379px after
            // truncation.
            val initPosition = adapter.getSelectedPosition()
            if (-1 != initPosition && initPosition > 0) {
                val dx =
                    (getScreenWidth(rvProducts) - dp2pxF(107.0f)) / 2
                layoutManager.setInitPosition(adapter.getSelectedPosition(), dx.toInt())
            }
            // Kept in the field so onItemSelected can smooth-scroll with the same manager.
            this.layoutManager = layoutManager
            rvProducts.layoutManager = layoutManager
            rvProducts.adapter = adapter
            productAdapter = adapter

            productList = subInfo.products

            // An empty product list is not submitted, but notifyDataSetChanged still runs on the
            // new adapter.
            if (productList.isNotEmpty()) {
                productAdapter?.submitProductList(ProductListData(productList))
            }
            productAdapter?.notifyDataSetChanged()
        }
    }

    private var layoutManager: CenterLayoutManager? = null

    /**
     * Full display width in pixels, not the width of the RecyclerView.
     */
    private fun getScreenWidth(view: View): Int {
        return view.resources.displayMetrics.widthPixels
    }

    /**
     * For example, purchase product A and subscription products B and C give "A,B,C," with a
     * trailing comma. With no entrance data the result is an empty string.
     */
    private fun buildSubIdString(): String {
        val subId = StringBuilder()
        entranceData?.purchase_info?.let { purchaseInfo ->
            for (product in purchaseInfo.products) {
                subId.append(product.product_id)
                subId.append(",")
            }
        }
        entranceData?.sub_info?.let { subInfo ->
            for (product in subInfo.products) {
                subId.append(product.product_id)
                subId.append(",")
            }
        }
        return subId.toString()
    }

    /**
     * Runs on every onResume. When logged out, it fills the header from cached state and hides the
     * meidou balance row. When logged in, it requests VIP info and the balance separately. The
     * count shows total_amount, while the two balances are stored separately for startPayFlow.
     */
    private fun loadVipInfo() {
        if (!AccountsBaseUtil.isLogin()) {
            updateUserInfo()
            requireBinding().mtsubVipIvVipSubMeidouLl.visibility = View.INVISIBLE
            return
        } else {
            requireBinding().mtsubVipIvVipSubMeidouLl.visibility = View.VISIBLE
        }

        VipSubApiHelper.getVipInfo(
            windowConfig.appId,
            windowConfig.vipGroupId,
            object : SubCallback<VipInfoByEntranceData> {
                override fun handleSuccess(request: VipInfoByEntranceData) {
                    updateUserInfo(request)
                }
            },
            windowConfig.entranceBizCode
        )

        MTSub.getVirtualCurrencyBalance(windowConfig.appId,
            object : MTSub.Callback<VirtualCurrencyBalanceData> {
                override fun onError3(error: ErrorData) {
                }

                override fun onSuccess2(requestBody: VirtualCurrencyBalanceData) {
                    meidouBalance = requestBody.meidouBalance
                    meiyeBalance = requestBody.meiyeBalance
                    requireBinding().mtsubVipIvVipSubMeidouCount.text = requestBody.total_amount.toString()
                }
            })
    }

    /**
     * 打开协议
     */
    private fun openAgreement() {
        // If the checkbox protocol_type equals the product's type, the built-in service page opens
        // in SubSimpleWebActivity. Any other protocol type is left to the host callback.
        if (currentProduct.check_box.protocol_type == currentProduct.productType()) {
            hostActivity?.let {
                SubSimpleWebActivity.start(
                    it,
                    windowConfig.themePathInt,
                    "https://h5.example/subscription/agreements/recharge-service.html",
                    false,
                    getString(R.string.mtsub_vip__vip_sub_vip_join_dialog_service)
                )
            }
        } else {
            windowConfig.vipWindowCallback?.onVipAgreement(
                requireActivity(),
                currentProduct.check_box.protocol_type
            )
        }
    }

    /**
     * 设置订阅标题自适应长度
     */
    private fun adjustTitleWidth(title: String, promotion: String) {
        // Returns without action when the fragment has no activity. The space available for title
        // plus banner is the screen width in dp minus fixed spacings totalling 141dp, so a 360dp
        // screen leaves 219dp.
        val context = activity ?: return
        val dm = context.resources
        val widthDp = dm.configuration.screenWidthDp
        val textMaxWidth =
            widthDp - 16 - 16 - 12 - 16 - 30 - 2 - 2 - 6 - 16 - 20 - 5
        // On screens of 141dp or narrower there is no room left, so the widths are left as they
        // are and the value is logged.
        if (textMaxWidth <= 0) {
            SubLogger.log("MDSubDialogFragment", "auto width failure $textMaxWidth")
            return
        }
        val density = dm.displayMetrics.density
        val maxWidth = textMaxWidth * density
        // Measures the title at 16dp and the banner at 11dp in pixels, comparable with maxWidth.
        val paint = Paint()
        paint.textSize = 16 * density
        val cTitle = paint.measureText(title)
        paint.textSize = 11 * density
        val cPromotion = paint.measureText(promotion)
        // If both fit together, no width is forced and the widgets keep their layout widths.
        if (cTitle + cPromotion <= maxWidth) {
            return
        }
        SubLogger.log("MDSubDialogFragment", "size $maxWidth $cTitle $cPromotion")

        // Otherwise the row is split 60/40. At 219dp and density 3, maxWidth is 657px, the title
        // share is 394.2px and the banner share 262.8px.
        val averageTitle = 6 * maxWidth / 10
        val avergePromotion = 4 * maxWidth / 10
        // Example: a 450px title and a 300px banner both exceed their shares, so they are fixed at
        // 394px and 262px.
        if (cTitle > averageTitle && cPromotion > avergePromotion) {
            //均超过限制线
            requireBinding().mtsubVipIvVipSubMdTitle.layoutParams.width = averageTitle.toInt()
            requireBinding().mtsubVipVVipSubProductPromotionBanner.layoutParams.width = avergePromotion.toInt()

            return
        }
        // Example: a 300px title with a 400px banner gives the banner 657 − 300 = 357px and leaves
        // the title alone.
        if (cTitle <= averageTitle) {
            requireBinding().mtsubVipVVipSubProductPromotionBanner.layoutParams.width =
                (maxWidth - cTitle).toInt()
            return
        }
        // Remaining case, a wide title with a banner within its share. For example, a 450px title
        // with a 250px banner gets 657 − 250 = 407px.
        requireBinding().mtsubVipIvVipSubMdTitle.layoutParams.width = (maxWidth - cPromotion).toInt()
    }

    /**
     * The only path that shows the fragment: on success it dismisses the loading dialog and calls
     * show(). On error it shows the server message for code B3203 and a generic data-error text
     * otherwise, then calls onFinish.
     */
    private fun requestEntranceData() {
        MTSub.getEntranceProductsByFunction(windowConfig.appId,
            windowConfig.functionModel.functionCode,
            windowConfig.functionModel.functionCount, object :
                MTSub.Callback<GetEntranceProductsByFunctionData> {
                override fun onError3(error: ErrorData) {
                    if (error.error_code == "B3203") {
                        showMessageToast(error.message)
                    } else {
                        showMessageToast(ResourceHelper.getStringById(R.string.mtsub_md_data_error))
                    }
                    apiCallback?.onFinish()
                    LoadingDialogManager.dismissLoading()
                    SubLogger.log("MDSubDialogFragment", error.message)
                }

                override fun onSuccess2(requestBody: GetEntranceProductsByFunctionData) {
                    LoadingDialogManager.dismissLoading()
                    entranceData = requestBody
                    entranceData?.let {
                        // Skip mode removes purchase_info before the checks below, so a response
                        // that had only purchase_info counts as empty.
                        if (isSkipPayDialog) {
                            it.purchase_info = null
                        }
                        // Nothing to offer: logs a window-open event with "1", shows a toast,
                        // calls onFinish and never shows the fragment.
                        if (it.purchase_info == null && it.sub_info == null) {
                            MtSubAnalytics.logWindowOpen(
                                windowConfig.appId.toString(),
                                windowConfig.appScene,
                                windowConfig.callerType,
                                "1"
                            )
                            showMessageToast(ResourceHelper.getStringById(R.string.mtsub_md_data_error))
                            apiCallback?.onFinish()
                            return
                        }
                        // A purchase-only response switches half_window_type from the "1" set in
                        // the constructor to "2" in both maps, before any event of this window is
                        // logged.
                        if (it.sub_info == null) {
                            windowConfig.pointArgs.transferData["half_window_type"] = "2"
                            windowConfig.pointArgs.customParams["half_window_type"] = "2"
                        }
                        it.purchase_info?.let { purchaseInfo ->
                            meidouAppId = purchaseInfo.meidou_entrance.app_id
                            meidouBizCode = purchaseInfo.meidou_entrance.entrance_biz_code
                        }
                        // Skips show() when the activity is finishing or its state is already
                        // saved, because a fragment commit after onSaveInstanceState throws
                        // IllegalStateException.
                        hostActivity?.let { activity ->
                            if (activity.isFinishing || activity.supportFragmentManager.isStateSaved) return
                            this@MDSubDialogFragment.show(activity.supportFragmentManager, "MDSubDialogFragment")
                        }
                    }
                }
            })
    }

    /**
     * Stops with a toast when there is no network. pay_scene 1, 2 and 3 take the meidou path; any
     * other value goes to startPayment. A null product_price does nothing for scenes 1 to 3.
     */
    private fun startPayFlow(product: ListData) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            showToast(R.string.mtsub_vip__vip_sub_network_error)
            return
        }
        if (product.pay_scene == 1 ||
            product.pay_scene == 3 ||
            product.pay_scene == 2
        ) {
            product.product_price?.let { productPrice ->
                if (product.pay_scene == 1 && (productPrice.price * product.quantity) > meidouBalance
                    || product.pay_scene == 3 && (productPrice.price * product.quantity) > ((meiyeBalance + meidouBalance))
                    || product.pay_scene == 2) {
                    //美豆弹窗
                    val dialog = MdRechargeDialog()
                    hostActivity?.let {
                        dialog.showRecharge(
                            it,
                            windowConfig,
                            object : MdRechargeDialog.MdRechargeCallback {
                                // After a recharge, products and balances reload. The purchase
                                // itself is not started here; the user has to tap submit again.
                                override fun onPaySuccess() {
                                    loadEntranceProducts()
                                    MTSub.getVirtualCurrencyBalance(
                                        windowConfig.appId,
                                        object : MTSub.Callback<VirtualCurrencyBalanceData> {
                                            override fun onError3(error: ErrorData) {
                                            }

                                            override fun onSuccess2(requestBody: VirtualCurrencyBalanceData) {
                                                meidouBalance = requestBody.meidouBalance
                                                meiyeBalance = requestBody.meiyeBalance
                                                requireBinding().mtsubVipIvVipSubMeidouCount.text =
                                                    requestBody.total_amount.toString()
                                            }
                                        }
                                    )
                                }
                            },
                            meidouBizCode,
                            meidouAppId
                        )
                    }
                } else {
                    startMeidouPay(product)
                }
            }
        } else {
            startPayment(product)
        }
    }

    /**
     * Shows loading and posts a transfer request carrying the function info and all transferData
     * entries as JSON strings. On success it reports a paid result and goes to onPurchaseFinish,
     * which handles the loading dialog from there; on error it dismisses loading and shows the
     * server message.
     */
    private fun startMeidouPay(product: ListData) {
        hostActivity?.let {
            LoadingDialogManager.showLoading(it, windowConfig.themePathInt)
        }
        val jsonObject = JSONObject()
        // Without function_info the first JSON stays "{}" and is still sent.
        entranceData?.function_info?.let { functionInfo ->
            jsonObject.put("function_code", functionInfo.function_code)
            jsonObject.put("function_name", functionInfo.function_name)
            jsonObject.put("function_type", functionInfo.function_type)
            jsonObject.put("free_limit", functionInfo.free_limit)
            jsonObject.put("device_type", 1)
            jsonObject.put("oper_system", NumberFormatUtil.getOperSystem(AppConfig.getContext()))
        }
        val transferDataObj = JSONObject()
        for ((key, value) in windowConfig.pointArgs.transferData) {
            transferDataObj.put(key, value)
        }
        val transferData = TransferData(jsonObject.toString(), "", transferDataObj.toString())
        TransactionTransferDataRequest(transferData).execute(
            object : MTSub.Callback<TransferIdData> {
                override fun onError3(error: ErrorData) {
                    LoadingDialogManager.dismissLoading()
                    showMessageToast(error.message)
                }

                override fun onSuccess2(requestBody: TransferIdData) {
                    windowConfig.vipWindowCallback?.onPayResult(PayResultData(true, false), product)
                    onPurchaseFinish()
                }
            },
            TransferIdData::class.java
        )
    }

    /**
     * Stops a second order while one is in flight. The order's start callback sets it and complete
     * clears it, so two taps before start runs can both pass.
     */
    private val isSubmitting = AtomicBoolean(false)

    private fun startPayment(c: ListData) {
        if (isSubmitting.get()) {
            return
        }
        // The custom loading callback is set again before each order, and payDialogListener stays
        // registered until this order's complete callback.
        MTSub.setCustomLoadingCallback(VipSubGlobalHelper.globalCallback)
        VipSubGlobalHelper.register(payDialogListener)

        val builder = HashMap(windowConfig.pointArgs.customParams)
        builder["product_type"] = c.product_type.toString()
        builder["product_id"] = c.product_id
        builder["price"] = formatProductPrice(c, 2)
        builder["money_unit"] = c.promote_product_price?.money_symbol ?: ""
        // indexOf uses ListData equality on productList; a product not in the list gives position
        // 0.
        builder["position_id"] = (productList.indexOf(c) + 1).toString()
        builder["sub_period"] = subPeriod(c).toString()
        MtSubAnalytics.logMaterialEvent(
            "vip_halfwindow_pay_click",
            customParams = builder
        )

        //按需，是否需要补齐大数据埋点
        if (windowConfig.isFillBigData) {
            windowConfig.pointArgs.transferData["material_id"] = windowConfig.pointArgs.materialId
            windowConfig.pointArgs.transferData["model_id"] = windowConfig.pointArgs.modelId
            windowConfig.pointArgs.transferData["function_id"] = windowConfig.pointArgs.functionId
            windowConfig.pointArgs.transferData["source"] = windowConfig.pointArgs.source.toString()
            windowConfig.pointArgs.transferData["touch_type"] = windowConfig.pointArgs.touch.toString()
            windowConfig.pointArgs.transferData["location"] = windowConfig.pointArgs.location.toString()
            windowConfig.pointArgs.transferData["activity"] = windowConfig.pointArgs.activity
        }
        if (windowConfig.isFillBigDataAll) {
            for ((k, v) in windowConfig.pointArgs.customParams.entries) {
                windowConfig.pointArgs.transferData[k] = v
            }
        }
        // Callback order: start sets the submit guard; handleSuccess or handleFailure reports the
        // result; complete clears the guard, tells the host, dismisses loading and unregisters
        // payDialogListener. builder is also passed to the request and reused for the outcome
        // events.
        VipSubApiHelper.createSubProductOrder(
            getActivity(), c, AccountsBaseUtil.getUserId(), windowConfig.pointArgs.transferData,
            object : SubCallback<ProgressCheckData> {
                override fun complete() {
                    super.complete()
                    //重置订阅中状态
                    isSubmitting.set(false)
                    windowConfig.vipWindowCallback?.onPayFinish()
                    windowConfig.vipWindowCallback?.onFinish()
                    LoadingDialogManager.dismissLoading()

                    VipSubGlobalHelper.unregister(payDialogListener)
                }

                override fun start() {
                    super.start()
                    isSubmitting.set(true)
                }

                override fun handleSuccess(request: ProgressCheckData) {
                    // order_id is added to the same builder that the failure path would log, so it
                    // appears only on the success event.
                    builder["order_id"] = request.transaction_id.toString()
                    MtSubAnalytics.logMaterialEvent(
                        "vip_halfwindow_pay_success",
                        customParams = builder
                    )
                    windowConfig.vipWindowCallback?.onPayResult(PayResultData(true, false), c)
                    // The success dialog's button closes this fragment. onPurchaseFinish(true)
                    // skips its own toast and, outside consume mode, leaves the dialog open for
                    // that button.
                    showPaySuccessDialog(c, request)
                    onPurchaseFinish(true)
                }

                override fun handleFailure(error: ErrorData) {
                    MtSubAnalytics.logMaterialEvent(
                        "vip_halfwindow_pay_failed",
                        customParams = builder
                    )
                    val data = PayResultData(false, false)
                    data.errorData = error
                    windowConfig.vipWindowCallback?.onPayResult(data, c)
                    // This error group counts as a cancel for apiCallback; every other failure
                    // counts as complete.
                    if (error.isErrorCode22OrWithholdFailed()) {
                        apiCallback?.onCancel()
                    } else {
                        apiCallback?.onComplete()
                    }
                    when {
                        error.isError40Or41() -> {

                        }

                        error.isError20003InMode() -> {
                            showToast(R.string.mtsub_vip__dialog_vip_sub_promotion_already)
                        }

                        error.hasErrorCode("30009") -> {
                            showToast(R.string.mtsub_vip__dialog_vip_sub_suspended_error)
                        }

                        error.isErrorPaymentRejected() -> {
                            showToast(R.string.mtsub_vip__dialog_vip_sub_already_owned)
                        }

                        error.isErrorCode22OrWithholdFailed() -> {
                            // The retain dialog opens at once when configured to; otherwise only
                            // after the popup config for the product's popup_keys loads. Its
                            // button resubmits the same product through submit, which repeats the
                            // agreement and login checks.
                            if (windowConfig.retainDialogVisible) {
                                val act = getValidActivity(this@MDSubDialogFragment)
                                if (act != null) {
                                    RetainAlertDialog(
                                        act,
                                        windowConfig.themePathInt,
                                        windowConfig.retainDialogPics,
                                        DialogInterface.OnClickListener { dialog, which ->
                                            submit(c)
                                        }
                                    ).show()
                                }
                            } else {
                                VipSubApiHelper.getPopupConfigForKeys(
                                    windowConfig.appId,
                                    windowConfig.entranceBizCode,
                                    c.popup_keys,
                                    productId(c),
                                    object : SubCallback<PopupConfigData> {
                                        override fun handleSuccess(request: PopupConfigData) {
                                            // Returns without a dialog if the fragment has no
                                            // valid activity by the time the popup config arrives.
                                            val act = getValidActivity(this@MDSubDialogFragment) ?: return
                                            RetainAlertDialog(
                                                act,
                                                windowConfig.themePathInt,
                                                windowConfig.retainDialogPics,
                                                DialogInterface.OnClickListener { dialog, which ->
                                                    submit(c)
                                                }
                                            ).show()
                                        }
                                    }
                                )
                            }

                        }

                        // showPayErrorDialog also closes the SDK pay dialog.
                        error.isError30006Group() -> {
                            showPayErrorDialog(2)
                        }

                        error.isErrorCode50() -> {
                            showPayErrorDialog(1)
                        }

                        error.isError20017() ||
                            error.isError20016Group() -> {
                            showToast(R.string.mtsub_vip__dialog_vip_sub_google_play_common_failed)
                        }

                        error.isErrorMtSubNotFound() -> {
                            showToast(R.string.mtsub_vip__vip_sub_network_error)
                        }

                        error.isError20015OrRetry() -> {
                            showToast(R.string.mtsub_vip__dialog_vip_sub_google_play_rebuy_fail)
                        }

                        error.isError30907() -> {
                            showMessageToast(error.message)
                        }

                        error.isErrorB0203() -> {
                            showMessageToast(error.message)
                        }

                        error.isErrorB0205() -> {
                            showMessageToast(error.message)
                        }

                        else -> {
                            // For an error no helper matched: when isPayFinish is set, the
                            // pay-confirm dialog lets the user resubmit; otherwise a network-error
                            // toast is shown.
                            if (error.isPayFinish) {
                                showPayConfirmDialog(c)
                            } else {
                                showToast(R.string.mtsub_vip__vip_sub_network_error)
                            }
                        }
                    }
                }
            }, windowConfig.appId, windowConfig.payCheckDelayTime, null, builder
        )
    }

    /**
     * isMdProduct true selects the style-4 widgets and false the style-3 widgets. Row 3 shows only
     * for style 3 with a visible checkbox, while row 42 follows the checkbox alone.
     */
    private fun refreshPriceViews(isMdProduct: Boolean) {
        if (isMdProduct || !currentProduct.isCheckBoxShown()) {
            requireBinding().mtsubVipIvVipLl3.visibility = View.GONE
        } else {
            requireBinding().mtsubVipIvVipLl3.visibility = View.VISIBLE
        }
        if (currentProduct.isCheckBoxShown()) {
            requireBinding().mtsubVipIvVipLl42.visibility = View.VISIBLE
        } else {
            requireBinding().mtsubVipIvVipLl42.visibility = View.GONE
        }

        //支付协议文本
        val protocolTextView = if (isMdProduct) requireBinding().mtsubVipTvVipProtocolAgreement4 else requireBinding().mtsubVipTvVipProtocolAgreement
        // Scenes 1 to 3 are the same meidou scenes that startPayFlow tests. Here they also pick
        // the meidou submit button and the meidou checkbox background for style 3.
        val disableProtocolWidth = (currentProduct.pay_scene in 1..3)
        hostActivity?.let {
            ProtocolSpanUtil.bindProtocolText(
                it,
                windowConfig.themePathInt,
                currentProduct,
                protocolTextView,
                object : ProtocolSpanUtil.ClickCallback {
                    override fun onClick() {
                        openAgreement()
                    }
                },
                disableProtocolWidth
            )
        }
        // The button title and subtitle come from the current product, and an empty subtitle is
        // hidden rather than left blank.
        if (isMdProduct) {
            requireBinding().mtsubVipTvVipSubProductSubmitTitle2.text = buttonMainExplain(currentProduct)
            val subtitle = requireBinding().mtsubVipTvVipSubProductSubmitSubtitle2
            val extraExplain = buttonExtraExplain(currentProduct)
            subtitle.text = extraExplain
            subtitle.showOrHide(extraExplain.isNotEmpty())
        } else {
            if (disableProtocolWidth) {
                requireBinding().mtsubVipLlVipSubProductSubmitMeidou.visibility = View.VISIBLE
                requireBinding().mtsubVipLlVipSubProductSubmit.visibility = View.GONE
                requireBinding().mtsubVipTvVipSubProductSubmitTitleMeidou?.text = buttonMainExplain(currentProduct)
                val subtitle = requireBinding().mtsubVipTvVipSubProductSubmitSubtitleMeidou
                val extraExplain = buttonExtraExplain(currentProduct)
                subtitle.text = extraExplain
                subtitle.showOrHide(extraExplain.isNotEmpty())
                requireBinding().mtsubVipIvVipProtocolAgreement3.setBackgroundResource(R.drawable.mtsub_vip__bg_vip_sub_agreement_check_meidou)
            } else {
                requireBinding().mtsubVipLlVipSubProductSubmitMeidou.visibility = View.GONE
                requireBinding().mtsubVipLlVipSubProductSubmit.visibility = View.VISIBLE
                requireBinding().mtsubVipTvVipSubProductSubmitTitle.text = buttonMainExplain(currentProduct)
                val subtitle = requireBinding().mtsubVipTvVipSubProductSubmitSubtitle
                val extraExplain = buttonExtraExplain(currentProduct)
                subtitle.text = extraExplain
                subtitle.showOrHide(extraExplain.isNotEmpty())
                requireBinding().mtsubVipIvVipProtocolAgreement3.setBackgroundResource(R.drawable.mtsub_vip__bg_vip_sub_agreement_check)
            }
        }
    }

    /**
     * Taps that ClickThrottle reports as rapid are dropped before any branch runs.
     */
    override fun onClick(v: View?) {
        if (ClickThrottle.isRapidClick())
            return
        when (v?.id) {
            // The header texts and the avatar only start login; a logged-in user's tap has no
            // effect.
            R.id.mtsub_vip__tv_vip_sub_vip_info -> {
                if (!AccountsBaseUtil.isLogin()) {
                    requestLogin()
                }
            }

            R.id.mtsub_vip__tv_vip_sub_user_name -> {
                if (!AccountsBaseUtil.isLogin()) {
                    requestLogin()
                }
            }

            R.id.mtsub_vip__iv_vip_sub_avatar -> {
                if (!AccountsBaseUtil.isLogin()) {
                    requestLogin()
                }
            }

            // Checking the first row commits any pending carousel selection first, so the
            // adapter's highlighted item matches the checked row.
            R.id.mtsub_vip__iv_vip_protocol_agreement_wrap -> {
                if (!requireBinding().mtsubVipIvVipProtocolAgreement.isSelected) {
                    productAdapter?.commitPendingSelection()
                    setMeidouSelected(true)
                }
            }

            // The second row's tap switches only when the first row is checked, so repeated taps
            // do not reset currentProduct again.
            R.id.mtsub_vip__iv_vip_ll2 -> {
                if (requireBinding().mtsubVipIvVipProtocolAgreement.isSelected) {
                    setMeidouSelected(false)
                }
            }

            // The recharge entry needs the meidou entrance values from requestEntranceData. After
            // a recharge only the products reload here.
            R.id.mtsub_vip__iv_vip_sub_meidou_ll -> {
                if (meidouBizCode.isEmpty() || meidouAppId == -1L) {
                    return
                }
                val dialog = MdRechargeDialog()
                hostActivity?.let {
                    dialog.showRecharge(it, windowConfig, object : MdRechargeDialog.MdRechargeCallback {
                        override fun onPaySuccess() {
                            loadEntranceProducts()
                        }
                    }, meidouBizCode, meidouAppId)
                }
            }

            // All three submit buttons act on currentProduct. onPayStarted fires even when submit
            // stops for the agreement or for login.
            R.id.mtsub_vip__ll_vip_sub_product_submit2, R.id.mtsub_vip__ll_vip_sub_product_submit_meidou, R.id.mtsub_vip__ll_vip_sub_product_submit -> {
                submit(currentProduct)
                windowConfig.vipWindowCallback?.onPayStarted(currentProduct)
            }

            // Toggles checkbox 3 by hand; the checkmark is again a text glyph.
            R.id.mtsub_vip__iv_vip_protocol_agreement_wrap3 -> {
                requireBinding().mtsubVipIvVipProtocolAgreement3.isSelected =
                    !requireBinding().mtsubVipIvVipProtocolAgreement3.isSelected
                if (requireBinding().mtsubVipIvVipProtocolAgreement3.isSelected) {
                    requireBinding().mtsubVipIvVipProtocolAgreement3.setText(R.string.mtsub_checkMarkBold)
                } else {
                    requireBinding().mtsubVipIvVipProtocolAgreement3.text = ""
                }
            }

            R.id.mtsub_vip__iv_vip_protocol_agreement_wrap4 -> {
                requireBinding().mtsubVipIvVipProtocolAgreement4.isSelected =
                    !requireBinding().mtsubVipIvVipProtocolAgreement4.isSelected
                if (requireBinding().mtsubVipIvVipProtocolAgreement4.isSelected) {
                    requireBinding().mtsubVipIvVipProtocolAgreement4.setText(R.string.mtsub_checkMarkBold)
                } else {
                    requireBinding().mtsubVipIvVipProtocolAgreement4.text = ""
                }
            }

            // A tap on the dimmed background animates the dialog closed.
            R.id.mtsub_vip__v_sub_background -> {
                DialogAnimator.hideWithAnimation(requireBinding().mtsubVipVSubBackground, requireBinding().mtsubVipClVipSubDialogCard, this)
            }
        }
    }

    /**
     * A carousel selection checks the first row, makes the product current and, once the list has
     * a width, scrolls the item toward the centre. It then refreshes the style-3 price views for
     * that product.
     */
    override fun onItemSelected(product: ListData, position: Int) {
        val builder = HashMap(windowConfig.pointArgs.customParams)
        MtSubAnalytics.logMaterialEvent(
            "vip_halfwindow_beauty_beans_price_click",
            productId = product.product_id, customParams = builder
        )
        setMeidouSelected(true)
        currentProduct = product
        //触摸点击主动滑动到view位置
        val rv = requireBinding().mtsubVipRvVipSubVipProducts
        if (rv.width > 0 && -1 != position) {
            layoutManager?.smoothScrollToPosition(
                rv, null, position
            )
        }

        refreshPriceViews(false)
    }

    /**
     * Logs only an exposure event; selection is handled in onItemSelected.
     */
    override fun onItemClick(product: ListData, position: Int) {
        val builder = HashMap(windowConfig.pointArgs.customParams)
        MtSubAnalytics.logMaterialEvent(
            "vip_halfwindow_beauty_beans_price_exp",
            productId = product.product_id, customParams = builder
        )
    }

    /**
     * Returns true only when appId is negative and both the entrance biz code and the function
     * code are empty.
     */
    override fun shouldAbort(): Boolean {
        return windowConfig.appId < 0 && windowConfig.entranceBizCode.isEmpty() && windowConfig.functionModel.functionCode.isEmpty()
    }

    /**
     * Also called from onDestroy. It releases the adapter countdown, tells the host the window
     * closed, calls onRetry and drops the host callback, so later async results reach no host.
     */
    override fun onAbort() {
        productAdapter?.releaseCountdown()
        windowConfig.vipWindowCallback?.onWindowDismiss()
        apiCallback?.onRetry()

        windowConfig.vipWindowCallback = null
    }

    /**
     * 点击立即订阅
     * */
    fun submit(data: ListData) {
        // Style-3 gate: when checkbox 3 is unchecked and the product requires it, this shows the
        // agreement dialog or the tip and returns either way. The dialog needs a configured URL,
        // isCheckBoxMustCheck and a product_type other than 4.
        if (!compactStyle && !requireBinding().mtsubVipIvVipProtocolAgreement3.isSelected && data.check_box.must_check) {
            if (windowConfig.vipAgreementUrl.isNotEmpty() && data.isCheckBoxMustCheck() && data.product_type != 4) {
                activity?.let {
                    ServiceAgreementDialog(
                        it,
                        windowConfig.themePathInt,
                        windowConfig.vipAgreementUrl,
                        windowConfig.pointArgs.customParams,
                        object : ServiceAgreementDialog.AgreementCallback {
                            // Because the gate only opens with the box unchecked, this toggle
                            // checks it, and the recursive submit then passes the gate.
                            override fun onAgree() {
                                requireBinding().mtsubVipIvVipProtocolAgreement3.isSelected =
                                    !requireBinding().mtsubVipIvVipProtocolAgreement3.isSelected
                                if (requireBinding().mtsubVipIvVipProtocolAgreement3.isSelected) {
                                    requireBinding().mtsubVipIvVipProtocolAgreement3.setText(R.string.mtsub_checkMarkBold)
                                } else {
                                    requireBinding().mtsubVipIvVipProtocolAgreement3.text = ""
                                }
                                submit(data)
                            }

                            override fun onDisagree() {
                                SubLogger.log("", "")
                            }
                        }
                    ).show()
                }
            } else {
                showProtocolHint()
            }

            return
        }
        // The style-4 gate has no agreement dialog, only the tip next to checkbox 4.
        if (compactStyle && !requireBinding().mtsubVipIvVipProtocolAgreement4.isSelected && data.check_box.must_check) {
            showProtocolHint()
            return
        }
        // A logged-out user is sent to login; a successful login does not resume the purchase, so
        // the user taps again.
        if (AccountsBaseUtil.isLogin()) {
            startPayFlow(data)
        } else {
            requestLogin()
        }
    }

    /**
     * Stops the carousel countdown and reloads the entrance products, which resets currentProduct.
     */
    override fun onClose() {
        productAdapter?.stopCountdown()
        loadEntranceProducts()
    }

    /**
     * The entry point for showing the dialog. Without hostActivity the loading dialog and the
     * final show() are both skipped.
     */
    fun loadAndShow() {
        hostActivity?.let {
            LoadingDialogManager.showLoading(it, windowConfig.themePathInt)
        }
        requestEntranceData()
    }

    /**
     * Shown only while the fragment still has a valid activity. Its button reports progress and
     * the confirmed pay result, then closes the dialog.
     */
    fun showPaySuccessDialog(selectedProduct: ListData, request: ProgressCheckData) {
        val activity = getValidActivity(this)
        if (activity != null) {
            DialogHelper.showPaymentSuccessDialog(
                activity,
                windowConfig.themePathInt,
                null,
                selectedProduct,
                windowConfig.payDialogOkCountDown,
                windowConfig.alertBackgroundImage,
                object : DialogHelper.ButtonClickCallback {
                    override fun onClick() {
                        apiCallback?.onProgress(request, selectedProduct)
                        // PayResultData(true, true) is the second success report; handleSuccess
                        // already sent PayResultData(true, false) for the same product.
                        windowConfig.vipWindowCallback?.onPayResult(PayResultData(true, true), selectedProduct)
                        windowConfig.vipWindowCallback?.onPaySuccessConfirm(selectedProduct)
                        val backgroundView = requireBinding().mtsubVipVSubBackground
                        DialogAnimator.hideWithAnimation(
                            backgroundView,
                            requireBinding().mtsubVipClVipSubDialogCard,
                            this@MDSubDialogFragment
                        )
                    }
                }
            )
        }
    }

    /**
     * The retry button resubmits the product through submit, so the agreement and login checks run
     * again.
     */
    fun showPayConfirmDialog(product: ListData) {
        val activity = getValidActivity(this)
        if (activity != null) {
            DialogHelper.showPayFailedDialog(
                activity,
                windowConfig.themePathInt,
                product,
                windowConfig.vipWindowCallback,
                object : DialogHelper.ButtonClickCallback {
                    override fun onClick() {
                        submit(product)
                    }
                }
            )
        }
    }

    /**
     * The error dialog needs hostActivity, but closePayDialog runs either way.
     */
    fun showPayErrorDialog(type: Int) {
        hostActivity?.let { activity ->
            DialogHelper.showPayErrorDialog(activity, windowConfig.themePathInt, object : DialogHelper.ButtonClickCallback {
                override fun onClick() {
                }
            })
        }
        MTSub.closePayDialog()
    }

    /**
     * Uses getValidActivity, while showMessageToast uses hostActivity directly.
     */
    fun showToast(resId: Int) {
        val activity = getValidActivity(this)
        if (activity != null) {
            ToastUtil.showToast(windowConfig.themePathInt, resId, activity)
        }
    }

    fun showMessageToast(msg: String) {
        hostActivity?.let {
            ToastUtil.showMessageToast(windowConfig.themePathInt, msg, it)
        }
    }

    /**
     * In consume mode, shows loading and consumes the function, and closes the dialog only when
     * that succeeds. Otherwise it dismisses loading and, unless afterPay is set, closes the dialog
     * and shows the fixed toast.
     */
    fun onPurchaseFinish(afterPay: Boolean = false) {
        if (isConsumeMode) {
            hostActivity?.let {
                LoadingDialogManager.showLoading(it, windowConfig.themePathInt)
            }
            MTSub.functionUserConsume(
                windowConfig.appId,
                windowConfig.functionModel.functionCode,
                windowConfig.functionModel.functionCount,
                messageId,
                object : MTSub.Callback<ConsumeData> {
                    override fun onError3(error: ErrorData) {
                        LoadingDialogManager.dismissLoading()
                        // Errors after a successful consume do not show a toast.
                        if (!isConsumed) {
                            showMessageToast(error.message)
                        }
                    }

                    override fun onSuccess2(requestBody: ConsumeData) {
                        LoadingDialogManager.dismissLoading()
                        isConsumed = true
                        DialogAnimator.hideWithAnimation(
                            requireBinding().mtsubVipVSubBackground,
                            requireBinding().mtsubVipClVipSubDialogCard,
                            this@MDSubDialogFragment
                        )
                        // After a real payment the success dialog already informs the user, so the
                        // toast appears only for the meidou path.
                        if (!afterPay) {
                            MTSubToast.show("\u8d2d\u4e70\u6210\u529f")
                        }
                    }
                }
            )
        } else {
            LoadingDialogManager.dismissLoading()
            if (!afterPay) {
                DialogAnimator.hideWithAnimation(
                    requireBinding().mtsubVipVSubBackground,
                    requireBinding().mtsubVipClVipSubDialogCard,
                    this
                )
                MTSubToast.show("\u8d2d\u4e70\u6210\u529f")
            }
        }
    }

    /**
     * Refreshes login state, VIP info and balances each time the dialog returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        loadVipInfo()
    }

    /**
     * Runs the same cleanup as an abort when the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        onAbort()
    }

    companion object {
        /**
         * Matches the tag that requestEntranceData passes to show().
         */
        fun isDialogShowing(fm: FragmentManager): Boolean {
            val fragment = fm.findFragmentByTag("MDSubDialogFragment")
            return fragment is MDSubDialogFragment && fragment.isAdded
        }


    }

    /**
     * The only constructor that sets hostActivity and the config. When Android recreates the
     * fragment it uses the no-argument constructor, so such a copy keeps only the theme stored in
     * arguments.
     */
    constructor(
        activity: FragmentActivity,
        inputConfig: MTSubWindowConfigForServe,
        messageId: String,
        isConsumeMode: Boolean,
        isSkipPayDialog: Boolean,
        callback: VirtualCurrencyCallback?
    ) : this() {
        // Configures the SDK's loading callback and user token as soon as the dialog is built,
        // before any request runs.
        MTSub.setCustomLoadingCallback(VipSubGlobalHelper.globalCallback)
        MTSub.setUserIdAccessToken(AccountsBaseUtil.getAccessToken())
        this.hostActivity = activity
        this.windowConfig = inputConfig
        this.messageId = messageId
        this.isConsumeMode = isConsumeMode
        this.isSkipPayDialog = isSkipPayDialog
        this.apiCallback = callback

        //增加版本号埋点参数
        inputConfig.pointArgs.transferData["version"] =
            NumberFormatUtil.getAppVersion(hostActivity)
        windowConfig.pointArgs.customParams["version"] =
            NumberFormatUtil.getAppVersion(hostActivity)
        // half_window_type starts as "1"; requestEntranceData changes it to "2" for a
        // purchase-only response.
        windowConfig.pointArgs.transferData["half_window_type"] = "1"
        windowConfig.pointArgs.customParams["half_window_type"] = "1"

        // The theme is the only value saved in the fragment arguments.
        val args = Bundle()
        args.putInt("key_theme", inputConfig.themePathInt)
        arguments = args
    }
}
