/*
 * A RelativeLayout that holds a content view between two zero-width side panels, and passes every
 * dispatched touch event to a TouchHandler built around an inner ScrollDelegate.
 * dispatchTouchEvent sends each event first to that handler. It then sends it to trackVelocity,
 * which follows the pointers' focal point, touch slop and fling speed and calls the handler's
 * onDown, onFling and onUp. Last it goes to handleNestedTouch, which reports horizontal drag
 * distance to a nested-scrolling parent. The delegate gives the handler the layout's offsets,
 * flags, panels and pull listener, and owns the ReboundAnimator and the idle/pulling state.
 * onFinishInflate must run before touch events arrive, because it picks the content view and
 * creates the handler.
 */
package com.talralor.genme.widget.rebound;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

import app.res.ResourceUtils;
import app.rebound.gesture.FlingTouchHandler;
import app.rebound.gesture.ReboundAnimator;
import app.rebound.gesture.ReboundDragHandler;
import app.rebound.gesture.TouchHandler;

import com.talralor.genme.framework.R;

public class ReboundScrollLayout extends RelativeLayout implements NestedScrollingChild {

    /**
     * Read once, when the class is initialized, through ResourceUtils; defaultOffset and
     * maxOffsetDefault are the same value, so baseOffset, minOffset and maxOffset all start equal.
     */
    private final static float homeHorWidth = ResourceUtils.getDimension2(R.dimen.callerix_home_hor_width);
    private final static float defaultOffset = homeHorWidth;
    private final static float maxOffsetDefault = defaultOffset;

    /**
     * Being a non-static inner class, the delegate reads the enclosing layout's fields directly;
     * the touch handlers receive it instead of the layout itself.
     */
    public class ScrollDelegate {
        private final static int STATE_IDLE = 0;
        private final static int STATE_PULLING = 1;

        /**
         * The animator is given the delegate, not the layout.
         */
        private final ReboundAnimator spring = new ReboundAnimator(this);
        private int state = STATE_IDLE;


        /**
         * True only when neither isAnimating nor isLocked is set.
         */
        public boolean canScroll() {
            return !isAnimating && !isLocked;
        }

        public boolean isLeftScrollEnabled() {
            return leftScrollEnabled;
        }

        public boolean isRightScrollEnabled() {
            return rightScrollEnabled;
        }

        /**
         * Calls RelativeLayout's dispatch directly, skipping the overridden dispatchTouchEvent, so
         * forwarding an event to children does not re-enter the handler or the velocity and
         * nested-scroll tracking.
         */
        public boolean dispatchTouchEventSuper(MotionEvent e) {
            return ReboundScrollLayout.super.dispatchTouchEvent(e);
        }

        public boolean isScrollEnabled() {
            return isEnabled;
        }

        public ReboundAnimator getSpringHelper() {
            return spring;
        }

        public View getLeftPanel() {
            return leftPanel;
        }

        public float getPullOffset() {
            return baseOffset;
        }

        /**
         * The cast truncates toward zero, e.g. a minOffset of 120.7f is reported as 120.
         */
        public int getMinOffset() {
            return (int) minOffset;
        }

        public int getMaxOffset() {
            return (int) maxOffset;
        }

        public View getRightPanel() {
            return ReboundScrollLayout.getRightPanel(ReboundScrollLayout.this);
        }

        public View getContentView() {
            return ReboundScrollLayout.getContentView(ReboundScrollLayout.this);
        }

        public int getTouchSlop() {
            return ReboundScrollLayout.getTouchSlop(ReboundScrollLayout.this);
        }

        /**
         * Sets both side panels to GONE; a null check guards each panel separately.
         */
        public void hidePanels() {
            if (leftPanel != null) {
                leftPanel.setVisibility(GONE);
            }
            if (ReboundScrollLayout.getRightPanel(ReboundScrollLayout.this) != null) {
                ReboundScrollLayout.getRightPanel(ReboundScrollLayout.this).setVisibility(GONE);
            }
        }


        public boolean isIdle() {
            return state == STATE_IDLE;
        }

        public boolean isPulling() {
            return STATE_PULLING == state;
        }

        /**
         * Both notify methods do nothing when no PullListener has been set.
         */
        public void notifyPullStart() {
            if (ReboundScrollLayout.getPullListener(ReboundScrollLayout.this) != null) {
                ReboundScrollLayout.getPullListener(ReboundScrollLayout.this).onPullStart(ReboundScrollLayout.this);
            }
        }

        public void notifyPullRelease() {
            if (ReboundScrollLayout.getPullListener(ReboundScrollLayout.this) != null) {
                ReboundScrollLayout.getPullListener(ReboundScrollLayout.this).onPullRelease(ReboundScrollLayout.this);
            }
        }

