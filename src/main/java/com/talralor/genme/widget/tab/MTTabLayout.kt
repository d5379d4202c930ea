/*
 * Horizontally scrolling tab strip whose tabs, adapter, selection and indicator are held by a
 * TabLayoutDelegate, and nearly every public method forwards to it. Construction reads the XML
 * attributes once. From them it builds the indicator, a TabItemBuilder template for tab text,
 * colours, icons and typefaces, the mode and the scroll-mode spacing. Tabs made through setTitles
 * or getTabBuilder start from that template. During layout in mode 0 the strip scrolls so the
 * selected tab stays inside the visible width.
 */
package com.talralor.genme.widget.tab

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import androidx.viewpager2.widget.ViewPager2
import com.talralor.genme.framework.R
import density.DensityUtils

open class MTTabLayout(
        context: Context, attrs: AttributeSet?
) : HorizontalScrollView(context, attrs, 0) {

    /**
     * Created on first use, which is initAttrs during construction.
     */
    private val mTabLayoutDelegate by lazy { TabLayoutDelegate(this) }

    /**
     * Read from tab_mode with default 1; onLayout keeps the selected tab in view only when it is
     * 0.
     */
    var mMode = 0
    var mContentMargin = 0f

    //< 是否滑动模式下忽略边距, 默认true
    var mAutoModeIgnoreContentMargin = true

    //滚动模式-item间距
    var mItemSpaceInScrollMode = 0
    /**
     * Assigned only in initAttrs; every builder returned by getTabBuilder starts from it.
     */
    private lateinit var mTabBuilder: TabItemBuilder

    private fun createIndicator(hasIndicator: Boolean,
                                indicatorLeft: Int, horizontalPadding: Int, indicatorWidth: Int,
                                indicatorIsFixedWidth: Boolean, offset: Int, selectedTabOffset: Int,
                                extraSpacing: Int, drawable: Drawable?
    ): TabIndicator? {
        // Without tab_has_indicator no indicator is made, and the delegate receives null.
        return if (!hasIndicator) null else TabIndicator(
                indicatorLeft,
                horizontalPadding,
                indicatorWidth,
                indicatorIsFixedWidth,
                offset,
                selectedTabOffset,
                extraSpacing,
                drawable
        )
    }

    private fun initAttrs(context: Context, attrs: AttributeSet?, defRes: Int) {
        val ta = context.obtainStyledAttributes(
                attrs, R.styleable.MTTabLayout, defRes, 0)
        val hasIndicator = ta
                .getBoolean(R.styleable.MTTabLayout_tab_has_indicator, false)
        // The default of 2 is returned as-is by getDimensionPixelSize, so it means 2 pixels, not
        // dp.
        val indicatorHeight = ta
                .getDimensionPixelSize(R.styleable.MTTabLayout_tab_indicator_height, 2)
        val indicatorFixWidth = ta
                .getBoolean(R.styleable.MTTabLayout_tab_indicator_with_follow_content, false)
        val paddingLeft = ta
                .getDimensionPixelOffset(R.styleable.MTTabLayout_tab_indicator_padding_left, 0)
        val paddingRight = ta
                .getDimensionPixelOffset(R.styleable.MTTabLayout_tab_indicator_padding_right, 0)
        val paddingBottom = ta
                .getDimensionPixelOffset(R.styleable.MTTabLayout_tab_indicator_padding_bottom, 0)
        // Read as a float pixel value, 0 when unset.
        mContentMargin = ta
                .getDimension(R.styleable.MTTabLayout_tab_content_margin, 0f)

        mAutoModeIgnoreContentMargin = ta
                .getBoolean(R.styleable.MTTabLayout_tab_auto_mode_content_margin, true)
        val drawable = ta
                .getDrawable(R.styleable.MTTabLayout_tab_indicator_drawable)
        val indicatorColor = ta
                .getColor(R.styleable.MTTabLayout_tab_indicator_fixed_color, 0)
        val fixedWidth = ta
                .getDimensionPixelOffset(R.styleable.MTTabLayout_tab_indicator_fixed_width, -1)
        val indicator = createIndicator(
                hasIndicator,
                indicatorHeight,
                indicatorColor,
                fixedWidth,
                indicatorFixWidth,
                paddingLeft,
                paddingRight,
                paddingBottom,
                drawable
        )
        mTabLayoutDelegate.setTabStyle(indicator, false)
        // Text sizes fall back in a chain: tab_normal_text_size falls back to android:textSize,
        // then to 16dp, and the selected size falls back to the normal one.
        val defaultTextsize = ta.getDimension(
                R.styleable.MTTabLayout_android_textSize,
                DensityUtils.dpToPx(16f).toFloat()
        )
        val normalTextsize = ta.getDimension(
                R.styleable.MTTabLayout_tab_normal_text_size,
                defaultTextsize
        )
        val selectedTextsize = ta.getDimension(
                R.styleable.MTTabLayout_tab_selected_text_size,
                normalTextsize
        )
        // Colours use the same chain: selected falls back to normal, then to android:textColor,
        // then to black.
        val defaultTextColor = ta.getColor(
                R.styleable.MTTabLayout_android_textColor,
                Color.BLACK
        )
        val normalColor = ta.getColor(
                R.styleable.MTTabLayout_tab_normal_text_color,
                defaultTextColor
        )
        val selectedColor = ta.getColor(
                R.styleable.MTTabLayout_tab_selected_text_color,
                normalColor
        )
        val normalIcon = ta.getDrawable(R.styleable.MTTabLayout_tab_normal_drawable)
        val selectedIcon = ta.getDrawable(R.styleable.MTTabLayout_tab_selected_drawable)
        val normalTypefaceStyle = ta.getString(R.styleable.MTTabLayout_tab_normal_type_face)
        val selectedTypefaceStyle = ta.getString(R.styleable.MTTabLayout_tab_selected_type_face)
        // -1 when tab_max_text_length is unset.
        val maxLength = ta.getInteger(R.styleable.MTTabLayout_tab_max_text_length, -1)
        var normalTypeface = Typeface.DEFAULT
        var selectedTypeface = Typeface.DEFAULT
        // Only the exact string bold selects the bold typeface; any other value, or none, keeps
        // the default.
        if ("bold" == normalTypefaceStyle) {
            normalTypeface = Typeface.DEFAULT_BOLD
        }
        if ("bold" == selectedTypefaceStyle) {
            selectedTypeface = Typeface.DEFAULT_BOLD
        }
        mTabBuilder =
            TabItemBuilder().apply {
                setTextColor(normalColor)
                setTextColorSelected(selectedColor)
                setTextSize(normalTextsize, selectedTextsize)
                setTabPosition(maxLength)
                setIcon(normalIcon)
                setIconSelected(selectedIcon)
                setTypeface(normalTypeface, selectedTypeface)
            }
        mMode = ta.getInt(
                R.styleable.MTTabLayout_tab_mode,
                1
        )
        // Gap between tabs in scroll mode, 10dp unless tab_space is set.
        mItemSpaceInScrollMode = ta.getDimensionPixelSize(R.styleable.MTTabLayout_tab_space, DensityUtils.dpToPxInt(10f))
        mTabLayoutDelegate.setSmoothScroll(ta.getBoolean(R.styleable.MTTabLayout_tab_select_no_animation, false))
        ta.recycle()
    }

    /**********************Public Method************************************/
    /**
     * 添加tab项
     *
     * @param tabItem tab项
     */
    fun addTab(tabItem: TabItem?): MTTabLayout {
        // Returns this so calls can be chained.
        mTabLayoutDelegate.addTabItem(tabItem)
        return this
    }

    /**
     * 清空TabLayout tab项
     */
    fun clearTabs() {
        mTabLayoutDelegate.reset()
    }

    /**
     * 添加tab项
     *
     * @param tabView  tab项
     * @param tabItem  tab数据
     * @param position tab位置
     */
    fun addTabView(
            tabView: BaseTabView?, tabItem: TabItem?, position: Int) {
        mTabLayoutDelegate.onTabClicked(tabView, tabItem, position)
    }

    fun removeTabAt(position: Int) {
        mTabLayoutDelegate.onPageScrollStateChanged(position)
    }

    /**
     * 更新所有的Tab项
     */
    fun notifyTabsChanged() {
        mTabLayoutDelegate.getTabAdapter().setup(true)
    }

    /**
     * 获取以初始化样式为模板的新TabItemBuilder
     *
     * @return TabItemBuilder
     */
    fun getTabBuilder(): TabItemBuilder {
        return TabItemBuilder(mTabBuilder)
    }

    /**
     * 获取当前选中的tab项位置
     *
     * @return 当前选中的tab项位置
     */
    fun getSelectedTabIndex(): Int {
        return mTabLayoutDelegate.getCurrentIndex()
    }

    /************************Override Method******************************** */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Runs after the parent has placed the child, so the selected view's left and right are
        // current.
        super.onLayout(changed, l, t, r, b)
        // 滚动模式下，保证选中的tab在可见区域内
        if (mTabLayoutDelegate.getCurrentIndex() != -1 && mMode == 0) {
            val tabView = mTabLayoutDelegate.getSelectedView()
            val scrollX = scrollX
            // A missing selected view counts as position 0, so any scroll offset is reset to the
            // start.
            val left = tabView?.left ?: 0
            // The tab starts left of the visible area, so the strip scrolls until its left edge is
            // at the start.
            if (scrollX > left) {
                scrollTo(tabView?.left ?: 0, 0)
            } else {
                // Visible content width. With width 400, no padding, scrollX 100 and a tab
                // spanning 350 to 550, the visible end is 500, so the strip scrolls by 50 and the
                // tab's right edge meets the visible edge.
                val right = (width
                        - paddingRight - paddingLeft)
                val maxScreenX = scrollX + right
                // The tab ends past the visible end, so the strip scrolls just far enough for its
                // right edge to land there.
                if (maxScreenX < tabView?.right ?: 0) {
                    scrollBy((tabView?.right ?: 0) - right - scrollX, 0)
                }
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val initialMaxWidth = MeasureSpec.getSize(widthMeasureSpec)
        val maxWidthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        var maxHeightSpec = heightMeasureSpec
        if (childCount > 0) {
            val childAt = getChildAt(0)
            val scrollWidth = paddingLeft + paddingRight
            // The child is measured at exactly the spec width minus the horizontal padding.
            childAt.measure(
                    MeasureSpec.makeMeasureSpec(
                            initialMaxWidth - scrollWidth,
                            MeasureSpec.EXACTLY
                    ),
                    heightMeasureSpec
            )
            // With an AT_MOST height, the height becomes the child's measured height plus the
            // vertical padding.
            if (heightMode == MeasureSpec.AT_MOST) {
                maxHeightSpec = (childAt.measuredHeight
                        + paddingTop + paddingBottom)
            }
            // E.g. an AT_MOST spec of 1080 with 20px padding on each side measures the child at
            // exactly 1040, and the width is the smaller of 1080 and 40 plus the child's measured
            // width.
            if (maxWidthMode == MeasureSpec.AT_MOST) {
                val suggestedWidth = scrollWidth + childAt.measuredWidth
                setMeasuredDimension(initialMaxWidth.coerceAtMost(suggestedWidth), maxHeightSpec)
                return
            }
        }
        setMeasuredDimension(widthMeasureSpec, maxHeightSpec)
    }

    //*************************************************** all Set Method ************/
    /**
     * 设置TabLayout当前选择的item项
     *
     * @param index index位置
     */
    fun setCurrentTab(index: Int) {
        mTabLayoutDelegate.selectTabCancelAnimation(index)
    }

    fun setIndicatorDrawable(drawable: Drawable?) {
        mTabLayoutDelegate.setIndicatorDrawable(drawable)
    }

    /**
     * 设置固定颜色
     *
     * @param color 固定颜色
     */
    fun setIndicatorFixedColor(color: Int) {
        mTabLayoutDelegate.setIndicatorColor(color)
    }

    /**
     * 设置TabLayout普通状态的Tab文字颜色
     *
     * @param color tab颜色
     */
    fun setNormalTextColor(color: Int) {
        // Every current item gets the colour, then the adapter's setup(true) runs, as in
        // notifyTabsChanged.
        mTabLayoutDelegate.getTabAdapter().getItems().forEach {
            it.textColor = color
        }
        mTabLayoutDelegate.getTabAdapter().setup(true)
    }

    /**
     * 设置Tab 点击监听器
     *
     * @param listener 点击监听器
     */
    fun setOnTabClickListener(listener: OnTabClickListener?) {
        mTabLayoutDelegate.setTabInterceptor(listener)
    }

    /**
     * 设置在Tab点击时是否不使用滚动动画
     *
     * @param noAnim true:不使用滚动动画，false：使用
     */
    fun setSelectNoAnimation(noAnim: Boolean) {
        mTabLayoutDelegate.setSmoothScrollEnabled(noAnim)
    }

    /**
     * 设置Tab选中监听器
     * 通常用于不跟ViewPager联动时，TabLayout可以独立工作
     *
     * @param listener 选中监听器
     */
    fun setSelectedListenerNoPager(listener: TabSelectionListener) {
        mTabLayoutDelegate.setTabSelectionListener(listener)
    }

    /**
     * 设置当前选中tab
     *
     * @param index
     */
    fun setSelectedTabIndex(index: Int) {
        mTabLayoutDelegate.setCurrentIndex(index)
    }

    /**
     * 设置TabLayout Adapter
     *
     * @param tabAdapter TabLayout Adapter
     */
    fun setTabAdapter(tabAdapter: BaseTabAdapter) {
        mTabLayoutDelegate.setTabAdapter(tabAdapter)
    }

    /**
     * 快捷设置tabs标题
     * @param titles
     */
    fun setTitles(titles: MutableList<String>) {
        // One builder from the template serves every title: each setText then build makes one tab,
        // added in list order, and an empty list adds nothing.
        getTabBuilder().run {
            titles.forEach {
                addTab(setText(it).build())
            }
        }
    }

    /**
     * 设置与ViewPager联动选中时是否平滑滚动
     *
     * @param enabled 开关
     */
    fun setViewPagerSelectedSmoothScroll(enabled: Boolean) {
        mTabLayoutDelegate.setEventEnabled(enabled)
    }

    /**
     * 设置TabLayout 关联的ViewPager
     *
     * @param viewPager viewPager
     */
    fun setupWithViewPager(viewPager: ViewGroup?) {
        // A null pager is ignored, here and in setupWithViewPager2.
        viewPager?.let { mTabLayoutDelegate.attachTo(it) }
    }

    fun setupWithViewPager2(viewPager: ViewPager2?) {
        viewPager?.let { mTabLayoutDelegate.attachTo(it) }
    }

    companion object {}

    /**
     * Placed after the property declarations so their default initialisers run first and do not
     * overwrite the values initAttrs reads.
     */
    init {
        initAttrs(context, attrs, 0)
    }

    /**
     * Tab View点击监听器
     */
    interface OnTabClickListener {
        /**
         * tab 点击监听回调
         *
         * @param tabView  tab项
         * @param position 点击item位置
         * @return true：tab点击事件被拦截
         */
        fun onTabClick(tabView: BaseTabView?, position: Int): Boolean
    }

}
