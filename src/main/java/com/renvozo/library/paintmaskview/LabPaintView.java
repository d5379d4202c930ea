package com.renvozo.library.paintmaskview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The paint layer of LabPaintMaskView: it covers the face rect and paints a mask with the finger.
 * Strokes stay pending until finishStroke, so a second finger (cancelTouch) drops the stroke it
 * interrupts; updateBitmap hands the painted layer to the listener.
 */
public class LabPaintView extends View {
    /** The finger adds paint to the mask. */
    public static final int PAINT_TYPE_BRUSH = 0;
    /** The finger takes paint off the mask. */
    public static final int PAINT_TYPE_ERASER = 1;
    /** The eraser clears the mask back to transparent. */
    public static final int ERASER_TYPE_CLEAR = 0;
    /** The eraser paints the eraser stroke colour, for masks with an opaque ground. */
    public static final int ERASER_TYPE_COLOR = 1;
    /** The paint bitmap is the layer as painted, in its colours. */
    public static final int FUNCTION_TYPE_COLOR = 0;
    /** The paint bitmap is a black and white mask: white wherever the layer holds paint. */
    public static final int FUNCTION_TYPE_MASK = 1;

    public interface BitmapListener {
        void onPaintBitmapChanged(Bitmap bitmap);

        void onResultBitmapChanged(Bitmap bitmap);
    }

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final List<Stroke> pendingStrokes = new ArrayList<>();
    private Stroke currentStroke;
    private float lastX;
    private float lastY;

    private Bitmap layerBitmap;
    private Canvas layerCanvas;
    private Bitmap maskImage;

    private int paintType = PAINT_TYPE_BRUSH;
    private int eraserType = ERASER_TYPE_CLEAR;
    private int functionType = FUNCTION_TYPE_COLOR;
    private int paintStrokeColor = Color.parseColor("#66AAFF");
    private int eraserStrokeColor = Color.BLACK;
    private float paintLineWidth = 30f;
    private float eraserWidth = 30f;

    private BitmapListener bitmapListener;

    /** One finger path with the paint it was started with. */
    private static final class Stroke {
        final Path path = new Path();
        final Paint paint;

        Stroke(Paint paint) {
            this.paint = paint;
        }
    }

    public LabPaintView(Context context) {
        super(context);
    }

    public void setBitmapListener(BitmapListener bitmapListener) {
        this.bitmapListener = bitmapListener;
    }

