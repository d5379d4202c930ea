/*
 * Shows subscription products in a RecyclerView, one item per product, and tracks which one is
 * selected, which ones have been on screen, and per-item countdowns. submitProductList copies the
 * list, stores a countdown deadline per product, measures the widest text to size the items, picks
 * the default selection and rebinds everything. onCreateViewHolder picks one of three layouts
 * (meidou, horizontal, vertical), and onBindViewHolder fills prices, sizes and countdown text
 * before applying the selection look. Selection is kept as product id strings, so clicks,
 * clearSelection and commitPendingSelection rebind only the affected rows with
 * PAYLOAD_SELECTED_CHANGED. Scroll and layout callbacks run exposeVisibleItems, and
 * PositionTracker ticks call updateCountdownTime.
 */
package app.subscription2

import android.annotation.SuppressLint
import android.graphics.Paint
import android.graphics.Rect
import android.os.SystemClock
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.StrikethroughSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import config.AppConfig
import region.RegionInfo
import app.ui.LineSpacingConfig
import math.MathUtils
import app.vip.displayDesc
import app.vip.defaultDecimalDigits
import app.vip.formatProductPrice
import app.vip.matingDesc
import app.vip.preferredIndex
import app.vip.productId
import app.vip.productPriceSymbol
import app.vip.productType
import app.vip.promotionBanner
import com.bumptech.glide.Glide
import com.renvozo.library.mtsub.bean.ProductListData
import com.renvozo.library.mtsub.bean.ProductListData.ListData
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.util.ClickThrottle
import com.renvozo.library.mtsubxml.util.DensityUtil
import com.renvozo.library.mtsubxml.util.ResourceHelper
import com.renvozo.library.mtsubxml.util.VipTextFormatter
import com.renvozo.library.mtsubxml.util.setVisibleOrInvisible
import com.renvozo.library.mtsubxml.widget.FontIconView
import com.renvozo.library.mtsubxml.widget.GradientStrokeLayout
import com.renvozo.library.mtsubxml.widget.MtSubGradientBackgroundLayout
import kotlin.math.abs

/**
 * 单个产品列表
 */
