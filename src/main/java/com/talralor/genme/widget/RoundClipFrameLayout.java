/*
 * Rounds the corners of a frame layout. It draws the children into an offscreen layer, then fills
 * each corner's outer region with a DST_OUT paint that clears it before the layer is composited
 * back. onLayout records the measured size, sets all four radii to half the width in oval mode,
 * and discards the cached corner paths. Each draw helper rebuilds its path from those values on
 * the next dispatchDraw. Radii are in pixels, and a radius of zero or less skips that corner.
 */
package com.talralor.genme.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.talralor.genme.framework.R;

public class RoundClipFrameLayout extends FrameLayout {
    private Path leftTopPath;
    private Path rightTopPath;
    private Path leftBottomPath;
    private Path rightBottomPath;
    /**
     * Size captured in onLayout; every corner path is positioned from these values, not from the
     * canvas size.
     */
    private int measuredHeight;
    private int measuredWidth;
    /**
     * Radii in pixels: 20 when an attribute is absent, 0 when no attribute set is passed at all,
     * and half the width after layout in oval mode.
     */
    protected float leftTopRadius;
    protected float rightTopRadius;
    protected float leftBottomRadius;
    protected float rightBottomRadius;
    private Paint fillPaint;
    private Paint layerPaint;
    private boolean oval;

    public RoundClipFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundClipFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundClipFrameLayout);
            // With attributes present, each missing corner radius falls back to 20 pixels rather
            // than to a square corner.
            leftTopRadius = typedArray.getDimensionPixelSize(R.styleable.RoundClipFrameLayout_left_top_radius, 20);
            rightTopRadius = typedArray.getDimensionPixelSize(R.styleable.RoundClipFrameLayout_right_top_radius, 20);
            leftBottomRadius = typedArray.getDimensionPixelSize(R.styleable.RoundClipFrameLayout_left_bottom_radius, 20);
            rightBottomRadius = typedArray.getDimensionPixelSize(R.styleable.RoundClipFrameLayout_right_bottom_radius, 20);
            oval = typedArray.getBoolean(R.styleable.RoundClipFrameLayout_rcv_oval, false);
            typedArray.recycle();
        }
        // DST_OUT clears the layer's pixels wherever this paint draws, in proportion to its alpha.
        // The opaque white gives full erasure, and anti-aliasing softens the edge along the arc.
        fillPaint = new Paint();
        fillPaint.setColor(Color.WHITE);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        // A null xfermode composites the layer back with ordinary source-over blending when
        // restore is called.
        layerPaint = new Paint();
        layerPaint.setXfermode(null);
    }

    /**
     * The path is cached from the size at the last layout and is rebuilt after each layout. For
     * r=20 and h=100 it covers the corner outside the arc of the oval (0,60,40,100).
     */
    private void drawLeftBottomCorner(Canvas canvas) {
        if (leftBottomRadius > 0) {
            if (leftBottomPath == null) {
                leftBottomPath = new Path();
                leftBottomPath.moveTo(0, measuredHeight - leftBottomRadius);
                leftBottomPath.lineTo(0, measuredHeight);
                leftBottomPath.lineTo(leftBottomRadius, measuredHeight);
                leftBottomPath.arcTo(new RectF(0,
                        measuredHeight - leftBottomRadius * 2,
                        leftBottomRadius * 2, measuredHeight), 90, 90);
                leftBottomPath.close();
            }
            canvas.drawPath(leftBottomPath, fillPaint);
        }
    }

    /**
     * For w=200, h=100 and r=20 the path runs (180,100) to (200,100) to (200,80), then arcs within
     * (160,60,200,100) from 0 to 90 degrees back to (180,100).
     */
    private void drawRightBottomCorner(Canvas canvas) {
        if (rightBottomRadius > 0) {
            if (rightBottomPath == null) {
                rightBottomPath = new Path();
                rightBottomPath.moveTo(measuredWidth - rightBottomRadius, measuredHeight);
                rightBottomPath.lineTo(measuredWidth, measuredHeight);
                rightBottomPath.lineTo(measuredWidth, measuredHeight - rightBottomRadius);
                rightBottomPath.arcTo(new RectF(measuredWidth - rightBottomRadius * 2,
                        measuredHeight - rightBottomRadius * 2,
                        measuredWidth, measuredHeight), 0, 90);
                rightBottomPath.close();
            }
            canvas.drawPath(rightBottomPath, fillPaint);
        }
    }

    /**
     * For r=20 the path runs (0,20) to (0,0) to (20,0), then arcs within (0,0,40,40) from -90
     * sweeping -90 degrees to end at (0,20).
     */
    private void drawLeftTopCorner(Canvas canvas) {
        if (leftTopRadius > 0) {
            if (leftTopPath == null) {
                leftTopPath = new Path();
                leftTopPath.moveTo(0, leftTopRadius);
                leftTopPath.lineTo(0, 0);
                leftTopPath.lineTo(leftTopRadius, 0);
                leftTopPath.arcTo(new RectF(0,
                        0,
                        leftTopRadius * 2, leftTopRadius * 2), -90, -90);
                leftTopPath.close();
            }
            canvas.drawPath(leftTopPath, fillPaint);
        }
    }

    /**
     * For w=200 and r=20 the path runs (180,0) to (200,0) to (200,20), then arcs within
     * (160,0,200,40) from 0 sweeping -90 degrees to (180,0).
     */
    private void drawRightTopCorner(Canvas canvas) {
        if (rightTopRadius > 0) {
            if (rightTopPath == null) {
                rightTopPath = new Path();
                rightTopPath.moveTo(measuredWidth - rightTopRadius, 0);
                rightTopPath.lineTo(measuredWidth, 0);
                rightTopPath.lineTo(measuredWidth, rightTopRadius);
                rightTopPath.arcTo(new RectF(measuredWidth - rightTopRadius * 2,
                        0,
                        measuredWidth, rightTopRadius * 2), 0, -90);
                rightTopPath.close();
            }
            canvas.drawPath(rightTopPath, fillPaint);
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The layer isolates this view's output, so the DST_OUT fills erase only the children's
        // pixels and leave transparent corners. Without it they would also clear whatever was
        // drawn beneath.
        canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), layerPaint, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        // Corners are erased after super.dispatchDraw so they cut into the children's output;
        // erasing first would have nothing to remove.
        drawLeftTopCorner(canvas);
        drawRightTopCorner(canvas);
        drawLeftBottomCorner(canvas);
        drawRightBottomCorner(canvas);
        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Oval mode uses half the width for every corner; for a width of 80 each radius becomes
        // 40, a circle when the height is also 80.
        if (oval) {
            leftTopRadius = getWidth() / 2f;
            rightTopRadius = getWidth() / 2f;
            leftBottomRadius = getWidth() / 2f;
            rightBottomRadius = getWidth() / 2f;
        }
        // Nulling the four paths forces each corner to be rebuilt on the next draw with the new
        // size and radii.
        measuredHeight = getMeasuredHeight();
        measuredWidth = getMeasuredWidth();
        leftTopPath = null;
        rightTopPath = null;
        leftBottomPath = null;
        rightBottomPath = null;
    }

    /**
     * Changes only the top-right radius; in oval mode the next onLayout overwrites it with half
     * the width.
     */
    public void setTopRightRadius(float topRightRadius) {
        this.rightTopRadius = topRightRadius;
        // the cached corner path must be rebuilt with the new radius
        rightTopPath = null;
        invalidate();
    }
}
