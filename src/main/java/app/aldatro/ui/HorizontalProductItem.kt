/*
 * Binds one horizontal product card in a purchase list: it fills the price, period, coin and
 * banner texts, and it marks the one card that is selected. All instances share one selectedData.
 * A bind or a tap sets it, draws the selected look and dispatches event 1. A product with a
 * combination_product also gets a switch. Its on state shows the product's own figures with event
 * 2, and its off state shows the combination's figures with event 3. The switch state is written
 * back to the bound data, so a rebind restores it. buildPriceText and buildPeriodText make the two
 * halves of the price line from the language and the region code.
 */
package app.aldatro.ui

import android.animation.ObjectAnimator
import android.graphics.LinearGradient
import android.graphics.Shader
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.SwitchCompat
import androidx.core.animation.doOnEnd
import app.vip.displayDesc
import app.vip.formatSinglePrice
import app.vip.productPriceSymbol
import com.renvozo.library.mtsub.bean.ProductListData
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.base.rv.BaseRecyclerViewData
import com.renvozo.library.mtsubxml.base.rv.BaseViewHolder
import com.renvozo.library.mtsubxml.base.rv.BaseViewHolderHandler
import com.renvozo.library.mtsubxml.util.DensityUtil
import com.renvozo.library.mtsubxml.util.ResourceHelper
import com.renvozo.library.mtsubxml.util.VipTextFormatter
import com.renvozo.library.mtsubxml.widget.FontIconView
import com.renvozo.library.mtsubxml.widget.GradientStrokeLayout
import com.renvozo.library.mtsubxml.widget.MtSubGradientBackgroundLayout
import region.RegionInfo
import config.AppConfig

/**
 * IAB 页面水平产品列表项
 */
