package com.renvozo.widget.layeredimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A layered image view whose layers (kept by a {@link LayerGroup}) draw over the image and get
 * every gesture, size, image and matrix change. Subclasses override a gesture to act on it after
 * the layers (call super).
 */
public abstract class AbsLayerContainer extends LayeredImageView implements LayeredImageView.GestureListener {
    private LayerGroup layerManager;
    private final RectF contentBounds = new RectF();

    public AbsLayerContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsLayerContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGestureListener(this);
    }

    /**
     * Created on first use: the ImageView constructor may set an image before the fields exist.
     */
    public LayerGroup getLayerManager() {
        if (layerManager == null) layerManager = new LayerGroup();
        return layerManager;
    }

    /**
     * The view's area inside its padding.
     */
    public RectF getContentBounds() {
        contentBounds.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        return contentBounds;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        getLayerManager().draw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        getLayerManager().setViewRect(0, 0, w, h);
        getLayerManager().onSizeChanged(w, h);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        getLayerManager().setBitmap(bm);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        getLayerManager().setDrawable(drawable);
    }

    @Override
    public void setImageMatrix(Matrix matrix) {
        super.setImageMatrix(matrix);
        getLayerManager().setMatrix(matrix);
        invalidate();
    }

    @Override
    public void onViewAttached(LayeredImageView view) {
        getLayerManager().onViewAttached(view);
    }

    @Override
    public boolean onInterceptTouch(LayeredImageView view) {
        return getLayerManager().onInterceptTouch(view);
    }

    @Override
    public boolean onTouchPassThrough(MotionEvent event) {
        return getLayerManager().onTouchPassThrough(event);
    }

    @Override
    public boolean onTransform(LayeredImageView view) {
        return getLayerManager().onTransform(view);
    }

    @Override
    public void onCancel(PointF hotspot, MotionEvent event) {
        getLayerManager().onCancel(hotspot, event);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e1, MotionEvent e2, MotionEvent e3) {
        return getLayerManager().onDoubleTap(e1, e2, e3);
    }

    @Override
    public boolean onDown(MotionEvent event) {
        return getLayerManager().onDown(event);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return getLayerManager().onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public boolean onFlingFromBottomToTop(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return getLayerManager().onFlingFromBottomToTop(e1, e2, velocityX, velocityY);
    }

    @Override
    public boolean onFlingFromLeftToRight(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return getLayerManager().onFlingFromLeftToRight(e1, e2, velocityX, velocityY);
    }

    @Override
    public boolean onFlingFromRightToLeft(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return getLayerManager().onFlingFromRightToLeft(e1, e2, velocityX, velocityY);
    }

    @Override
    public boolean onFlingFromTopToBottom(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return getLayerManager().onFlingFromTopToBottom(e1, e2, velocityX, velocityY);
    }

    @Override
    public void onLongPress(MotionEvent event) {
        getLayerManager().onLongPress(event);
    }

    @Override
    public boolean onLongPressUp(MotionEvent event) {
        return getLayerManager().onLongPressUp(event);
    }

    @Override
    public boolean onMajorFingerDown(MotionEvent event) {
        return getLayerManager().onMajorFingerDown(event);
    }

    @Override
    public boolean onMajorFingerUp(MotionEvent event) {
        return getLayerManager().onMajorFingerUp(event);
    }

    @Override
    public boolean onMajorScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return getLayerManager().onMajorScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public boolean onMinorFingerDown(MotionEvent event) {
        return getLayerManager().onMinorFingerDown(event);
    }

    @Override
    public boolean onMinorFingerUp(MotionEvent event) {
        return getLayerManager().onMinorFingerUp(event);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return getLayerManager().onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public void onShowPress(MotionEvent event) {
        getLayerManager().onShowPress(event);
    }

    @Override
    public void onSingleTap(MotionEvent e1, MotionEvent e2) {
        getLayerManager().onSingleTap(e1, e2);
    }

    @Override
    public boolean onTap(MotionEvent e1, MotionEvent e2) {
        return getLayerManager().onTap(e1, e2);
    }
}
