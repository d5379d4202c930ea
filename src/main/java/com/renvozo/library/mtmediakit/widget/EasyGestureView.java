/*
 * A View that hands every touch event to touchHelper and returns its result. touchHelper is not
 * assigned in this class, so it must be set before the first touch arrives.
 */
package com.renvozo.library.mtmediakit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class EasyGestureView extends View {
    protected TouchEventHelper touchHelper;

    public EasyGestureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyGestureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touchHelper.onTouch(this, event);
    }

}