class HorizontalProductItem : BaseViewHolderHandler<ProductListData.ListData>() {
    /**
     * State shared by every instance of this handler. It holds the selected product itself, so a
     * list opened later, whose products are new, starts with none of its cards selected.
     */
    companion object {
        // 所有列表项共享的当前选中商品
        private var selectedData: ProductListData.ListData? = null

        /**
         * Always marks this item as selected. The view is passed to dispatchEvent only when the
         * product changes; tapping the item that is already selected dispatches with a null view.
         */
        private fun onItemClick(position: Int, data: ProductListData.ListData, item: HorizontalProductItem, view: View) {
            // Compares by identity, not equality, so a different object holding the same values
            // still counts as a change.
            if (selectedData !== data) {
                item.dispatchEvent(1, position, view)
            } else {
                item.dispatchEvent(1, position, null)
            }
            // Sets only this card's views; nothing here clears the card that was selected before.
            item.backgroundLayout?.isSelected = true
            item.checkBox?.setText(R.string.mtsub_checkMarkBold)
            item.checkBox?.isSelected = true
            // Written after the dispatch, so a listener of event 1 still sees the previous
            // selectedData.
            selectedData = data
            // The price and the period suffix both switch to the selected label colour from the
            // theme.
            item.totalPrice?.let { totalPrice ->
                totalPrice.setTextColor(
                    ResourceHelper.resolveThemeAttribute(
                        totalPrice.context,
                        R.attr.mtsub_color_contentPricePackageLabelSelected
                    )
                )
            }
            item.periodText?.let { periodText ->
                periodText.setTextColor(
                    ResourceHelper.resolveThemeAttribute(
                        periodText.context,
                        R.attr.mtsub_color_contentPricePackageLabelSelected
                    )
                )
            }
            // Selected cards get a 1.5dp stroke with stroke model 0; the unselected state in
            // onBind uses 0dp with model 1.
            item.backgroundLayout?.setStrokeWidth(DensityUtil.dpToPx(1.5f))
            item.backgroundLayout?.setStrokeModel(0)
        }

        /**
         * Runs from the switch listener set in onBind. The current state drives both the
         * backgrounds and the figures shown: checked shows currentData's own banner and prices,
         * and unchecked shows those of combination_product.
         */
        private fun onPromotionSwitchChanged(
            item: HorizontalProductItem,
            currentDataOrigin: BaseRecyclerViewData<ProductListData.ListData>,
            position: Int,
            currentData: ProductListData.ListData,
            button: CompoundButton?,
            isChecked: Boolean
        ) {
            // Fires the card's click listener, so onItemClick selects this card and dispatches
            // event 1 before event 2 or 3 below.
            item.backgroundLayout?.performClick()
            if (isChecked) {
                item.promotionBackground?.setBackgroundResource(R.drawable.mtsub_vip__bg_vip_sub_product_promotion_banner_2c_page_bb_s)
                item.switchBackground?.setBackgroundResource(R.drawable.mtsub_vip__bg_item_vip_sub_products_background_sw_page_s)
            } else {
                item.promotionBackground?.setBackgroundResource(R.drawable.mtsub_vip__bg_vip_sub_product_promotion_banner_2c_page_bb)
                item.switchBackground?.setBackgroundResource(R.drawable.mtsub_vip__bg_item_vip_sub_products_background_sw_page)
            }
            // Stored on the bound data so that onBind, on a recycled view, sets the switch back to
            // this state.
            currentDataOrigin.data.promotion_switch = if (isChecked) 1 else 0
            if (isChecked) {
                item.dispatchEvent(2, position, item.backgroundLayout)
                item.promotionExplain?.setText(currentData.promotion_explain)
                item.promotionExplain?.let { item.applyOnGradient(it) }
                // INVISIBLE rather than GONE keeps the banner's space, so the card height does not
                // jump when the text is empty.
                if (currentData.promotion_banner.isEmpty()) {
                    item.promotionBannerLayout?.visibility = View.INVISIBLE
                } else {
                    item.promotionBannerLayout?.visibility = View.VISIBLE
                    item.promotionBanner?.setText(currentData.promotion_banner)
                    item.promotionBanner?.requestLayout()
                }
                item.meidouCount?.setText(currentData.meidou_rights.count)
                item.coinValue?.setText(currentData.coin_plular_value)
                item.totalPrice?.setText(item.buildPriceText(currentData))
                item.periodText?.setText(item.buildPeriodText(currentData))

                // displayDesc is called twice, once for the check and once for the text; an empty
                // result clears any text left by the previous state.
                if (displayDesc(currentData).isNotEmpty()) {
                    item.unitPrice?.setText("（${displayDesc(currentData)}）")
                } else {
                    item.unitPrice?.setText("")
                }

                // If topDesc is showing, its container slides up and topDesc fades out, ending
                // GONE. If it is not showing, the container is simply made visible, with nothing
                // to animate.
                if (item.topDesc?.visibility == View.VISIBLE) {
                    item.animateTranslation(item.topDescContainer, true, item.topDesc)
                    item.fadeOut(item.topDesc)
                } else {
                    item.topDescContainer?.visibility = View.VISIBLE
                    item.topDesc?.visibility = View.GONE
                }

            } else {
                // With a null combination_product, only promotionExplain changes; prices and
                // banner keep the checked-state values.
                item.dispatchEvent(3, position, item.backgroundLayout)
                item.promotionExplain?.let {
                    it.setText(currentData.promotion_explain)
                    item.applyOffGradient(it)
                }
                currentData.combination_product?.let { data ->
                    if (data.promotion_banner.isEmpty()) {
                        item.promotionBannerLayout?.visibility = View.INVISIBLE
                    } else {
                        item.promotionBannerLayout?.visibility = View.VISIBLE
                        item.promotionBanner?.setText(data.promotion_banner)
                        item.promotionBanner?.requestLayout()
                    }
                    item.meidouCount?.setText(data.meidou_rights.count)
                    item.coinValue?.setText(data.coin_plular_value)
                    item.totalPrice?.setText(item.buildPriceText(data))
                    item.periodText?.setText(item.buildPeriodText(data))
                    item.topDesc?.let { topDesc ->
                        if (data.promotion_explain.isNotEmpty()) {
                            topDesc.setText(data.promotion_explain)
                            // The container slides down into place, and topDesc fades in from
                            // alpha 0. animateTranslation also sets topDesc VISIBLE when the slide
                            // ends.
                            item.animateTranslation(item.topDescContainer, false, topDesc)
                            item.fadeIn(topDesc)
                            item.applyHighlightGradient(topDesc)
                        } else {
                            // No explain text means no top label, but the container stays visible.
                            topDesc.visibility = View.GONE
                            item.topDescContainer?.visibility = View.VISIBLE
                        }
                    }
                    if (displayDesc(data).isNotEmpty()) {
                        item.unitPrice?.setText("（${displayDesc(data)}）")
                    } else {
                        item.unitPrice?.setText("")
                    }
                }
            }
        }

    }

