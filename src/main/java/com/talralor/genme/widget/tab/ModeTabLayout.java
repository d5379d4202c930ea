/*
 * Horizontally scrolling tab strip that keeps the selected tab centered. Tabs sit in a
 * LinearLayout whose side padding lets the first and last visible tab reach the middle, and an
 * optional dot drawn at the visible center marks the selection. Selection goes through
 * updateSelection, which moves the selected state between TabItems, tells the OnTabListener, and
 * scrolls the tab to the center either at once or with a 650 ms animation on the scroll view's own
 * OverScroller. A horizontal drag past the touch slop snaps to the tab nearest the center when the
 * listener allows it, and otherwise back to the selected tab. A snap in progress and the 200 ms
 * after a change block touch interception, and defaultTabIndex is applied once on the first
 * layout.
 */
package com.talralor.genme.widget.tab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.OverScroller;
import android.widget.TextView;

import com.renvozo.library.application.BaseApplication;
import com.talralor.genme.baseapp.base.BaseActivity;
import com.talralor.genme.framework.R;
import density.DensityUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 模式切换的Tab
 */
public class ModeTabLayout extends HorizontalScrollView implements View.OnClickListener {

    /**
     * 已选中item下方的小点对应的画笔
     */
    private Paint dotPaint;
    /**
     * 描边
     */
    private TextPaint strokePaint;
    /**
     * 已选中item下方的小点的颜色
     */
    private int dotColor;

    /**
     * 已选中item下方的小点的坐标
     */
    private int dotY;

    /**
     * 已选中item下方的小点的半径
     */
    private int dotRadius;

    /**
     * 是否绘制已选中item下方的小点
     */
    private boolean enableDot;
    /**
     * item根布局的容器
     */
    private LinearLayout mRootView;
    /**
     * 是否展示在底部
     */
    private boolean bottomDot = true;
    /**
     * 是否处于中间模式
     */
    private boolean mIsCenterMode = true;
    /**
     * 是否需要重新计算
     */
    private boolean mNeedMeasure = true;
    /**
     * container下的所有tab项
     */
    private List<TabItem> tabItems = new ArrayList<>();

    private boolean mTouching = false;

    /**
     * Coordinates of the previous touch event, used to decide whether a move is mostly horizontal.
     */
    private float mPosX;
    private float mPosY;
    /**
     * X at ACTION_DOWN, recorded in onInterceptTouchEvent so onTouchEvent can measure the drag on
     * release.
     */
    private float downX;
    /**
     * A drag shorter than 5 dp counts as a tap and scrolls back to the selected tab.
     */
    private float touchSlop = DensityUtils.dp2px(5.0F);
    /**
     * Time of the last selection; onInterceptTouchEvent refuses to intercept for 200 ms after it.
     */
    private long lastTabChangeMs;
    private OnTabListener mListener;
    /**
     * 当前选中的tab索引
     */
    private int mSelectedTab = 0;
    /**
     * Applied on the first layout; updateSelection overwrites it on every call, even with an
     * out-of-range index.
     */
    private int defaultTabIndex = mSelectedTab;
    /**
     * 是否需要强制隐藏
     */
    private boolean mForceInVisibility;

    /**
     * HorizontalScrollView's own scroller, read by findScroller, so animateScrollBy can choose its
     * own 650 ms duration.
     */
    private OverScroller mScroller;
    /**
     * Target X of the current smooth scroll, clamped to the scroll range. onScrollChanged ends the
     * smooth-scroll state when the scroll position equals it.
     */
    private int mScrollToX;
    private boolean mIsSmoothScrolling;

    /**
     * 是否需要描边
     */
    private boolean enableStroke = false;

    /**
     * Guards the one-time work in onLayout.
     */
    boolean mHasLayout = false;

    public ModeTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Starts from the selected tab, so it wins ties with any other tab. Invisible or missing tabs
     * report -1 and are skipped, and if the selected tab itself is invisible the first visible tab
     * replaces it.
     */
    private int findNearestTabIndex() {
        int distance = getTabDistance(mSelectedTab);
        int tabIndex = mSelectedTab;
        for (int i = 0; i < tabItems.size(); i++) {
            int tmpDistance = getTabDistance(i);
            if (tmpDistance == -1) {
                continue;
            }
            if (tmpDistance < distance || distance == -1) {
                distance = tmpDistance;
                tabIndex = i;
            }
        }
        return tabIndex;
    }

