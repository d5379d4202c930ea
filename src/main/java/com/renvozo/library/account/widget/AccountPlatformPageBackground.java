/*
 * Decorative background that draws three stroked rings, each shaded by a vertical gradient from a
 * fairly opaque to a mostly transparent light grey. The ring geometry, the paint and the gradients
 * are built once by initCircles on the first onDraw, using the view's width and height at that
 * moment. Every later draw reuses them.
 */
package com.renvozo.library.account.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import density.DensityUtils;

public class AccountPlatformPageBackground extends View {

    /**
     * Both colors share the same grey; only the alpha changes, from 163 at the top to 30 at the
     * bottom.
     */
    private static final int START_COLOR = Color.argb(163, 240, 240, 240);
    private static final int END_COLOR = Color.argb(30, 240, 240, 240);

    private Paint strokePaint;
    private float[] strokeWidths;

    private float[] radii;
    private PointF[] centers;
    private LinearGradient[] gradients;

    public AccountPlatformPageBackground(Context context) {
        super(context);
    }

    public AccountPlatformPageBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AccountPlatformPageBackground(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 初始化圈圈属性
     */
    private void initCircles() {
        centers = new PointF[3];
        radii = new float[3];
        strokeWidths = new float[3];

        // 圆环1
        int index = 0;
        strokeWidths[index] = DensityUtils.dip2px(52f);
        // Subtracting half the stroke keeps the ring's outer edge at half the given diameter:
        // 147dp wide with a 52dp stroke gives a 47.5dp radius, so the paint covers 21.5dp to
        // 73.5dp from the center.
        radii[index] = DensityUtils.dip2px(147f) / 2.0F - strokeWidths[index] / 2;
        centers[index] = new PointF(getWidth(), DensityUtils.dip2px(74f) + radii[index]);

        // 圆环2
        index = 1;
        strokeWidths[index] = DensityUtils.dip2px(13f);
        radii[index] = DensityUtils.dip2px(41f) / 2.0F - strokeWidths[index] / 2;
        // Ring 2 has a radius of 20.5dp - 6.5dp = 14dp, and its center sits 70dp plus that radius
        // in from the right edge.
        centers[index] = new PointF(getWidth() - DensityUtils.dip2px(70f) - radii[index], DensityUtils.dip2px(166f) + radii[index]);

        // 圆环3
        index = 2;
        strokeWidths[index] = DensityUtils.dip2px(53f);
        radii[index] = DensityUtils.dip2px(185f) / 2.0F - strokeWidths[index] / 2;
        // Ring 3 has a radius of 92.5dp - 26.5dp = 66dp and is centered on the left edge, 119dp
        // plus the radius above the bottom.
        centers[index] = new PointF(0, getHeight() - DensityUtils.dip2px(119f) - radii[index]);

        // 画笔
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);

        // 渐变色
        gradients = new LinearGradient[3];
        for (int i = 0; i < gradients.length; i++) {
            PointF center = centers[i];
            // Each gradient spans the ring's centerline from top to bottom. With CLAMP, stroke
            // parts beyond that span keep the end colors, and the null positions array spaces the
            // two colors evenly.
            gradients[i] = new LinearGradient(
                    center.x,
                    center.y - radii[i],
                    center.x,
                    center.y + radii[i],
                    new int[]{START_COLOR, END_COLOR},
                    null,
                    Shader.TileMode.CLAMP);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A null paint means initCircles has not run yet; the rings need the laid-out size, so
        // building them waits until drawing.
        if (strokePaint == null) {
            initCircles();
        }

        for (int i = 0; i < 3; i++) {
            // One Paint serves all three rings, so its shader and stroke width are reset before
            // each circle.
            strokePaint.setShader(gradients[i]);
            strokePaint.setStrokeWidth(strokeWidths[i]);

            PointF center = centers[i];
            canvas.drawCircle(center.x, center.y, radii[i], strokePaint);
        }
    }
}
