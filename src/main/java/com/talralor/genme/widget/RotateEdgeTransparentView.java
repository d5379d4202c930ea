/*
 * When transparency is enabled, renders the children into an offscreen bitmap the size of the
 * content area and draws it as three vertical strips. The middle strip is drawn unchanged. The
 * left and right strips, each fadeWidth2 wide, are turned 30° about the vertical axis with a
 * Camera. Children still pass through the parent's drawChild, so its edge fading is baked into the
 * bitmap. When transparency is disabled or the content area is empty, drawing falls back to the
 * parent.
 */
package com.talralor.genme.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.talralor.genme.framework.R;

import app.res.ResourceUtils;

public class RotateEdgeTransparentView extends EdgeTransparentView {

    private float fadeWidth2 = ResourceUtils
            .getDimension2(R.dimen.mode_edge_transparent_fade_with);

    private Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Camera camera = new Camera();
    private Matrix matrix = new Matrix();
    private boolean transparentEnabled;//是否开启透明化
    private Bitmap bitmap;
    private Canvas bitmapCanvas;


    public RotateEdgeTransparentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (!transparentEnabled) {
            super.dispatchDraw(canvas);
            return;
        }
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // createBitmap rejects zero or negative sizes.
        if (w <= 0 || h <= 0) {
            super.dispatchDraw(canvas);
            return;
        }
        if (bitmap == null || bitmap.getWidth() != w || bitmap.getHeight() != h) {
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmapCanvas = new Canvas(bitmap);
        }

        // The value has a zero alpha byte, so every pixel is cleared to transparent before the
        // children redraw.
        bitmap.eraseColor(0xffffff);
        // Children draw at padded positions, so shift them into the content-sized bitmap.
        int sc0 = bitmapCanvas.save();
        bitmapCanvas.translate(-getPaddingLeft(), -getPaddingTop());
        super.dispatchDraw(bitmapCanvas);
        bitmapCanvas.restoreToCount(sc0);
        //中间
        int sc1 = canvas.save();
        canvas.clipRect(fadeWidth2 + getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight() - fadeWidth2,
                getHeight() - getPaddingBottom());
        canvas.drawBitmap(bitmap, getPaddingLeft(), getPaddingTop(), paint2);
        canvas.restoreToCount(sc1);

        //左边
        int sc2 = canvas.save();
        camera.save();
        camera.rotateY(-30);
        camera.getMatrix(matrix);
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), fadeWidth2 + getPaddingLeft(),
                getHeight() - getPaddingBottom());
        // preTranslate moves the bitmap point (fadeWidth2, h/2) to the origin where the Camera
        // rotates, and postTranslate puts it back at the strip's inner edge, so the strip hinges
        // there. For example, at width 400, no padding and fadeWidth2 40, the middle clip is
        // 40..360, the left hinge is at x 40 and the right hinge at x 360.
        matrix.preTranslate(-fadeWidth2, -h / 2);
        matrix.postTranslate(getPaddingLeft() + fadeWidth2, getPaddingTop() + h / 2);
        canvas.drawBitmap(bitmap, matrix, paint2);
        // Restoring keeps the rotations from accumulating across strips and frames.
        camera.restore();
        canvas.restoreToCount(sc2);


        //右边
        int sc3 = canvas.save();
        camera.save();
        camera.rotateY(30);
        camera.getMatrix(matrix);
        canvas.clipRect(getWidth() - getPaddingRight() - fadeWidth2, getPaddingTop(),
                getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        matrix.preTranslate(-(w - fadeWidth2),
                -h / 2);
        matrix.postTranslate(getWidth() - getPaddingRight() - fadeWidth2, getPaddingTop() + h / 2);
        canvas.drawBitmap(bitmap, matrix, paint2);
        camera.restore();
        canvas.restoreToCount(sc3);

    }

    public void setEnableTransparent(boolean enable) {
        transparentEnabled = enable;
        postInvalidate();
    }
}
