/*
 * Adapts the gesture callbacks of BaseTouchEventHelper to a single GestureCallback listener, and
 * each forward is skipped while no listener is set. Pan and pinch states go through
 * toGestureAction, while rotation and single tap pass their values without state. Double tap and
 * long press are not handled and return false, while pinch returns true whether or not a listener
 * is set.
 */
package com.renvozo.library.mtmediakit.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.renvozo.mtmvcore.backend.android.BaseTouchEventHelper;

public class TouchEventHelper extends BaseTouchEventHelper {

    private TouchEventHelper.GestureCallback listener;

    public TouchEventHelper(Context context) {
        super(context);
    }

    @Override
    protected boolean onHandleDoubleTap(float x, float y) {
        return false;
    }

    @Override
    protected void onHandleRotation(int state, float rotate) {
        if(listener != null) {
            listener.onRotate(rotate);
        }
    }

    @Override
    protected void onHandleSingleTap(int state, float screenX, float screenY) {
        if(listener != null) {
            listener.onSingleTap(screenX, screenY);
        }
    }

    @Override
    protected boolean onHandleLongPress(int state, float x, float y) {
        return false;
    }

    @Override
    protected void onHandlePan(int state, float offsetX, float offsetY, float x, float y) {
        if(listener != null) {
            listener.onPan(TouchEventHelper.toGestureAction(state), offsetX, offsetY, x, y);
        }
    }

    @Override
    protected boolean onHandlePinch(int state, float pinchDis, float angle, float scale) {
        if(listener != null) {
            listener.onPinch(toGestureAction(state), pinchDis, angle, scale);
        }
        return true;
    }

    @Override
    protected boolean onTouchOtherAction(View v, MotionEvent event) {
        // Masking with 255 keeps only the action code, the same as MotionEvent.ACTION_MASK. 0 is
        // ACTION_DOWN and 1 is ACTION_UP, and every other action is consumed without a callback.
        switch(event.getAction() & 255) {
            case 0:
                if(listener != null) {
                    listener.onTouchDown(event.getX(), event.getY());
                }
                break;
            case 1:
                if(listener != null) {
                    listener.onTouchEnd();
                }
        }

        return true;
    }

    /**
     * Maps base states 1, 2 and 3 to Begin, MOVE and END; for example, state 2 gives MOVE. Any
     * other value throws a RuntimeException, which reaches the caller of onHandlePan or
     * onHandlePinch when a listener is set.
     */
    public static GestureAction toGestureAction(int state) {
        switch(state) {
            case 1:
                return GestureAction.Begin;
            case 2:
                return GestureAction.MOVE;
            case 3:
                return GestureAction.END;
            default:
                throw new RuntimeException("error state: " + state);
        }
    }

    public void setListener(TouchEventHelper.GestureCallback listener) {
        this.listener = listener;
    }

    public interface GestureCallback {
        void onTouchEnd();

        void onTouchDown(float x, float y);

        void onRotate(float rotate);

        void onPinch(GestureAction action, float pinchDis, float angle, float scale);

        void onSingleTap(float x, float y);

        void onPan(GestureAction action, float offsetX, float offsetY, float x, float y);
    }

    public static enum GestureAction {
        Begin,
        MOVE,
        END
    }
}
