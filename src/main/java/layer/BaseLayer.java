package layer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.renvozo.widget.layeredimageview.AbsLayerContainer;
import com.renvozo.widget.layeredimageview.LayeredImageView;

/**
 * One layer of a layered image view: it draws over the image and may take part in each gesture.
 * Every callback does nothing here (a gesture is not consumed); a pinch reaches the layer as
 * onPinchBegin and onPinch, the view's new image and matrix as the onSetImage* calls.
 */
public abstract class BaseLayer<T extends AbsLayerContainer> implements LayeredImageView.GestureListener {
    private final T container;
    private final Rect viewRect = new Rect();
    private boolean enabled = true;

    public BaseLayer(T container) {
        this.container = container;
    }

    public T getContainer() {
        return container;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void draw(Canvas canvas) {
    }

    public boolean onKeyDown(int keyCode) {
        return false;
    }

    public boolean onKeyUp(int keyCode) {
        return false;
    }

    public void setViewRect(int left, int top, int right, int bottom) {
        viewRect.set(left, top, right, bottom);
    }

    public void onSizeChanged(int width, int height) {
        onSizeChanged(width, height, viewRect.width(), viewRect.height());
    }

    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
    }

    public void setDrawable(Drawable drawable) {
        onSetImageDrawable(drawable);
    }

    public void setMatrix(Matrix matrix) {
        onSetImageMatrix(matrix);
    }

    public void onSetImageBitmap(Bitmap bitmap) {
    }

    public void onSetImageDrawable(Drawable drawable) {
    }

    public void onSetImageMatrix(Matrix matrix) {
    }

    public boolean onPinchBegin(LayeredImageView view) {
        return false;
    }

    public boolean onPinch(LayeredImageView view) {
        return false;
    }

    public boolean canScrollHorizontally(int direction) {
        return false;
    }

    @Override
    public void onViewAttached(LayeredImageView view) {
    }

    @Override
    public boolean onInterceptTouch(LayeredImageView view) {
        return onPinchBegin(view);
    }

    @Override
    public boolean onTouchPassThrough(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onTransform(LayeredImageView view) {
        return onPinch(view);
    }

    @Override
    public void onCancel(PointF hotspot, MotionEvent event) {
    }

    @Override
    public boolean onDoubleTap(MotionEvent e1, MotionEvent e2, MotionEvent e3) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onFlingFromBottomToTop(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onFlingFromLeftToRight(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onFlingFromRightToLeft(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onFlingFromTopToBottom(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent event) {
    }

    @Override
    public boolean onLongPressUp(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onMajorFingerDown(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onMajorFingerUp(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onMajorScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public boolean onMinorFingerDown(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onMinorFingerUp(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent event) {
    }

    @Override
    public void onSingleTap(MotionEvent e1, MotionEvent e2) {
    }

    @Override
    public boolean onTap(MotionEvent e1, MotionEvent e2) {
        return false;
    }
}