    /**
     * Places the view over faceRect (in its parent's coordinates) and sizes the layer to it. The
     * layer's painting is scaled along when the rect changes size; an unchanged rect costs nothing.
     */
    public void updateFaceRect(RectF rect) {
        setTranslationX(rect.left);
        setTranslationY(rect.top);
        int width = Math.max(1, Math.round(rect.width()));
        int height = Math.max(1, Math.round(rect.height()));
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null && (params.width != width || params.height != height)) {
            params.width = width;
            params.height = height;
            setLayoutParams(params);
        }
        if (layerBitmap != null && layerBitmap.getWidth() == width && layerBitmap.getHeight() == height) {
            return;
        }
        Bitmap old = layerBitmap;
        layerBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        layerCanvas = new Canvas(layerBitmap);
        if (old != null) {
            layerCanvas.drawBitmap(old, null, new Rect(0, 0, width, height), bitmapPaint);
        } else if (maskImage != null) {
            layerCanvas.drawBitmap(maskImage, null, new Rect(0, 0, width, height), bitmapPaint);
        }
        invalidate();
    }

    /** The mask to start from, scaled over the face rect; it replaces what was painted. */
    public void setPaintMaskImage(Bitmap maskBitmap) {
        maskImage = maskBitmap;
        if (layerCanvas != null) {
            layerCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            if (maskBitmap != null) {
                layerCanvas.drawBitmap(maskBitmap, null, new Rect(0, 0, layerBitmap.getWidth(), layerBitmap.getHeight()), bitmapPaint);
            }
            invalidate();
        }
    }

    /** Feeds one touch event in this view's coordinates: down starts a stroke, up ends its segment. */
    public void handleTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                currentStroke = newStroke();
                currentStroke.path.moveTo(x, y);
                // A dot where the finger lands, even if it never moves.
                currentStroke.path.lineTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentStroke != null) {
                    // The previous point is the control point and the midpoint the end point.
                    currentStroke.path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (currentStroke != null) {
                    currentStroke.path.lineTo(x, y);
                    pendingStrokes.add(currentStroke);
                    currentStroke = null;
                }
                break;
            default:
                break;
        }
        lastX = x;
        lastY = y;
        invalidate();
    }

    /** Drops the strokes since the last finishStroke. */
    public void cancelTouch() {
        currentStroke = null;
        pendingStrokes.clear();
        invalidate();
    }

    /** Paints the pending strokes into the layer. */
    public void finishStroke() {
        if (currentStroke != null) {
            pendingStrokes.add(currentStroke);
            currentStroke = null;
        }
        if (layerCanvas != null) {
            for (Stroke stroke : pendingStrokes) {
                layerCanvas.drawPath(stroke.path, stroke.paint);
            }
        }
        pendingStrokes.clear();
        invalidate();
    }

    /** Hands copies of the layer to the listener: the paint bitmap as the function type asks, and the result in colours. */
    public void updateBitmap() {
        if (layerBitmap == null || bitmapListener == null) {
            return;
        }
        Bitmap result = layerBitmap.copy(Bitmap.Config.ARGB_8888, false);
        bitmapListener.onPaintBitmapChanged(functionType == FUNCTION_TYPE_MASK ? blackWhiteMask(layerBitmap) : result);
        bitmapListener.onResultBitmapChanged(result);
    }

    private static Bitmap blackWhiteMask(Bitmap layer) {
        int width = layer.getWidth();
        int height = layer.getHeight();
        int[] pixels = new int[width * height];
        layer.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = Color.alpha(pixels[i]) > 0 ? Color.WHITE : Color.BLACK;
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    private Stroke newStroke() {
        boolean eraser = paintType == PAINT_TYPE_ERASER;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(eraser ? eraserWidth : paintLineWidth);
        paint.setColor(eraser ? eraserStrokeColor : paintStrokeColor);
        if (eraser && eraserType == ERASER_TYPE_CLEAR) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        return new Stroke(paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (layerBitmap != null) {
            canvas.drawBitmap(layerBitmap, 0, 0, bitmapPaint);
        }
        // Strokes not yet painted into the layer; a clearing eraser shows its trail in the eraser colour.
        for (Stroke stroke : pendingStrokes) {
            drawPending(canvas, stroke);
        }
        if (currentStroke != null) {
            drawPending(canvas, currentStroke);
        }
    }

    private void drawPending(Canvas canvas, Stroke stroke) {
        if (stroke.paint.getXfermode() == null) {
            canvas.drawPath(stroke.path, stroke.paint);
            return;
        }
        Paint trail = new Paint(stroke.paint);
        trail.setXfermode(null);
        canvas.drawPath(stroke.path, trail);
    }

    public int getPaintType() {
        return paintType;
    }

    /** The on-screen opacity of the painted layer, 0..1; the bitmaps handed on keep full opacity. */
    public void setPaintAlphaDegree(float degree) {
        setAlpha(Math.max(0f, Math.min(1f, degree)));
    }

    public void setupPaintType(int paintType) {
        this.paintType = paintType;
    }

    public void setupEraserType(int eraserType) {
        this.eraserType = eraserType;
    }

    public void setupFunctionType(int functionType) {
        this.functionType = functionType;
    }

    public void setupPaintStrokeColor(int color) {
        paintStrokeColor = color;
    }

    public void setupEraserStrokeColor(int color) {
        eraserStrokeColor = color;
    }

    public void setupPaintLineWidth(float width) {
        paintLineWidth = width;
    }

    public void setupEraserWidth(float width) {
        eraserWidth = width;
    }
}
