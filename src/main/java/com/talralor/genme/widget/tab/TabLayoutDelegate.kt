/*
 * Drives selection for an MTTabLayout. It owns the TabContainer holding the tab views, the adapter
 * that builds them, and the selection state linking taps, programmatic calls and an attached
 * ViewPager or ViewPager2. Taps arrive through onTabClicked and pager events through
 * onPageScrolled and onPageSelected; tap and page-selection requests end in selectTab. selectTab
 * either switches at once or plays a 200 ms indicator animation and commits the change in its end
 * callback. currentIndex, targetIndex, pendingIndex and the selecting flag are shared across these
 * paths, so a request made while an animation runs is deferred or dropped rather than interleaved.
 */
package com.talralor.genme.widget.tab

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.annotation.ColorInt
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper

/**
 * tabLayout is the host view: the delegate adds its container to it and reads its width, mode and
 * spacing fields.
 */
class TabLayoutDelegate(private val tabLayout: MTTabLayout) {

    /* ---------------- View ---------------- */
    private val tabContainer = TabContainer(this)

    /* ---------------- Adapter ---------------- */
    private var tabAdapter: BaseTabAdapter = DefaultTabAdapter(tabLayout, tabContainer)

    /* ---------------- 状态 ---------------- */
    private var tabSelectionListener: TabSelectionListener? = null
    /**
     * Mediator for an attached ViewPager or ViewPager2, set by attachTo. While it reports
     * hasTabs() as true, isSelectable is false.
     */
    private var pagerListener: TabStripHost? = null

    /**
     * Index of the committed selection, NO_INDEX before the first one. selectTab updates it only
     * when a switch completes (immediately, or in onAnimationEnd), not when an animation starts.
     */
    private var currentIndex = NO_INDEX
    /**
     * Selection requested while isSelectable was false. applyPendingSelection, onAnimationEnd and
     * onPageSelected consult it, and while it is set, onPageSelected only overwrites it with the
     * newest page.
     */
    private var pendingIndex = NO_INDEX
    /**
     * Tab an indicator animation is heading to; while set, pager scroll frames are ignored. It
     * clears when the pager settles on it with zero offset, on cancel, or at animation end if no
     * pager is attached.
     */
    private var targetIndex = NO_INDEX

    /**
     * Set while selectTab works through its checks; onPageScrolled ignores frames while it is
     * true.
     */
    private var selecting = false
    /**
     * Animator currently driving a switch, recorded in onAnimationStart and cleared on end or
     * cancel. While it is non-null, isSelectable is false.
     */
    private var currentAnimator: Animator? = null
    /**
     * Single ValueAnimator from 0 to 1, reused for every animated switch; its listeners are
     * replaced on each use.
     */
    private var indicatorAnimator: ValueAnimator? = null

    /**
     * When true, selectTab jumps straight to the final state without the indicator animation, and
     * onPageScrolled does not move the indicator.
     */
    private var smoothScroll = false
    /**
     * Only stored here and read back through isEventEnabled.
     */
    private var eventEnabled = true

    /**
     * DelayedSelectTask posted while the layout width is still 0. A newer selectTab call removes
     * it first, so only the latest request survives.
     */
    private var pendingSelection: PendingTabSelection? = null
    /**
     * Consulted by onTabClicked; returning true consumes the tap.
     */
    private var tabInterceptor: MTTabLayout.OnTabClickListener? = null

    /* ---------------- 常量 ---------------- */
    companion object {
        private const val TAG = "MTTabLayoutDelegate"
        /**
         * Marks no selection, no pending request or no animation target in the index fields.
         */
        private const val NO_INDEX = -1
        /**
         * Length of the indicator animation in milliseconds.
         */
        private const val ANIMATION_DURATION = 200L
    }

    /* ---------------- 初始化 ---------------- */
    init {
        // init runs after the property initializers above it, so tabContainer and the default
        // adapter built from it already exist when the container is attached and handed its
        // adapter.
        tabLayout.addView(
            tabContainer,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        tabContainer.setTabAdapter(tabAdapter)
    }

    /**
     * 选中 Tab
     */
    fun selectTab(
        index: Int,
        smoothScroll: Boolean = this.smoothScroll,
        notifyEvent: Boolean = false
    ) {

        // 移除宽度未知时的延迟选中
        pendingSelection?.let {
            // An earlier deferred selection is removed so it cannot run after this newer request.
            tabLayout.removeCallbacks(it)
            pendingSelection = null
        }

        // 如果宽度未测量完成且需要选中的不是第一个 Tab（且不是无效位置），延迟执行
        if (tabLayout.width == 0 && index != 0 && index != NO_INDEX) {
            // Width 0 means the layout has not been laid out yet; index 0 is let through at once.
            // The task rechecks the width when it runs.
            val task = DelayedSelectTask(index, smoothScroll, notifyEvent, this)
            pendingSelection = task
            tabLayout.post(task)
            return
        }

        // 无效索引，直接返回
        if (index == NO_INDEX) {
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.c(TAG, "index == MTTabLayout.NO_POSITION")
            }
            return
        }

        // 防止并发选中
        if (selecting) {
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.c(TAG, "selectTab isSelected")
            }
            return
        }
        selecting = true

