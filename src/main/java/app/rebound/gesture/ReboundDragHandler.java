package app.rebound.gesture;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.talralor.genme.widget.rebound.ReboundScrollLayout;

import app.scroll.ScrollViewUtils;

/**
 * Intercepts horizontal drags that begin when the content sits at an edge and turns them into
 * panel pulls. On down it records the origin and passes the event to the layout. Moves past the
 * touch slop, mostly horizontal and aimed away from an edge the content has reached, start a drag.
 * The layout's idle or pulling state records which side is being pulled. The handler cancels the
 * children's gesture and feeds clamped distances to the spring helper. Up or cancel marks which
 * side was released, and onUp collapses that side unless the gesture was a fling.
 */
public class ReboundDragHandler implements TouchHandler {
    protected ReboundScrollLayout.ScrollDelegate layout;
    private float downX;
    private float downY;
    private boolean dragging = false;
    private boolean releasedLeft = false;
    private boolean releasedRight = false;
    private MotionEvent lastEvent;
    /**
     * Ensures only one synthetic down is sent per gesture after the children were cancelled.
     */
    private boolean downSent = false;

    public ReboundDragHandler(ReboundScrollLayout.ScrollDelegate layout) {
        if (layout == null)
            throw new NullPointerException("The coprocessor can not be null.");
        this.layout = layout;
    }

    private void sendCancelEvent() {
        MotionEvent lastEvent = this.lastEvent;
        // Without a prior move there is nothing to cancel, so this is a no-op.
        if (lastEvent == null) return;
        // The cancel is stamped a long-press timeout later than the last move.
        MotionEvent e = MotionEvent.obtain(
                lastEvent.getDownTime(),
                lastEvent.getEventTime() + ViewConfiguration.getLongPressTimeout(),
                MotionEvent.ACTION_CANCEL,
                lastEvent.getX(),
                lastEvent.getY(),
                lastEvent.getMetaState()
        );
        layout.dispatchTouchEventSuper(e);
    }

    private void sendDownEvent() {
        // Not null-checked: it is only called from the move branch, which stores lastEvent first.
        MotionEvent lastEvent = this.lastEvent;
        MotionEvent e = MotionEvent.obtain(
                lastEvent.getDownTime(),
                lastEvent.getEventTime(),
                MotionEvent.ACTION_DOWN,
                lastEvent.getX(),
                lastEvent.getY(),
                lastEvent.getMetaState()
        );
        layout.dispatchTouchEventSuper(e);
    }

    @Override
    public void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

    }

    @Override
    public void onDown(MotionEvent event) {

    }

    @Override
    public void onUp(MotionEvent event, boolean fling) {
        // Collapse happens only if the up/cancel branch below already marked a release, and only
        // when the gesture is not reported as a fling.
        if (!fling && releasedLeft)
            layout.getSpringHelper().collapseLeft();
        if (!fling && releasedRight)
            layout.getSpringHelper().collapseRight();
        // Reset after every up so a later gesture starts with no pending collapse.
        releasedLeft = false;
        releasedRight = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downSent = false;
                dragging = false;
                downX = event.getX();
                downY = event.getY();
                layout.dispatchTouchEventSuper(event);
                // The down is always consumed here, so this handler keeps getting the rest of the
                // gesture.
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                lastEvent = event;
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                // A drag starts only once motion is at least as horizontal as vertical and longer
                // than the touch slop; ties go to horizontal.
                if (!dragging && Math.abs(dy) <= Math.abs(dx) && Math.abs(dx) > layout.getTouchSlop()) {
                    if (dx > 0
                            && ScrollViewUtils.isAtStart(layout.getContentView())
                            && layout.isRightScrollEnabled()) {
                        // Idle marks a left-panel pull. The origin resets so distances count from
                        // the point where the drag took over.
                        layout.setIdle();
                        downX = event.getX();
                        downY = event.getY();
                        sendCancelEvent();
                        dragging = true;
                        return true;
                    } else if (dx < 0
                            && ScrollViewUtils.isAtEnd(layout.getContentView())
                            && layout.isLeftScrollEnabled()) {
                        // Pulling marks a right-panel pull, for a leftward swipe with the content
                        // at its end.
                        layout.setPulling();
                        downX = event.getX();
                        downY = event.getY();
                        dragging = true;
                        sendCancelEvent();
                        return true;
                    }
                }

                if (dragging) {
                    if (layout.isIdle()) {
                        // Moving back past the slop, or content that is no longer at its start,
                        // lets the children see the move again.
                        if (dx < -layout.getTouchSlop()
                                || !ScrollViewUtils.isAtStart(layout.getContentView())) {
                            layout.dispatchTouchEventSuper(event);
                        }
                        // Clamped to 0 through twice the pull offset, the range dragLeft expects.
                        dx = Math.max(0f, Math.min(layout.getPullOffset() * 2, dx));
                        layout.getSpringHelper().dragLeft(dx);
                    } else if (layout.isPulling()) {
                        if (dx > layout.getTouchSlop()
                                || !ScrollViewUtils.isAtEnd(layout.getContentView())) {
                            layout.dispatchTouchEventSuper(event);
                        }
                        // Clamped to minus twice the min offset through 0, then passed as a
                        // positive distance.
                        dx = Math.min(0f, Math.max(-layout.getMinOffset() * 2, dx));
                        layout.getSpringHelper().dragRight(Math.abs(dx));
                    }
                    // When the finger is back at the drag origin, the children get a fresh down
                    // once. This makes up for the cancel sent when the drag began.
                    if (dx == 0 && !downSent) {
                        downSent = true;
                        sendDownEvent();
                    }
                    return true;
                }
                return layout.dispatchTouchEventSuper(event);
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (dragging) {
                    // The layout's state at release decides which side onUp will collapse.
                    if (layout.isIdle())
                        releasedLeft = true;
                    else if (layout.isPulling())
                        releasedRight = true;
                    dragging = false;
                    return true;
                } else {
                    return layout.dispatchTouchEventSuper(event);
                }
            }
        }
        return layout.dispatchTouchEventSuper(event);
    }

    @Override
    public boolean onInterceptTouch(MotionEvent move) {
        return false;
    }

    @Override
    public boolean onInterceptMove(MotionEvent move) {
        return false;
    }
}