class VipSubProductAdapter(
    private val listener: ProductSelectListener,
    private val recyclerView: RecyclerView,
    private val horizontal: Boolean,
    private val meidouIcon: String = "")
    : RecyclerView.Adapter<VipSubProductAdapter.ProductViewHolder>() {

    /**
     * PAYLOAD_SELECTED_CHANGED marks a rebind that only redraws the selection state.
     * getItemViewType returns VIEW_TYPE_MEIDOU for items with a non-empty meidou_rights.count;
     * every other item keeps the default view type from super.
     */
    companion object {
        const val PAYLOAD_SELECTED_CHANGED = 1

        private const val VIEW_TYPE_MEIDOU = 2
    }

    /**
     * Created on the first onCreateViewHolder from that parent's context and reused after that.
     */
    private var inflater: LayoutInflater? = null
    /**
     * Id of the selected product, compared with productId() in every selection check. An empty
     * string means nothing is selected, because indexOfProduct then finds no match unless a
     * product has an empty id.
     */
    private var selectedId: String = ""
    /**
     * Id that commitPendingSelection restores. submitProductList sets it to the default product,
     * and clearSelection moves the current selection here.
     */
    private var pendingId: String = ""
    /**
     * The adapter's own copy of the items. Positions in this list also index countdownEnds.
     */
    private val products = mutableListOf<ProductListData.ListData>()
    /**
     * Deadlines on the SystemClock.elapsedRealtime clock, one per product at the same index. They
     * are rebuilt on every submitProductList.
     */
    private var countdownEnds: MutableList<Long> = mutableListOf()
    /**
     * Adapter positions that have already been reported as exposed. Nothing in this class clears
     * it, so a position is reported at most once for the adapter's lifetime, even after a new list
     * is submitted.
     */
    private val reportedPositions = mutableListOf<Int>()
    private var countdown: PositionTracker? = null
    /**
     * Set in init and cleared by the first global layout that finds children, so that layout
     * triggers exactly one exposure pass.
     */
    private var pendingExposureCheck: Boolean = false
    /**
     * Latest scroll state from the scroll listener. onScrolled reads it to skip exposure checks
     * during a fast fling.
     */
    private var scrollState = RecyclerView.SCROLL_STATE_IDLE
    /**
     * Widest measured text in pixels, plus 4dp, across all products. It is recomputed in
     * submitProductList and drives the item widths in onBindViewHolder.
     */
    private var maxItemWidth = 0f
    /**
     * Reused scratch rectangle for getGlobalVisibleRect, so exposure checks do not allocate a new
     * one each time.
     */
    private val visibleRect = Rect()

    /**
     * The item's data comes from the view tag set at the end of onBindViewHolder. Rapid clicks and
     * clicks on the already selected product are ignored. Both the old and the new rows are
     * rebound with the selection payload, so only their stroke and colours change. The listener
     * then gets the data and its new index, which is -1 (NO_POSITION) if the product is no longer
     * in the list.
     */
    private val itemClickListener = View.OnClickListener { view ->
        if (ClickThrottle.isRapidClick()) {
            return@OnClickListener
        }
        val data = view.getTag(R.id.mtsub_tag_item_data) as? ProductListData.ListData
        if (null != data) {
            if (data.productId() == selectedId) {
                return@OnClickListener
            }
            val oldPosition = indexOfProduct(selectedId)
            selectedId = data.productId()
            val newPosition = indexOfProduct(selectedId)
            if (RecyclerView.NO_POSITION != oldPosition) {
                notifyItemChanged(oldPosition, PAYLOAD_SELECTED_CHANGED)
            }
            if (RecyclerView.NO_POSITION != newPosition) {
                notifyItemChanged(newPosition, PAYLOAD_SELECTED_CHANGED)
            }
            listener.onItemSelected(data, newPosition)
        }
    }

    init {
        // Runs on every layout pass of the RecyclerView, but onGlobalLayout only acts once, while
        // pendingExposureCheck is still true.
        recyclerView.viewTreeObserver.addOnGlobalLayoutListener(::onGlobalLayout)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                scrollState = newState
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // While a fling is settling and this frame moved more than 50 pixels vertically,
                // the exposure pass is skipped. Items are picked up on later, slower frames.
                if (scrollState == RecyclerView.SCROLL_STATE_SETTLING && abs(dy) > 50) {
                    return
                }
                exposeVisibleItems()
            }
        })

        // VIP 倒计时
        countdown = PositionTracker(this, recyclerView)
        // The tracker calls back with a holder and that holder's adapter position.
        // updateCountdownTime uses the position to look up countdownEnds.
        countdown?.setPositionListener(::updateCountdownTime)

        // 如果在 RecyclerView#onAttachedToWindow 之后再进行 RecyclerView#getChildCount 获取数量会返回0,
        // 如果不监听 RecyclerView#ViewTreeObserver.OnGlobalLayoutListener 去处理上报逻辑,
        // 就要手动的调用一次 VipSubProductAdapter#exposeVisibleItems
        pendingExposureCheck = true
    }

    /**
     * True only when the payload list has exactly one entry and that entry is an Int equal to
     * expected. For example, [1] gives true, while [1, 1] from two merged changes, or an empty
     * list, gives false, so those fall through to a full bind.
     */
    private fun hasSinglePayload(payloads: MutableList<Any>, expected: Int): Boolean {
        return payloads.size == 1 && payloads.getOrNull(0).let { it is Int && expected == it }
    }

    /**
     * Three cases: a selected meidou item, a selected ordinary item, or an unselected item. A
     * selected item gets a 1.5dp stroke, stroke model 0, a visible selection layout and an
     * endlessly repeating marquee (-1) on the total price. An unselected item gets a 1dp stroke,
     * model 1, and no ellipsize. Recycled views keep their old state, so each branch sets the
     * colour again. Meidou items colour the total price, and vertical ordinary items colour the
     * unit price. Horizontal ordinary items get no colour change here.
     */
    private fun bindSelectionState(holder: ProductViewHolder, productData: ListData) {
        if (hasMeidouRights(productData) && productData.productId() == selectedId) {
            holder.strokeLayout.isSelected = true
            holder.strokeLayout.setStrokeWidth(DensityUtil.dp(1.5f))
            holder.selectionLayout?.visibility = View.VISIBLE
            holder.strokeLayout.setStrokeModel(0)

            holder.totalPriceView.marqueeRepeatLimit = -1
            holder.totalPriceView.ellipsize = TextUtils.TruncateAt.MARQUEE
            val textColorSelected = ResourceHelper.resolveThemeAttribute(holder.totalPriceView.context,
                    R.attr.mtsub_color_contentMeidouPricePackageSelected)
            holder.totalPriceView.setTextColor(textColorSelected)


        } else if (productData.productId() == selectedId && !hasMeidouRights(productData)) {
            holder.strokeLayout.isSelected = true
            holder.strokeLayout.setStrokeWidth(DensityUtil.dp(1.5f))
            holder.selectionLayout?.visibility = View.VISIBLE
            holder.strokeLayout.setStrokeModel(0)

            holder.totalPriceView.marqueeRepeatLimit = -1
            holder.totalPriceView.ellipsize = TextUtils.TruncateAt.MARQUEE
            val textColorSelected = ResourceHelper.resolveThemeAttribute(holder.unitPriceView.context,
                    R.attr.mtsub_color_contentPricePackageSelected)
            if(!horizontal) {
                holder.unitPriceView.setTextColor(textColorSelected)
            }

        } else {
            holder.strokeLayout.isSelected = false
            holder.selectionLayout?.visibility = View.INVISIBLE
            holder.strokeLayout.setStrokeWidth(DensityUtil.dp(1f))
            holder.strokeLayout.setStrokeModel(1)

            holder.totalPriceView.ellipsize = null
            val textColorNormal = ResourceHelper.resolveThemeAttribute(holder.totalPriceView.context,
                    R.attr.mtsub_color_contentPricePackageSecondary)
            if (!horizontal && !hasMeidouRights(productData)) {
                holder.unitPriceView.setTextColor(textColorNormal)
            }
            if (hasMeidouRights(productData)) {
                holder.totalPriceView.setTextColor(textColorNormal)
            }
        }
    }

    /**
     * Returns -1, the same value as RecyclerView.NO_POSITION, when no product has this id.
     */
    private fun indexOfProduct(productId: String): Int {
        return products.indexOfFirst { it.productId() == productId }
    }

    private fun onGlobalLayout() {
        // childCount stays 0 until the children are laid out, so the one-shot exposure pass waits
        // for a layout that has produced children.
        if (recyclerView.childCount != 0 && pendingExposureCheck) {
            exposeVisibleItems()
            pendingExposureCheck = false
        }
    }


    private fun updateCountdownTime(holder: RecyclerView.ViewHolder?, id: Int) {
        // The holder must be a non-null ProductViewHolder, otherwise the cast throws. id must be a
        // valid index into countdownEnds.
        holder as ProductViewHolder
        val millis = SystemClock.elapsedRealtime()
        val end = countdownEnds[id]
        holder.timeView.text = formatCountdown(end - millis)
        // Once the deadline has passed, listener.onClose is called again on every later tick,
        // while the text stays at 00:00:00.
        if (end - millis < 0) {
            listener.onClose()
        }
    }

    /**
     * Looks up the child's adapter position. Negative positions, such as items being removed, and
     * positions already in reportedPositions are skipped. Returns true only when this call
     * reported the item.
     */
    private fun reportExposure(view: View): Boolean {
        val position = recyclerView.getChildAdapterPosition(view)
        if (position >= 0 && !reportedPositions.contains(position)) {
            reportedPositions.add(position)
            // 每个位置只通知一次曝光
            listener.onItemClick(products[position], position)

            return true
        }
        return false
    }

    private fun hasMeidouRightsAt(position: Int): Boolean {
        // An item counts as meidou when its meidou_rights.count string is non-empty. The same test
        // decides the view type, the layout and the name text.
        return products[position].run { meidou_rights.count.length > 0 }
    }

    private fun hasMeidouRights(data: ListData): Boolean {
        return data.run { meidou_rights.count.length > 0 }
    }

    private fun measureTextWidth(text: String?): Float {
        // Measures at a fixed 13sp, whatever size the TextView actually uses. Null or empty text
        // measures 0 without creating a Paint.
        if (TextUtils.isEmpty(text)) {
            return 0f
        }
        val paint = Paint()
        paint.textSize = DensityUtil.sp(13f)
        return paint.measureText(text)
    }

    /**
     * Full bind, split into three branches: meidou items, vertical ordinary items and horizontal
     * ordinary items. Each branch sets the texts, visibility and layout sizes its layout needs.
     * The item data tag, the name and the selection state are then applied to all three.
     */
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        val productData = products.getOrNull(position) ?: return
        val hasMeidouRights = hasMeidouRightsAt(position)
        if (hasMeidouRights) {
            @Suppress("SetTextI18n")
            holder.totalPriceView.text = "${productData.product_price?.money_symbol}" + formatProductPrice(productData, defaultDecimalDigits(), false)
            setVisibleOrInvisible(holder.promotionBannerLayout, productData.promotionBanner().isNotEmpty())
            holder.promotionBannerView.text = productData.promotionBanner()
            holder.promotionBannerView.requestLayout()
            val iconView = holder.meidouIcon
            // The icon is loaded only when this holder's layout has the icon view (the meidou
            // layout) and a non-empty icon URL was passed to the constructor.
            if (iconView != null && meidouIcon.isNotEmpty()) {
                Glide.with(iconView).load(meidouIcon).into(iconView)
            }

            // Item width follows the widest text. Above 120dp it is capped at 136dp for the stroke
            // and 144dp for the item; between 88dp and 120dp it is the text width plus 16dp and
            // plus 24dp. For example, with maxItemWidth at 100dp, the widths are 116dp and 124dp,
            // and the heights are always 115dp and 126dp.
            if (maxItemWidth > DensityUtil.dp(88)) {
                // layout 最大宽度限制
                val pItem = holder.strokeLayout.layoutParams
                val pItemLayout = holder.itemView.layoutParams
                if (maxItemWidth > DensityUtil.dp(120f)) {
                    pItem.width = DensityUtil.dp(136f).toInt()
                    pItemLayout.width = DensityUtil.dp(144f).toInt()
                } else {
                    pItem.width = (maxItemWidth + DensityUtil.dp(16f)).toInt()
                    pItemLayout.width = (maxItemWidth + DensityUtil.dp(24f)).toInt()
                }

                pItem.height = DensityUtil.dp(115f).toInt()
                pItemLayout.height = DensityUtil.dp(126f).toInt()
                holder.itemView.layoutParams = pItem
                holder.itemLayout.layoutParams = pItemLayout
            } else {
                // When the widest text is at most 88dp, meidou items use fixed widths of 104dp and
                // 112dp and keep their current heights.
                val pItem = holder.strokeLayout.layoutParams
                val pItemLayout = holder.itemView.layoutParams
                pItem.width = DensityUtil.dp(104).toInt()
                pItemLayout.width = DensityUtil.dp(112).toInt()
                holder.itemView.layoutParams = pItem
                holder.itemLayout.layoutParams = pItemLayout
            }
        } else {
            if (!horizontal) {
                // Text wider than 240dp, measured at 13sp plus 4dp, gets a smaller font. The name
                // drops from 13sp to 11sp and the unit price from 12sp to 10sp.
                val nameWidth = measureTextWidth(productData.product_name) + DensityUtil.dp(4f)
                val originalPriceWidth =
                    measureTextWidth(productData.displayDesc()) + DensityUtil.dp(4f)
                if (nameWidth > DensityUtil.dp(240)) {
                    holder.nameView?.setTextSize(11f)
                } else {
                    holder.nameView?.setTextSize(13f)
                }
                if (originalPriceWidth > DensityUtil.dp(240)) {
                    holder.unitPriceView.setTextSize(10f)
                } else {
                    holder.unitPriceView.setTextSize(12f)
                }
                // Cleared first because none of the price cases below sets it when both
                // displayDesc and price_show_text are empty. Without this, a recycled view would
                // show the previous item's text.
                holder.unitPriceView.text = ""

                if (maxItemWidth > DensityUtil.dp(88)) {
                    // layout 最大宽度限制
                    val pItem = holder.strokeLayout.layoutParams
                    val pItemLayout = holder.itemView.layoutParams
                    if (maxItemWidth > DensityUtil.dp(120f)) {
                        pItem.width = DensityUtil.dp(136f).toInt()
                        pItemLayout.width = DensityUtil.dp(144f).toInt()
                    } else {
                        pItem.width = (maxItemWidth + DensityUtil.dp(16f)).toInt()
                        pItemLayout.width = (maxItemWidth + DensityUtil.dp(24f)).toInt()
                    }

                    pItem.height = DensityUtil.dp(115f).toInt()
                    pItemLayout.height = DensityUtil.dp(126f).toInt()
                    holder.itemView.layoutParams = pItem
                    holder.itemLayout.layoutParams = pItemLayout
                }

                // A countdown item limits the unit price to one line and shows the time layout.
                // markPosition registers the row with the tracker for ticks, and the time is
                // written right away so it appears before the first tick.
                if (productData.countdown_flag == 1) {
                    // 倒计时
                    holder.unitPriceView.maxLines = 1
                    holder.timeLayout?.visibility = View.VISIBLE
                    holder.unitPriceView.text = productData.displayDesc()
                    // With no description but a price_show_text, the line shows only the
                    // struck-through price text.
                    if (productData.displayDesc()
                            .isEmpty() && productData.price_show_text.isNotEmpty()
                    ) {
                        holder.unitPriceView.text =
                            buildStrikethroughPrice("", productData)
                    }
                    holder.unitPriceView.gravity = Gravity.CENTER_HORIZONTAL
                    getCountdown()?.markPosition(position) // 倒计时绑定
                    val millis = SystemClock.elapsedRealtime()
                    val end = countdownEnds[position]
                    holder.timeView.text = formatCountdown(end - millis)
                } else {
                    // Three cases: description and price_show_text give the price text on top,
                    // struck through, with the description below it, centred horizontally. Only
                    // price_show_text gives just the struck-through text. Only the description
                    // gives the plain description. If both are empty, the text stays cleared.
                    if (productData.displayDesc().isNotEmpty() && productData.price_show_text.isNotEmpty()) {
                        // 有原价
                        holder.unitPriceView.text =
                            buildStrikethroughPrice(productData.displayDesc(), productData)
                        holder.unitPriceView.gravity = Gravity.CENTER_HORIZONTAL
                    } else if (productData.displayDesc().isEmpty() && productData.price_show_text.isNotEmpty()) {
                        // 没有原价
                        holder.unitPriceView.text =
                            buildStrikethroughPrice("", productData)
                        holder.unitPriceView.gravity = Gravity.CENTER
                    } else if (productData.displayDesc().isNotEmpty()
                        && productData.price_show_text.isEmpty()
                    ) {
                        holder.unitPriceView.text = productData.displayDesc()
                        holder.unitPriceView.gravity = Gravity.CENTER
                    }
                    holder.timeLayout?.visibility = View.GONE
                    holder.unitPriceView.maxLines = Int.MAX_VALUE
                }

                // When LineSpacingConfig asks for it, the unit price and name use 0.8 line
                // spacing.
                if (LineSpacingConfig.shouldAdjustLineSpacing()) {
                    holder.unitPriceView.setLineSpacing(0f, 0.8f)
                    holder.nameView?.setLineSpacing(0f, 0.8f)
                }
                // The total price line is built by buildPriceText, which mixes text sizes.
                // requestLayout makes the view re-measure for the new spans.
                holder.totalPriceView.text = buildPriceText(productData)
                holder.totalPriceView.requestLayout()
                setVisibleOrInvisible(holder.promotionBannerLayout, productData.promotionBanner().isNotEmpty())
                holder.promotionBannerView.text = productData.promotionBanner()
                setVisibleOrInvisible(holder.promotionBannerView, productData.promotionBanner().isNotEmpty())
                holder.promotionBannerView.requestLayout()
            } else {
                //横排布局
                if (productData.displayDesc().isNotEmpty()) {
                    holder.unitPriceView.text = "（" + productData.displayDesc() + "）"
                } else {
                    holder.unitPriceView.text = ""
                }

                val pItem = holder.strokeLayout.layoutParams
                val pItemLayout = holder.itemView.layoutParams
                // The stroke is 54dp tall when there is neither a price_show_text nor a matingDesc
                // line, and 74dp otherwise. The outer layout is 8 raw pixels taller, not 8dp.
                if (productData.price_show_text.isEmpty() && productData.matingDesc().isEmpty()) {
                    pItem.height = DensityUtil.dp(54f).toInt()
                } else {
                    pItem.height = DensityUtil.dp(74f).toInt()
                }
                pItemLayout.height = pItem.height + 8
                holder.strokeLayout.layoutParams = pItem
                holder.itemLayout.layoutParams = pItemLayout

                // Countdown items reuse the promotion banner container for the timer. The banner
                // layout is forced visible while its text is hidden, and the time view and its
                // icon are shown.
                if (productData.countdown_flag == 1) {
                    holder.promotionBannerLayout.visibility = View.VISIBLE
                    holder.promotionBannerView.visibility = View.GONE
                    holder.timeView.visibility = View.VISIBLE
                    getCountdown()?.markPosition(position) // 倒计时绑定
                    val millis = SystemClock.elapsedRealtime()
                    val end = countdownEnds[position]
                    holder.timeView.text = formatCountdown(end - millis)
                    holder.timeFontIcon.visibility = View.VISIBLE
                } else {
                    setVisibleOrInvisible(holder.promotionBannerLayout, productData.promotionBanner().isNotEmpty())
                    holder.promotionBannerView.text = productData.promotionBanner()
                    setVisibleOrInvisible(holder.promotionBannerView, productData.promotionBanner().isNotEmpty())
                    holder.promotionBannerView.requestLayout()
                    holder.timeView.visibility = View.GONE
                    holder.timeFontIcon.visibility = View.GONE
                }

                // The secondary line always ends up visible. It shows matingDesc when that is
                // present, and otherwise the struck-through price_show_text.
                if (productData.matingDesc().isNotEmpty()) {
                    holder.originalPriceView?.text = productData.matingDesc()
                    holder.originalPriceView?.visibility = View.VISIBLE
                } else {
                    holder.originalPriceView?.visibility = View.VISIBLE
                    holder.originalPriceView?.text = buildStrikethroughPrice("", productData)
                }

                val priceDesc = productData.promote_product_price
                // A non-empty product_price_explain replaces the computed price and period text on
                // the total price line.
                val showPriceExplain = priceDesc?.product_price_explain?.isNotEmpty() ?: false
                if (showPriceExplain) {
                    holder.totalPriceView.text = productData.promote_product_price?.product_price_explain.toString()
                } else {
                    holder.totalPriceView.text = buildPeriodText(productData)
                }

                // After the fixed heights above, the item view itself is set back to wrap its
                // content.
                holder.itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                holder.itemView.requestLayout()
            }
        }

        //------------------------------- final ---------------------------------------
        holder.itemView.setTag(R.id.mtsub_tag_item_data, productData)

        // Meidou items show their rights count in the name view, and other items show
        // product_name. nameView is null in horizontal holders, so nothing is written there.
        if (hasMeidouRightsAt(position)) {
            holder.nameView?.text = productData.meidou_rights.count
        } else {
            holder.nameView?.text = productData.product_name
        }

        // Runs last so that the selection colours override any colour state left over from the
        // earlier steps.
        bindSelectionState(holder, productData)
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int, payloads: MutableList<Any>) {
        // A lone selection payload only redraws the selection state. Any other payload list, or a
        // position no longer in the list, goes to super, which by default does the full bind.
        if (hasSinglePayload(payloads, PAYLOAD_SELECTED_CHANGED)) {
            val productData = products.getOrNull(position)
            if (productData != null) {
                bindSelectionState(holder, productData)
                return
            }
        }
        super.onBindViewHolder(holder, position, payloads)
    }

    /**
     * 构建价格部分的文本（如：¥11.00/周）
     */
    private fun buildPriceText(productData: ListData): CharSequence {
        //产品类型为 4 且 product_style 为 1 时，直接显示产品描述
        if (productData.productType() == 4 &&
            productData.product_style == 1) {
            // Returns the description instead of a price for products of type 4 whose
            // product_style is 1.
            return productData.product_desc
        }
        // When price_show_flag is set, the symbol is shown at 16sp, the amount at 24sp and any
        // price_explain at 13sp. For example, "¥" + "11.00" + "/周" gives a 16sp ¥, a 24sp 11.00
        // and a 13sp /周. Without the flag, the result is the plain price_explain.
        val priceDesc = productData.promote_product_price
        if (priceDesc != null && priceDesc.price_show_flag) {
            val priceSymbol = productData.productPriceSymbol()
            val priceAmount = formatProductPrice(productData, defaultDecimalDigits(), false)
            val priceText = "$priceSymbol$priceAmount"
            val spannablePrice = SpannableStringBuilder(priceText)
            spannablePrice.setSpan(
                mediumPriceSpan, 0, priceSymbol.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
            spannablePrice.setSpan(
                largePriceSpan,
                priceSymbol.length,
                priceSymbol.length + priceAmount.length,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
            val priceExplain = priceDesc.price_explain
            if (priceExplain.isNotEmpty()) {
                spannablePrice.append(priceExplain)
            }
            spannablePrice.setSpan(
                smallPriceSpan,
                priceText.length,
                spannablePrice.length,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
            return spannablePrice
        } else {
            // A null promote_product_price gives an empty string, so the total price view shows
            // nothing.
            return priceDesc?.price_explain ?: ""
        }
    }

    /**
     * Sizes are in dip because the second constructor argument is true. The span objects are
     * shared by every item this adapter binds.
     */
    private val largePriceSpan = AbsoluteSizeSpan(24, true)

    private val mediumPriceSpan = AbsoluteSizeSpan(16, true)

    private val smallPriceSpan = AbsoluteSizeSpan(13, true)

    /**
     * 构建带周期的价格文本
     * （如：¥12.00/周）
     */
    private fun buildPeriodText(productData: ListData): String {
        // Formats the price plus the billing period. Spanish adds a space before the amount, and
        // Turkish puts the symbol after the amount. A duration of 1 uses VipTextFormatter's
        // product period text. For longer durations, the regions listed below get a space between
        // the count and the unit. For example, "¥", "30.00", duration 3 and sub_period 2 in an
        // unlisted region give "¥30.00/3" followed by the period text.
        val priceSymbol = productData.productPriceSymbol()
        var priceAmount = formatProductPrice(productData, defaultDecimalDigits(), false)
        if (AppConfig.getLanguage() == "es") {
            priceAmount = " $priceAmount"
        }
        if (productData.sub_period_duration == 1) {
            return if (AppConfig.getLanguage() == "tr") {
                "$priceAmount$priceSymbol/${VipTextFormatter.getProductPeriodText(productData)}"
            } else {
                "$priceSymbol$priceAmount/${VipTextFormatter.getProductPeriodText(productData)}"
            }
        } else {
            if (AppConfig.getLanguage() == "tr") {
                return "$priceAmount$priceSymbol/${productData.sub_period_duration}${VipTextFormatter.getPeriodText(productData.sub_period)}"
            }
            val countryId = RegionInfo.regionCode()
            // With sub_period 1 outside the listed regions, a string resource is inserted between
            // the count and the unit text.
            if (productData.sub_period == 1) {
                //有空格的地区
                return when (countryId) {
                    3, 6, 7, 8, 9, 12, 13 -> "$priceSymbol$priceAmount/${productData.sub_period_duration} ${VipTextFormatter.getPeriodText(productData.sub_period)}"
                    else -> "$priceSymbol$priceAmount/${productData.sub_period_duration}${ResourceHelper.getStringById(R.string.mtsub_vip__dialog_vip_sub_period_ge)}${
                        VipTextFormatter.getPeriodText(productData.sub_period)
                    }"
                }
            } else {
                //有空格的地区
                return when (countryId) {
                    3, 6, 7, 8, 9, 12, 13 -> "$priceSymbol$priceAmount/${productData.sub_period_duration} ${VipTextFormatter.getPeriodText(productData.sub_period)}"
                    else -> "$priceSymbol$priceAmount/${productData.sub_period_duration}${VipTextFormatter.getPeriodText(productData.sub_period)}"
                }
            }
        }
    }

    /**
     * Returns price_show_text, plus a newline and the price when a price is given. Only the first
     * occurrence of price_delete_line_text is struck through, so that text must occur in the
     * result, otherwise setSpan is handed a negative start index.
     */
    private fun buildStrikethroughPrice(
        price: String,
        productData: ListData,
    ): SpannableStringBuilder {
        val spannableStringBuilder = if (price.isEmpty()) {
            SpannableStringBuilder(productData.price_show_text)
        } else {
            SpannableStringBuilder(productData.price_show_text + "\n" + price)
        }
        val strikethroughSpan = StrikethroughSpan()
        val priceStart = spannableStringBuilder.indexOf(productData.price_delete_line_text)
        spannableStringBuilder.setSpan(
            strikethroughSpan,
            priceStart,
            priceStart + productData.price_delete_line_text.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableStringBuilder
    }

    /**
     * Meidou items use their own layout, and all other items use the horizontal or vertical layout
     * chosen in the constructor. Every holder shares one click listener, which reads the item from
     * the view tag.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        val inflater = inflater ?: LayoutInflater.from(parent.context).also { inflater = it }
        if(viewType == VIEW_TYPE_MEIDOU) {
            val view = inflater.inflate(R.layout.mtsub_md_recharge_item2, parent, false)
            val holder = ProductViewHolder(view, horizontal = false, hasMeidouIcon = true)
            holder.itemView.setOnClickListener(itemClickListener)
            return holder
        }

        if (horizontal) {
            val view = inflater.inflate(R.layout.mtsub_vip__item_vip_sub_horizontal_product, parent, false)
            val holder = ProductViewHolder(view, /*horizontal=*/ true, false)
            holder.itemView.setOnClickListener(itemClickListener)
            return holder
        } else {
            val view = inflater.inflate(R.layout.mtsub_vip__item_vip_sub_product, parent, false)
            val holder = ProductViewHolder(view, horizontal = false, hasMeidouIcon = false)
            holder.itemView.setOnClickListener(itemClickListener)
            return holder
        }
    }

    override fun onViewDetachedFromWindow(holder: ProductViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // recycle has an empty body, so detaching currently changes nothing beyond super.
        holder.recycle()
    }

    /**
     * Restores pendingId, normally after clearSelection. Only the new row is rebound, because
     * clearSelection already redrew the old one. The listener is told only when the product is
     * still in the list.
     */
    fun commitPendingSelection() {
        if (selectedId == pendingId) {
            return
        }
        val position = indexOfProduct(pendingId)
        selectedId = pendingId
        if (RecyclerView.NO_POSITION != position) {
            notifyItemChanged(position, PAYLOAD_SELECTED_CHANGED)
        }
        products.firstOrNull { it.productId() == selectedId }?.let {
            listener.onItemSelected(it, position)
        }
    }

    /**
     * Null data keeps the current list. The deadlines, widths and selection below are still
     * recomputed from it.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun submitProductList(productList: ProductListData) {
        productList.data?.let { data ->
            if (data != products) {
                products.clear()
                products += data
            }
        }

        // Each deadline is the current elapsed time plus countdown_time, so countdown_time is
        // treated as milliseconds from submission.
        countdownEnds = MutableList(products.size) { 0 }
        for (i in countdownEnds.indices) {
            countdownEnds[i] = SystemClock.elapsedRealtime() + products[i].countdown_time
        }

        // 设置产品列表宽度
        maxItemWidth = 0F
        // For each product, the widest of its name, description and symbol-plus-price is kept,
        // then 4dp is added. For example, widths of 60, 80 and 70 pixels give 80 pixels plus 4dp,
        // and the largest result across all products becomes maxItemWidth.
        for (item in products) {
            var maxWidth = measureTextWidth(item.product_name) // 产品名称宽度
            val desc = item.displayDesc()
            val priceDescWidth = measureTextWidth(desc) // 标价宽度
            if (priceDescWidth > maxWidth) {
                maxWidth = priceDescWidth
            }

            // 取产品名、标价、价格的最大宽度
            val priceText = item.productPriceSymbol() + formatProductPrice(item, defaultDecimalDigits(), false)
            val priceWidth = measureTextWidth(priceText)
            if (priceWidth > maxWidth) {
                maxWidth = priceWidth
            }

            maxWidth += DensityUtil.dp(4f)
            if (maxWidth > maxItemWidth) {
                maxItemWidth = maxWidth
            }
        }

        // 设置默认选中
        val productIndex = preferredIndex(productList)
        // The default comes from preferredIndex over the submitted data. An index out of range or
        // null data leaves both ids empty, so nothing is selected and the listener is not called.
        val productData = productList.data?.getOrNull(productIndex)
        val productId = productData?.productId() ?: ""
        selectedId = productId
        pendingId = productId
        if (productData != null) {
            listener.onItemSelected(productData, productIndex)
        }
        // A full rebind is needed because the item set, the widths and the selection may all have
        // changed.
        notifyDataSetChanged()
    }

    fun startCountdown() {
        // Starts the tracker's ticks for the positions registered by markPosition during binding.
        countdown?.startCountDown()
    }

    fun stopCountdown() {
        countdown?.cancelCountDown()
    }

    override fun getItemCount(): Int {
        return products.size
    }

    /**
     * Meidou items get their own view type, so they are never recycled into ordinary-product
     * holders.
     */
    override fun getItemViewType(position: Int): Int {
        if(hasMeidouRightsAt(position)) {
            return VIEW_TYPE_MEIDOU
        }
        return super.getItemViewType(position)
    }

    /**
     * Views found in the constructor are cached. Views exposed through getters are looked up with
     * findViewById on every access. The nullable views return null in the layouts that lack them,
     * based on the horizontal and hasMeidouIcon flags.
     */
    class ProductViewHolder(
            itemView: View,
            private val horizontal: Boolean,
            private val hasMeidouIcon: Boolean = false
    ) : RecyclerView.ViewHolder(itemView) {
        val itemLayout: ConstraintLayout = itemView.findViewById(R.id.mtsub_item_layout)
        val selectionLayout: GradientStrokeLayout?
            get() = if (!horizontal) {
                itemView.findViewById(R.id.mtsub_vip__v_vip_sub_product_layout_layout)
            } else {
                null
            }
        val originalPriceView: TextView?
            get() = if (horizontal) {
                itemView.findViewById(R.id.mtsub_vip__v_vip_sub_product_original_price)
            } else {
                null
            }
        val totalPriceView: TextView = itemView.findViewById(R.id.mtsub_vip__tv_vip_sub_product_total_price)
        val unitPriceView: TextView
            get() = itemView.findViewById(R.id.mtsub_vip__tv_vip_sub_product_unit_price)
        val timeLayout: MtSubGradientBackgroundLayout?
            get() = if (!horizontal) { // 布局关闭了此字段
                itemView.findViewById(R.id.mtsub_vip__v_vip_sub_product_time_layout)
            } else {
                null
            }
        val timeView: TextView
            get() = itemView.findViewById(R.id.mtsub_vip__v_vip_sub_product_time_tv)
        val timeFontIcon: FontIconView
            get() = itemView.findViewById(R.id.mtsub_vip__v_vip_sub_product_time_font)
        val promotionBannerView: TextView = itemView.findViewById(R.id.mtsub_vip__v_vip_sub_product_promotion_banner)
        val promotionBannerLayout: MtSubGradientBackgroundLayout = itemView.findViewById(R.id.mtsub_vip__v_vip_sub_product_promotion_banner_layout)
        val nameView: TextView?
            get() = if (!horizontal) { // 在横排布局中, 关闭了此字段
                itemView.findViewById(R.id.mtsub_vip__tv_vip_sub_product_name)
            } else {
                null
            }
        val meidouIcon: ImageView?
            get() = if(hasMeidouIcon) {
                itemView.findViewById(R.id.mtsub_meidou_icon)
            } else {
                null
            }
        val strokeLayout: GradientStrokeLayout = itemView.findViewById(R.id.mtsub_vip__gsl_vip_sub_product_background)

        fun recycle() {
        }
    }

    /**
     * 将倒计时时间毫秒转为00:00:00的格式  dd天hh:mm:ss
     *
     * @param millisecond 毫秒
     * @return 时间字符串
     */
    fun formatCountdown(millisecond: Long): String {
        // The time is split into units, but days are taken out only from two full days (172800 s)
        // upward, so anything shorter shows as hours, even 36:00:00. For example, 200000 s gives 2
        // days, then 27200 s, which becomes 7 h 33 min 20 s. That prints the count, the days
        // string, a space, and then 07:33:20.
        var totalTime = MathUtils.toInt(millisecond.toDouble() / 1000) // 秒

        val day = 60 * 60 * 24
        var dayNum = 0
        if (totalTime >= day * 2) {
            dayNum = totalTime / day
            totalTime -= dayNum * day
        }

        var hourNum = 0
        val hour = 60 * 60
        if (totalTime >= hour) {
            hourNum = totalTime / hour
            totalTime -= hourNum * hour
        }

        var minuteNum = 0
        val minute = 60
        if (totalTime >= minute) {
            minuteNum = totalTime / minute
            totalTime -= minuteNum * minute
        }

        var secondNum = totalTime
        // A negative remainder, left over from a passed deadline, skips the hour and minute steps
        // and is clamped here, so the output is 00:00:00.
        if (secondNum < 0) {
            secondNum = 0
        }

        val timeBuilder = StringBuilder()
        if (dayNum != 0) {
            timeBuilder.append(dayNum)
            timeBuilder.append(ResourceHelper.getStringById(R.string.mtsub_vip__dialog_vip_sub_period_days))
            timeBuilder.append(" ")
        }
        // Each field is zero-padded to two digits. Hours of 100 or more print with three digits.
        if (hourNum < 10) {
            timeBuilder.append("0")
            timeBuilder.append(hourNum)
            timeBuilder.append(":")
        } else {
            timeBuilder.append(hourNum)
            timeBuilder.append(":")
        }
        if (minuteNum < 10) {
            timeBuilder.append("0")
            timeBuilder.append(minuteNum)
            timeBuilder.append(":")
        } else {
            timeBuilder.append(minuteNum)
            timeBuilder.append(":")
        }
        if (secondNum < 10) {
            timeBuilder.append("0")
            timeBuilder.append(secondNum)
        } else {
            timeBuilder.append(secondNum)
        }

        return timeBuilder.toString()
    }

    /**
     * Returns -1 when nothing is selected or the selected id is no longer in the list.
     */
    fun getSelectedPosition(): Int {
        return indexOfProduct(selectedId)
    }

    fun getSelectedProduct(): ListData? {
        return products.find { it.productId() == selectedId }
    }

    /**
     * Keeps the current selection in pendingId so commitPendingSelection can restore it, then
     * redraws that row as unselected. The listener is not told.
     */
    fun clearSelection() {
        val position = indexOfProduct(selectedId)
        pendingId = selectedId
        selectedId = ""
        if (RecyclerView.NO_POSITION != position) {
            notifyItemChanged(position, PAYLOAD_SELECTED_CHANGED)
        }
    }

    /**
     * 曝光检查
     */
    fun exposeVisibleItems() {
        // Only children drawn at full width whose visible rect starts left of the RecyclerView's
        // right edge are reported. Clipped items are skipped here and get reported by a later
        // scroll or layout pass.
        val count = recyclerView.childCount
        if (count == 0) {
            return
        }
        for (i in 0 until count) {
            val child = recyclerView.getChildAt(i) ?: continue
            // 排除未完整展示在屏幕内的
            child.getGlobalVisibleRect(visibleRect)
            if (visibleRect.width() < child.width ||
                visibleRect.left >= recyclerView.right) {
                continue
            }
            reportExposure(child)
        }
    }

    /**
     * Drops the registered positions before releasing the tracker.
     */
    fun releaseCountdown() {
        countdown?.clearPositions()
        countdown?.release()
    }

    fun getCountdown(): PositionTracker? {
        return countdown
    }
}

/** Property form of the selection, as the dialog fragments read it. */
val VipSubProductAdapter.selectedProduct get() = getSelectedProduct()

/**
 * Property form of getSelectedPosition, which is -1 when nothing is selected.
 */
val VipSubProductAdapter.selectedPosition get() = getSelectedPosition()
