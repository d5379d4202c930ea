/*
 * Draws a seek bar that can show the signed progress value as text above the thumb while it is
 * dragged. It reserves room for that text by widening the track insets and raising the track
 * baseline, and it reads its look from XML attributes. The track-edge and height methods share one
 * Paint and one bounds Rect, so each of them sets the text size before it measures. The vertical
 * layout depends on baseLineType.
 */
package com.talralor.genme.widget.seekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.talralor.genme.framework.R;

public class ThumbTextSeekBar extends BaseSeekBar {
    private boolean showThumbText;
    private int thumbTextSize;
    private Rect textBounds;
    private int thumbTextColor;
    private int textSpace;
    public int baseLineType = 0;

    private boolean thumbTextShadow;
    private float shadowRadius;
    private float shadowDx;
    private float shadowDy;
    private int shadowColor2;

    public ThumbTextSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThumbTextSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Gives signed text with a space after the sign: -5 becomes "- 5", 3 becomes "+ 3", and 0
     * stays "0".
     */
    private String formatProgress(int number) {
        return number < 0 ? "- " + Math.abs(number) : (number > 0 ? "+ " + number : String.valueOf(number));
    }

    /**
     * Takes the longer of the min and max labels and returns half its width padded by 10%, but
     * never less than the dragging thumb radius. For example, a 40 px label gives 22 px. Both
     * track edges are inset by this amount, so the text centred on the thumb fits at either end.
     */
    private float getMaxOfLeftRightTextLength() {
        String l = "- " + (isFloatType ? formatProgress(min) : String.valueOf((int) min));
        String r = "+ " + (isFloatType ? formatProgress(max) : String.valueOf((int) max));
        String text = l.length() > r.length() ? l : r;
        // Measures with whatever text size the paint holds at the time, so callers set
        // thumbTextSize first.
        paint.getTextBounds(text, 0, text.length(), textBounds);
        return Math.max(thumbRadiusOnDragging, textBounds.width() / 2f * 1.1f);
    }

    @Override
    public int getThumbDiameter() {
        // Measures "j" because it has a descender, which gives a full line height. With radius 10,
        // no padding, height 12 and space 10, type 0 gives 20+24+40=84 and any other type gives
        // 20+12+20=52.
        int defaultSize = thumbRadiusOnDragging * 2 + getPaddingTop() + getPaddingBottom();
        if (showThumbText) {
            paint.setTextSize(thumbTextSize);
            paint.getTextBounds("j", 0, 1, textBounds);
            return baseLineType == 0 ?
                    defaultSize + 2 * textBounds.height() + 4 * textSpace : defaultSize + textBounds.height() + 2 * textSpace;
        }
        return defaultSize;
    }

    @Override
    public float getTrackStartX() {
        float defaultStartX = getPaddingLeft() + thumbRadiusOnDragging;
        if (showThumbText) {
            paint.setTextSize(thumbTextSize);
            defaultStartX = getPaddingLeft() + getMaxOfLeftRightTextLength();
        }
        return defaultStartX;
    }

    @Override
    public float getTrackEndX() {
        // Does not set the text size itself, so it relies on the size left on the paint, as
        // getTrackStartX sets it.
        float defaultEndX = getMeasuredWidth() - getPaddingRight() - thumbRadiusOnDragging;
        if (showThumbText) {
            float rightTextLen = getMaxOfLeftRightTextLength();
            defaultEndX = getMeasuredWidth() - getPaddingRight() - rightTextLen;
        }
        return defaultEndX;
    }

    @Override
    public float getBaseYline() {
        // Type 0 lifts the track above one text line, two gaps and the second-track stroke. Other
        // types lift it only by the thumb radius and the stroke. Either way it uses textBounds as
        // the latest measurement left them.
        float baseYLine = bottomY;
        if (showThumbText) {
            baseYLine = baseLineType == 0 ? bottomY - thumbRadiusOnDragging - textBounds.height() - textSpace * 2 - secondTrackSize : bottomY - thumbRadiusOnDragging - secondTrackSize;
        } else {
            baseYLine -= thumbRadiusOnDragging;
        }
        return baseYLine;
    }

    @Override
    public void drawExtras(Canvas canvas) {
        if (canvas == null) return;
        // Text appears only while dragging and after the thumb animation has finished.
        if (showThumbText && dragging && animationDone) {
            paint.setColor(thumbTextColor);
            paint.setTextSize(thumbTextSize);
            paint.getTextBounds("0123456789", 0, 10, textBounds);
            // Places the text baseline one digit height plus one gap above the track line, at the
            // same x as the thumb.
            float textY = getBaseYline() - textBounds.height() - textSpace;
            if (thumbTextShadow) {
                paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor2);
            } else {
                paint.setShadowLayer(0, 0f, 0f, 0);
            }
            canvas.drawText(formatProgress(getProgress()), thumbX, textY, paint);
            // Clears the shadow again so that other drawing with this shared paint does not
            // inherit it.
            paint.setShadowLayer(0, 0f, 0f, 0);
        }
    }

    @Override
    public void initExtra() {
        textBounds = new Rect();
    }

    @Override
    public void parseExtraAttrs(TypedArray ta) {
        if (ta == null) return;
        showThumbText = ta.getBoolean(R.styleable.BubbleSeekBar_bsb_show_thumb_text, true);
        thumbTextSize = ta.getDimensionPixelSize(R.styleable.BubbleSeekBar_bsb_thumb_text_size, DimensionUtils.spToPx(14));
        thumbTextColor = ta.getColor(R.styleable.BubbleSeekBar_bsb_thumb_text_color, secondTrackColor);
        textSpace = ta.getDimensionPixelSize(R.styleable.BubbleSeekBar_bsb_text_space, DimensionUtils.dpToPx(10.0f));

        thumbTextShadow = ta.getBoolean(R.styleable.BubbleSeekBar_bsb_show_thumb_text_shadow, false);
        shadowColor2 = ta.getColor(R.styleable.BubbleSeekBar_bsb_thumb_text_shadow_color, 0);
        // Shadow radius and offsets are read as pixel dimensions and default to 3 px each.
        shadowRadius = ta.getDimensionPixelSize(R.styleable.BubbleSeekBar_bsb_thumb_text_shadow_radius, 3);
        shadowDx = ta.getDimensionPixelSize(R.styleable.BubbleSeekBar_bsb_thumb_text_shadow_dx, 3);
        shadowDy = ta.getDimensionPixelSize(R.styleable.BubbleSeekBar_bsb_thumb_text_shadow_dy, 3);
    }

    public void setBaseLineType(int baseLineType) {
        this.baseLineType = baseLineType;
        // Calls requestLayout as well as invalidate, because getThumbDiameter and so the measured
        // height depend on this type.
        requestLayout();
        invalidate();
    }

    public void setThumbTextShadow(boolean thumbTextShadow) {
        this.thumbTextShadow = thumbTextShadow;
        invalidate();
    }
}
