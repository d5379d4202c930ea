package rg;

import android.view.MotionEvent;

/**
 * Told of a double tap on the display view.
 */
public interface DoubleTapListener {
    void onDoubleTap(MotionEvent event);
}
