package com.renvozo.widget.layeredimageview;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that turns its touches into the gesture callbacks of {@link GestureListener}:
 * taps, double taps, long presses, scrolls, flings (also by direction), pinches and the first and
 * further fingers going down and up.
 */
public class LayeredImageView extends AppCompatImageView {

    public interface GestureListener {
        void onViewAttached(LayeredImageView view);

        boolean onInterceptTouch(LayeredImageView view);

        boolean onTouchPassThrough(MotionEvent event);

        boolean onTransform(LayeredImageView view);

        void onCancel(PointF hotspot, MotionEvent event);

        boolean onDoubleTap(MotionEvent e1, MotionEvent e2, MotionEvent e3);

        boolean onDown(MotionEvent event);

        boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

        boolean onFlingFromBottomToTop(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

        boolean onFlingFromLeftToRight(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

        boolean onFlingFromRightToLeft(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

        boolean onFlingFromTopToBottom(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

        void onLongPress(MotionEvent event);

        boolean onLongPressUp(MotionEvent event);

        boolean onMajorFingerDown(MotionEvent event);

        boolean onMajorFingerUp(MotionEvent event);

        boolean onMajorScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        boolean onMinorFingerDown(MotionEvent event);

        boolean onMinorFingerUp(MotionEvent event);

        boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        void onShowPress(MotionEvent event);

        void onSingleTap(MotionEvent e1, MotionEvent e2);

        boolean onTap(MotionEvent e1, MotionEvent e2);
    }

    /**
     * Feeds the touches of one view to a listener; keeps the pinch focus and factor.
     */
    public class TouchGestureDetector extends GestureDetector.SimpleOnGestureListener
            implements ScaleGestureDetector.OnScaleGestureListener {
        private final GestureDetector tapDetector;
        private final ScaleGestureDetector scaleDetector;
        private float focusX;
        private float focusY;
        private float scaleFactor = 1f;
        private float flingSlop = 1f;
        private boolean longPressing;
        private MotionEvent downEvent;

        TouchGestureDetector(Context context) {
            tapDetector = new GestureDetector(context, this);
            scaleDetector = new ScaleGestureDetector(context, this);
        }

        public float getFocusX() {
            return focusX;
        }

        public float getFocusY() {
            return focusY;
        }

        /**
         * Scales the fling speed a directional fling needs (the system's minimum fling velocity).
         */
        public void setFlingSlop(float scale) {
            flingSlop = scale;
        }

        boolean onTouchEvent(MotionEvent event) {
            GestureListener l = listener;
            if (l == null) return false;
            if (!scaleDetector.isInProgress()) {
                focusX = event.getX();
                focusY = event.getY();
            }
            boolean handled = l.onTouchPassThrough(event);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    if (downEvent != null) downEvent.recycle();
                    downEvent = MotionEvent.obtain(event);
                    handled |= l.onMajorFingerDown(event);
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    handled |= l.onMinorFingerDown(event);
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    handled |= l.onMinorFingerUp(event);
                    break;
                default:
                    break;
            }
            handled |= scaleDetector.onTouchEvent(event);
            handled |= tapDetector.onTouchEvent(event);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_UP:
                    if (longPressing) {
                        longPressing = false;
                        handled |= l.onLongPressUp(event);
                    }
                    handled |= l.onMajorFingerUp(event);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    longPressing = false;
                    l.onCancel(new PointF(event.getX(), event.getY()), event);
                    break;
                default:
                    break;
            }
            return handled;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            listener.onDown(e);
            // The whole gesture is wanted, so the later events come here too.
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {
            listener.onShowPress(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return listener.onTap(downEvent != null ? downEvent : e, e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            listener.onSingleTap(downEvent != null ? downEvent : e, e);
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return listener.onDoubleTap(downEvent != null ? downEvent : e, e, e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            longPressing = true;
            listener.onLongPress(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            boolean handled = listener.onScroll(e1, e2, distanceX, distanceY);
            if (e2.getPointerCount() == 1) {
                handled |= listener.onMajorScroll(e1, e2, distanceX, distanceY);
            }
            return handled;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean handled = listener.onFling(e1, e2, velocityX, velocityY);
            float min = android.view.ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity() * flingSlop;
            if (Math.abs(velocityX) >= Math.abs(velocityY) && Math.abs(velocityX) >= min) {
                handled |= velocityX > 0 ? listener.onFlingFromLeftToRight(e1, e2, velocityX, velocityY)
                        : listener.onFlingFromRightToLeft(e1, e2, velocityX, velocityY);
            } else if (Math.abs(velocityY) > Math.abs(velocityX) && Math.abs(velocityY) >= min) {
                handled |= velocityY > 0 ? listener.onFlingFromTopToBottom(e1, e2, velocityX, velocityY)
                        : listener.onFlingFromBottomToTop(e1, e2, velocityX, velocityY);
            }
            return handled;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            focusX = detector.getFocusX();
            focusY = detector.getFocusY();
            scaleFactor = 1f;
            return listener.onInterceptTouch(LayeredImageView.this);
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            focusX = detector.getFocusX();
            focusY = detector.getFocusY();
            scaleFactor = detector.getScaleFactor();
            listener.onTransform(LayeredImageView.this);
            // The factor is taken each time, so the next one is relative to this step.
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            scaleFactor = 1f;
        }
    }

    private GestureListener listener;
    private final TouchGestureDetector gestureDetector;

    public LayeredImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LayeredImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetector = new TouchGestureDetector(context);
    }

    public void setGestureListener(GestureListener listener) {
        this.listener = listener;
        if (listener != null) listener.onViewAttached(this);
    }

    public TouchGestureDetector getGestureDetector() {
        return gestureDetector;
    }

    /**
     * The factor of the pinch step being handled; 1 outside a pinch.
     */
    public float getScaleFactor() {
        return gestureDetector.scaleFactor;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return super.onTouchEvent(event);
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