    /**
     * Views looked up once in onViewCreated and reused for each bind of this holder. They stay
     * null until then, and every use goes through a safe call, so a view missing from the layout
     * is skipped rather than throwing.
     */
    private var promotionBanner: TextView? = null
    private var meidouCount: TextView? = null
    private var checkBox: FontIconView? = null
    private var coinValue: TextView? = null
    private var totalPrice: TextView? = null
    /**
     * Holds the "/period" suffix from buildPeriodText, which sits next to totalPrice.
     */
    private var periodText: TextView? = null
    private var promotionExplain: TextView? = null
    private var topDesc: TextView? = null
    private var unitPrice: TextView? = null
    private var topLayout: LinearLayoutCompat? = null
    private var topDescLayout: LinearLayoutCompat? = null
    private var topDescContainer: LinearLayoutCompat? = null
    private var promotionBannerLayout: MtSubGradientBackgroundLayout? = null
    private var backgroundLayout: GradientStrokeLayout? = null
    private var promotionBackground: GradientStrokeLayout? = null
    private var switchButton: SwitchCompat? = null
    private var switchBackground: GradientStrokeLayout? = null

    /**
     * Layout inflated for each card; onViewCreated looks up its view ids.
     */
    override fun getLayoutId(): Int {
        return R.layout.mtsub_vip__item_vip_sub_horizontal_product_iab_page
    }

