package rg;

import android.view.MotionEvent;

/**
 * Told of the touches on the display view.
 */
public interface TouchListener {
    void onTouchDown(MotionEvent event);

    void onTouchMove(MotionEvent event);

    void onTouchUp(MotionEvent event);

    void onPointerDown(MotionEvent event);

    void onPointerUp(MotionEvent event);
}
