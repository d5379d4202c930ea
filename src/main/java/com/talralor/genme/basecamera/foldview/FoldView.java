/*
 * A vertical layout that stacks a FoldListView and, below it, a FoldTitleView, both built from
 * this view's own attributes. A scroll listener passes each list scroll delta to the title view,
 * so titles move with their columns. Head and sub widths and the fold flag are pushed to both
 * children in onFinishInflate and again by setHeadSubWidth. A layout listener is called whenever
 * this view's bounds change, and hiding the title centres the list vertically.
 */
package com.talralor.genme.basecamera.foldview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.talralor.genme.framework.R;

public class FoldView extends LinearLayout {

    private static final String TAG = FoldView.class.getSimpleName();

    private boolean headerVisible;
    private boolean footerVisible;
    private FoldTitleView titleView;
    private FoldListView listView;
    private int titleMarginTop;
    private int headWidth;
    private int subWidth;
    private int titleHeight;
    private int listHeight;
    private int headAnimHeight;
    private boolean canFold = true;
    private boolean showTitle;
    private OnFoldViewLayoutListener layoutListener;
    private OnHeadNodeOpenListener headNodeOpenListener;

    public FoldView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public FoldView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        setClipChildren(false);

        // 解析属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FoldView);
        headAnimHeight = ta.getDimensionPixelSize(R.styleable.FoldView_FV_LIST_HEAD_ANIM_HEIGHT, 0);
        listHeight = ta.getDimensionPixelSize(R.styleable.FoldView_FV_LIST_HEIGHT, 0);
        titleHeight = ta.getDimensionPixelSize(R.styleable.FoldView_FV_TITLE_HEIGHT, 0);
        titleMarginTop = ta.getDimensionPixelSize(R.styleable.FoldView_FV_TITLE_MARGIN_TOP, 0);
        canFold = ta.getBoolean(R.styleable.FoldView_FV_LIST_CAN_FOLD, true);
        headWidth = ta.getDimensionPixelSize(R.styleable.FoldView_FV_HEAD_WIDTH, 0);
        subWidth = ta.getDimensionPixelSize(R.styleable.FoldView_FV_SUB_WIDTH, 0);
        canFold = ta.getBoolean(R.styleable.FoldView_FV_LIST_CAN_FOLD, true);
        headerVisible = ta.getBoolean(R.styleable.FoldView_FV_LIST_HEADER_VISIBLE, false);
        footerVisible = ta.getBoolean(R.styleable.FoldView_FV_LIST_FOOTER_VISIBLE, false);
        showTitle = ta.getBoolean(R.styleable.FoldView_FV_TITLE_VISIBLE, true);
        ta.recycle();

        // 初始化控件
        listView = new FoldListView(context, attrs);
        titleView = new FoldTitleView(context, attrs);

        // 设置默认值
        titleView.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        if (!showTitle) {
            setGravity(Gravity.CENTER_VERTICAL);
        }

        // 添加子view
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, listHeight);
        // The top margin reserves headAnimHeight pixels above the list.
        lp.topMargin = headAnimHeight;
        listView.setId(R.id.foldview_recyclerview);
        listView.addOnScrollListener(scrollListener);
        // The list goes at index 0 and the title at index 1, so the title sits below the list.
        // addViewInLayout avoids requesting a layout during construction.
        addViewInLayout(listView, 0, lp);
        LayoutParams lp2 = new LayoutParams(LayoutParams.MATCH_PARENT, titleHeight);
        lp2.topMargin = titleMarginTop;
        titleView.setId(R.id.foldview_titleview);
        addViewInLayout(titleView, 1, lp2);
    }

    /**
     * The given canFold is stored and passed to the list, and the widths go to both children.
     */
    public void setHeadSubWidth(int headWidth, int subWidth, boolean canFold) {
        this.canFold = canFold;
        titleView.setHeadSubWidth(headWidth, subWidth);
        listView.setHeadSubWidth(headWidth, subWidth);
        listView.setCanFold(canFold);
    }

    public FoldListView getFoldListView() {
        return listView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Re-applies the widths and fold flag read in initView once inflation completes.
        setHeadSubWidth(headWidth, subWidth, canFold);
    }

    class ScrollSyncListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Scrolling the title view by the list's own deltas keeps each drawn title over its
            // column.
            titleView.scrollBy(dx, dy);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // The listener runs only when this view's position or size actually changed.
        if (changed && layoutListener != null) {
            layoutListener.onLayoutChanged();
        }
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * initView registers it with the list.
     */
    private RecyclerView.OnScrollListener scrollListener = new ScrollSyncListener();

    public void setOnFoldViewLayoutListener(OnFoldViewLayoutListener listener) {
        this.layoutListener = listener;
    }

    public void setOnHeadNodeOpenListener(OnHeadNodeOpenListener listener) {
        this.headNodeOpenListener = listener;
    }

    public void setOnSubNodeClickListener(FoldListView.OnSubNodeClickListener listener) {
        listView.setOnSubNodeClickListener(listener);
    }

    public void setShowTitle(boolean show) {
        showTitle = show;
        titleView.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        // With the title hidden, the list alone is centred vertically; showing it restores default
        // gravity.
        setGravity(showTitle ? Gravity.NO_GRAVITY : Gravity.CENTER_VERTICAL);
    }

    public interface OnFoldViewLayoutListener {
        void onLayoutChanged();
    }

    public interface OnHeadNodeOpenListener {

    }
}