    /**
     * Fully rewrites the card on each bind, because the holder may still show a different product.
     * It first fills the texts, then the switch state, then the click listener, and last the
     * selected or unselected look.
     */
    override fun onBind(
        viewHolder: BaseViewHolder,
        currentDataOrigin: BaseRecyclerViewData<ProductListData.ListData>,
        position: Int
    ) {
        val currentData = currentDataOrigin.data
        // Lists with more than two items get 12dp vertical padding; lists of one or two get 18dp,
        // so fewer cards stand taller.
        topLayout?.let { topLayout ->
            if (adapterItemCount > 2) {
                topLayout.setPaddingRelative(
                    DensityUtil.dpToPx(0),
                    DensityUtil.dpToPx(12),
                    DensityUtil.dpToPx(0),
                    DensityUtil.dpToPx(12)
                )
            } else {
                topLayout.setPaddingRelative(
                    DensityUtil.dpToPx(0),
                    DensityUtil.dpToPx(18),
                    DensityUtil.dpToPx(0),
                    DensityUtil.dpToPx(18)
                )
            }
        }
        // A plain product with no combination shows only its own figures; the switch block below
        // then hides the promotion area.
        if(currentData.combination_product == null){
            if (currentData.promotion_banner.isEmpty()) {
                promotionBannerLayout?.visibility = View.INVISIBLE
            } else {
                promotionBannerLayout?.visibility = View.VISIBLE
            }
            meidouCount?.setText(currentData.meidou_rights.count)
            coinValue?.setText(currentData.coin_plular_value)
            totalPrice?.setText(buildPriceText(currentData))
            periodText?.setText(buildPeriodText(currentData))
            if (displayDesc(currentData).isNotEmpty()) {
                unitPrice?.setText("（${displayDesc(currentData)}）")
            } else {
                unitPrice?.setText("")
            }
        }
        if (currentData.combination_product != null) {
            promotionBackground?.visibility = View.VISIBLE
            // setChecked runs on a recycled view, so the listener left from the previous bind is
            // detached first. The new listener is set further down.
            switchButton?.setOnCheckedChangeListener(null)
            // Sets the switch from promotion_switch, where only 1 counts as on; isSelected mirrors
            // the checked state for the switch's own drawable states.
            switchButton?.setChecked(currentData.promotion_switch == 1)
            switchButton?.isSelected = switchButton?.isChecked ?: false
            if(switchButton?.isChecked ?: false){
                promotionBackground?.setBackgroundResource(R.drawable.mtsub_vip__bg_vip_sub_product_promotion_banner_2c_page_bb_s)
                switchBackground?.setBackgroundResource(R.drawable.mtsub_vip__bg_item_vip_sub_products_background_sw_page_s)
            } else {
                promotionBackground?.setBackgroundResource(R.drawable.mtsub_vip__bg_vip_sub_product_promotion_banner_2c_page_bb)
                switchBackground?.setBackgroundResource(R.drawable.mtsub_vip__bg_item_vip_sub_products_background_sw_page)
            }
            promotionExplain?.visibility = View.VISIBLE
            promotionExplain?.setText(currentDataOrigin.data.promotion_explain)
            // Checked state: show this product's own banner, prices and the on gradient, and hide
            // the top label at once, without animation.
            if (switchButton?.isChecked ?: false) {
                topDesc?.visibility = View.GONE
                promotionBanner?.setText(currentData.promotion_banner)
                if (currentData.promotion_banner.isEmpty()) {
                    promotionBannerLayout?.visibility = View.INVISIBLE
                } else {
                    promotionBannerLayout?.visibility = View.VISIBLE
                    promotionBanner?.setText(currentData.promotion_banner)
                }
                promotionExplain?.let {
                    applyOnGradient(it)
                }
                if (displayDesc(currentData).isNotEmpty()) {
                    unitPrice?.setText("（${displayDesc(currentData)}）")
                } else {
                    unitPrice?.setText("")
                }
                meidouCount?.setText(currentData.meidou_rights.count)
                coinValue?.setText(currentData.coin_plular_value)
                totalPrice?.setText(buildPriceText(currentData))
                periodText?.setText(buildPeriodText(currentData))
                topDescContainer?.visibility = View.VISIBLE
            } else {
                // Unchecked state: the combination product's banner, top label and prices replace
                // the base ones.
                currentData.combination_product?.let { data ->
                    if (data.promotion_banner.isEmpty()) {
                        promotionBannerLayout?.visibility = View.INVISIBLE
                    } else {
                        promotionBannerLayout?.visibility = View.VISIBLE
                        promotionBanner?.setText(data.promotion_banner)
                    }
                    promotionBanner?.setText(data.promotion_banner)
                    topDesc?.let { topDesc ->
                        if (data.promotion_explain.isNotEmpty()) {
                            topDesc.visibility = View.VISIBLE
                            // Alpha is reset because a fadeOut on this recycled view may have left
                            // it at 0.
                            topDesc.alpha = 1f
                            topDesc.setText(data.promotion_explain)
                            applyHighlightGradient(topDesc)
                        } else {
                            topDesc.visibility = View.GONE
                        }
                    }
                    meidouCount?.setText(data.meidou_rights.count)
                    coinValue?.setText(data.coin_plular_value)
                    totalPrice?.setText(buildPriceText(data))
                    periodText?.setText(buildPeriodText(data))
                    if (displayDesc(data).isNotEmpty()) {
                        unitPrice?.setText("（${displayDesc(data)}）")
                    } else {
                        unitPrice?.setText("")
                    }
                }
                promotionExplain?.let {
                    applyOffGradient(it)
                }
            }
            // Set only after setChecked above, so the bind itself never calls
            // onPromotionSwitchChanged. The lambda captures this bind's position and data.
            switchButton?.setOnCheckedChangeListener { button, isChecked ->
                onPromotionSwitchChanged(this, currentDataOrigin, position, currentData, button, isChecked)
            }
        }else{
            // Cards without a combination hide the switch area and the top label.
            topDesc?.visibility = View.GONE
            promotionBackground?.visibility = View.GONE
            promotionBanner?.setText(currentData.promotion_banner)
        }
        // Asks for a new layout pass so the banner fits any new text.
        promotionBanner?.requestLayout()
        // Replaced on each bind, so a tap reports the position and data of the current bind, not a
        // stale one.
        backgroundLayout?.setOnClickListener({ view ->
            onItemClick(position, currentData, this, view)
        })
        // A preferred item is selected on its first bind. preferred is then cleared, so later
        // binds keep it selected through selectedData alone. Every bind of the selected product
        // dispatches event 1 again.
        if (currentData.preferred == 1 || selectedData === currentData) {
            // Writes back to the shared data object, so a preferred flag selects the item only
            // once.
            currentData.preferred = 0
            backgroundLayout?.isSelected = true
            // Dispatched with the card view, like a tap on a new product.
            dispatchEvent(1, position, backgroundLayout)
            selectedData = currentData
            checkBox?.setText(R.string.mtsub_checkMarkBold)
            checkBox?.isSelected = true
            totalPrice?.let { totalPrice ->
                totalPrice.setTextColor(
                    ResourceHelper.resolveThemeAttribute(
                        totalPrice.context,
                        R.attr.mtsub_color_contentPricePackageLabelSelected
                    )
                )
            }
            periodText?.let { periodText ->
                periodText.setTextColor(
                    ResourceHelper.resolveThemeAttribute(
                        periodText.context,
                        R.attr.mtsub_color_contentPricePackageLabelSelected
                    )
                )
            }
            backgroundLayout?.setStrokeWidth(DensityUtil.dpToPx(1.5f))
            backgroundLayout?.setStrokeModel(0)
        } else {
            // Clears the selected look a recycled view may still show from another product.
            backgroundLayout?.isSelected = false
            checkBox?.setText("")
            checkBox?.isSelected = false
            backgroundLayout?.setStrokeWidth(DensityUtil.dpToPx(0f))
            backgroundLayout?.setStrokeModel(1)
        }
    }

