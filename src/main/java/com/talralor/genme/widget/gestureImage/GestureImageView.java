/*
 * Hosts a zoomable image inside a layer container and relays its gestures. A matrix layer does the
 * pan, zoom and tap work. The view is also that layer's MatrixLayerListener, so display-rect,
 * matrix, layout and scale changes come back here and are passed on to every stored layer that
 * implements the same interface; translation is dropped. Gesture callbacks from the base class are
 * overridden to run the base handling and then notify optional listeners. XML attributes configure
 * the matrix layer once, during construction.
 */
package com.talralor.genme.widget.gestureImage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;

import com.renvozo.widget.layeredimageview.AbsLayerContainer;
import com.renvozo.widget.layeredimageview.layer.ImageMatrixLayer.DoubleTapAction;
import com.renvozo.widget.layeredimageview.layer.ImageMatrixLayer.LongPressAction;
import com.renvozo.widget.layeredimageview.layer.ImageMatrixLayer.PinchAction;
import com.renvozo.widget.layeredimageview.layer.ImageMatrixLayer.ScrollAction;
import com.renvozo.widget.layeredimageview.layer.ImageMatrixLayer.SingleTapAction;
import com.talralor.genme.framework.R;

import java.util.HashMap;
import java.util.Map;

import layer.BaseLayer;

public class GestureImageView extends AbsLayerContainer implements CustomImageMatrixLayer.MatrixLayerListener {