    /**
     * 获取tab的中心点偏移位置
     *
     * @param tabView 对应的tabItem
     * @return 偏移量
     */
    private int getTabCenterOffset(View tabView) {
        // Example: a tab at x 300 with width 100 in a strip 400 wide gives 300 + 50 - 200 = 150,
        // the scrollX that puts its center in the middle.
        return (int) (tabView.getX() + tabView.getWidth() / 2 - getWidth() / 2);
    }

    /**
     * Without attrs, dotRadius stays 0 and enableDot false. The text size only feeds the font
     * metrics that place the dot below the text height.
     */
    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        int textSizeDefault = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13.0F, BaseApplication.getApplication().getResources().getDisplayMetrics());
        int textSize = textSizeDefault;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ModeTabLayout);
            textSize = typedArray.getDimensionPixelSize(R.styleable.ModeTabLayout_textSize, textSizeDefault);
            dotRadius = typedArray.getDimensionPixelOffset(R.styleable.ModeTabLayout_radius, DensityUtils.dp2px(1.5f));
            enableDot = typedArray.getBoolean(R.styleable.ModeTabLayout_enable_dot, false);
            typedArray.recycle();
        }
        setWillNotDraw(false);
        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setTextSize(textSize);
        dotPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        strokePaint = new TextPaint(dotPaint);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(getResources().getColor(R.color.black_30));
        strokePaint.setStrokeWidth(DensityUtils.dpToPxF(0.5f));

        Paint.FontMetrics fontMetrics = dotPaint.getFontMetrics();
        int textHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.top) + 2;

        dotY = textHeight + DensityUtils.dp2px(3.5f);


        // Tabs live in this single child, which HorizontalScrollView requires; animateScrollBy
        // reads its width through getChildAt(0).
        mRootView = new LinearLayout(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mRootView.setOrientation(LinearLayout.HORIZONTAL);
        mRootView.setGravity(Gravity.CENTER);
        addView(mRootView, params);
    }

    /**
     * 通过反射获取HorizontalScrollView内部的mScroller
     */
    private void findScroller() {
        // Walks up the class chain to HorizontalScrollView and reads its private mScroller. On any
        // failure mScroller stays null and animateScrollBy falls back to smoothScrollBy.
        try {
            Class<?> cls = this.getClass();
            do {
                cls = cls.getSuperclass();
                if (cls == null) {
                    return;
                }
            } while (!cls.getName().equals("android.widget.HorizontalScrollView"));
            Field field = cls.getDeclaredField("mScroller");
            field.setAccessible(true);
            mScroller = (OverScroller) field.get(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void scrollToTab(boolean smooth, int index) {
        if (smooth) {
            scrollToTabSmoothly(index);
        } else {
            scrollToTabImmediately(index);
        }
    }

    private void scrollToTabImmediately(int index) {
        TabItem tab = getTab(index);
        if (tab != null) {
            scrollTo(getTabCenterOffset(tab.tabView), 0);
        }
    }

    /**
     * Runs once from onMeasure, using measured widths. Example: a strip 1080 wide with a first
     * visible tab 200 wide gets left padding 440, so that tab is centered at scrollX 0. Negative
     * results are clamped to 0, and nothing changes outside center mode or with no children.
     */
    private void updatePadding() {
        int childCount = mRootView.getChildCount();
        View firstVisibleTab = null;
        View lastVisibleTab = null;
        int paddingLeft = 0;
        int paddingRight = 0;
        boolean pending = mIsCenterMode && childCount >= 1;
        for (int i = 0; i < childCount; i++) {
            if (pending) {
                View tab = mRootView.getChildAt(i);
                if (tab.getVisibility() == View.VISIBLE) {
                    if (firstVisibleTab == null) {
                        firstVisibleTab = tab;
                    }
                    lastVisibleTab = tab;
                }
                if (firstVisibleTab != null && paddingLeft <= 0) {
                    paddingLeft = (getMeasuredWidth() - firstVisibleTab.getMeasuredWidth()) / 2;
                }
                if (i == childCount - 1 && lastVisibleTab != null) {
                    paddingRight = (getMeasuredWidth() - lastVisibleTab.getMeasuredWidth()) / 2;
                }
            }
        }
        if (pending) {
            mRootView.setPadding(Math.max(paddingLeft, 0), 0, Math.max(paddingRight, 0), 0);
        }
    }

    /**
     * mScrollToX is clamped to the same range animateScrollBy uses for the actual target. The flag
     * is set only when the target differs from the current scroll, because with no scroll change
     * onScrollChanged would never clear it.
     */
    private void scrollToTabSmoothly(int index) {
        TabItem tab = getTab(index);
        if (tab != null) {
            int tabScrollLeft = getTabCenterOffset(tab.tabView);
            // Example: container 2000 wide in a strip with 1000 px of inner width allows 0..1000,
            // so a tab offset of -100 gives 0 and one of 1200 gives 1000.
            int toX = Math.max(0, Math.min(tabScrollLeft, Math.max(0, mRootView.getWidth() - (getWidth() - getPaddingRight() - getPaddingLeft()))));
            mScrollToX = toX;
            mIsSmoothScrolling = mScrollToX != getScrollX();
            animateScrollTo(tabScrollLeft, 0);
        }
    }

    /**
     * Sets the same color list on every tab title, then redraws.
     */
    private void setItemColorStateList(ColorStateList csl) {
        for (int i = 0; i < tabItems.size(); i++) {
            TabItem tabItem = getTab(i);
            if (tabItem != null && tabItem.titleView != null) {
                tabItem.titleView.setTextColor(csl);
            }
        }
        postInvalidate();
    }

    /**
     * Any running animation is aborted before a new one starts. The target is clamped to 0..(child
     * width minus inner width), and postInvalidateOnAnimation starts the frames that advance the
     * scroller.
     */
    public void animateScrollBy(int x, int y) {
        if (mScroller == null) {
            findScroller();
        }
        if (mScroller != null) {
            if (!mScroller.isFinished()) {
                mScroller.abortAnimation();
            }
            int width = getWidth() - getPaddingRight() - getPaddingLeft();
            int i = width;
            int curX = getScrollX();
            int newX = curX + x;
            final int right = Math.max(0, getChildAt(0).getWidth() - i);
            newX = Math.max(0, Math.min(newX, right));
            mScroller.startScroll(getScrollX(), getScrollY(), newX - curX, y, 650);
            postInvalidateOnAnimation();
        } else {
            smoothScrollBy(x, y);
        }
    }

    /**
     * Converts an absolute target into a delta from the current scroll position.
     */
    public void animateScrollTo(int x, int y) {
        animateScrollBy(x - getScrollX(), y - getScrollY());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!enableDot) {
            return;
        }
        canvas.save();
        // Translating by the scroll offset keeps the dot at the center of the visible area, under
        // whichever tab is scrolled there, instead of moving with the content.
        canvas.translate(getScrollX(), 0);
        dotPaint.setColor(dotColor);
        int cItemX = getWidth() / 2;
        int cItemY;
        if (bottomDot) {
            cItemY = dotY;
        } else {
            // Without the bottom option, the dot sits dotY above the vertical middle.
            cItemY = (getHeight() + getPaddingTop()) / 2 - dotY;
        }
        canvas.drawCircle(cItemX, cItemY, dotRadius, dotPaint);
        if (enableStroke) {
            canvas.drawCircle(cItemX, cItemY, dotRadius, strokePaint);
        }
        canvas.restore();
    }

    /**
     * Returns -1 for a missing or invisible tab; callers must treat that as no match.
     */
    public int getTabDistance(int index) {
        TabItem tab = getTab(index);
        if (tab != null && tab.tabView.getVisibility() == View.VISIBLE) {
            return Math.abs(getScrollX() - getTabCenterOffset(tab.tabView));
        } else {
            return -1;
        }
    }

    /**
     * 根据索引获取对应的tab项
     *
     * @param index 相对应获取的tab索引值
     * @return 成功返回对应的tab项，失败返回null
     */
    public TabItem getTab(int index) {
        TabItem ret = null;
        if (!tabItems.isEmpty() && index < tabItems.size() && index >= 0) {
            ret = tabItems.get(index);
        }
        return ret;
    }

    /**
     * Casts the tag directly, so a view whose tag is not a TabItem throws ClassCastException.
     */
    public TabItem getTabByView(View view) {
        return ((TabItem) view.getTag());
    }

    /**
     * Reason code 1 marks selections made by snapping. The explicit smooth scroll runs right away,
     * in addition to the one updateSelection posts.
     */
    public void selectNearestTab() {
        int nearestTabIndex = findNearestTabIndex();
        selectTab(nearestTabIndex, 1);
        scrollToTabSmoothly(nearestTabIndex);
    }

    /**
     * Goes through updateSelection with force false and smooth scrolling, so re-selecting the
     * current tab does nothing.
     */
    public void selectTab(int index, int reasonCode) {
        selectTabWithAnimation(index, false, reasonCode);
    }

    public void selectTabWithAnimation(int index, boolean scrollImmediately, int reasonCode) {
        updateSelection(index, scrollImmediately, reasonCode, true);
    }

    public ModeTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View v) {

        // Clicks within 500 ms of the last one are dropped.
        if (BaseActivity.Companion.isFastClick(500L)) {
            return;
        }
        if (v.getTag() != null) {
            TabItem tabItem = getTabByView(v);
            // With no listener set, clicks never select anything. Both checks must pass, and a
            // forced-invisible strip ignores clicks; reason code 2 marks clicks.
            if (tabItem != null && mListener != null && mListener.isTabSelectable(tabItem.tabIndex) && mListener.isTabClickable(tabItem.tabIndex)) {
                if (!mForceInVisibility) {
                    selectTab(tabItem.tabIndex, 2);
                    mListener.onTabClick(tabItem.tabIndex, v);
                }
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // downX is recorded before the early returns so a later ACTION_UP still has the right
        // start point.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        }
        if (mIsSmoothScrolling) {
            return false;
        }
        if (System.currentTimeMillis() - lastTabChangeMs < 200) {
            return false;
        }
        boolean ret = false;
        try {
            ret = super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!mHasLayout) {
            mHasLayout = true;
            // Forced and with reason 0, so the default tab is selected and scrolled into place
            // immediately, even if it equals mSelectedTab.
            updateSelection(defaultTabIndex, true, 0, false);
            if (mListener != null) {
                mListener.onLayoutComplete();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Padding is computed only on the first measure; later size changes keep it.
        if (mNeedMeasure) {
            mNeedMeasure = false;
            updatePadding();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Reaching the target ends the smooth-scroll state and stops any remaining scroller
        // motion.
        if (l == mScrollToX) {
            mIsSmoothScrolling = false;
            if (mScroller != null && !mScroller.isFinished()) {
                mScroller.abortAnimation();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final float x = ev.getX();
        final float y = ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                super.onTouchEvent(ev);
                mTouching = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                super.onTouchEvent(ev);
                // Only a horizontal drag past the slop can change the selection. Short drags, taps
                // and blocked snaps all return the strip to the selected tab.
                if (Math.abs(downX - ev.getX()) > touchSlop) {
                    int nearestTabIndex = findNearestTabIndex();
                    if (mListener != null
                            && mListener.isTabSelectable(nearestTabIndex)
                            && mListener.isTabClickable(nearestTabIndex)
                            && !mForceInVisibility) {
                        selectNearestTab();
                    } else {
                        scrollToTabSmoothly(mSelectedTab);
                    }
                } else {
                    scrollToTabSmoothly(mSelectedTab);
                }
                mTouching = false;
                break;
            case MotionEvent.ACTION_MOVE:
                final float xDiff = x - mPosX;
                final float yDiff = y - mPosY;
                // Move events reach the scroll view only when the horizontal step since the last
                // event is larger than the vertical one.
                if (Math.abs(xDiff) - Math.abs(yDiff) > 0) {
                    super.onTouchEvent(ev);
                }
                break;
            default:
                super.onTouchEvent(ev);
        }

        mPosX = ev.getX();
        mPosY = ev.getY();

        // Every event is consumed, so parents never receive touches that start here.
        return true;
    }

    /**
     * 更新选中的tab项
     *
     * @param index 指定切换到的tab索引(如果为越界的索引值，则返回tab为空)
     * @param force 是否需要强制更新tab，毕竟每次更新选中都会触发tab的一些回调操作
     * @param duration    tab切换的reason
     * @param smooth 是否平滑滚动
     */
    public void updateSelection(int index, boolean force, int duration, boolean smooth) {
        // Updated before validation, so a rejected index still becomes the index used on first
        // layout.
        defaultTabIndex = index;
        if (mRootView != null && tabItems.size() > 0 && index < tabItems.size() && index >= 0) {
            if (!force && index == mSelectedTab) {
                return;
            }
            // The old and new TabItems swap selected state before the listener is told.
            tabItems.get(mSelectedTab).setSelected(false);
            mSelectedTab = index;
            tabItems.get(mSelectedTab).setSelected(true);
            TabItem selectTabItem = getTab(index);
            if (selectTabItem != null) {
                if (mListener != null) {
                    mListener.onTabSelected(index, selectTabItem.tabView, duration);
                }
                lastTabChangeMs = System.currentTimeMillis();
                // Reason code 0 scrolls synchronously; any other code posts the scroll so it runs
                // after pending layout, smooth or not as requested.
                if (duration == 0) {
                    scrollToTabImmediately(index);
                } else {
                    post(() -> scrollToTab(smooth, index));
                }
            }
        } else {
            // Empty tab list, missing container or out-of-range index all report a blocked
            // selection instead of throwing.
            if (mListener != null)
                mListener.onTabSelectBlocked(index, duration);
        }
    }

    public void setBottomDot(boolean bottomDot) {
        this.bottomDot = bottomDot;
    }

    public void setDefaultIndex(int index) {
        defaultTabIndex = index;
    }

    @Deprecated
    public void setEnableStroke(boolean enableStroke) {
        this.enableStroke = enableStroke;
        if (tabItems == null || tabItems.size() == 0) {
            return;
        }
        for (TabItem tabItem : tabItems) {
        }
    }

    public void setForceInVisibility(boolean forceInVisibility) {
        this.mForceInVisibility = forceInVisibility;
    }

    public void setOnTabListener(OnTabListener listener) {
        this.mListener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        // While forced invisible, every visibility change is dropped, so the current visibility
        // stays.
        if (mForceInVisibility) return;

        super.setVisibility(visibility);
    }

    /**
     * tab回调接口
     */
    public interface OnTabListener {

        /**
         * 是否可以选中指定位置的tab
         *
         * @param index 指定位置
         * @return 是可以选中
         */
        boolean isTabSelectable(int index);

        /**
         * 是否可以点击指定位置的tab
         *
         * @param index 指定位置
         * @return 是可以点击
         */
        boolean isTabClickable(int index);

        /**
         * 点击tab项回调
         *
         * @param index   点击的tab位置
         * @param tabView tab项的view
         */
        void onTabClick(int index, View tabView);

        /**
         * tab被选中
         *
         * @param index   被选中tab的位置
         * @param tabView tab项的view
         * @param reason  tab reason
         */
        void onTabSelected(int index, View tabView, int reason);

        /**
         * tab被阻止选中
         *
         * @param index   被阻止选中tab的位置
         * @param reason  tab reason
         */
        void onTabSelectBlocked(int index, int reason);

        /**
         * tab布局完成
         */
        void onLayoutComplete();
    }

    /**
     * Overrides View.getRootView, so callers get the tab container rather than the top of the view
     * hierarchy.
     */
    @Override
    public LinearLayout getRootView() {
        return mRootView;
    }

    /**
     * 模式tab的实体，保存单个模式tab的一些详细数据
     */
    public static class TabItem {
        /**
         * 模式tab的布局
         */
        private View tabView;

        /**
         * 模式tab的索引值
         */
        private int  tabIndex;

        private ImageView iconView;
        private TextView titleView;

        /**
         * Pushes the selected state to the icon and title so state-based drawables and text colors
         * switch.
         */
        public void setSelected(boolean selected) {
            if (iconView != null) {
                iconView.setSelected(selected);
            }
            if (titleView != null) {
                titleView.setSelected(selected);
            }
        }
    }
}
