/*
 * Measures, places and draws a row of tab views taken from a BaseTabAdapter, plus a TabIndicator,
 * in one of four modes chosen by tabLayoutDelegate.mode. onMeasure sizes each visible tab for the
 * mode and records in tabStarts and tabEnds the horizontal hit range of every visible tab.
 * onLayout then places the tabs and writes an indicator start and width into each tab's TabItem
 * (iconWidth and iconHeight). updateIndicator and moveIndicator later pass those values to the
 * indicator. A GestureDetector sets touchAction, finds the hit range holding the touch x and fires
 * the matching callback on that tab, so hit ranges are only current after a measure pass.
 */
package com.talralor.genme.widget.tab

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import app.gradient.GradientHelper
import kotlin.math.max

/**
 * Built only in code from a TabLayoutDelegate, which supplies the context plus mode, content
 * margin, item spacing, current index, selectability and the scroll target used by moveIndicator.
 */
@SuppressLint("ViewConstructor")
class TabContainer(private val tabLayoutDelegate: TabLayoutDelegate) : ViewGroup(tabLayoutDelegate.context) {

    /**
     * Gap between tabs in AUTO_SCROLL mode when the tabs fit; computed in onMeasure, read by
     * onLayout, and 0 until then.
     */
    private var spacing = 0f
    /**
     * True when AUTO_SCROLL tabs do not fit the width or there is a single view; onMeasure only
     * ever sets it to true, and onLayout then uses contentMargin and itemSpaceInScrollMode instead
     * of spacing.
     */
    var mIsAutoModeOutSize = false
    // Horizontal hit ranges of the visible tabs, filled in onMeasure
    private val tabStarts = ArrayList<Int>()
    /**
     * tabEnds[i] pairs with tabStarts[i]; a touch x hits tab i when start < x <= end, and each
     * start is the previous end plus one, so ranges never overlap.
     */
    private val tabEnds = ArrayList<Int>()
    private val tabWidthSums = ArrayList<Int>()
    private var tabAdapter: BaseTabAdapter? = null
    private var indicator: TabIndicator? = null
    /**
     * Kind of gesture last reported by the detector; dispatchTabEvent reads it to choose which
     * callback to fire.
     */
    private var touchAction = ACTION_NONE
    private var gestureDetector: GestureDetector? = null

    companion object {
        private const val ACTION_NONE = -1
        private const val ACTION_DOUBLE_TAP = 0
        private const val ACTION_TAP = 1
        private const val ACTION_DOWN = 2
        private const val ACTION_LONG_PRESS = 3

        /**
         * Compared against tabLayoutDelegate.mode; any other mode value measures to zero width.
         */
        private const val TAB_MODE_SCROLL = 0
        private const val TAB_MODE_FIXED = 1
        private const val TAB_MODE_AUTO_SCROLL = 2
        private const val TAB_MODE_AUTO_SCROLL_SCROLL_INTO_CENTER = 3
    }

    /**
     * clipChildren is off so tabs may draw past their bounds, and setWillNotDraw(false) is needed
     * because a ViewGroup otherwise skips onDraw, where the indicator is painted.
     */
    init {
        clipChildren = false
        setWillNotDraw(false)
        gestureDetector = GestureDetector(getContext(), object : GestureDetector.SimpleOnGestureListener() {
            override fun onDoubleTap(e: MotionEvent): Boolean {
                touchAction = ACTION_DOUBLE_TAP
                dispatchTouchToTab(e.x)
                return true
            }

            // Returning true marks the down event as handled, so onTouchEvent returns true and the
            // view keeps receiving the rest of the gesture; no tab callback fires here.
            override fun onDown(e: MotionEvent): Boolean {
                touchAction = ACTION_DOWN
                return true
            }

            override fun onLongPress(e: MotionEvent) {
                touchAction = ACTION_LONG_PRESS
                dispatchTouchToTab(e.x)
            }

            override fun onSingleTapUp(e: MotionEvent): Boolean {
                touchAction = ACTION_TAP
                return if (dispatchTouchToTab(e.x)) {
                    true
                } else {
                    false
                }
            }
        })
    }

