/*
 * Draws a text view inside a speech-bubble shape: a rounded rectangle with a triangular arrow
 * whose point is rounded by an arc, filled with a diagonal gradient and optionally outlined. init
 * reads the XML attributes, reserves padding on the arrow's side and sets up the paints. onLayout
 * rebuilds the outline path for the current size and drops the cached gradient paint. onDraw then
 * paints the stroke, the gradient fill clipped to the outline, and the text on top. The arrow sits
 * at the bottom by default; with the below attribute it is turned to the top, and setTrangleOffset
 * slides it sideways within bounds.
 */
package com.talralor.genme.widget.bling;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.talralor.genme.framework.R;

import density.DensityUtils;

/**
 * 带气泡箭头的文字view
 */
public class BlingTextView extends AppCompatTextView {

    /**
     * The trangleHeight field copies this when each instance is built, so changing it only affects
     * views created afterwards.
     */
    public static int defaultTrangleHeight = DensityUtils.dpToPx(5);

    private final boolean wrapped;
    private final boolean legacyMode;
    /**
     * When true the arrow points up: padding goes on top and the outline is rotated 180 degrees.
     */
    private boolean below;
    /**
     * Horizontal shift of the arrow from the centre in pixels, stored already negated when below
     * is true.
     */
    private int trangleOffset;