    /**
     * Must run before onBind. Otherwise each field is still null, and onBind changes nothing.
     */
    override fun onViewCreated(rootView: View, extra: Int) {
        promotionBannerLayout =
            rootView.findViewById(R.id.mtsub_vip__v_vip_sub_product_promotion_banner_layout)
        promotionBanner = rootView.findViewById(R.id.mtsub_vip__v_vip_sub_product_promotion_banner)
        checkBox = rootView.findViewById(R.id.mtsub_md_scart_item_checkbox)
        totalPrice = rootView.findViewById(R.id.mtsub_vip__tv_vip_sub_product_total_price)
        periodText = rootView.findViewById(R.id.mtsub_vip__tv_vip_sub_product_total_price2)
        promotionExplain = rootView.findViewById(R.id.mtsub_vip__v_vip_sub_product_b_dec)
        topDesc = rootView.findViewById(R.id.mtsub_vip__v_vip_sub_product_top_dec)
        unitPrice = rootView.findViewById(R.id.mtsub_vip__tv_vip_sub_product_unit_price)
        coinValue = rootView.findViewById(R.id.mtsub_vip__tv_vip_sub_product_unit)
        topDescContainer = rootView.findViewById(R.id.mtsub_vip__ll_vip_sub_product_top_dec_lll)
        backgroundLayout = rootView.findViewById(R.id.mtsub_vip__gsl_vip_sub_product_background)
        switchButton = rootView.findViewById(R.id.mtsub_vip__sw_vip_sub_product_b_switch)
        switchBackground = rootView.findViewById(R.id.mtsub_vip__sw_vip_sub_product_b_switch_ll)
        topLayout = rootView.findViewById(R.id.mtsub_vip__ll_vip_sub_product_top_ll)
        topDescLayout = rootView.findViewById(R.id.mtsub_vip__ll_vip_sub_product_top_dec_ll)
        promotionBackground = rootView.findViewById(R.id.mtsub_vip__v_vip_sub_product_b_layout)

    }