        // 获取当前所有 Tab 视图
        var views: List<BaseTabView> = tabAdapter.views

        // 如果视图数量与数据数量不一致，触发一次更新（防御性代码）
        if (views.size != tabAdapter.itemCount) {
            // setup rebuilds the views from the adapter's data, so the list is read again
            // afterwards.
            tabAdapter.setup()
            views = tabAdapter.views
        }

        // 校验视图列表有效性
        if (views.isEmpty() || views.size <= index) {
            // Example: with 3 views, any index of 3 or more lands here.
            selecting = false
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.c(TAG, "views.isEmpty() || views.size <= index")
            }
            return
        }

        // 检查是否允许点击（例如动画进行中禁止）
        if (!isSelectable) {
            // The request is kept in pendingIndex so applyPendingSelection, or the end of the
            // running animation, can replay it.
            pendingIndex = index
            selecting = false
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.c(TAG, "isEventEnabled false")
            }
            return
        }

        // 如果当前已经选中此 Tab
        if (currentIndex == index) {
            // Reselecting reports to listeners only when notifyEvent is set, as taps do;
            // programmatic calls just redraw.
            if (notifyEvent) {
                tabSelectionListener?.onTabReselected(index)
                pagerListener?.selectTab(index)
            }
            selecting = false
            tabContainer.invalidate()
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.c(TAG, "mCurrentSelectedIndex == index")
            }
            return
        }

        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.c(TAG, "selectTab index:$index")
        }

        // 校准当前索引
        if (currentIndex >= views.size) currentIndex = NO_INDEX

        // prevIndex is read after the clamp, so a stale index left from a larger tab list counts
        // as no previous selection.
        val prevIndex = currentIndex

        // 首次选中（没有上一个选中项）
        if (prevIndex == NO_INDEX) {
            // First selection: the indicator and the tab's select fraction jump straight to their
            // final state, and no listener or pager callback fires.
            val nowItem = tabAdapter.getItem(index)
            tabContainer.updateIndicator(nowItem, true)

            val nowTab = views[index]
            nowTab.select()
            if (nowItem != null && nowItem.selectable) {
                // An item whose selectable flag is still true has it cleared and its view rebound
                // before the view's state is set.
                nowItem.selectable = false
                nowTab.bindTab(nowItem, index)
            }
            nowTab.updateSelectFraction(1f)

            currentIndex = index
            targetIndex = NO_INDEX
            selecting = false
            return
        }

        // --- 正常切换逻辑 ---

        // 获取上一个和当前的 Item 及 View
        val prevItem = tabAdapter.getItem(prevIndex)
        val prevTab = views[prevIndex]

        val nowItem = tabAdapter.getItem(index)
        val nowTab = views[index]

        // 如果当前 Item 处于可选中状态，重新绑定数据
        if (nowItem != null && nowItem.selectable) {
            nowItem.selectable = false
            nowTab.bindTab(nowItem, index)
        }

        // 如果是平滑滚动模式，直接更新状态并返回，不播动画
        if (smoothScroll) {
            // Here the old tab is reported before the new one, the reverse of the order in
            // onAnimationEnd.
            pagerListener?.setTabCount(prevIndex)
            tabSelectionListener?.onTabUnselected(prevIndex)

            pagerListener?.setTabSelected(index, notifyEvent)
            tabSelectionListener?.onTabSelected(index, notifyEvent)

            // 直接设置最终状态
            prevTab.updateSelectFraction(0f)
            prevTab.deselect()
            nowTab.updateSelectFraction(1f)
            nowTab.select()

            // scrollToTab is called only on this path.
            scrollToTab(views[index])
            currentIndex = index
            targetIndex = NO_INDEX
            selecting = false

            // 更新指示器
            tabContainer.updateIndicator(nowItem, invalidate = true)
            return
        }

        // -------------------------------------------------------
        // 以下是非平滑滚动（即有动画）的逻辑
        // -------------------------------------------------------

        // 初始化动画器
        if (indicatorAnimator == null) {
            // Created lazily on the first animated switch and reused afterwards.
            indicatorAnimator = ValueAnimator.ofFloat(0f, 1f)
            indicatorAnimator?.interpolator = AccelerateDecelerateInterpolator()
            indicatorAnimator?.duration = ANIMATION_DURATION
        }

        // 防止动画重复触发
        if (indicatorAnimator?.isRunning == true) return

        // The old listeners captured the previous switch's tabs and index, so they are dropped
        // before new ones capture this switch's.
        indicatorAnimator?.removeAllListeners()
        indicatorAnimator?.removeAllUpdateListeners()

        // 动画更新监听
        indicatorAnimator?.addUpdateListener { animation ->
            animateIndicatorFrame(
                prevItem,
                nowItem,
                prevTab,
                nowTab,
                animation
            )
        }

        // Set before start so pager scroll frames during the animation are ignored and
        // selectTabCancelAnimation can tell that a different target was requested.
        targetIndex = index

        // 动画监听
        indicatorAnimator?.addListener(object : Animator.AnimatorListener {
            // Per-switch flag. Animator.cancel calls onAnimationCancel and then onAnimationEnd,
            // and this flag stops the end callback from committing a cancelled switch.
            private var cancelled = false

            override fun onAnimationStart(animation: Animator) {
                currentAnimator = animation
            }

            override fun onAnimationEnd(animation: Animator) {
                if (cancelled) {
                    targetIndex = NO_INDEX
                    return
                }
                prevTab.updateSelectFraction(0f)
                prevTab.deselect()
                nowTab.updateSelectFraction(1f)
                nowTab.select()

                currentAnimator = null
                currentIndex = index

                // With a pager attached, targetIndex stays set until onPageScrolled sees the pager
                // settle on this page.
                if (pagerListener == null) {
                    targetIndex = NO_INDEX
                }

                pagerListener?.setTabSelected(index, notifyEvent)
                tabSelectionListener?.onTabSelected(index, notifyEvent)
                pagerListener?.setTabCount(prevIndex)
                tabSelectionListener?.onTabUnselected(prevIndex)

                // 如果有等待的 pendingIndex，继续处理
                if (pendingIndex != NO_INDEX && pagerListener?.hasTabs() != true) {
                    selectTab(pendingIndex, true, false)
                    pendingIndex = NO_INDEX
                }
            }

            override fun onAnimationCancel(animation: Animator) {
                cancelled = true
                currentAnimator = null
                // Cancel puts both tabs and the indicator back on the previous tab; currentIndex
                // was never changed, so it still names that tab.
                prevTab.updateSelectFraction(1f)
                prevTab.select()
                nowTab.updateSelectFraction(0f)
                nowTab.deselect()
                tabContainer.updateIndicator(prevItem, true)
            }

            override fun onAnimationRepeat(animation: Animator) {}
        })

        indicatorAnimator?.duration = ANIMATION_DURATION
        indicatorAnimator?.start()
        // Cleared right after start. Once onAnimationStart records currentAnimator, isSelectable
        // stays false until end or cancel.
        selecting = false
    }

    /* ========================== 指示器动画 ========================== */
    fun animateIndicatorFrame(
        prevItem: TabItem?,
        nowItem: TabItem?,
        prevTab: BaseTabView,
        nowTab: BaseTabView,
        animation: ValueAnimator
    ) {
        // progress runs from 0 to 1, and the two select fractions always add to 1. For example,
        // progress 0.25 gives the old tab 0.75 and the new tab 0.25; moveIndicator gets half the
        // layout width.
        val progress = animation.animatedValue as Float
        tabContainer.moveIndicator(
            prevItem,
            nowItem,
            progress,
            width = tabLayout.width / 2f
        )
        prevTab.updateSelectFraction(1 - progress)
        nowTab.updateSelectFraction(progress)
    }

    /* ========================== 滚动 ========================== */
    private fun scrollToTab(tabView: BaseTabView) {
        // Only modes 0 and 2 scroll. Example: a layout 400 wide and a tab at left 500, width 100,
        // scrollX 0 give middle 550 and deviation 550, so the target is 550 − 200 = 350 and the
        // tab ends centred. A deviation under 200 keeps the tab's own scrollX instead.
        if (tabLayout.mMode == 0 ||
            tabLayout.mMode == 2
        ) {
            val selectTabScrollX = tabLayout.width / 2f
            val tabViewMiddleX = tabView.left + tabView.width / 2f
            val deviation = tabViewMiddleX - tabView.scrollX
            val targetScrollX = if (deviation < selectTabScrollX) {
                tabView.scrollX.toFloat()
            } else {
                tabViewMiddleX - selectTabScrollX
            }
            tabLayout.smoothScrollTo(targetScrollX.toInt(), 0)
        }
    }

    /* ========================== 外部控制 ========================== */
    fun selectTabDefault(index: Int) = selectTab(index, smoothScroll = smoothScroll)

    fun selectTabCancelAnimation(index: Int) {
        // A switch already animating toward another tab is cancelled first, and its cancel
        // callback restores the old tab. selecting is cleared so the new request is not rejected
        // as concurrent.
        if (targetIndex != NO_INDEX && targetIndex != index) {
            currentAnimator?.cancel()
            currentAnimator = null
            selecting = false
            selectTab(index, smoothScroll, false)
        } else {
            selectTab(index, smoothScroll, false)
        }
    }

    fun setTabStyle(style: TabIndicator?, isDeltaColor: Boolean?) =
        tabContainer.setIndicator(style, isDeltaColor)

    fun setIndicatorDrawable(drawable: Drawable?) = tabContainer.setIndicatorDrawable(drawable)

    fun setIndicatorColor(@ColorInt color: Int) = tabContainer.setIndicatorFixedColor(color)

    fun setCurrentIndex(index: Int) {
        this.currentIndex = index
    }

    fun setPendingIndex(index: Int) {
        this.pendingIndex = index
    }

    fun setCurrentAnimator(animator: Animator?) {
        this.currentAnimator = animator
    }

    fun setSmoothScroll(smooth: Boolean) {
        this.smoothScroll = smooth
    }

    fun setTabSelectionListener(listener: TabSelectionListener?) {
        this.tabSelectionListener = listener
    }

    fun setTargetIndex(index: Int) {
        this.targetIndex = index
    }

    fun setTabInterceptor(interceptor: MTTabLayout.OnTabClickListener?) {
        this.tabInterceptor = interceptor
    }

    /**
     * setSmoothScroll and setSmoothScrollEnabled both write the same flag.
     */
    fun setSmoothScrollEnabled(enable: Boolean) {
        this.smoothScroll = enable
    }

    fun setTabAdapter(adapter: BaseTabAdapter) {
        this.tabAdapter = adapter
        // The adapter is attached to the container before the container is handed the adapter.
        this.tabAdapter.attach(tabContainer)
        this.tabContainer.setTabAdapter(tabAdapter)
    }

    fun setEventEnabled(enabled: Boolean) {
        this.eventEnabled = enabled
    }

    /**
     * The mediator is chosen by pager type. Any other ViewGroup leaves the current pagerListener
     * in place, and attachTo is still called on it if one exists.
     */
    fun attachTo(view: ViewGroup) {
        when (view) {
            is ViewPager -> {
                pagerListener = ViewPagerTabMediator(this)
            }

            is ViewPager2 -> {
                pagerListener = ViewPager2TabMediator(this)
            }
        }
        pagerListener?.attachTo(view)
    }

    fun scrollTabLayoutTo(x: Int, y: Int) {
        tabLayout.smoothScrollTo(x, y)
    }

    fun addTabItem(item: TabItem?) {
        // A null item is ignored; otherwise the container's mIsAutoModeOutSize flag is reset
        // before the adapter gets the item.
        item?.let {
            tabContainer.mIsAutoModeOutSize = false
            tabAdapter.addItem(it)
        }
    }

    /* ========================== 事件处理 ========================== */
    fun onPageScrollStateChanged(state: Int) {}

    fun onPageScrolled(position: Int, positionOffset: Float) {
        var offset = positionOffset
        // A zero-offset frame on the animation's target page means the pager has arrived, so the
        // target is cleared and the page handled as selected.
        if (offset == 0f && targetIndex != NO_INDEX && targetIndex == position) {
            targetIndex = NO_INDEX
            onPageSelected(position)
        }
        // Pager frames drive the indicator only when nothing else owns it: no animation, no
        // selectTab in progress, no pending target, and a non-zero offset.
        if (currentAnimator != null || selecting || offset == 0f || targetIndex != NO_INDEX) return

        val nextPos: Int
        // A negative offset means movement toward the previous page. Position 2 with −0.3 pairs
        // tab 2 with tab 1 at 0.3, while +0.3 pairs it with tab 3; either way position's tab gets
        // 0.7 and the neighbour 0.3.
        if (offset < 0) {
            nextPos = position - 1
            offset = -offset
        } else {
            nextPos = position + 1
        }

        val views = tabAdapter.views
        // Both tabs must exist, so frames past either end are ignored.
        if (views.size <= position || position < 0 || views.size <= nextPos || nextPos < 0) return

        val prevItem = tabAdapter.getItem(position)
        val nowItem = tabAdapter.getItem(nextPos)
        val prevTab = views[position]
        val nowTab = views[nextPos]

        if (!smoothScroll) {
            tabContainer.moveIndicator(
                prevItem,
                nowItem,
                offset,
                width = tabLayout.width / 2f
            )
            prevTab.updateSelectFraction(1 - offset)
            nowTab.updateSelectFraction(offset)
        }
    }

    fun onPageSelected(position: Int) {
        // While a selection is pending, the newest page replaces it instead of being selected now.
        if (pendingIndex != NO_INDEX) {
            pendingIndex = position
            return
        }
        if (targetIndex != NO_INDEX) return
        // Pager selection switches instantly; positions at or beyond the adapter's item count are
        // ignored.
        if (currentIndex != position && position < tabAdapter.itemCount) {
            selectTab(position, smoothScroll = true)
        }
    }

    fun applyPendingSelection() {
        // A deferred selection is replayed only once no animation is running, as an instant
        // switch.
        if (pendingIndex != NO_INDEX && currentAnimator == null) {
            selectTab(pendingIndex, smoothScroll = true)
            pendingIndex = NO_INDEX
        }
    }

    fun reset() {
        // Unlike cancelAnimation, reset also clears the adapter's items.
        tabAdapter.clear()
        currentIndex = NO_INDEX
        currentAnimator?.cancel()
        currentAnimator = null
    }

    fun cancelAnimation() {
        // Clearing currentIndex before cancelling makes the next selectTab take the
        // first-selection path.
        currentIndex = NO_INDEX
        currentAnimator?.cancel()
        currentAnimator = null
    }

    /**
     * 数据变化后重建 Tab 并恢复之前的选中项
     */
    fun notifyDataSetChanged() {
        // The index is captured before cancelAnimation clears currentIndex. The rebuilt tabs are
        // then reselected through the first-selection path, with no animation or listener calls; a
        // previous NO_INDEX leaves nothing selected.
        val index = currentIndex
        cancelAnimation()
        tabAdapter.setup()
        selectTabDefault(index)
        pagerListener?.reset()
    }

    public fun getCurrentIndex(): Int {
        return this.currentIndex
    }

    /* ========================== 内部类 ========================== */
    private class DelayedSelectTask(
        private val index: Int,
        private val smoothScroll: Boolean,
        private val notifyEvent: Boolean,
        private val delegate: TabLayoutDelegate
    ) : PendingTabSelection(index, smoothScroll, notifyEvent) {
        override fun run() {
            // The width is checked again at run time. If layout still has not happened, the
            // selection is dropped rather than posted again.
            if (delegate.tabLayout.width == 0) {
                if (AppConfigHelper.isNetworkModeOne()) {
                    Debug.c(TAG, "宽度暂未获取到，取消本次tab选中流程")
                }
                return
            }
            delegate.selectTab(index, smoothScroll, notifyEvent)
        }
    }

    val context: Context get() = tabLayout.context

    val mode: Int get() = tabLayout.mMode

    /**
     * A running animation, or a pager mediator reporting hasTabs(), blocks selection.
     */
    val isSelectable: Boolean get() = currentAnimator == null && pagerListener?.hasTabs() != true

    fun getTabAdapter(): BaseTabAdapter = tabAdapter

    fun getSelectedView(): BaseTabView? {
        val views = tabAdapter.views
        // Null when nothing is selected or when currentIndex lies outside the current views.
        return if (currentIndex in views.indices) views[currentIndex] else null
    }

    fun onTabClicked(view: BaseTabView?, item: TabItem?, index: Int) {
        // Taps are ignored while not selectable, when the interceptor consumes them, or for a null
        // item. Accepted taps notify listeners.
        if (!isSelectable) return
        if (tabInterceptor?.onTabClick(view, index) == true) return
        if (item != null) {
            selectTab(index, smoothScroll = smoothScroll, notifyEvent = true)
        }
    }

    val itemSpaceInScrollMode: Int get() = tabLayout.mItemSpaceInScrollMode

    val contentMargin: Float get() = tabLayout.mContentMargin

    val isAutoModeIgnoreContentMargin: Boolean get() = tabLayout.mAutoModeIgnoreContentMargin

    fun getPendingIndex(): Int = pendingIndex
    fun getTabSelectionListener(): TabSelectionListener? = tabSelectionListener
    fun isEventEnabled(): Boolean = eventEnabled
}
