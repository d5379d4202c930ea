/*
 * FrameLayout that clips its children to a rounded rectangle covering its full bounds. The radius
 * comes from the corner_radius attribute, defaulting to DEFAULT_CORNER_RADIUS, or from
 * setCornerRadius. dispatchDraw installs an outline provider on the first draw and invalidates the
 * outline on later draws, so size or radius changes are picked up.
 */
package com.talralor.genme.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talralor.genme.framework.R;

import density.DensityUtils;

public class RectFrameLayout extends FrameLayout {

    public static final int DEFAULT_CORNER_RADIUS = DensityUtils.dp2px(2.0F);

    private int cornerRadius;
    private ViewOutlineProvider outlineProvider;

    public RectFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    private void loadAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {
        TypedArray typedArray = context
                .obtainStyledAttributes(attrs, R.styleable.RectFrameLayout, 0, 0);
        //更新圆角半径属性
        cornerRadius = typedArray.getDimensionPixelSize(R.styleable.RectFrameLayout_corner_radius,
                DEFAULT_CORNER_RADIUS);

        typedArray.recycle();
    }

    /**
     * Triggers no redraw; the new radius shows on the next draw.
     */
    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        setClipToOutline(true);
        super.dispatchDraw(canvas);
        if (outlineProvider == null) {
            outlineProvider = new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // Reads cornerRadius and the current size each time the outline is queried, so
                    // the provider never needs rebuilding.
                    outline.setRoundRect(0, 0, getWidth(), getHeight(), cornerRadius);
                }
            };
            setOutlineProvider(outlineProvider);
        } else {
            invalidateOutline();
        }
    }
}
