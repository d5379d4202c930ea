package com.talralor.genme.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.talralor.genme.framework.R;

/**
 * Rounds the corners by erasing them after the children draw on older API levels or where the
 * radii differ, or by clipping to an outline on API 26 and up. Radii are in pixels, and a radius
 * of zero leaves that corner square.
 */
public class RoundClipConstraintLayout extends ConstraintLayout {
    private Path leftTopPath;
    private Path rightTopPath;
    private Path leftBottomPath;
    private Path rightBottomPath;
    private int measuredHeight;
    private int measuredWidth;
    protected float leftTopRadius;
    protected float rightTopRadius;
    protected float leftBottomRadius;
    protected float rightBottomRadius;
    private Paint fillPaint;
    private Paint layerPaint;
    private boolean oval;

    public RoundClipConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundClipConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without attrs every radius stays zero and oval stays false, so nothing is rounded.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundClipConstraintLayout);
            leftTopRadius = typedArray.getDimensionPixelSize(R.styleable.RoundClipConstraintLayout_left_top_radius, 0);
            rightTopRadius = typedArray.getDimensionPixelSize(R.styleable.RoundClipConstraintLayout_right_top_radius, 0);
            leftBottomRadius = typedArray.getDimensionPixelSize(R.styleable.RoundClipConstraintLayout_left_bottom_radius, 0);
            rightBottomRadius = typedArray.getDimensionPixelSize(R.styleable.RoundClipConstraintLayout_right_bottom_radius, 0);
            oval = typedArray.getBoolean(R.styleable.RoundClipConstraintLayout_rcv_oval, false);
            typedArray.recycle();
        }

        fillPaint = new Paint();
        fillPaint.setColor(Color.WHITE);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        // DST_OUT clears the destination wherever this paint draws. Only its alpha counts, so
        // white means the corner is fully erased.
        fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        layerPaint = new Paint();
        layerPaint.setXfermode(null);
    }

    /**
     * The path is built at the first draw after each layout, from the size known then, and reused
     * until the next layout. For r=20 and
     * h=100 it runs (0,80) to (0,100) to (20,100), then along the arc of the oval (0,60,40,100).
     * That leaves only the area outside the curve to be erased.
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
        // On API 26 and up, when one round rect gives the corners (equal top radii over equal
        // bottom radii or a square bottom), they come from outline clipping, and the erase paths
        // below are not used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && rightTopRadius == leftTopRadius
                && (leftBottomRadius == 0 && rightBottomRadius == 0
                || leftBottomRadius == leftTopRadius && rightBottomRadius == leftTopRadius)) {
            setClipToOutline(true);
            super.dispatchDraw(canvas);
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // If the bottom radii are zero, the rect extends leftTopRadius below the
                    // view. Its lower rounded corners then fall outside the view and the bottom
                    // edge stays square. Every other radius here equals leftTopRadius.
                    if (leftBottomRadius == 0 || rightBottomRadius == 0) {
                        outline.setRoundRect(0, 0, getWidth(), (int) (getHeight() + leftTopRadius), leftTopRadius);
                    } else {
                        outline.setRoundRect(0, 0, getWidth(), getHeight(), leftTopRadius);
                    }
                }
            });
        } else {
            // The offscreen layer keeps the DST_OUT erase on this view's own pixels. Without it
            // the corners would also clear whatever was drawn beneath the view.
            canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), layerPaint, Canvas.ALL_SAVE_FLAG);
            super.dispatchDraw(canvas);
            // Corners are erased after the children draw, or the children would paint over them
            // again.
            drawLeftTopCorner(canvas);
            drawRightTopCorner(canvas);
            drawLeftBottomCorner(canvas);
            drawRightBottomCorner(canvas);
            canvas.restore();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Oval sets every radius to half the width. A width of 120 gives 60, which turns a square
        // view into a circle.
        if (oval) {
            leftTopRadius = getWidth() / 2f;
            rightTopRadius = getWidth() / 2f;
            leftBottomRadius = getWidth() / 2f;
            rightBottomRadius = getWidth() / 2f;
        }
        measuredHeight = getMeasuredHeight();
        measuredWidth = getMeasuredWidth();
        leftTopPath = rightTopPath = leftBottomPath = rightBottomPath = null;
    }
}
