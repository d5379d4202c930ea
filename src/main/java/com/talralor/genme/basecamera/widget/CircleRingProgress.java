/*
 * Draws a circular progress ring centered in the view as two arcs: a ring arc and a background arc
 * that fills the rest of the circle. In determinate mode, setProgress turns a percentage into a
 * sweep angle. In indeterminate mode, a repeating ValueAnimator rotates an arc of fixed length,
 * and each tick triggers a redraw through onAnimationUpdate. Sizes, colors and timing come from
 * XML attributes at construction, and onSizeChanged then computes the arc bounds. When colors were
 * passed to setColor, onSizeChanged also builds a sweep-gradient shader, so setColor takes effect
 * only if it is called before a size change.
 */
package com.talralor.genme.basecamera.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.talralor.genme.framework.R;
import density.DensityUtils;

/**
 * 环形进度条
 */
public class CircleRingProgress extends View implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Set only in onSizeChanged and used both for the arc bounds and as the gradient center.
     */
    private float centerX, centerY;
    private float ringRadius;
    private int indeterminateRingAngle; //进度条弧度
    /**
     * Sweep in degrees, from 0 to 360, written by setProgress and 0 until it is first called.
     */
    private float progressAngle;

    private Paint ringPaint; // 圆环画笔

    private Paint backgroundPaint;
    private int backgroundColor;

    private float strokeWidth;

    private ValueAnimator animator;

    private boolean autoPlay; //是否自动开始动画
    private boolean indeterminate; //是否是无限动画
    /**
     * Current rotation offset from 0 to 360, fed by the animator and added to startAngle while
     * drawing.
     */
    private int animatedAngle = 0;
    private int startAngle; //起始角度

    private int capType;
    private int indeterminateDuration; //持续时间(ms)
    private int ringColor;
    /**
     * Reused on every draw and filled in by onSizeChanged.
     */
    private RectF arcBounds = new RectF();

    private int[] colors; //环颜色

    public CircleRingProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleRingProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleRingProgress);
        ringRadius = typedArray.getDimension(R.styleable.CircleRingProgress_ring_radio, DensityUtils.dpToPx(15.0F)); // 圈半径 默认 15dp
        strokeWidth = typedArray.getDimension(R.styleable.CircleRingProgress_ring_stroke_width, DensityUtils.dpToPx(5.0F)); // 圈的宽度 默认 5dp
        indeterminate = typedArray.getBoolean(R.styleable.CircleRingProgress_indeterminate, false); // 设置进度条是否为不精确模式
        autoPlay = typedArray.getBoolean(R.styleable.CircleRingProgress_auto_play, true);
        indeterminateRingAngle = typedArray.getInt(R.styleable.CircleRingProgress_indeterminate_ring_angle, 330); // 进度条弧度
        startAngle = typedArray.getInt(R.styleable.CircleRingProgress_ring_start_angle, -90); // 进度条开始角度
        ringColor = typedArray.getColor(R.styleable.CircleRingProgress_ring_color, getResources().getColor(R.color.white)); // 圆弧颜色
        backgroundColor = typedArray.getColor(R.styleable.CircleRingProgress_background_color, getResources().getColor(R.color.black)); // 背景颜色
        capType = typedArray.getInt(R.styleable.CircleRingProgress_cap_type, 0); //默认为0
        indeterminateDuration = typedArray.getInt(R.styleable.CircleRingProgress_indeterminate_duration, 400);
        typedArray.recycle();

        ringPaint = new Paint(); // 初始化画笔
        ringPaint.setColor(ringColor); // 圆弧颜色
        ringPaint.setAntiAlias(true); // 设置抗锯齿
        ringPaint.setStyle(Paint.Style.STROKE); // 设置空心环形
        ringPaint.setStrokeWidth(strokeWidth);

        if (colors != null) {
            ringPaint.setShader(new SweepGradient(centerX, centerY, colors, null));
        }

        // Keeps the sweep inside one full turn, so a value of 400 or -10 becomes 330.
        if (indeterminateRingAngle < 0 || indeterminateRingAngle > 360) { // 如果传的值不合适，都重置为330
            indeterminateRingAngle = 330;
        }

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);
    }

    private void createAnimator() {
        if (animator == null) {
            // One run covers a full turn, so with the default 400 ms duration the arc rotates once
            // every 400 ms.
            animator = ValueAnimator.ofInt(0, 360);
            animator.setDuration(indeterminateDuration);
            animator.setInterpolator(new LinearInterpolator());
            animator.setRepeatMode(ValueAnimator.RESTART);
            // -1 equals ValueAnimator.INFINITE, so the rotation repeats until stopAnimation
            // cancels it.
            animator.setRepeatCount(-1);
        }
    }

    public void stopAnimation() {
        if (animator != null) {
            animator.removeUpdateListener(this);
            animator.cancel();
        }
    }

    public void startAnimation() {
        createAnimator();
        // Removing before adding keeps repeated starts from registering this listener twice, which
        // would double the invalidate calls per frame.
        animator.removeUpdateListener(this);
        animator.addUpdateListener(this);
        animator.start();
    }

    public int getCapType() {
        return capType;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // ofInt yields Integer values, so the cast unboxes the angle for the next onDraw.
        animatedAngle = (int) animation.getAnimatedValue();
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (indeterminate && autoPlay) {
            createAnimator();
            startAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Determinate mode never creates an animator, so there is nothing to stop.
        if (indeterminate) {
            stopAnimation();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (indeterminate) {
            // With startAngle -90, ring angle 330 and rotation 0, the ring runs from -90 to 240
            // and the background arc starts at -120 with a 30 degree sweep, ending at -90 to close
            // the circle.
            canvas.drawArc(arcBounds, startAngle + animatedAngle - 360 + indeterminateRingAngle, 360 - indeterminateRingAngle, false, backgroundPaint);
            canvas.drawArc(arcBounds, startAngle + animatedAngle, indeterminateRingAngle, false, ringPaint);
        } else {
            // At 50% progress the sweep is 180, so the background starts at -270 and sweeps 180
            // back to -90, covering the half the ring leaves empty.
            canvas.drawArc(arcBounds, startAngle - 360 + progressAngle, 360 - progressAngle, false, backgroundPaint);
            canvas.drawArc(arcBounds, startAngle, progressAngle, false, ringPaint); // 绘制圆环
        }


    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        centerX = w / 2f; // 获取圆心的x坐标
        centerY = h / 2f; // 获取圆心的y坐标

        // Insetting by half the stroke keeps the stroke's outer edge at ringRadius: with a 15dp
        // radius and a 5dp stroke, the arc path lies at 12.5dp.
        float offset = strokeWidth / 2f;
        arcBounds.set(centerX - ringRadius + offset, centerY - ringRadius + offset, centerX + ringRadius - offset, centerY + ringRadius - offset);

        if (colors != null) {
            // Cap type 1 maps to ROUND, 2 to SQUARE and any other value to BUTT, and the cap is
            // applied only inside this branch.
            if (capType == 1) {
                ringPaint.setStrokeCap(Paint.Cap.ROUND);
            } else if (capType == 2) {
                ringPaint.setStrokeCap(Paint.Cap.SQUARE);
            } else {
                ringPaint.setStrokeCap(Paint.Cap.BUTT);
            }

            ringPaint.setShader(new SweepGradient(centerX, centerY, colors, null));
        }

    }

    public void setCapType(int capType) {
        this.capType = capType;
    }

    public void setColor(int[] colors) {
        this.colors = colors;
    }

    public void setProgress(int progress) {
        // 50 maps to 180 degrees, and 150 maps to 540, which is clamped to 360.
        this.progressAngle = progress / 100f * 360f;
        if (progressAngle > 360) {
            progressAngle = 360;
        }

        // postInvalidate lets progress be set from a non-UI thread.
        postInvalidate();
    }

    /**
     * createAnimator reuses an existing animator, so a new duration applies only before the first
     * start.
     */
    public void setRingAnimDuration(int duration) {
        this.indeterminateDuration = duration;
    }
}