    /**
     * Shows the view at once, with alpha starting at 0, then fades it to fully opaque over 300 ms.
     */
    fun fadeIn(view: View?) {
        view?.visibility = View.VISIBLE
        val animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).apply {
            duration = 300
        }
        animator.start()
    }

    /**
     * Fades over 300 ms and sets the view GONE only when the animation ends, so it keeps its space
     * while fading.
     */
    fun fadeOut(view: View?) {
        val animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f).apply {
            duration = 300
        }
        animator.doOnEnd { view?.visibility = View.GONE }
        animator.start()
    }

    /**
     * Counts the items of the adapter this card is attached to; with no adapter it is 0, which
     * picks the 18dp padding in onBind.
     */
    val adapterItemCount: Int
        get() = getAdapter()?.itemCount ?: 0

    /**
     * Slides the view vertically for 300 ms. Up runs from the current translationY to 8dp higher.
     * Down starts 5dp higher and ends at the current position. If dpToPx(5) gives 15 and
     * translationY is 0, the down slide runs from -15 to 0.
     */
    fun animateTranslation(view: View?, up: Boolean, viewToShow: View?) {
        view?.let {
            val originalY = it.translationY
            val targetY =
                (if (up) originalY - DensityUtil.dpToPx(8) else originalY + DensityUtil.dpToPx(5))
            var animatorY = ObjectAnimator.ofFloat(it, "translationY", originalY, targetY)
            if (!up) {
                animatorY = ObjectAnimator.ofFloat(
                    it,
                    "translationY",
                    originalY - DensityUtil.dpToPx(5),
                    targetY - DensityUtil.dpToPx(5)
                )
            }
            animatorY.apply {
                duration = 300
            }
            animatorY.start()
            // The listener is added after start(), but the animation ends on a later frame, so it
            // still runs. It sets translationY back to 0, so the upward slide ends back at its
            // starting point.
            animatorY.doOnEnd { _ ->
                it.translationY = 0f
                // viewToShow is made visible only on the downward slide, once the slide ends.
                if (!up) {
                    viewToShow?.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * All three stops resolve the same switch-off colour, so the text is painted in one solid
     * colour through the same shader path as the other gradients.
     */
    private fun applyOffGradient(topDesc: TextView) {
        val context = topDesc.context
        val colors = intArrayOf(
            ResourceHelper.resolveThemeAttribute(context, R.attr.mtsub_color_contentPricePackageSwitchOff),
            ResourceHelper.resolveThemeAttribute(context, R.attr.mtsub_color_contentPricePackageSwitchOff),
            ResourceHelper.resolveThemeAttribute(context, R.attr.mtsub_color_contentPricePackageSwitchOff)
        )
        // The middle stop sits at 20% of the estimated width; for a 360px estimate that is 72px.
        val positions = floatArrayOf(0f, 0.2f, 1f)
        val textSize = topDesc.paint.textSize
        // Estimates the width as text size times character count. For example, 36px text with 10
        // characters gives 360px. Past that width, CLAMP repeats the end colour.
        val textWidth = textSize * topDesc.text.length
        val shader = LinearGradient(
            0f, 0f, textWidth, 0f,
            colors, positions, Shader.TileMode.CLAMP
        )
        // Setting the shader on the TextView's own paint lasts for later draws, until another
        // apply call replaces it.
        topDesc.paint.shader = shader
        topDesc.invalidate()
    }

    /**
     * Horizontal three-colour gradient from the theme, used while the switch is on.
     */
    private fun applyOnGradient(topDesc: TextView) {
        val context = topDesc.context
        val colors = intArrayOf(
            ResourceHelper.resolveThemeAttribute(
                context,
                R.attr.mtsub_color_contentPricePackageSwitchOn_start_color
            ),
            ResourceHelper.resolveThemeAttribute(
                context,
                R.attr.mtsub_color_contentPricePackageSwitchOn_center_color
            ),
            ResourceHelper.resolveThemeAttribute(
                context,
                R.attr.mtsub_color_contentPricePackageSwitchOn_end_color
            )
        )
        val positions = floatArrayOf(0f, 0.2f, 1f)
        val textSize = topDesc.paint.textSize
        val textWidth = textSize * topDesc.text.length
        val shader = LinearGradient(
            0f, 0f, textWidth, 0f,
            colors, positions, Shader.TileMode.CLAMP
        )
        topDesc.paint.shader = shader
        topDesc.invalidate()
    }

    /**
     * Theme highlight gradient for the top label that shows the combination's explain text.
     */
    private fun applyHighlightGradient(topDesc: TextView) {
        val context = topDesc.context
        val colors = intArrayOf(
            ResourceHelper.resolveThemeAttribute(
                context,
                R.attr.mtsub_color_contentPricePackageHighlightGradient_start_color
            ),
            ResourceHelper.resolveThemeAttribute(
                context,
                R.attr.mtsub_color_contentPricePackageHighlightGradient_center_color
            ),
            ResourceHelper.resolveThemeAttribute(
                context,
                R.attr.mtsub_color_contentPricePackageHighlightGradient_end_color
            )
        )
        val positions = floatArrayOf(0f, 0.2f, 1f)
        val textSize = topDesc.paint.textSize
        val textWidth = textSize * topDesc.text.length
        val shader = LinearGradient(
            0f, 0f, textWidth, 0f,
            colors, positions, Shader.TileMode.CLAMP
        )
        topDesc.paint.shader = shader
        topDesc.invalidate()
    }

    /**
     * 构建价格文本：
     * - 若有优惠文案则直接显示优惠文案
     * - 根据语言返回不同的排版
     */
    private fun buildPriceText(currentData: ProductListData.ListData): String {
        // If promote_product_price has a non-empty explain text, that text replaces the whole
        // price. buildPeriodText then returns an empty string, so no suffix follows it.
        if (currentData.promote_product_price?.product_price_explain?.isNotEmpty() == true) {
            return currentData.promote_product_price?.product_price_explain.toString()
        }
        val sym = currentData.productPriceSymbol()
        var price = formatSinglePrice(currentData, 2)
        // Only for language "es" a space comes before the number, so the symbol and price are
        // separated, as in "€ 9.99".
        if (AppConfig.getLanguage() == "es") {
            price = " $price"
        }
        // For language "tr" the symbol follows the price, as in "49,99₺". All other languages,
        // durations, periods and regions put the symbol first.
        return if (currentData.sub_period_duration == 1) {
            if (AppConfig.getLanguage() == "tr") {
                "$price$sym"
            } else {
                "$sym$price"
            }
        } else {
            if (AppConfig.getLanguage() == "tr") {
                "$price$sym"
            } else {
                val region = RegionInfo.regionCode()
                when (currentData.sub_period) {
                    1 -> {
                        when (region) {
                            3, 6, 7, 8, 9 -> "$sym$price"
                            else -> "$sym$price"
                        }
                    }

                    3 -> {
                        when (region) {
                            3, 6, 7, 8, 9 -> "$sym$price"
                            else -> "$sym$price"
                        }
                    }

                    else -> {
                        when (region) {
                            3, 6, 7, 8, 9 -> "$sym$price"
                            else -> "$sym$price"
                        }
                    }
                }
            }
        }
    }

    /**
     * 构建周期文本
     */
    private fun buildPeriodText(currentData: ProductListData.ListData): String {
        // Matches the check in buildPriceText: a price explain text stands alone, with no period
        // suffix.
        if (currentData.promote_product_price?.product_price_explain?.isNotEmpty() == true) {
            return ""
        }
        // A duration of 1 uses the product's own period text from VipTextFormatter, the same for
        // every language.
        return if (currentData.sub_period_duration == 1) {
            if (AppConfig.getLanguage() == "tr") {
                "/" + VipTextFormatter.getProductPeriodText(currentData)
            } else {
                "/" + VipTextFormatter.getProductPeriodText(currentData)
            }
        } else {
            // For "tr" the duration and the period text join with no space, as in "/3" followed
            // directly by the period text.
            if (AppConfig.getLanguage() == "tr") {
                "/" + currentData.sub_period_duration + VipTextFormatter.getPeriodText(
                    currentData.sub_period
                )
            } else {
                // For region codes 3, 6, 7, 8 and 9, a space separates the duration from the
                // period text. Elsewhere no space is added.
                val region = RegionInfo.regionCode()
                when (currentData.sub_period) {
                    // For sub_period 1 outside those regions, the
                    // mtsub_vip__dialog_vip_sub_period_ge string goes between the duration and the
                    // period text.
                    1 -> {
                        when (region) {
                            3, 6, 7, 8, 9 -> "/" + currentData.sub_period_duration + " " + VipTextFormatter.getPeriodText(
                                currentData.sub_period
                            )

                            else -> "/" + currentData.sub_period_duration + ResourceHelper.getStringById(
                                R.string.mtsub_vip__dialog_vip_sub_period_ge
                            ) + VipTextFormatter.getPeriodText(currentData.sub_period)
                        }
                    }

                    3 -> {
                        when (region) {
                            3, 6, 7, 8, 9 -> "/" + currentData.sub_period_duration + " " + VipTextFormatter.getPeriodText(
                                currentData.sub_period
                            )

                            else -> "/" + currentData.sub_period_duration + VipTextFormatter.getPeriodText(
                                currentData.sub_period
                            )
                        }
                    }

                    else -> {
                        when (region) {
                            3, 6, 7, 8, 9 -> "/" + currentData.sub_period_duration + " " + VipTextFormatter.getPeriodText(
                                currentData.sub_period
                            )

                            else -> "/" + currentData.sub_period_duration + VipTextFormatter.getPeriodText(
                                currentData.sub_period
                            )
                        }
                    }
                }
            }
        }
    }
}
