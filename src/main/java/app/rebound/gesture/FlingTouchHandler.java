/*
 * Turns a fast horizontal fling into a spring bounce once the content reaches its start or end.
 * onDown notes whether the content was already at an edge, and onFling uses that to skip flings
 * pushing further into that edge. An accepted fling starts a main-thread tick loop that polls the
 * content every 10 ms for up to 60 ticks. When the edge is reached, the loop hands the velocity
 * and elapsed ticks to the spring helper. Each callback first forwards to the next handler; onUp
 * hides an accepted fling from it.
 */
package app.rebound.gesture;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.talralor.genme.widget.rebound.ReboundScrollLayout;

import app.scroll.ScrollViewUtils;

public class FlingTouchHandler extends ChainedTouchHandler {
    /**
     * Tick count for the current polling loop; a value of 60 or more stops rescheduling.
     */
    private int frame = 0;
    private float velocity;
    /**
     * atStart and atEnd are sampled at finger down, not live.
     */
    private boolean atStart = false;
    private boolean atEnd = false;
    private boolean flinging = false;

    /**
     * Runs on the main looper, so ticks run on the same thread as the view calls they make.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Falls through on purpose: -1 plus the increment below makes the first tick frame
                // 0.
                case 0: // Restart
                    frame = -1;
                case 1: // tick
                    frame++;
                    View view = layout.getContentView();
                    if (layout.canScroll()) {
                        // Positive velocity moves toward the start, so only hitting the start
                        // counts; negative velocity likewise waits for the end.
                        if (velocity >= 3000) {
                            if (ScrollViewUtils.isAtStart(view)) {
                                // If the edge is already reached on tick 0, velocity/0 is float
                                // infinity, which the int cast inside the helper clamps to its max
                                // offset. Setting frame to 60 stops the loop after one bounce.
                                layout.getSpringHelper().flingLeft(velocity, frame);
                                velocity = 0;
                                frame = 60;
                            }
                        } else if (velocity <= -3000) {
                            if (ScrollViewUtils.isAtEnd(view)) {
                                layout.getSpringHelper().flingRight(velocity, frame);
                                velocity = 0;
                                frame = 60;
                            }
                        }
                    }
                    // 60 ticks at 10 ms each bound the wait to about 600 ms.
                    if (frame < 60)
                        handler.sendEmptyMessageDelayed(1, 10);
                    break;
                case 2: // 结束循环
                    frame = 60;
                    break;
            }
        }
    };

    public FlingTouchHandler(ReboundScrollLayout.ScrollDelegate layout, TouchHandler nextHandler) {
        super(layout, nextHandler);
    }

    @Override
    public void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (nextHandler != null)
            nextHandler.onFling(e1, e2, velocityX, velocityY);
        if (!layout.isScrollEnabled()) return;

        // Horizontal travel of the gesture in pixels; negative means the finger moved left.
        int k = (int) (e2.getX() - e1.getX());
        // A swipe that keeps pushing into the edge the content was already at when the finger went
        // down is ignored. Velocity and any running loop are left as they were.
        if ((k < -layout.getTouchSlop() && atEnd)
                || (k > layout.getTouchSlop() && atStart))
            return;
        velocity = velocityX;
        if (Math.abs(velocity) >= 3000) {
            // Clears pending ticks so only one loop runs; message 0 then resets frame to start
            // over.
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessage(0);
            flinging = true;
        } else {
            // A slow fling cancels a running loop: the next tick pushes frame past 60 and stops
            // rescheduling.
            velocity = 0;
            frame = 60;
        }
    }

    @Override
    public void onDown(MotionEvent event) {
        if (nextHandler != null)
            nextHandler.onDown(event);
        atStart = ScrollViewUtils.isAtStart(layout.getContentView());
        atEnd = ScrollViewUtils.isAtEnd(layout.getContentView());
    }

    @Override
    public void onUp(MotionEvent event, boolean fling) {
        if (nextHandler != null)
            nextHandler.onUp(event, flinging && fling);
        flinging = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return nextHandler != null && nextHandler.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouch(MotionEvent event) {
        return nextHandler != null && nextHandler.onInterceptTouch(event);
    }

    @Override
    public boolean onInterceptMove(MotionEvent event) {
        return nextHandler != null && nextHandler.onInterceptMove(event);
    }
}
