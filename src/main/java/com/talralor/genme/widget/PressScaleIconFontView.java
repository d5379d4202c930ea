/*
 * Icon font view that shrinks itself by pressRatio while pressed and returns to full size on
 * release or cancel, but only while enabled.
 */
package com.talralor.genme.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.talralor.genme.ttf.IconFontView;

public class PressScaleIconFontView extends IconFontView {

    float pressRatio = 0.9f;

    public PressScaleIconFontView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PressScaleIconFontView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Disabled views skip the scale change but still pass the event to the superclass.
        if (isEnabled()) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    // View scale applies around the pivot, by default the centre, without changing
                    // layout bounds.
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
        }
        return super.onTouchEvent(event);
    }

    public void setPressRatio(float pressRatio) {
        this.pressRatio = pressRatio;
    }
}
