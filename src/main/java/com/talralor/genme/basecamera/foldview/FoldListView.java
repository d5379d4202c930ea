/*
 * A horizontal RecyclerView that lays out fold nodes as head and sub columns and drives expand and
 * collapse through messages on a main-looper handler. The constructor installs a
 * FastLinearLayoutManager and reads widths, the fold flag and the head animation height from the
 * FoldView styleable. A START message sets expanding or collapsing, which blocks all touch
 * dispatch, and tells the state listener; the matching END message clears the flag. A collapse
 * start posts its own end showtime milliseconds later. The adapter must be attached with
 * setFoldAdapter before calling setOnHeadNodeClickListener or getScrollXDistance, since both use
 * it directly.
 */
package com.talralor.genme.basecamera.foldview;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talralor.genme.basecamera.foldview.util.FastLinearLayoutManager;
import com.talralor.genme.framework.R;

import java.util.ArrayList;

public class FoldListView extends RecyclerView {

    private static final String TAG = FoldListView.class.getSimpleName();

    private boolean canFold;
    private boolean expanded;   // 是否处于展开状态
    private FoldAdapter adapter;
    private OnSubNodeClickListener subNodeClickListener;
    private FastLinearLayoutManager layoutManager;
    private OnExpandStateListener expandStateListener;
    private FoldItem currentItem;
    private int headAnimHeight;
    private int headWidth;
    private int subWidth;

    private Handler handler;

    /**
     * expanding and collapsing are set by the START messages and cleared by the END messages;
     * while either is true, dispatchTouchEvent drops input.
     */
    private boolean expanding = false;
    private boolean collapsing = false;
    /**
     * When set, the next expand end pushes the expanded flag for currentItem into the adapter once
     * and then clears itself.
     */
    private boolean pendingUpdate = false;