    /**
     * Holds all three layers under string tags, and the relay methods iterate only this map.
     * Because it is a HashMap, the order in which layers receive relayed callbacks is not fixed.
     * The background layer is the only entry not also registered with the layer manager.
     */
    private Map<String, BaseLayer<AbsLayerContainer>> layerMap = new HashMap<>();
    /**
     * Kept as its own field because it is drawn by hand in onDraw rather than through the layer
     * manager.
     */
    private ImageLayer backgroundLayer;
    private CustomImageMatrixLayer imageMatrixLayer;
    /**
     * Each listener slot holds at most one listener; a setter replaces the previous one and null
     * turns that callback off, since every notify site checks for null.
     */
    private SingleTapListener singleTapListener;
    private LongPressListener longPressListener;
    private FlingListener flingListener;
    private DoubleTapListener doubleTapListener;
    private FingerListener fingerListener;

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init runs only after super returns, because it calls getLayerManager and
        // getGestureDetector-backed setters from the base container.
        init(context, attrs);
    }

    public GestureImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // This view is passed twice because it is both the container and the MatrixLayerListener,
        // which routes matrix changes back into the relay methods below.
        imageMatrixLayer = new CustomImageMatrixLayer(this, context, this);

        ImageLayer bg = new ImageLayer(this);
        ImageLayer top = new ImageLayer(this);

        // All three layers go into the relay map, but only the matrix and top layers are added to
        // the layer manager below. The background layer stays out of it and is drawn in onDraw.
        layerMap.put("TAG_IMAGE_MATRIX_LAYER_BG", bg);
        layerMap.put("TAG_IMAGE_MATRIX_LAYER_TOP", top);
        layerMap.put("TAG_IMAGE_MATRIX_LAYER", imageMatrixLayer);
        backgroundLayer = bg;

        // The matrix layer is added before the top layer.
        getLayerManager().addLayer("TAG_IMAGE_MATRIX_LAYER", imageMatrixLayer);
        getLayerManager().addLayer("TAG_IMAGE_MATRIX_LAYER_TOP", top);

        // With null attrs none of the setters in this block run, so the matrix layer keeps
        // whatever defaults it set itself, not the defaults written here.
        if (attrs != null) {
            final TypedArray attrArray = context.obtainStyledAttributes(attrs, R.styleable.GestureImageView);

            // Both the base and the parent base are 1, so "300%" and "300%p" both read as 3.0.
            // When the attribute is absent the result is 3; likewise "50%" for minScale gives 0.5,
            // its own default.
            float max = attrArray.getFraction(R.styleable.GestureImageView_maxScale, 1, 1, 3f);
            setMaxScale(max);

            float min = attrArray.getFraction(R.styleable.GestureImageView_minScale, 1, 1, 0.5f);
            setMinScale(min);

            // Absent step attributes fall back to 1.1 for zoom-in and 0.9 for zoom-out.
            setZoomInStepSize(attrArray.getFraction(R.styleable.GestureImageView_zoomInStepSize, 1, 1, 1.1f));
            setZoomOutStepSize(attrArray.getFraction(R.styleable.GestureImageView_zoomOutStepSize, 1, 1, 0.9f));

            setAnimationDuration(attrArray.getInt(R.styleable.GestureImageView_animationDuration, 250));
            final int animationInterpolatorId = attrArray.getResourceId(
                    R.styleable.GestureImageView_animationInterpolator,
                    android.R.anim.decelerate_interpolator);

            // A zero id cannot name a resource, so loading is skipped and the matrix layer keeps
            // its current interpolator; any positive id is handed to AnimationUtils.
            if (animationInterpolatorId > 0) {
                setAnimationInterpolatorById(context, animationInterpolatorId);
            }

            // Each action is stored in XML as an int and turned back into an enum through
            // valueOf(int). When the attribute is missing, the int of the imported NONE constant
            // is used.
            setSingleTapAction(CustomImageMatrixLayer.SingleTapAction.valueOf(
                    attrArray.getInt(R.styleable.GestureImageView_singleTapAction,
                            SingleTapAction.NONE.value())));
            setDoubleTapAction(CustomImageMatrixLayer.DoubleTapAction.valueOf(
                    attrArray.getInt(R.styleable.GestureImageView_doubleTapAction,
                            DoubleTapAction.NONE.value())));
            setLongPressAction(CustomImageMatrixLayer.LongPressAction.valueOf(
                    attrArray.getInt(R.styleable.GestureImageView_longPressAction,
                            LongPressAction.NONE.value())));
            setScrollAction(CustomImageMatrixLayer.ScrollAction.valueOf(attrArray
                    .getInt(R.styleable.GestureImageView_scrollAction, ScrollAction.NONE.value())));
            setPinchAction(CustomImageMatrixLayer.PinchAction.valueOf(attrArray
                    .getInt(R.styleable.GestureImageView_pinchAction, PinchAction.NONE.value())));
            // Must stay after the last read, since a recycled TypedArray may not be read again.
            attrArray.recycle();
        }
    }

    @Override
    public void onDisplayRectChanged(@NonNull CustomImageMatrixLayer layer, @NonNull RectF rect) {
        // Layers that do not implement the listener interface are skipped; the same
        // filter-and-forward pattern repeats in the next three relays with their own arguments.
        for (Map.Entry<String, BaseLayer<AbsLayerContainer>> entry : layerMap.entrySet()) {
            if (entry.getValue() instanceof CustomImageMatrixLayer.MatrixLayerListener) {
                ((CustomImageMatrixLayer.MatrixLayerListener) entry.getValue()).onDisplayRectChanged(layer, rect);
            }
        }
    }

    @Override
    public void onMatrixChanged(@NonNull CustomImageMatrixLayer layer, @NonNull Matrix matrix) {
        for (Map.Entry<String, BaseLayer<AbsLayerContainer>> entry : layerMap.entrySet()) {
            if (entry.getValue() instanceof CustomImageMatrixLayer.MatrixLayerListener) {
                ((CustomImageMatrixLayer.MatrixLayerListener) entry.getValue()).onMatrixChanged(layer, matrix);
            }
        }
    }

    @Override
    public void onLayoutChanged(@NonNull CustomImageMatrixLayer matrixLayer, @NonNull Matrix supportMatrix, float baseScale, RectF viewPort) {
        // Forwards the support matrix, base scale and viewport together so each receiving layer
        // gets the full layout state in one call.
        for (Map.Entry<String, BaseLayer<AbsLayerContainer>> entry : layerMap.entrySet()) {
            if (entry.getValue() instanceof CustomImageMatrixLayer.MatrixLayerListener) {
                ((CustomImageMatrixLayer.MatrixLayerListener) entry.getValue())
                        .onLayoutChanged(matrixLayer, supportMatrix, baseScale, viewPort);
            }
        }
    }

    @Override
    public void onScaled(@NonNull CustomImageMatrixLayer layer, float scaleFactor, float scale, boolean animated) {
        // Passes both the incremental scaleFactor and the resulting total scale, plus whether the
        // change was animated.
        for (Map.Entry<String, BaseLayer<AbsLayerContainer>> entry : layerMap.entrySet()) {
            if (entry.getValue() instanceof CustomImageMatrixLayer.MatrixLayerListener) {
                ((CustomImageMatrixLayer.MatrixLayerListener) entry.getValue()).onScaled(layer, scaleFactor, scale, animated);
            }
        }
    }

    // Translation is not forwarded to the other layers.
    @Override
    public void onTranslated(@NonNull CustomImageMatrixLayer layer, float dx, float dy, boolean animated) {
    }

    /**
     * Gives callers direct access to the matrix layer for anything the pass-through setters below
     * do not cover.
     */
    public CustomImageMatrixLayer getImageMatrixLayer() {
        return imageMatrixLayer;
    }

    public void setAnimationDuration(int duration) {
        imageMatrixLayer.setAnimationDuration(duration);
    }

    public void setAnimationInterpolator(Interpolator interpolator) {
        imageMatrixLayer.setAnimationInterpolator(interpolator);
    }

    /**
     * AnimationUtils.loadInterpolator throws Resources.NotFoundException when the id does not name
     * an interpolator or animation resource.
     */
    public void setAnimationInterpolatorById(Context context, int id) {
        setAnimationInterpolator(AnimationUtils.loadInterpolator(context, id));
    }

    /**
     * Forwards the value unchanged to the matrix layer's damping factor.
     */
    public void setDampingLevel(int dampingFactor) {
        imageMatrixLayer.setDampingFactor(dampingFactor);
    }


    public void setDoubleTapAction(CustomImageMatrixLayer.DoubleTapAction doubleTapAction) {
        imageMatrixLayer.setDoubleTapAction(doubleTapAction);
    }

    /**
     * Unlike the other setters, this one configures the container's gesture detector rather than
     * the matrix layer.
     */
    public void setFlingSlop(float scale) {
        getGestureDetector().setFlingSlop(scale);
    }

    public void setLongPressAction(CustomImageMatrixLayer.LongPressAction longPressAction) {
        imageMatrixLayer.setLongPressAction(longPressAction);
    }

    public void setMaxScale(float maxScale) {
        imageMatrixLayer.setMaxScale(maxScale);
    }

    public void setMinScale(float minScale) {
        imageMatrixLayer.setMinScale(minScale);
    }

    @Override
    @Deprecated
    public void setOnClickListener(View.OnClickListener listener) {
        super.setOnClickListener(listener);
    }

    public void setOnClickListener2(SingleTapListener listener) {
        this.singleTapListener = listener;
    }

    public void setOnDoubleClickListener(DoubleTapListener listener) {
        this.doubleTapListener = listener;
    }

    /**
     * Finger events are reported before the base class handles them, unlike taps, flings and long
     * presses.
     */
    public void setOnFingerListener(FingerListener listener) {
        this.fingerListener = listener;
    }

    public void setOnFlingListener(FlingListener listener) {
        this.flingListener = listener;
    }

    @Override
    @Deprecated
    public void setOnLongClickListener(View.OnLongClickListener listener) {
        super.setOnLongClickListener(listener);
    }

    public void setOnLongClickListener2(LongPressListener listener) {
        this.longPressListener = listener;
    }

    public void setPinchAction(CustomImageMatrixLayer.PinchAction pinchAction) {
        imageMatrixLayer.setPinchAction(pinchAction);
    }

    public void setScrollAction(CustomImageMatrixLayer.ScrollAction scrollAction) {
        imageMatrixLayer.setScrollAction(scrollAction);
    }

    public void setSingleTapAction(CustomImageMatrixLayer.SingleTapAction singleTapAction) {
        imageMatrixLayer.setSingleTapAction(singleTapAction);
    }

    public void setZoomInStepSize(float zoomInStepSize) {
        imageMatrixLayer.setZoomInStep(zoomInStepSize);
    }

    public void setZoomOutStepSize(float zoomOutStepSize) {
        imageMatrixLayer.setZoomOutStep(zoomOutStepSize);
    }

    /**
     * Fired from onDoubleTap after the base double-tap handling has run.
     */
    public interface DoubleTapListener {
        void onDoubleTapped(GestureImageView view);
    }

    /**
     * Every method has an empty default, so an implementer overrides only the events it needs. The
     * minor-finger variants receive no MotionEvent.
     */
    public interface FingerListener {
        default void onMinorFingerDown2() {
        }

        default void onMinorFingerUp2() {
        }

        default void onMajorFingerDown(MotionEvent event) {
        }

        default void onMajorFingerUp(MotionEvent event) {
        }
    }

    /**
     * onFling2 is called from onFling; each directional method is called from the matching
     * onFlingFrom override.
     */
    public interface FlingListener {
        void onFling2(GestureImageView view);

        void onFlingLeftToRight(GestureImageView view);

        void onFlingRightToLeft(GestureImageView view);

        void onFlingBottomToTop(GestureImageView view);

        void onFlingTopToBottom(GestureImageView view);
    }

    public interface LongPressListener {
        void onLongPressed(GestureImageView view);

        /**
         * Called when the long-pressing finger is released, after the base class has handled the
         * release.
         */
        void onLongPressUp2(GestureImageView view);
    }

    public interface SingleTapListener {
        void onSingleTapped(GestureImageView view);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawn before super.onDraw so it lies beneath whatever the container draws.
        backgroundLayer.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    public boolean onDoubleTap(MotionEvent motionEvent, MotionEvent motionEvent2,
            MotionEvent motionEvent3) {
        // The base handling runs first and its result is returned unchanged, so the listener
        // cannot affect whether the event counts as consumed.
        boolean over = super.onDoubleTap(motionEvent, motionEvent2, motionEvent3);
        if (doubleTapListener != null) {
            doubleTapListener.onDoubleTapped(this);
        }
        return over;
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) {
        // onFling2 fires whenever the base onFling runs, whatever result it returns.
        boolean over = super.onFling(motionEvent, motionEvent2, velocityX, velocityY);

        if (flingListener != null) {
            flingListener.onFling2(this);
        }
        return over;
    }

    @Override
    public boolean onFlingFromBottomToTop(MotionEvent motionEvent, MotionEvent motionEvent2, float v, float v2) {
        // Same pattern as the other fling overrides: base handling first, then the matching
        // directional listener method.
        boolean over = super.onFlingFromBottomToTop(motionEvent, motionEvent2, v, v2);

        if (flingListener != null) {
            flingListener.onFlingBottomToTop(this);
        }
        return over;
    }

    @Override
    public boolean onFlingFromLeftToRight(MotionEvent motionEvent, MotionEvent motionEvent2, float v, float v2) {
        boolean over = super.onFlingFromLeftToRight(motionEvent, motionEvent2, v, v2);

        if (flingListener != null) {
            flingListener.onFlingLeftToRight(this);
        }
        return over;
    }

    @Override
    public boolean onFlingFromRightToLeft(MotionEvent motionEvent, MotionEvent motionEvent2, float v, float v2) {
        boolean over = super.onFlingFromRightToLeft(motionEvent, motionEvent2, v, v2);

        if (flingListener != null) {
            flingListener.onFlingRightToLeft(this);
        }
        return over;
    }

    @Override
    public boolean onFlingFromTopToBottom(MotionEvent motionEvent, MotionEvent motionEvent2, float v, float v2) {
        boolean over = super.onFlingFromTopToBottom(motionEvent, motionEvent2, v, v2);

        if (flingListener != null) {
            flingListener.onFlingTopToBottom(this);
        }
        return over;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
        // The method returns void, so the listener is simply notified after the base long-press
        // handling.
        super.onLongPress(motionEvent);

        if (longPressListener != null) {
            longPressListener.onLongPressed(this);
        }
    }

    @Override
    public boolean onLongPressUp(MotionEvent motionEvent) {
        // The release result comes from the base class; the listener is notified only after it.
        boolean over = super.onLongPressUp(motionEvent);

        if (longPressListener != null) {
            longPressListener.onLongPressUp2(this);
        }
        return over;
    }

    @Override
    public boolean onMajorFingerDown(MotionEvent motionEvent) {
        // The listener gets the raw event before super runs, so it sees the touch before the
        // container reacts to it.
        if (fingerListener != null) {
            fingerListener.onMajorFingerDown(motionEvent);
        }
        return super.onMajorFingerDown(motionEvent);
    }

    @Override
    public boolean onMajorFingerUp(MotionEvent motionEvent) {
        // The listener is notified before super, and the return value is whatever the base class
        // decides.
        if (fingerListener != null) {
            fingerListener.onMajorFingerUp(motionEvent);
        }
        return super.onMajorFingerUp(motionEvent);
    }

    @Override
    public boolean onMinorFingerDown(MotionEvent motionEvent) {
        if (fingerListener != null) {
            // The event is not passed on; the listener learns only that a minor finger went down.
            fingerListener.onMinorFingerDown2();
        }
        return super.onMinorFingerDown(motionEvent);
    }

    @Override
    public boolean onMinorFingerUp(MotionEvent motionEvent) {
        if (fingerListener != null) {
            // The event is not passed on; the listener learns only that a minor finger was lifted.
            fingerListener.onMinorFingerUp2();
        }
        return super.onMinorFingerUp(motionEvent);
    }

    @Override
    public void onSingleTap(MotionEvent motionEvent, MotionEvent motionEvent2) {
        // The base single-tap handling, including the configured SingleTapAction on the matrix
        // layer, runs before the listener is told.
        super.onSingleTap(motionEvent, motionEvent2);

        if (singleTapListener != null) {
            singleTapListener.onSingleTapped(this);
        }
    }
}
