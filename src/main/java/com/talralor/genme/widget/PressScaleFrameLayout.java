/*
 * FrameLayout that draws all its children shrunk to 90% about its centre while pressed.
 * onTouchEvent sets pressScale on DOWN, resets it on UP or CANCEL and requests a redraw.
 * dispatchDraw then applies that scale inside an offscreen layer.
 */
package com.talralor.genme.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PressScaleFrameLayout extends FrameLayout {

    float pressScale = 1.0f;
    private PaintFlagsDrawFilter drawFilter;

    public PressScaleFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PressScaleFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Adds anti-aliasing and bitmap filtering to every paint, smoothing the edges of scaled
        // children. It is created once and reused.
        if (drawFilter == null) {
            drawFilter = new PaintFlagsDrawFilter(0,
                    Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        }
        canvas.setDrawFilter(drawFilter);
        int sc = -1;
        if (pressScale != 1.0f) {
            sc = canvas.saveLayer(0, 0, getRight(), getBottom(), null, Canvas.ALL_SAVE_FLAG);
            // For example, at width 200 a child spanning 0..200 is drawn at 10..190.
            canvas.scale(pressScale, pressScale, getWidth() / 2f, getHeight() / 2f);
        }
        super.dispatchDraw(canvas);
        if (pressScale != 1.0f && sc >= 1) {
            canvas.restoreToCount(sc);
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent ev) {

        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                pressScale = 0.9f;
                postInvalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pressScale = 1.0f;
                postInvalidate();
                break;
        }
        // UP and CANCEL reach this method only if the superclass consumed DOWN, which for a
        // FrameLayout means it must be clickable.
        return super.onTouchEvent(ev);
    }
}