        /**
         * setIdle and setPulling are the only writers of state; the handlers decide when to
         * switch.
         */
        public void setIdle() {
            this.state = STATE_IDLE;
        }

        public void setPulling() {
            this.state = STATE_PULLING;
        }
    }

    private final ScrollDelegate delegate;
    private PullListener pullListener;
    private TouchHandler touchHandler;
    private View contentView;

    private FrameLayout rightPanel;
    protected FrameLayout leftPanel;
    /**
     * Protected so subclasses can change the offsets and flags that the delegate exposes.
     */
    protected float baseOffset = defaultOffset;
    protected float minOffset = defaultOffset;
    protected float maxOffset = maxOffsetDefault;
    protected boolean isAnimating = false;
    protected boolean isLocked = false;
    protected boolean isEnabled = true;
    protected boolean leftScrollEnabled = true;
    protected boolean rightScrollEnabled = true;
    /**
     * Obtained lazily on the first event and recycled on ACTION_UP or ACTION_CANCEL, so each
     * gesture starts with an empty tracker.
     */
    private VelocityTracker velocityTracker;

    /**
     * prev is the last focal point where movement was accepted; down is the focal point at the
     * last down or pointer change.
     */
    private float prevX, prevY;
    private float downX, downY;
    private boolean isClickCandidate;
    /**
     * Copy of the gesture's down event, passed to onFling; the previous copy is recycled before it
     * is replaced.
     */
    private MotionEvent downEvent;

    /**
     * The field initializer runs after the RelativeLayout constructor, so getContext() is already
     * set. The squared slop lets distances be compared without a square root, e.g. slop 8 gives
     * 64.
     */
    private final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    private final int touchSlopSquared = touchSlop * touchSlop;

    private final NestedScrollingChildHelper nestedHelper;
    /**
     * windowOffset receives how far this view moved in its window during a nested dispatch, and
     * totalOffset adds these moves up over one gesture.
     */
    private final int[] windowOffset = new int[2];
    private final int[] consumedPreScroll = new int[2];
    private final int[] totalOffset = new int[2];

    /**
     * Last integer position of the active pointer, used to compute nested-scroll deltas.
     */
    private int lastX;
    private int lastY;
    private boolean isDragging;
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;

    private final int maxFlingVelocity;
    private final int minFlingVelocity;


    public ReboundScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The panels are added here, before an inflater adds the XML children, so they become children
     * 0 and 1. setNestedScrollingEnabled comes after nestedHelper is created because the override
     * forwards to the helper.
     */
    public ReboundScrollLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        this.delegate = new ScrollDelegate();
        addLeftPanel();
        addRightPanel();

        nestedHelper = new NestedScrollingChildHelper(this);

