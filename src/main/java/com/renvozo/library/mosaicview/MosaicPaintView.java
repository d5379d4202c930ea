/*
 * Freehand drawing view: touches build one Path from quadratic curves, and onDraw strokes that
 * path with a round-capped, anti-aliased paint. Every ACTION_DOWN resets the path, so only the
 * latest stroke is shown. An optional PaintListener receives the same live Path object at the
 * start, on each move and at the end of a stroke. While the view is attached, a global layout
 * listener records its size and sets the width and height flags when either changes.
 */
package com.renvozo.library.mosaicview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 利用自由贝塞尔曲线实现的随手涂鸦功能控件
 */
public class MosaicPaintView extends View implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * 画笔颜色
     */
    private int penColor = Color.parseColor("#66AAFF");
    /**
     * 画笔宽度
     */
    private int penWidth = 10;
    /**
     * View宽
     */
    private int viewWidth;
    /**
     * View高
     */
    private int viewHeight;
    /**
     * 宽度是否改变
     */
    boolean widthChanged = false;
    /**
     * 高度是否改变
     */
    boolean heightChanged = false;

    /**
     * Created in initPaint. setPenColor and setPenWidth change this Paint directly, so penColor
     * and penWidth only hold the starting values.
     */
    private Paint paint;
    /**
     * 路径
     */
    private Path path;
    /**
     * 上一个触摸点X坐标
     */
    private float lastX;
    /**
     * 上一个触摸点Y坐标
     */
    private float lastY;

    /**
     * Null until setOnPaintListener is called; each touch branch checks for null before calling
     * it.
     */
    private PaintListener paintListener;

    public MosaicPaintView(Context context) {
        this(context, null);
    }

    public MosaicPaintView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MosaicPaintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setFocusable(true);

        // All three constructors end here, so paint and path exist before any draw or touch.
        // onDraw and onTouchEvent use them without null checks.
        initPaint();
    }

    /**
     * 初始化画笔和路径
     */
    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(penColor);
        paint.setStrokeWidth(penWidth);

        path = new Path();
    }

    /**
     * 清空当前路径
     */
    public void clearPath() {
        // Empties the stroke and redraws; the listener is not told about the change.
        path.reset();
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and removing on detach keep the observer holding this view only
        // while it is in a window.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // PaintFlagsDrawFilter(0, flags) clears no paint flags and turns on anti-aliasing and
        // bitmap filtering for everything drawn on this canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG |
                Paint.FILTER_BITMAP_FLAG));
        canvas.drawPath(path, paint);
    }

    @Override
    public void onGlobalLayout() {
        // Once a dimension differs from its recorded value, its flag is set to true; nothing in
        // this class sets it back to false.
        if (viewWidth != getWidth()) {
            viewWidth = getWidth();
            widthChanged = true;
        }
        if (viewHeight != getHeight()) {
            viewHeight = getHeight();
            heightChanged = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.reset();
                lastX = event.getX();
                lastY = event.getY();
                path.moveTo(lastX, lastY);

                if (paintListener != null) {
                    paintListener.onPathStart(path);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The previous point is the control point and the midpoint to the new point is the
                // end. For example, last (10,10) and new (30,20) give control (10,10) and end
                // (20,15), which keeps joins smooth.
                path.quadTo(lastX, lastY, (event.getX() - lastX) / 2 + lastX, (event.getY() -
                        lastY) / 2 + lastY);
                lastX = event.getX();
                lastY = event.getY();

                if (paintListener != null) {
                    paintListener.onPathMove(path);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Uses the last DOWN or MOVE point, not the UP coordinates, to close the gap
                // between the last midpoint and that point.
                path.lineTo(lastX, lastY);

                if (paintListener != null) {
                    paintListener.onPathEnd(path);
                }
                break;
            default:
                break;
        }
        invalidate();
        // Consuming every event, including ACTION_DOWN, keeps the later MOVE and UP events coming
        // to this view.
        return true;
    }

    /**
     * 设置画笔监听器
     *
     * @param paintListener 画笔监听器
     */
    public void setOnPaintListener(PaintListener paintListener) {
        this.paintListener = paintListener;
    }

    /**
     * 设置画笔颜色
     *
     * @param color 画笔颜色
     */
    public void setPenColor(int color) {
        // Nothing is invalidated here, so the new color shows on the next redraw and applies to
        // the whole current path.
        paint.setColor(color);
    }

    /**
     * 设置画笔宽度
     *
     * @param width 画笔宽度
     */
    public void setPenWidth(float width) {
        paint.setStrokeWidth(width);
    }

    /**
     * 获取自由涂鸦路径的监听器
     */
    public interface PaintListener {

        /**
         * 按下画笔
         */
        void onPathStart(Path path);

        /**
         * 移动画笔
         */
        void onPathMove(Path path);

        /**
         * 抬起画笔
         */
        void onPathEnd(Path path);
    }
}
