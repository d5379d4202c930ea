/*
 * A RelativeLayout that hosts a LabPaintView child and turns touches into strokes limited to
 * faceRect. onTouchEvent drops multi-touch gestures and tests each event against faceRect and
 * paintRect. It shifts coordinates so faceRect's corner is the origin and makes a DOWN or UP
 * whenever the finger enters or leaves faceRect. On the real UP it finishes the stroke and
 * refreshes the bitmap. The child reports its bitmaps back through a BitmapListener, and
 * getMaskBitmap may shrink the paint bitmap to bitmapSize before BitmapChangeListener receives it.
 */
package com.renvozo.library.paintmaskview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import paintutil.BitmapUtils;
import paintutil.PaintLog;

public class LabPaintMaskView extends RelativeLayout {
    private LabPaintView paintView;
    /**
     * True while a stroke is active inside faceRect; it flips each time the pointer crosses
     * faceRect's edge.
     */
    private boolean drawing;
    private boolean inPaintRect;
    /**
     * Set when a second pointer breaks into the gesture, so the final single-pointer UP or CANCEL
     * is swallowed instead of finishing a stroke.
     */
    private boolean wasMultiTouch;
    private Bitmap paintBitmap;
    private Bitmap resultBitmap;
    private RectF faceRect;
    private RectF paintRect;
    /**
     * Maximum mask width in pixels; 0 turns scaling off.
     */
    private int bitmapSize;

    private BitmapChangeListener bitmapChangeListener;
    private TouchStateListener touchStateListener;

    public interface BitmapChangeListener {
        void onBitmapChanged(Bitmap bitmap);
    }

    public interface TouchStateListener {
        void onPaintTouch(boolean inPaintRect, boolean drawing, MotionEvent motionEvent);
    }

    public LabPaintMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LabPaintMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        paintView = new LabPaintView(getContext());
        paintView.setBackgroundColor(Color.TRANSPARENT);
        addView(paintView);

        paintView.setBitmapListener(new LabPaintView.BitmapListener() {
            @Override
            public void onPaintBitmapChanged(Bitmap bitmap) {
                // Kept even when no listener is set, so getMaskBitmap can return it later.
                paintBitmap = bitmap;
                if (bitmapChangeListener != null) {
                    Bitmap maskBitmap = getMaskBitmap();
                    bitmapChangeListener.onBitmapChanged(maskBitmap);
                }
            }

            @Override
            public void onResultBitmapChanged(Bitmap bitmap) {
                resultBitmap = bitmap;
            }
        });
    }

    public Bitmap getMaskBitmap() {
        // Returns null when faceRect has not been set.
        if (faceRect == null) {
            PaintLog.error("updatePaintFaceRect参数缺失");
            return null;
        }
        // The face rect is passed to the child before the bitmap is read.
        paintView.updateFaceRect(faceRect);
        // Example: with a paint bitmap 1080 wide and bitmapSize 540, scaleToWidth shrinks it to
        // width 540, and the bitmap is the first element of the returned pair.
        if (bitmapSize != 0 && (paintBitmap == null || paintBitmap.getWidth() > bitmapSize)) {
            return (Bitmap) BitmapUtils.scaleToWidth(paintBitmap, bitmapSize).first;
        }
        return paintBitmap;
    }

    public int getPaintType() {
        return paintView.getPaintType();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Without both rects, the event is consumed and nothing is drawn.
        if(faceRect==null||paintRect==null){
            PaintLog.error("updatePaintFaceRect参数缺失");
            return true;
        }

        if (event.getPointerCount() > 1) {
            //本次事件被多点触控打断
            if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                wasMultiTouch = false;
            } else {
                wasMultiTouch = true;
            }
            // A second pointer cancels the child's touch, and a CANCEL clears the flag because the
            // gesture is already over.
            paintView.cancelTouch();
            paintView.updateFaceRect(faceRect);
            return true;
        } else if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && wasMultiTouch) {
            wasMultiTouch = false;
            paintView.cancelTouch();
            paintView.updateFaceRect(faceRect);
            return true;
        }

        boolean inFaceRect;
        // The comparisons are strict, so a point exactly on an edge counts as outside.
        if (event.getX() > faceRect.left && event.getX() < faceRect.right && event.getY() > faceRect.top && event.getY() < faceRect.bottom) {
            inFaceRect = true;
        } else {
            inFaceRect = false;
        }

        if (event.getX() > paintRect.left && event.getX() < paintRect.right && event.getY() > paintRect.top && event.getY() < paintRect.bottom) {
            inPaintRect = true;
        } else {
            inPaintRect = false;
        }

        // Coordinates move into faceRect space. Example: a touch at (300, 400) with faceRect left
        // 100 and top 150 becomes (200, 250).
        MotionEvent motionEvent = MotionEvent.obtain(event.getDownTime(), event.getEventTime(), event.getAction(),
                event.getX() - faceRect.left, event.getY() - faceRect.top, event.getMetaState());
        // While drawing, each event goes to the child first, so when the finger leaves, the last
        // move is drawn before the made-up UP closes the stroke.
        if (drawing) {
            paintView.handleTouch(motionEvent);
        }
        // Entering faceRect sends a made-up DOWN to start a stroke; leaving sends a made-up UP.
        if (drawing != inFaceRect) {
            if (drawing) {
                motionEvent.setAction(MotionEvent.ACTION_UP);
            } else {
                motionEvent.setAction(MotionEvent.ACTION_DOWN);
            }
            drawing = inFaceRect;
            paintView.handleTouch(motionEvent);
        }
        // Runs on every real UP, whether or not the finger ended inside faceRect.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            paintView.finishStroke();
            paintView.updateBitmap();
        }
        if (touchStateListener != null) {
            // The listener receives the original, untranslated event along with the updated
            // drawing state.
            touchStateListener.onPaintTouch(inPaintRect, drawing, event);
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    public void setBitmapSize(int bitmapReseizeRatio) {
        this.bitmapSize = bitmapReseizeRatio;
    }

    public void setOnBitmapChangeListener(BitmapChangeListener bitmapChangeListener) {
        this.bitmapChangeListener = bitmapChangeListener;
    }

    public void setPaintAlphaDegree(float degree) {
        paintView.setPaintAlphaDegree(degree);
    }

    public void setPaintMaskImage(Bitmap maskBitmap) {
        paintView.setPaintMaskImage(maskBitmap);
    }

    public void setPaintTouchStateListener(TouchStateListener touchStateListener) {
        this.touchStateListener = touchStateListener;
    }

    public void setupEraserStrokeColor(int color) {
        paintView.setupEraserStrokeColor(color);
    }

    public void setupEraserType(int eraserType) {
        paintView.setupEraserType(eraserType);
    }

    public void setupEraserWidth(float width) {
        paintView.setupEraserWidth(width);
    }

    public void setupFunctionType(int functionType) {
        paintView.setupFunctionType(functionType);
    }

    public void setupPaintLineWidth(float width) {
        paintView.setupPaintLineWidth(width);
    }

    public void setupPaintStrokeColor(int color) {
        paintView.setupPaintStrokeColor(color);
    }

    public void setupPaintType(int paintType) {
        paintView.setupPaintType(paintType);
    }
}