    /**
     * Counts non-null entries whose visibility is VISIBLE; a null list or all hidden tabs give 0,
     * which onMeasure and onLayout treat as nothing to size or place.
     */
    private fun countVisibleTabs(views: List<BaseTabView?>?): Int {
        val size = views?.size ?: 0
        var count = 0
        for (i in 0 until size) {
            val test = views?.get(i)
            if (test != null && test.visibility == View.VISIBLE) {
                count++
            }
        }
        return count
    }

    /**
     * Range index i is mapped to the i-th visible child in child order, so this relies on the
     * ranges having been built from the same visible tabs in the same order.
     */
    private fun dispatchTouchToTab(x: Float): Boolean {
        for (i in tabStarts.indices) {
            val start = tabStarts[i]
            val end = tabEnds[i]
            if (x > start && x <= end) {
                val child = (0 until childCount).map { getChildAt(it) }.filter { it.visibility == View.VISIBLE }.getOrNull(i)
                if (child is BaseTabView) {
                    dispatchTabEvent(child)
                }
            }
        }
        return false
    }

    /**
     * Fires the callback matching touchAction on the tab; a tab with no mCallback gets nothing.
     */
    private fun dispatchTabEvent(child: BaseTabView): Boolean {
        when (touchAction) {
            ACTION_DOUBLE_TAP -> {
                child.mCallback?.onTabDoubleTap(child)
                return true
            }

            ACTION_TAP -> {
                child.mCallback?.onTabClick(child)
                return true
            }

            ACTION_DOWN -> return (null != child.mCallback)

            ACTION_LONG_PRESS -> {
                child.mCallback?.onTabLongPress(child)
                return true
            }

            ACTION_NONE -> {}
        }
        return false
    }

    /**
     * Snaps the indicator to the values onLayout stored in item, with iconResId in the third slot
     * that moveIndicator fills with a blended value; does nothing when item or indicator is null.
     */
    fun updateIndicator(item: TabItem?, invalidate: Boolean) {
        if (null == item || null == indicator) {
            return
        }
        indicator?.layout(item.iconWidth.toInt(), item.iconHeight.toInt(), item.iconResId)
        if (invalidate) {
            invalidate()
        }
    }

    /**
     * Interpolates the stored values of two items by fraction and scrolls the tab layout so the
     * point newWidth + newHeight / 2 stays within width. Example: from 100/80 to 300/120 at 0.5
     * gives 200 and 100, so that point is 250; with width 220 the layout scrolls to 30, with width
     * 300 back to 0.
     */
    fun moveIndicator(from: TabItem?, to: TabItem?, fraction: Float, width: Float, moveNow : Boolean = false) {
        val widthChange = (to?.iconWidth ?: 0f) - (from?.iconWidth ?: 0f)
        val heightChange = (to?.iconHeight ?: 0f) - (from?.iconHeight ?: 0f)
        val newWidth = ((from?.iconWidth ?: 0f) + widthChange * fraction).toInt()
        val newHeight = ((from?.iconHeight ?: 0f) + heightChange * fraction)
        // With moveNow true the scroll still happens once fraction reaches 1, but the indicator
        // itself is neither moved nor redrawn.
        if ((null != indicator && !moveNow) || fraction == 1f) {
            val newRight = newWidth + newHeight / 2.0f
            val overflow = newRight > width
            val newScroll = if (overflow) (newRight - width).toInt() else 0
            tabLayoutDelegate.scrollTabLayoutTo(newScroll, 0)
        }
        if (null != indicator && !moveNow) {
            // Third argument to indicator.layout is a value blended from the two items' iconResId
            // by fraction.
            val newColor: Int = GradientHelper.blendColor(
                from?.iconResId ?: 0,
                to?.iconResId ?: 0,
                fraction
            )
            indicator?.layout(newWidth, newHeight.toInt(), newColor)
            invalidate()
        }
    }

    /**
     * Only an explicit true triggers a redraw; null behaves like false.
     */
    fun setIndicator(indicator: TabIndicator?, invalidate: Boolean?) {
        this.indicator = indicator
        if (true == invalidate) {
            invalidate()
        }
    }

