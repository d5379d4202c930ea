/*
 * LinearLayout that, while pressed and enabled, draws the children that duplicate its pressed
 * state at 90%, scaled about the layout's centre. onTouchEvent sets pressScale and requests a
 * redraw, and drawChild applies it to each child.
 */
package com.talralor.genme.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PressScaleLinearLayout extends LinearLayout {

    float pressScale = 1.0f;
    private PaintFlagsDrawFilter drawFilter;

    public PressScaleLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PressScaleLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // Smooths the scaled edges; it is created once and set on the canvas before every child.
        if (drawFilter == null) {
            drawFilter = new PaintFlagsDrawFilter(0,
                    Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        }
        canvas.setDrawFilter(drawFilter);
        int sc = -1;
        // Children without duplicateParentState stay full size. The pivot is the layout's centre,
        // not the child's, so off-centre children also shift toward the middle.
        if (child.isDuplicateParentStateEnabled() && pressScale != 1.0f) {
            sc = canvas.saveLayer(0, 0, getRight(), getBottom(), null, Canvas.ALL_SAVE_FLAG);
            canvas.scale(pressScale, pressScale, getWidth() / 2f, getHeight() / 2f);
        }
        boolean b = super.drawChild(canvas, child, drawingTime);
        // sc stays -1 when no layer was saved, so unscaled children restore nothing.
        if (pressScale != 1.0f && sc >= 1) {
            canvas.restoreToCount(sc);
        }
        return b;

    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent ev) {
        if (isEnabled()) {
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
        }
        return super.onTouchEvent(ev);
    }
}