    public BlingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wrapped = true;
        legacyMode = false;
        init(attrs);
    }

    public BlingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        wrapped = true;
        legacyMode = false;
        init(attrs);
    }

    /**
     * Instance initialisers run after super() and before the constructor body, so these defaults
     * are in place when init uses them as attribute fallbacks.
     */
    private boolean needStroke = false;
    private int strokeWidth = 0;
    private int strokeColor = Color.parseColor("#ff277a");
    private int radius = DensityUtils.dpToPx(4);
    private int trangleHeight = defaultTrangleHeight;
    private int trangleWidth = DensityUtils.dpToPx(9);
    private int startColor = Color.parseColor("#f93265");
    private int endColor = Color.parseColor("#f42c95");
    private int[] gradientColors = null;
    private int[] gradientPositions = null;
    private int tipRadius = DensityUtils.dpToPx(3.5f);

    private int tipAngle = 60;
    private int tipSpacing = DensityUtils.dpToPx(32);
    private boolean enableTrangle = true;

    private int cacheState = -1;
    private Path outlinePath;
    private Paint strokePaint;
    private Paint fillPaint;
    private Paint maskPaint;
    private int tipLength = 0;
    private float scale = 1f;
    private int offsetHint = 0;

    private int clampTrangleOffset(int o) {
        int max = getWidth();
        if (max > 0) {
            // Keeps the arrow base off the rounded corners with a 2dp margin; e.g. width 200,
            // radius 12, trangleWidth 27 and 2dp = 6 give 100 - 12 - 13 - 6 = 69, so 100 becomes
            // 69 and -100 becomes -69.
            max = (max / 2) - radius - (trangleWidth / 2) - DensityUtils.dpToPx(2);
            if (o > 0) {
                if (o <= max) {
                    return o;
                }
                return max;
            } else if (o == 0 || o >= (-max)) {
                return o;
            } else {
                return -max;
            }
        }
        // Before layout the width is 0 and the offset passes through unclamped.
        return o;
    }

    private void applyGradient(Paint p) {
        if (p == null) {
            return;
        }
        // If either array is missing or their lengths differ, the two-colour start/end gradient is
        // used instead.
        if (gradientColors == null
                || gradientPositions == null
                || gradientColors.length != gradientPositions.length) {
            if (startColor != endColor) {
                int width = getWidth();
                int height = getHeight();
                p.setShader(new LinearGradient(
                        0,
                        0,
                        width,
                        height,
                        new int[]{startColor, endColor},
                        new float[]{0, 1},
                        Shader.TileMode.CLAMP));
            } else {
                p.setColor(startColor);
            }
        } else {
            int width = getWidth();
            int height = getHeight();
            float[] mPosition = new float[gradientPositions.length];
            for (int i = 0; i < gradientPositions.length; i++) {
                // Positions are integer percentages, so {0, 50, 100} becomes {0, 0.5, 1}.
                mPosition[i] = gradientPositions[i] / 100.0f;
            }
            // The gradient runs diagonally from the top-left to the bottom-right corner.
            p.setShader(new LinearGradient(
                    0,
                    0,
                    width,
                    height,
                    gradientColors,
                    mPosition,
                    Shader.TileMode.CLAMP));
        }
    }

    private void drawClippedFill(Canvas canvas) {
        if (outlinePath == null || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        canvas.save();
        canvas.clipPath(outlinePath);
        // fillPaint has no colour of its own; it only marks the outline's pixels so the SRC_IN
        // rectangle below keeps its gradient exactly there.
        canvas.drawPath(outlinePath, fillPaint);
        if (maskPaint == null) {
            maskPaint = new Paint();
            // The shader is built from the size at the first draw after each layout.
            applyGradient(maskPaint);
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        }
        // The clip from clipPath limits SRC_IN to the outline, so stroke pixels outside it are
        // left as they are.
        canvas.drawRect(0, 0, getWidth(), getHeight(), maskPaint);
        canvas.restore();
    }

    private void drawStroke(Canvas canvas) {
        if (!needStroke || strokeWidth <= 0
                || outlinePath == null) {
            return;
        }
        canvas.drawPath(outlinePath, strokePaint);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.BlingTextView);
            below = typedArray.getBoolean(R.styleable.BlingTextView_app_is_below, false);
            startColor = typedArray.getColor(R.styleable.BlingTextView_app_start_color, startColor);
            endColor = typedArray.getColor(R.styleable.BlingTextView_app_end_color, endColor);
            int gradientColorsId = typedArray.getResourceId(R.styleable.BlingTextView_app_gradient_colors, 0);
            if (gradientColorsId != 0) {
                gradientColors = getResources().getIntArray(gradientColorsId);
            }
            int gradientPositionsId = typedArray.getResourceId(R.styleable.BlingTextView_app_gradient_positions, 0);
            if (gradientPositionsId != 0) {
                gradientPositions = getResources().getIntArray(gradientPositionsId);
            }
            strokeColor = typedArray.getColor(R.styleable.BlingTextView_app_stroke_color, strokeColor);
            needStroke = typedArray.getBoolean(R.styleable.BlingTextView_app_need_stroke, needStroke);
            enableTrangle = typedArray.getBoolean(R.styleable.BlingTextView_app_enable_trangle, true);
            // Doubled because onDraw draws the stroke under the fill, which hides its inner half;
            // a 3px attribute becomes 6, the outline is inset by 3, and a 3px ring stays visible
            // up to the view edge.
            strokeWidth = typedArray.getDimensionPixelSize(R.styleable.BlingTextView_app_stroke_width, strokeWidth) * 2;
            radius = typedArray.getDimensionPixelSize(R.styleable.BlingTextView_app_radius_size, radius);
            trangleHeight = typedArray.getDimensionPixelSize(R.styleable.BlingTextView_app_trangle_height, trangleHeight);
            trangleWidth = typedArray.getDimensionPixelSize(R.styleable.BlingTextView_app_trangle_width, trangleWidth);
            typedArray.recycle();
        }

        // Padding is added on the arrow's side, keeping text out of the tip.
        if (!below) {
            setPadding(
                    getPaddingLeft(),
                    getPaddingTop(),
                    getPaddingRight(),
                    getPaddingBottom() + trangleHeight);
        } else {
            setPadding(
                    getPaddingLeft(),
                    getPaddingTop() + trangleHeight,
                    getPaddingRight(),
                    getPaddingBottom());
        }
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        fillPaint.setStrokeCap(Paint.Cap.ROUND);

        // A software layer gives the view its own bitmap, so the SRC_IN mode in drawClippedFill
        // blends against this view's pixels only.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    private void buildOutline(final int width, final int height) {
        int max = getWidth();
        int ih = getHeight();
        // onLayout passes the full size, so left is 0 and the body spans the whole width.
        int left = (max - width) / 2;

        outlinePath = new Path();
        RectF round = new RectF(left + strokeWidth / 2,
                strokeWidth / 2,
                left + width - strokeWidth / 2,
                height - trangleHeight - strokeWidth / 2);
        outlinePath.addRoundRect(round, radius, radius, Path.Direction.CW);

        // With the arrow disabled the outline is the rounded body alone.
        if (enableTrangle && trangleHeight > 0) {
            // Starts at the arrow's left base corner on the body's bottom edge; e.g. width 200,
            // trangleWidth 27 gives x = 86 + trangleOffset.
            outlinePath.moveTo(((max - trangleWidth) >> 1) + trangleOffset, height - trangleHeight - strokeWidth / 2);
            // 尖角圆弧所在弦的一半
            float cr1 = tipRadius * 1.0f / 2;
            // 尖角被圆角截去的高度
            float cr2 = tipRadius * trangleHeight * 1.0f / trangleWidth;
            // 圆弧的起点
            float x0 = ((max - tipRadius) >> 1) + trangleOffset;
            float y0 = height - cr2;
            // 弦到圆角圆心的垂直距离及圆角半径
            float d = cr1 * cr1 / cr2;
            float dx = (float) Math.sqrt(cr1 * cr1 + d * d);
            // 圆角的圆心
            float cx = x0 + cr1;
            float cy = y0 - d;
            // 三角形顶角一半的度数
            float angle = (float) (Math.atan((float) (trangleWidth >> 1) / trangleHeight) * 180 / Math.PI);
            RectF round2 = new RectF(cx - dx,
                    cy - dx,
                    cx + dx,
                    cy + dx);

            outlinePath.lineTo(x0, y0);
            // Angles run clockwise from the positive x axis with y pointing down, so sweeping from
            // 90+angle back to 90-angle is symmetric about straight down and rounds the point;
            // arcTo joins the arc to the current point with a straight line.
            outlinePath.arcTo(round2, 90.0f + angle, -angle * 2.0f);
            // Ends at the right base corner, mirroring the moveTo, and close returns to the left
            // corner.
            outlinePath.lineTo(((max + trangleWidth) >> 1) + trangleOffset, height - trangleHeight - strokeWidth / 2);
            outlinePath.close();
        }
        if (below) {
            Matrix m = new Matrix();
            // Rotating about the view centre moves the arrow to the top and also mirrors it left
            // to right, which is why setTrangleOffset negates the offset when below is true.
            m.setRotate(180, max / 2, ih / 2);
            outlinePath.transform(m);
        }
    }

    public int getTrangleHeight() {
        return trangleHeight;
    }

    public int getTrangleOffset() {
        return trangleOffset;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke goes down before the fill so the fill covers its inner half.
        drawStroke(canvas);
        canvas.save();
        drawClippedFill(canvas);
        // The text is drawn last so it sits on top of the bubble.
        super.onDraw(canvas);
        if (outlinePath != null) {
            canvas.clipPath(outlinePath);
        }
        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        final int w = getWidth();
        final int h = getHeight();
        if (w > 0 && h > 0) {
            cacheState = -1;
            // Clearing maskPaint makes drawClippedFill build a new gradient for the new size.
            maskPaint = null;
            buildOutline(w, h);
            tipSpacing = w / 5;
            // With tipAngle 60 and width 200: tipSpacing is 40, 40 / sin 60° ≈ 46.19 truncates to
            // 46, and shifting right by one gives 23.
            tipLength = (int) (tipSpacing / Math.sin(tipAngle * Math.PI / 180)) >> 1;
        }
    }

    /**
     * 设置气泡箭头的偏移量，超出范围时会被限制
     * 正数：向右偏移
     * 负数：向左偏移
     * 0：不偏移
     *
     * @param offset 气泡箭头的偏移量
     */
    public void setTrangleOffset(int offset) {
        offset = clampTrangleOffset(offset);
        // Negated for below because the 180-degree rotation mirrors the x axis, so a positive
        // offset still moves the arrow right on screen.
        int target = below ? -offset : offset;
        if (trangleOffset != target) {
            this.trangleOffset = target;
            // Before layout only the field changes; onLayout builds the outline with it later.
            if (getWidth() > 0 && getHeight() > 0) {
                buildOutline(getWidth(), getHeight());
            }
            invalidate();
        }
    }

    public void setmEnableTrangle(boolean enableTrangle) {
        // Neither the outline nor the view is refreshed here; the change shows once onLayout
        // rebuilds the outline.
        this.enableTrangle = enableTrangle;
    }

    public View getView() {
        return this;
    }
}