    /**
     * Draws only when an indicator is set and the adapter has at least one item, passing the
     * vertical band between paddingTop and height - paddingBottom.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (null == indicator) {
            return
        }
        if ((tabAdapter?.itemCount ?: 0) <= 0) {
            return
        }
        if (null == canvas) {
            return
        }
        indicator?.drawIndicator(this, canvas, paddingTop, height - paddingBottom)
    }

    /**
     * Places visible tabs left to right, advancing by each tab's width, the absolute values of
     * negative indicator insets and a mode-dependent gap, storing an indicator start and width on
     * each TabItem, then snapping the indicator to the current tab.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val adapter = tabAdapter
        val views = adapter?.views
        if (countVisibleTabs(views) == 0) {
            return
        }
        // AUTO_SCROLL with fitting tabs starts at spacing when content margin is ignored,
        // otherwise at contentMargin; all other cases start at contentMargin.
        var startLeft = tabLayoutDelegate.contentMargin.toInt()
        if (tabLayoutDelegate.mode == TAB_MODE_AUTO_SCROLL && !mIsAutoModeOutSize) {
            startLeft = (if (tabLayoutDelegate.isAutoModeIgnoreContentMargin) spacing else tabLayoutDelegate.contentMargin).toInt()
        }
        // Negative indicator insets widen each slot by their absolute value, except in FIXED mode
        // where they are ignored here.
        val indicatorStartInset =
            if ((indicator?.startInset ?: 0) < 0 && tabLayoutDelegate.mode != TAB_MODE_FIXED) Math.abs(
                indicator?.startInset ?: 0
            ) else 0
        val indicatorEndInset =
            if ((indicator?.endInset ?: 0) < 0 && tabLayoutDelegate.mode != TAB_MODE_FIXED) Math.abs(
                indicator?.endInset ?: 0
            ) else 0
        val size = views?.size ?: 0
        for (i in 0 until size) {
            val child = views?.get(i)
            if (child == null || child.visibility != View.VISIBLE) {
                continue
            }
            val tabWidth = child?.measuredWidth ?: 0
            val tabData = adapter?.getItem(i)
            var itemSpace = 0
            // Centers the tab in an equal share of the inner width: measuredWidth 1000,
            // contentMargin 20, 4 visible tabs and a 100-wide tab give a share of 240 and
            // itemSpace 70, so the tab spans 90..190 and the next start, after the trailing
            // itemSpace, is 260.
            if (tabLayoutDelegate.mode == TAB_MODE_AUTO_SCROLL_SCROLL_INTO_CENTER) {
                val fixedTabWidth =
                    (this.measuredWidth - tabLayoutDelegate.contentMargin.toInt() * 2) / countVisibleTabs(views) - tabWidth
                itemSpace = (fixedTabWidth - indicatorStartInset - indicatorEndInset) / 2
                startLeft += itemSpace
            }
            val left = startLeft + indicatorStartInset
            val top = paddingTop
            val right = left + tabWidth
            // Tabs fill the height inside vertical padding; b - t is this view's height.
            val bottom = b - t - paddingBottom
            child?.layout(left, top, right, bottom)
            val formerWidth = tabData?.iconWidth ?: 0f
            val formerHeight = tabData?.iconHeight ?: 0f
            val newWidth: Float
            val newHeight: Float
            // newWidth and newHeight are compared with the stored values to decide whether to
            // rewrite them; in the expandable case the indicator is narrowed to the tab's content
            // view.
            if (tabLayoutDelegate.mode == TAB_MODE_AUTO_SCROLL && !mIsAutoModeOutSize) {
                val newWidthTest =
                    if (i == 0 && !tabLayoutDelegate.isAutoModeIgnoreContentMargin) tabLayoutDelegate.contentMargin else spacing
                newWidth = (indicatorStartInset + newWidthTest)
                newHeight = tabWidth.toFloat()
            } else if (tabLayoutDelegate.mode == TAB_MODE_FIXED || tabLayoutDelegate.mode == TAB_MODE_AUTO_SCROLL_SCROLL_INTO_CENTER) {
                if (indicator?.expandable == true) {
                    newWidth = (startLeft + child.getContentViewLeft()).toFloat()
                    newHeight = child.getContentViewWidth().toFloat()
                } else {
                    newWidth = startLeft.toFloat()
                    newHeight = tabWidth.toFloat()
                }
            } else {
                newWidth = startLeft.toFloat()
                newHeight = tabWidth.toFloat()
            }
            // Stored iconWidth is the computed start plus the start inset, and iconHeight the
            // width.
            if (formerWidth != newWidth || formerHeight != newHeight) {
                tabData?.iconWidth = newWidth + indicatorStartInset
                tabData?.iconHeight = newHeight
            }
            // In AUTO_SCROLL the stored start is overwritten with startLeft plus the start inset,
            // whichever branch ran above.
            if (tabLayoutDelegate.mode == TAB_MODE_AUTO_SCROLL) {
                tabData?.iconWidth = (startLeft + indicatorStartInset).toFloat()
            }
            startLeft = left + tabWidth + indicatorEndInset

            // itemSpace stays 0 outside the centered mode, so FIXED tabs sit edge to edge at their
            // exact measured width.
            when (tabLayoutDelegate.mode) {
                TAB_MODE_AUTO_SCROLL_SCROLL_INTO_CENTER -> startLeft += itemSpace
                TAB_MODE_FIXED -> startLeft += itemSpace
                TAB_MODE_AUTO_SCROLL ->
                    startLeft += if (mIsAutoModeOutSize) tabLayoutDelegate.itemSpaceInScrollMode else spacing.toInt()
                TAB_MODE_SCROLL -> startLeft += tabLayoutDelegate.itemSpaceInScrollMode
                else -> {}
            }
        }
        // Snap the indicator to the current tab without invalidating.
        if (tabLayoutDelegate.getCurrentIndex() != -1 && tabLayoutDelegate.isSelectable) {
            updateIndicator(adapter?.getItem(tabLayoutDelegate.getCurrentIndex()), false)
        }
    }

    /**
     * Hit ranges are cleared first, so they stay empty after the early returns: no adapter or view
     * list falls back to the default measure, and no visible tab takes the spec sizes unchanged.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        tabStarts.clear()
        tabEnds.clear()
        var suggestedWidth = MeasureSpec.getSize(widthMeasureSpec)
        var suggestedHeight = MeasureSpec.getSize(heightMeasureSpec)
        val adapter = tabAdapter
        if (null == adapter) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        val views = adapter.views ?: let {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        val visibleTabs = countVisibleTabs(views)
        if (visibleTabs == 0) {
            setMeasuredDimension(suggestedWidth, suggestedHeight)
            return
        }
        val specMode = MeasureSpec.getMode(heightMeasureSpec)
        // Under AT_MOST the height becomes the tallest visible tab rather than the available
        // height.
        if (specMode == MeasureSpec.AT_MOST) {
            suggestedHeight = 0
        }
        // First measure with the parent specs so measuredHeight is known before each tab is
        // measured again with an exact height.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        val itemSpace = tabLayoutDelegate.itemSpaceInScrollMode
        when (tabLayoutDelegate.mode) {
            // Widths add up with itemSpace between tabs plus negative inset amounts per tab.
            // Example with itemSpace 16, contentMargin 20 and tabs of 100 and 80: the first range
            // is (0, 128], using half a gap, the second (129, 216], and the view is 236 wide.
            TAB_MODE_SCROLL -> {
                var width = 0
                var measuredStartX = 0
                val size = views.size
                for (i in 0 until size) {
                    val child = views[i]
                    if (child.visibility != VISIBLE) {
                        continue
                    }
                    suggestedHeight = max(child.measuredHeight, suggestedHeight)

                    val childWidthSpec = MeasureSpec.makeMeasureSpec(suggestedWidth, MeasureSpec.AT_MOST)
                    val childHeightSpec = MeasureSpec.makeMeasureSpec(suggestedHeight, MeasureSpec.EXACTLY)
                    child.measure(childWidthSpec, childHeightSpec)

                    tabWidthSums.add(child.measuredWidth + width + itemSpace)
                    if (i != views.size - 1) {
                        width += child.measuredWidth + itemSpace
                    } else {
                        width += child.measuredWidth
                    }

                    if ((indicator?.startInset ?: 0) < 0) {
                        width -= indicator?.startInset ?: 0
                    }

                    if ((indicator?.endInset ?: 0) < 0) {
                        width -= (indicator?.endInset ?: 0)
                    }

                    var measuredEndX = (width + tabLayoutDelegate.contentMargin).toInt()

                    if (i == 0) {
                        measuredEndX = (width - itemSpace / 2 + tabLayoutDelegate.contentMargin).toInt()
                    } else if (i == views.size - 1) {
                        measuredEndX = (width + tabLayoutDelegate.contentMargin).toInt()
                    }
                    tabStarts.add(measuredStartX)
                    tabEnds.add(measuredEndX)
                    measuredStartX = measuredEndX + 1
                }
                suggestedWidth = width + (tabLayoutDelegate.contentMargin * 2).toInt()
            }

            // Each visible tab gets exactly an equal share of the width inside both margins; width
            // 1000, contentMargin 20 and 4 tabs give shares of 240 and ranges (0,260], (261,500],
            // (501,740], (741,980], so the first range also covers the left margin.
            TAB_MODE_FIXED -> {
                val innerWidth = (suggestedWidth - tabLayoutDelegate.contentMargin * 2).toInt()

                val childWidth = innerWidth / visibleTabs
                var measuredEndX = tabLayoutDelegate.contentMargin.toInt()
                var measuredStartX = 0

                val size = views.size
                for (i in 0 until size) {
                    val child = views[i]
                    if (child.visibility != VISIBLE) {
                        continue
                    }

                    suggestedHeight = max(child.measuredHeight, suggestedHeight)

                    val childWidthSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY)
                    val childHeightSpec = MeasureSpec.makeMeasureSpec(suggestedHeight, MeasureSpec.EXACTLY)
                    child.measure(childWidthSpec, childHeightSpec)

                    measuredEndX += childWidth
                    tabStarts.add(measuredStartX)
                    tabEnds.add(measuredEndX)
                    measuredStartX = measuredEndX + 1
                }
            }

            // First pass lays tabs out with itemSpace gaps to test whether they fit; a single view
            // is treated as not fitting.
            TAB_MODE_AUTO_SCROLL -> {
                var totalTabWidth = 0f
                var measuredEndX = tabLayoutDelegate.contentMargin.toInt()
                val indicatorStartInset = if ((indicator?.startInset ?: 0) < 0) Math.abs(
                    indicator?.startInset ?: 0
                ) else 0
                val indicatorEndInset = if ((indicator?.endInset ?: 0) < 0) Math.abs(
                    indicator?.endInset ?: 0
                ) else 0
                var startX = 0
                val count = views.size
                for (i in 0 until count) {
                    val child = views[i]
                    if (child.visibility != VISIBLE) {
                        continue
                    }
                    suggestedHeight = max(child.measuredHeight, suggestedHeight)
                    val childWidthSpec = MeasureSpec.makeMeasureSpec(suggestedWidth, MeasureSpec.AT_MOST)
                    val childHeightSpec = MeasureSpec.makeMeasureSpec(suggestedHeight, MeasureSpec.EXACTLY)
                    child.measure(childWidthSpec, childHeightSpec)
                    val tabWidth = child.measuredWidth + indicatorStartInset + indicatorEndInset
                    // The first tab's range reaches half a gap past it, later ones a full gap.
                    val endX = measuredEndX + tabWidth + if (i == 0) (itemSpace / 2) else itemSpace
                    tabStarts.add(startX)
                    tabEnds.add(endX)
                    startX = endX + 1
                    measuredEndX += if (i == views.size - 1) {
                        tabWidth
                    } else {
                        itemSpace + tabWidth
                    }

                    if (1 == views.size) {
                        mIsAutoModeOutSize = true
                        measuredEndX += (tabLayoutDelegate.contentMargin * 2).toInt()
                        break
                    }
                    totalTabWidth += tabWidth
                }
                if (1 != views.size) {
                    measuredEndX += tabLayoutDelegate.contentMargin.toInt()
                }

                // Tabs fit: spread the free width evenly between them
                if (measuredEndX < suggestedWidth && !mIsAutoModeOutSize) {
                    // Example: width 1000, contentMargin 20 and three 100-wide tabs give (1000 -
                    // 300 - 40) / 2 = 330, or (1000 - 300) / 4 = 175 when content margin is
                    // ignored; the ranges are then rebuilt with half spacing at the outer tabs,
                    // here (0,285], (286,715], (716,1000].
                    if (!tabLayoutDelegate.isAutoModeIgnoreContentMargin) {
                        spacing = (suggestedWidth - totalTabWidth - tabLayoutDelegate.contentMargin * 2) / (views.size - 1)
                    } else {
                        spacing = (suggestedWidth - totalTabWidth) / (views.size + 1)
                    }
                    tabStarts.clear()
                    tabEnds.clear()
                    measuredEndX = tabLayoutDelegate.contentMargin.toInt()
                    startX = 0
                    val size = views.size
                    for (i in 0 until size) {
                        val child = views[i]
                        if (child.visibility != VISIBLE) {
                            continue
                        }
                        val tabWidth = child.measuredWidth + indicatorStartInset + indicatorEndInset
                        measuredEndX += if (i == 0) {
                            tabWidth + (spacing / 2.0f).toInt()
                        } else if (i == views.size - 1) {
                            (tabWidth + spacing / 2.0f + tabLayoutDelegate.contentMargin).toInt()
                        } else {
                            tabWidth + spacing.toInt()
                        }
                        tabStarts.add(startX)
                        tabEnds.add(measuredEndX)
                        startX = measuredEndX + 1
                    }
                } else {
                    // Tabs overflow, so the view is as wide as the tabs, gaps and margins.
                    mIsAutoModeOutSize = true
                    suggestedWidth = measuredEndX
                }
            }

            // Ranges split the inner width evenly as in FIXED, but each tab is measured AT_MOST so
            // onLayout can center it in its share.
            TAB_MODE_AUTO_SCROLL_SCROLL_INTO_CENTER -> {
                val childWidth = (suggestedWidth - (tabLayoutDelegate.contentMargin.toInt() * 2)) / visibleTabs
                var measuredEndX = tabLayoutDelegate.contentMargin.toInt()
                var measuredStartX = 0
                val size = views.size
                for (i in 0 until size) {
                    val child = views[i]
                    if (child.visibility != VISIBLE) {
                        continue
                    }

                    suggestedHeight = max(child.measuredHeight, suggestedHeight)

                    val childWidthSpec = MeasureSpec.makeMeasureSpec(suggestedWidth, MeasureSpec.AT_MOST)
                    val childHeightSpec = MeasureSpec.makeMeasureSpec(suggestedHeight, MeasureSpec.EXACTLY)
                    child.measure(childWidthSpec, childHeightSpec)

                    measuredEndX += childWidth
                    tabStarts.add(measuredStartX)
                    tabEnds.add(measuredEndX)
                    measuredStartX = measuredEndX + 1
                }
            }

            else -> suggestedWidth = 0
        }

        setMeasuredDimension(suggestedWidth, suggestedHeight)
    }

    /**
     * Falls back to the default View handling when the detector does not consume the event.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val handled = gestureDetector?.onTouchEvent(event) == true

        return if (handled) {
            true
        } else {
            super.onTouchEvent(event)
        }
    }

    /**
     * Both indicator setters forward to the indicator when one is set and redraw either way.
     */
    fun setIndicatorDrawable(drawable: Drawable?) {
        indicator?.setIcon(drawable)
        invalidate()
    }

    fun setIndicatorFixedColor(color: Int) {
        indicator?.setColor(color)
        invalidate()
    }

    /**
     * Nothing here requests a new layout; the adapter is read on the next measure, layout and
     * draw.
     */
    fun setTabAdapter(tabAdapter: BaseTabAdapter) {
        this.tabAdapter = tabAdapter
    }
}