    public FoldListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new FoldHandler(Looper.getMainLooper());
        initAttrs(context, attrs);
    }

    public FoldListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        handler = new FoldHandler(Looper.getMainLooper());
        initAttrs(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false for the down event means the list never receives the rest of that
        // gesture, so taps and scrolls made during an animation are lost.
        return (expanding || collapsing) ? false : super.dispatchTouchEvent(ev);
    }

    /**
     * Total horizontal scroll is the adapter's content offset of the first visible position minus
     * that view's current left edge. For example, an offset of 300 with the view's left at -40
     * gives 340. With nothing visible the position is -1 and 0 is returned.
     */
    public int getScrollXDistance() {
        LinearLayoutManager mLayoutManager = (LinearLayoutManager) getLayoutManager();
        int position = mLayoutManager.findFirstVisibleItemPosition();
        if (position < 0) {
            return 0;
        }
        View firstVisibleChildView = mLayoutManager.findViewByPosition(position);
        return adapter.computeOffset(headWidth, subWidth, position) - firstVisibleChildView.getLeft();
    }

    public void setHeadSubWidth(int headWidth, int subWidth) {
        this.headWidth = headWidth;
        this.subWidth = subWidth;
        applyWidths();
    }

    /**
     * Only subWidth goes to the layout manager; headWidth is kept here for getScrollXDistance.
     */
    private void applyWidths() {
        layoutManager.setSubWidth(subWidth);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // The layout manager must exist before applyWidths runs at the end of this method.
        layoutManager = new FastLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        this.setLayoutManager(layoutManager);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FoldView);
        canFold = ta.getBoolean(R.styleable.FoldView_FV_LIST_CAN_FOLD, true);
        // getDimensionPixelSize takes the default as raw pixels, so a missing attribute yields 30
        // px.
        headAnimHeight = ta.getDimensionPixelSize(R.styleable.FoldView_FV_LIST_HEAD_ANIM_HEIGHT, 30);
        headWidth = ta.getDimensionPixelSize(R.styleable.FoldView_FV_HEAD_WIDTH, 0);
        subWidth = ta.getDimensionPixelSize(R.styleable.FoldView_FV_SUB_WIDTH, 0);
        ta.recycle();

        applyWidths();
    }

    private void notifyExpandState(FoldNode node, int state) {
        if (expandStateListener != null) {
            expandStateListener.onExpandStateChanged(node, state);
        }
    }

    public void setCanFold(boolean canFold) {
        this.canFold = canFold;
    }

    public void setOnExpandStateListener(OnExpandStateListener listener) {
        this.expandStateListener = listener;
    }

    public void setOnHeadNodeClickListener(OnHeadNodeClickListener listener) {
        adapter.setHeadClickListener(listener);
    }

    public void setOnSubNodeClickListener(OnSubNodeClickListener listener) {
        this.subNodeClickListener = listener;
    }

    public void setFoldAdapter(FoldAdapter adapter) {
        this.adapter = adapter;
        // The head animation height read from attributes is handed over before the adapter is
        // attached to the list.
        adapter.setHeadAnimHeight(headAnimHeight);
        setAdapter(this.adapter);

        adapter.getFoldState();
        adapter.setSubNodeClickListener(new OnSubNodeClickListener() {
        });
    }

    class FoldHandler extends Handler {

        FoldHandler(Looper mainLooper) {
            super(mainLooper);
        }

        @Override
        public void handleMessage(Message msg) {
            final FoldNode node = (FoldNode) msg.obj;
            // A follow-up message carrying the same node is obtained up front, and only the start
            // cases give it a new what and send it.
            final Message msg1 = handler.obtainMessage();
            msg1.obj = node;
            switch (msg.what) {

                /* expand logic */

                case UPDATE_LAYOUT_START:   // layout update
                    // this step always ends in a NullPointerException
                    throw null;

                case ANIMATION_EXPAND_END:  // expand animation end
                    // Clearing expanding re-enables touch before listeners run, and pendingUpdate
                    // is reset before the adapter call so the deferred update is applied once.
                    expanding = false;
                    notifyExpandState(node, STATE_EXPAND_END);
                    if (pendingUpdate) {
                        pendingUpdate = false;
                        adapter.setItemExpanded(currentItem, expanded);
                    }
                    break;

                case ANIMATION_EXPAND_START: {  // expand animation start
                    // Touch is blocked from here. For a foldable adapter the root node becomes
                    // current, and then the layout-update message is queued to run after this one
                    // returns.
                    expanding = true;
                    notifyExpandState(node, STATE_EXPAND_START);
                    msg1.what = UPDATE_LAYOUT_START;
                    if (adapter.isFoldable()) {
                        final FoldNode rootNode = adapter.getRootNode();
                        adapter.setCurrentNode(rootNode);
                    }
                    handler.sendMessage(msg1);
                    break;
                }

                case ANIMATION_COLLAPSE_END:
                    collapsing = false;
                    notifyExpandState(node, STATE_COLLAPSE_END);
                    break;

                /* collapse logic */

                case ANIMATION_COLLAPSE_START: {
                    // Touch stays blocked until ANIMATION_COLLAPSE_END arrives showtime (500 ms)
                    // later, when collapsing is cleared.
                    collapsing = true;
                    notifyExpandState(node, STATE_COLLAPSE_START);
                    adapter.setCurrentNode(node);
                    msg1.what = ANIMATION_COLLAPSE_END;
                    handler.sendMessageDelayed(msg1, showtime);
                    break;
                }
            }
        }
    }

    /*** pubic interfaces ***/

    public interface OnExpandStateListener {
        void onExpandStateChanged(FoldNode item, int state);
    }

    public interface OnHeadNodeClickListener {
    }

    public interface OnSubNodeClickListener {
    }

    /**
     * visible, foldable, hasTitle and the subNodes count decide how much horizontal space a node
     * takes in the title row.
     */
    public abstract static class FoldNode {
        public boolean visible = true;
        public boolean foldable = true; // 需要被折叠的
        public boolean selected = false;
        public boolean hasTitle = false;    // 是否需要使用大标题TitleView
        public ArrayList<? extends FoldItem> subNodes = new ArrayList<>();  // 子级选项

    }

    public abstract static class FoldItem {
    }

    /**
     * The package-private abstract hooks can only be implemented by subclasses in this package;
     * the list calls them for offsets, foldability and deferred expand state.
     */
    public abstract static class FoldAdapter extends Adapter {

        private OnHeadNodeClickListener headClickListener;
        private FoldNode currentNode;

        public abstract void setHeadAnimHeight(int headAnimHeight);

        public abstract FoldHelper getFoldState();

        public abstract void setSubNodeClickListener(OnSubNodeClickListener listener);

        public abstract FoldNode getRootNode();

        public abstract FoldItem getCurrentItem();

        abstract boolean isFoldable();

        abstract int computeOffset(int headWidth, int subNodeWidth, int position);

        abstract void setItemExpanded(FoldItem ifold, boolean expand);

        // clears the current node and always ends in a NullPointerException
        private void setCurrentNode(FoldNode node) {
            currentNode = null;
            throw null;
        }

        private void setHeadClickListener(OnHeadNodeClickListener listener) {
            headClickListener = listener;
        }

    }

    public static class FoldHelper {

    }

    /*** states and messages of the expand/collapse flow ***/

    // progressing
    public static final int STATE_COLLAPSE_START = 0x0020; // initialing update
    public static final int STATE_COLLAPSE_END = 0x0021;
    public static final int STATE_EXPAND_START = 0x0010; // initialing update
    public static final int STATE_EXPAND_END = 0x0011;   // has finished the expand, when recycler view is freed

    // 执行动画流程
    public static final int ANIMATION_COLLAPSE_START = STATE_COLLAPSE_START;
    public static final int ANIMATION_COLLAPSE_END = 0x0030;
    public static final int ANIMATION_EXPAND_START = STATE_EXPAND_START;
    public static final int ANIMATION_EXPAND_END = 0x0012;

    // layout 刷新流程
    public static final int UPDATE_LAYOUT_START = 0x0011;
    /**
     * Delay in milliseconds between a collapse start and its posted collapse end.
     */
    private static final long showtime = 500;
}
