/*
 * Image view that shrinks to pressRatio of its size on DOWN and returns to full size on UP or
 * CANCEL.
 */
package com.talralor.genme.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class PressScaleImageView extends AppCompatImageView {

    float pressRatio = 0.9f;

    public PressScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PressScaleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This view scales even when disabled; the superclass alone decides whether the event is
        // consumed.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                setScaleX(pressRatio);
                setScaleY(pressRatio);
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                setScaleX(1f);
                setScaleY(1f);
                break;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * A new ratio takes effect from the next DOWN.
     */
    public void setPressRatio(float pressRatio) {
        this.pressRatio = pressRatio;
    }
}
