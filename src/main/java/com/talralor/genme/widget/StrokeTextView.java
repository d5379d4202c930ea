/*
 * Draws text with an outline by stroking each visible layout line with a copy of the text paint,
 * then letting the normal drawing fill the glyphs on top. It can instead shade the text with a
 * horizontal gradient, and a non-null gradient from getLinearGradient turns the outline off for
 * that draw. The stroke paint is a copy made in updateStrokePaint, so size and typeface changes
 * must be pushed into it. setTextSize and setStrokeViewTypeface do this, and onDraw recopies the
 * paint when the sizes differ.
 */
package com.talralor.genme.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.talralor.genme.framework.R;

public class StrokeTextView extends AppCompatTextView {
    protected TextPaint strokePaint;
    private int strokeColor;
    /**
     * Stroke width in pixels, 2 when the attribute is absent.
     */
    private int strokeWidth;
    /**
     * 60 percent of the stroke colour's alpha; an alpha of 255 gives (int)(255 * 0.6f) = 153.
     */
    private int strokeAlpha;
    private int originalAlpha;
    protected boolean strokeEnabled;
    protected LinearGradient customLinearGradient;
    /**
     * Taken once from the first non-zero measured width; it sets the span of the built gradient.
     */
    private int gradientWidth;

    protected boolean shaderTextOpen;
    private int startColor;
    private int middleColor;
    private int endColor;

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * The outline is on and the gradient off by default.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
        strokeWidth = typedArray.getDimensionPixelOffset(R.styleable.StrokeTextView_stv_stroke_width, 2);
        strokeColor = typedArray.getColor(R.styleable.StrokeTextView_stv_stroke_color,
                getResources().getColor(R.color.black_30, null));
        strokeEnabled = typedArray.getBoolean(R.styleable.StrokeTextView_stv_stroke_enable, true);
        shaderTextOpen = typedArray.getBoolean(R.styleable.StrokeTextView_stv_shader_text_open, false);

        startColor = typedArray.getColor(R.styleable.StrokeTextView_stv_start_color, getResources().getColor(R.color.black_30));
        middleColor = typedArray.getColor(R.styleable.StrokeTextView_stv_middle_color, getResources().getColor(R.color.black_30));
        endColor = typedArray.getColor(R.styleable.StrokeTextView_stv_end_color, getResources().getColor(R.color.black_30));
        typedArray.recycle();

        updateStrokePaint();
    }

    /**
     * Builds the three-colour gradient once, over x from 0 to gradientWidth with stops at 0, 0.5
     * and 1 and MIRROR tiling beyond. It returns null until a width is known. When shaderTextOpen
     * is false it still returns any gradient already built or set via setCustomLinearGradient.
     */
    private LinearGradient getLinearGradient() {
        if (shaderTextOpen) {
            if (customLinearGradient == null && gradientWidth > 0) {
                customLinearGradient = new LinearGradient(0, 0, gradientWidth, 0, new int[]{startColor, middleColor, endColor},
                        new float[]{0.0f, 0.5f, 1.0f}, Shader.TileMode.MIRROR);
            }
            return customLinearGradient;
        } else {
            return customLinearGradient;
        }
    }

    public void updateStrokePaint() {
        TextPaint paint = getPaint();
        if (paint == null) return;
        // Copying the text paint keeps size, typeface and other text settings aligned with the
        // filled text before the stroke settings are applied.
        strokePaint = new TextPaint(paint);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(strokeWidth);
        // setColor also sets alpha, so originalAlpha is the stroke colour's own alpha.
        originalAlpha = strokePaint.getAlpha();
        strokeAlpha = (int) (originalAlpha * 0.6f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        LinearGradient shader = getLinearGradient();
        if (getPaint() != null) {
            getPaint().setShader(shader);
        }

        // The outline is drawn only with no gradient in use and a non-empty view.
        boolean isStroke = strokePaint != null && strokeEnabled && shader == null && (getWidth() > 0 && getHeight() > 0);

        if (isStroke) {
            int lineCount = getLineCount();
            int maxLines = getMaxLines();
            Layout layout = getLayout();
            if (layout != null) {
                CharSequence text = layout.getText();
                if (lineCount > 0 && maxLines > 0 && text != null) {
                    // Reduced alpha applies when pressed or not selected; full alpha only when
                    // selected and not pressed.
                    boolean clickState = isPressed() || !isSelected();
                    if (clickState) {
                        strokePaint.setAlpha(strokeAlpha);
                    } else {
                        strokePaint.setAlpha(originalAlpha);
                    }
                    int textLength = text.length();
                    int baseline = getBaseline();
                    // Shifts layout coordinates into view coordinates: with getBaseline 40 and a
                    // first-line baseline of 30 the offset is 10, so a line whose layout baseline
                    // is 70 is stroked at 80.
                    int yDiff = baseline - layout.getLineBaseline(0);
                    for (int i = 0; i < lineCount && i < maxLines; i++) {
                        int lineStartIndex = layout.getLineStart(i);
                        int lineEndIndex = layout.getLineEnd(i);
                        // Skips a line whose range falls outside the text, so subSequence cannot
                        // throw.
                        if (lineStartIndex < 0 || lineStartIndex > textLength ||
                                lineEndIndex < lineStartIndex || lineEndIndex > textLength) {
                            continue;
                        }
                        String lineText = text.subSequence(lineStartIndex, lineEndIndex).toString();
                        // Adds only the left padding to the horizontal position; the vertical
                        // offset comes from yDiff.
                        float x = layout.getLineLeft(i) + getPaddingLeft();
                        float y = layout.getLineBaseline(i) + yDiff;
                        if (!TextUtils.isEmpty(lineText)) {
                            canvas.drawText(lineText, x, y, strokePaint);
                        }
                    }
                }
            }
        }
        // The fill is drawn over the stroke, so only the part of the outline outside the glyphs
        // stays visible.
        super.onDraw(canvas);

        //修复描边笔的尺寸和字体不同步的问题
        if (getPaint() != null && strokePaint.getTextSize() != getPaint().getTextSize()
                && isStroke) {
            // Recopying and invalidating redraws with matching sizes, after which this branch
            // stops firing.
            updateStrokePaint();
            invalidate();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first non-zero size is kept, so a cached gradient keeps its original span after
        // later resizes.
        if (gradientWidth == 0) gradientWidth = getMeasuredWidth();
    }

    /**
     * No redraw is requested here; a non-null gradient shows and disables the outline on the next
     * draw.
     */
    public void setCustomLinearGradient(LinearGradient customLinearGradient) {
        this.customLinearGradient = customLinearGradient;
    }

    /**
     * Skips the redraw when the colour is unchanged; postInvalidate schedules it through the
     * view's message queue.
     */
    public void setStrokeColor(int strokeColor) {
        if (strokePaint != null && strokePaint.getColor() != strokeColor) {
            strokePaint.setColor(strokeColor);
            postInvalidate();
        }
    }

    @Override
    public void setTextSize(int unit, float size) {
        // Updated after super so the copied paint picks up the new size.
        super.setTextSize(unit, size);
        updateStrokePaint();
    }

    public void setStrokeViewTypeface(Typeface tf) {
        super.setTypeface(tf);
        if (strokePaint != null) {
            strokePaint.setTypeface(getPaint().getTypeface());
        }
    }

    /**
     * Sets only the flag without a redraw; a gradient built earlier is still returned when it is
     * false.
     */
    public void setmShadeTextOpen(boolean shadeOpen) {
        this.shaderTextOpen = shadeOpen;
    }
}