        setNestedScrollingEnabled(true);
    }

    private void addLeftPanel() {
        FrameLayout leftPanel = new FrameLayout(getContext());
        // Zero width and full height, aligned to the start edge.
        LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        params.addRule(ALIGN_PARENT_START);
        addView(leftPanel, params);

        this.leftPanel = leftPanel;
    }

    private void addRightPanel() {
        FrameLayout panel = new FrameLayout(getContext());
        LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        params.addRule(ALIGN_PARENT_END);
        // The params are set on the panel itself, so the single-argument addView uses them.
        panel.setLayoutParams(params);

        this.rightPanel = panel;
        addView(rightPanel);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Index 2: the left and right panels are added first in the constructor.
        this.contentView = getChildAt(2);
        // Both panels start hidden.
        delegate.hidePanels();

        // A FlingTouchHandler wraps a ReboundDragHandler, and the same delegate is given to both.
        touchHandler = new FlingTouchHandler(delegate, new ReboundDragHandler(delegate));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Intercepts when the handler asks for it; otherwise falls back to RelativeLayout's
        // default.
        return touchHandler.onInterceptTouch(event) || super.onInterceptTouchEvent(event);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // Touch events that reach this view go to the handler's onInterceptMove first.
        return touchHandler.onInterceptMove(event) || super.onTouchEvent(event);
    }

    public void setEnableLeftScroll(boolean enable) {
        leftScrollEnabled = enable;
    }

    public void setEnableRightScroll(boolean enable) {
        rightScrollEnabled = enable;
    }


    /**
     * Computes the focal point as the average of the pointers still down. For example, with
     * pointers at x=100 and x=300 and the second lifting on ACTION_POINTER_UP, it is skipped,
     * divider is 1 and x is 100.
     */
    private void trackVelocity(MotionEvent event) {
        final int action = event.getAction();

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        velocityTracker.addMovement(event);

        final int actionMasked = action & MotionEvent.ACTION_MASK;
        final boolean pointerUp = actionMasked == MotionEvent.ACTION_POINTER_UP;
        final int skipIndex = pointerUp ? event.getActionIndex() : -1;
        int count = event.getPointerCount();

        // Focal point of all pointers still down
        float sumX = 0, sumY = 0;
        for (int i = 0; i < count; i++) {
            if (skipIndex == i) {
                continue;
            }

            sumX += event.getX(i);
            sumY += event.getY(i);
        }

        // On ACTION_POINTER_UP the lifted pointer is excluded from both the sums and the count.
        final int divider = pointerUp ? count - 1 : count;
        final float x = sumX / divider;
        final float y = sumY / divider;

        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture resets both anchors to the focal point and stores a copy of the
                // down event before the handler's onDown runs.
                this.prevX = this.downX = x;
                this.prevY = this.downY = y;

                if (this.downEvent != null) {
                    this.downEvent.recycle();
                }

                this.downEvent = MotionEvent.obtain(event);

                isClickCandidate = true;
                touchHandler.onDown(event);
                break;

            case MotionEvent.ACTION_MOVE:
                final float dx = prevX - x;
                final float dy = prevY - y;

                // While still a click candidate, prev is not moved. Once the squared distance from
                // down passes the slop, the gesture stops being a click: with slop 8, a move of
                // (6,6) gives 36+36=72 > 64.
                if (isClickCandidate) {
                    final int changedDx = (int) (x - downX);
                    final int changedDy = (int) (y - downY);
                    if (changedDx * changedDx + changedDy * changedDy > touchSlopSquared) {
                        prevX = x;
                        prevY = y;
                        isClickCandidate = false;
                    }
                } else {
                    // After the slop is crossed, moves under one pixel on both axes are ignored,
                    // so prev advances only by at least a pixel.
                    if (Math.abs(dx) < 1 && Math.abs(dy) < 1) {
                        break;
                    }

                    prevX = x;
                    prevY = y;
                }
                break;

            // Re-anchoring to the new focal point stops the added pointer from showing up as a
            // jump.
            case MotionEvent.ACTION_POINTER_DOWN:
                this.prevX = this.downX = x;
                this.prevY = this.downY = y;

                break;

            case MotionEvent.ACTION_POINTER_UP:
                prevX = this.downX = x;
                this.prevY = this.downY = y;
                // Velocity is in pixels per second (1000 ms units), capped at the maximum fling
                // velocity.
                this.velocityTracker.computeCurrentVelocity(1000, this.maxFlingVelocity);

                final int upIndex = event.getActionIndex();
                final int upId = event.getPointerId(upIndex);

                final float upDx = this.velocityTracker.getXVelocity(upId);
                final float upDy = this.velocityTracker.getYVelocity(upId);

                // Reset velocity when a remaining pointer moves against the lifted one
                for (int i = 0; i < count; i++) {
                    // The lifted pointer is compared against each remaining pointer.
                    if (i == upIndex) {
                        continue;
                    }

                    final int id = event.getPointerId(i);
                    final float pointerDx = this.velocityTracker.getXVelocity(id);
                    final float pointerDy = this.velocityTracker.getYVelocity(id);

                    // A negative dot product means opposite directions; e.g. (500,0) against
                    // (-300,0) gives -150000, so the tracker is cleared and the method returns
                    // early.
                    if ((upDx * pointerDx + upDy * pointerDy) < 0) {
                        this.velocityTracker.clear();
                        return;
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture can no longer be a click, and the tracker is released.
                isClickCandidate = false;
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                break;

            case MotionEvent.ACTION_UP:
                boolean fling = false;
                // On ACTION_UP only one pointer remains, so index 0 is the lifting pointer.
                final int upActionId = event.getPointerId(0);
                this.velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                final float ySpeed = this.velocityTracker.getYVelocity(upActionId);
                final float xSpeed = this.velocityTracker.getXVelocity(upActionId);
                // Either axis above the minimum fling velocity counts as a fling; onFling gets the
                // stored down event along with the up event. onUp is called in both cases, with
                // the fling flag.
                if ((Math.abs(ySpeed) > minFlingVelocity) || Math.abs(xSpeed) > minFlingVelocity) {
                    touchHandler.onFling(downEvent, event, xSpeed, ySpeed);
                    fling = true;
                }
                touchHandler.onUp(event, fling);
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }

                break;
        }
    }

    private void handleNestedTouch(MotionEvent event) {
        // A copy shifted by the accumulated window offset; it is recycled at the end of the
        // method.
        MotionEvent vtev = MotionEvent.obtain(event);

        final int action = MotionEventCompat.getActionMasked(event);
        final int actionIndex = MotionEventCompat.getActionIndex(event);

        if (action == MotionEvent.ACTION_DOWN) {
            // Each new gesture starts with no accumulated window offset.
            totalOffset[0] = totalOffset[1] = 0;
        }

        vtev.offsetLocation(totalOffset[0], totalOffset[1]);

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                activePointerId = event.getPointerId(0);

                lastX = (int) event.getX();
                lastY = (int) event.getY();

                // Nested scrolling is started on both axes at down, even though only horizontal
                // distance is reported later.
                startNestedScroll(ViewCompat.SCROLL_AXIS_HORIZONTAL | ViewCompat.SCROLL_AXIS_VERTICAL);
                break;
            }

            case MotionEvent.ACTION_POINTER_DOWN: {
                // The newest pointer becomes the active one, and its position becomes the new
                // reference.
                activePointerId = event.getPointerId(actionIndex);

                lastX = (int) event.getX(actionIndex);
                lastY = (int) event.getY(actionIndex);
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                final int activePointerIndex = event.findPointerIndex(activePointerId);

                // Moves are ignored once the active pointer is no longer in the event.
                if (activePointerIndex < 0) {
                    return;
                }

                final int x = (int) event.getX(activePointerIndex);
                final int y = (int) event.getY(activePointerIndex);
                int dx = lastX - x;
                int dy = lastY - y;

                // A parent may consume part of the delta before this view; only the remainder is
                // used, and any window shift is recorded.
                if (dispatchNestedPreScroll(dx, dy, consumedPreScroll, windowOffset)) {
                    dx -= consumedPreScroll[0];
                    dy -= consumedPreScroll[1];

                    vtev.offsetLocation(windowOffset[0], windowOffset[1]);
                    totalOffset[0] += windowOffset[0];
                    totalOffset[1] += windowOffset[1];
                }

                // Only horizontal movement is tested against the slop. Once it is crossed, the
                // parent is told not to intercept and the slop is taken off the delta, e.g. with
                // slop 8, dx 20 becomes 12 and dx -20 becomes -12.
                if (!isDragging && Math.abs(dx) > touchSlop) {
                    final ViewParent parentView = getParent();

                    if (parentView != null) {
                        parentView.requestDisallowInterceptTouchEvent(true);
                    }

                    isDragging = true;
                    dx = dx > 0 ? (dx - touchSlop) : (dx + touchSlop);
                }

                if (isDragging) {
                    // The reference point is corrected for the window shift, so the next delta is
                    // measured in the same frame.
                    lastX = x - windowOffset[0];
                    lastY = y - windowOffset[1];

                    // Reports nothing consumed and only the horizontal delta as unconsumed; the
                    // vertical delta is always 0.
                    if (dispatchNestedScroll(0, 0, dx, 0, windowOffset)) {
                        lastX -= windowOffset[0];
                        lastY -= windowOffset[1];
                        vtev.offsetLocation(windowOffset[0], windowOffset[1]);

                        totalOffset[0] += windowOffset[0];
                        totalOffset[1] += windowOffset[1];
                    }
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Up or cancel ends the nested scroll and clears the drag and active-pointer
                // state.
                stopNestedScroll();
                isDragging = false;
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
        }

        vtev.recycle();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // super.dispatchTouchEvent is not called here; the delegate's dispatchTouchEventSuper is
        // the route that reaches it. The handler sees each event before velocity and nested
        // tracking run, and its result is what this method returns.
        boolean handleDown = touchHandler.dispatchTouchEvent(event);

        trackVelocity(event);
        handleNestedTouch(event);

        return handleDown;
    }

    public void setOnPullListener(PullListener listener) {
        this.pullListener = listener;
    }

    /**
     * This method and the NestedScrollingChild methods below all forward to
     * NestedScrollingChildHelper.
     */
    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        nestedHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return nestedHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return nestedHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        nestedHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return nestedHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return nestedHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return nestedHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return nestedHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return nestedHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    /**
     * Called through the delegate's notifyPullStart and notifyPullRelease with this layout as the
     * argument.
     */
    public interface PullListener {
        void onPullStart(ReboundScrollLayout layout);

        void onPullRelease(ReboundScrollLayout layout);
    }

    /**
     * Static accessors through which the inner delegate reads the layout's private fields.
     */
    static View getContentView(ReboundScrollLayout layout) {
        return layout.contentView;
    }

    static FrameLayout getRightPanel(ReboundScrollLayout layout) {
        return layout.rightPanel;
    }

    static int getTouchSlop(ReboundScrollLayout layout) {
        return layout.touchSlop;
    }

    static PullListener getPullListener(ReboundScrollLayout layout) {
        return layout.pullListener;
    }
}
