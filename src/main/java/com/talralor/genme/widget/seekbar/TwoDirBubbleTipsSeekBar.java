/*
 * Draws a two-direction seek bar: the filled segment runs from a fixed start point at
 * progressRatio along the track toward the thumb, either way. Above the thumb it draws a bubble
 * bitmap holding the signed value and an optional suffix. growThumb and shrinkThumb move the
 * bubble's size, alpha, text size and gap between their start and full values, and the draw
 * methods read those current values. When needAlphaAnimation is set, an AlphaHandler fades the
 * whole view to 15% opacity 1.5 s after each touch release, new section data or return to
 * visibility. onInitView must run before onParseAttributes, because the bitmap's size is read
 * there.
 */
package com.talralor.genme.widget.seekbar;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.talralor.genme.framework.R;
import com.talralor.genme.utils.ClickEventUtilsKt;

import java.lang.ref.WeakReference;

public class TwoDirBubbleTipsSeekBar extends BaseBubbleTipsSeekBar {
    /**
     * "j" supplies a descender and the digits supply full height, so the measured height covers
     * any value text.
     */
    private final String digitSample = "j0123456789";
    private String logTag = "TwoDirBubbleTipsSeekBar";
    private boolean showThumbText;

    private int thumbTextSize;
    public int thumbTextColor;
    private Rect textBounds;
    private Rect tempTextBounds;
    private int textSpace;
    /**
     * The current* and thumbDraw* fields hold the animated values that drawing uses. The fields
     * without that prefix hold the full-size targets.
     */
    private int currentTextSpace;
    private int initialTextSpace;
    private int currentTextSize;
    private int maxAlpha;
    private int minAlpha;
    private int thumbAlpha;
    private int initialTextSize;
    private boolean needAlphaAnimation; //是否透明度的动画
    private int baseLineType;
    private Handler handler;
    private StringBuilder textBuilder;
    private Bitmap thumbBitmap;
    private Rect thumbRect;
    /**
     * Start size of the bubble bitmap for the grow animation: half the bitmap when tap animation
     * is on, otherwise the full size.
     */
    private int thumbHalfWidth;
    private int thumbHalfHeight;
    private int thumbWidth;
    private int thumbHeight;
    private int thumbDrawWidth;
    private int thumbDrawHeight;
    /**
     * Distance from the baseline up to the bubble's bottom, kept as the current thumb radius plus
     * bubblePadding during animation.
     */
    private int bubbleOffset;
    private int bubblePadding;

    private boolean bubbleVisible;

    private String thumbTextSuffix;
    private int direction = 2; // 0：正方向，1：负方向，2：无数字
    private float progressRatio = 0f; //0~1，双向进度的起点在轨道上的比例
    /**
     * Progress value at the start point, recomputed in refreshSections and added back in
     * updateProgressFromX.
     */
    private float baseOffset;
    private int twoDpPx = density.DensityUtils.dpToPx(2.0f);
    private int nineDpPx = density.DensityUtils.dpToPx(9.0f);
    private boolean fixWidth;
    /**
     * When fixWidth is set, this sample text replaces the min/max labels in measuring the track
     * insets, so the insets do not change with the range.
     */
    private String widthSampleText = "+ 100%";
    private boolean autoSign = true;

    public TwoDirBubbleTipsSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwoDirBubbleTipsSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        handler = new AlphaHandler(this);
    }

    private void cancelAlphaAnimation() {
        handler.removeCallbacksAndMessages(null);
    }

    private void scheduleAlphaAnimation(long delay, float endAlpha) {
        Message message = handler.obtainMessage(0);
        message.obj = endAlpha;
        handler.sendMessageDelayed(message, delay);
    }

    /**
     * Reuses one builder. With autoSign, -12 with suffix "%" becomes "-12%", 7 becomes "+7", and 0
     * gets no sign, so it becomes "0%".
     */
    private String formatProgress(int p) {
        if (textBuilder == null) {
            textBuilder = new StringBuilder();
        } else {
            textBuilder.setLength(0);
        }
        if (autoSign) {
            if (p < 0) {
                textBuilder.append("-");
            } else if (p > 0) {
                textBuilder.append("+");
            }
        }
        textBuilder.append(Math.abs(p));
        if (!TextUtils.isEmpty(thumbTextSuffix)) {
            textBuilder.append(thumbTextSuffix);
        }
        return textBuilder.toString();
    }

    /**
     * Measures at the full thumbTextSize and then restores the animated size. This keeps layout
     * and text height stable while the text grows or shrinks.
     */
    private void measureText(Rect rect, String text) {
        textPaint.setTextSize(thumbTextSize);
        textPaint.getTextBounds(text, 0, text.length(), rect);
        textPaint.setTextSize(currentTextSize);
    }

    /**
     * Compares progress with the truncated start point and caches the result in direction. With
     * min -100, max 100 and ratio 0.5, the start is 0, so 30 gives 0, -30 gives 1 and 0 gives 2.
     */
    private int getDirection() {
        int startPoint = (int) (min + progressRatio * (max - min));
        if (getProgress() > startPoint) {
            direction = 0;
        } else if (getProgress() < startPoint) {
            direction = 1;
        } else {
            direction = 2;
        }
        return direction;
    }

    private float getMaxOfLeftRightTextLength() {
        if (!fixWidth) {
            String pl = formatProgress((int) min);
            String pr = formatProgress((int) max);
            String text = pl.length() > pr.length() ? pl : pr;
            measureText(tempTextBounds, text);
        } else {
            measureText(tempTextBounds, widthSampleText);
        }
        // Half the wider label padded by 20%, but at least thumbSize.
        return Math.max(thumbSize, tempTextBounds.width() / 2f * 1.2f);
    }

    @Override
    public float computeTrackLeft() {
        float defaultStartX = getPaddingLeft() + thumbSize;
        if (showThumbText || fixWidth) {
            float maxOfLeftRightTextLength = getMaxOfLeftRightTextLength();
            defaultStartX = getPaddingLeft() + maxOfLeftRightTextLength;
            // A positive trackLeftMargin acts as a floor. With padding 0, a text half width of 30
            // and a margin of 48, the track starts at 48.
            if (trackLeftMargin > 0 && getPaddingLeft() + maxOfLeftRightTextLength < trackLeftMargin) {
                defaultStartX = trackLeftMargin;
            }
        }
        return defaultStartX;
    }

    @Override
    public float computeTrackRight() {
        float defaultEndX = getMeasuredWidth() - getPaddingRight() - thumbSize;
        if (showThumbText || fixWidth) {
            float rightTextLen = getMaxOfLeftRightTextLength();
            defaultEndX = getMeasuredWidth() - getPaddingRight() - rightTextLen;
            // Mirrors the left side: if padding plus the text half width is less than a positive
            // trackRightMargin, the track ends that margin from the right edge.
            if (trackRightMargin > 0 && getPaddingRight() + rightTextLen < trackRightMargin) {
                defaultEndX = getMeasuredWidth() - trackRightMargin;
            }
        }
        return defaultEndX;
    }

    @Override
    public float getBaseYline() {
        float baseYLine = bottomY;
        if (showThumbText) {
            // Same layout as the one-line variant, but it uses the animated gap, so a type-0 track
            // moves as currentTextSpace changes.
            baseYLine = baseLineType == 0 ? bottomY - thumbSize - textBounds.height() - currentTextSpace * 2 - secondTrackSize : bottomY - thumbSize - secondTrackSize;
        } else {
            baseYLine -= thumbSize;
        }
        return baseYLine;
    }

    @Override
    public boolean growThumb(float fraction) {
        boolean redraw = super.growThumb(fraction);
        // Alpha moves three times as fast as the other values and reaches its full value at
        // fraction 1/3. With alpha from 0 to 255, fraction 0.2 gives f=0.6, so alpha is 153.
        float f = (3 * fraction);
        if (f > 1) {
            f = 1;
        }
        int newAlpha = (int) (minAlpha +  f * (maxAlpha - minAlpha));
        int newTextSize = (int) (initialTextSize + (thumbTextSize - initialTextSize) * fraction);
        int newThumbWidth = (int) (thumbHalfWidth + (thumbWidth - thumbHalfWidth) * fraction);
        int newThumbHeight = (int) (thumbHalfHeight + (thumbHeight - thumbHalfHeight) * fraction);
        int newTextSpace = (int) (initialTextSpace + (textSpace - initialTextSpace) * fraction);
        int newBubbleOffset = currentThumbRadius + bubblePadding;
        // Each value is accepted only if it grows, so a grow step never moves anything back.
        // redraw reports whether any value changed.
        if (newTextSpace > currentTextSpace) {
            currentTextSpace = newTextSpace;
            redraw = true;
        }
        if (newAlpha > thumbAlpha) {
            thumbAlpha = newAlpha;
            redraw = true;
        }
        if (newTextSize > currentTextSize) {
            currentTextSize = newTextSize;
            redraw = true;
        }
        if (newThumbWidth > thumbDrawWidth) {
            thumbDrawWidth = newThumbWidth;
            redraw = true;
        }
        if (newThumbHeight > thumbDrawHeight) {
            thumbDrawHeight = newThumbHeight;
            redraw = true;
        }
        if (newBubbleOffset > bubbleOffset) {
            bubbleOffset  = newBubbleOffset;
            redraw = true;
        }
        return redraw;
    }

    @Override
    public boolean shrinkThumb(float fraction) {
        boolean redraw = super.shrinkThumb(fraction);
        float f = (3 * fraction);
        if (f > 1) {
            f = 1;
        }
        int newAlpha = (int) (minAlpha + f * (maxAlpha - minAlpha));
        int newTextSize = (int) (initialTextSize + (thumbTextSize - initialTextSize) * fraction);
        int newThumbWidth = (int) (thumbHalfWidth + (thumbWidth - thumbHalfWidth) * fraction);
        int newThumbHeight = (int) (thumbHalfHeight + (thumbHeight - thumbHalfHeight) * fraction);
        int newTextSpace = (int) (initialTextSpace + (textSpace - initialTextSpace) * fraction);
        int newBubbleOffset = currentThumbRadius + bubblePadding;
        // Mirror of growThumb: the same formulas, but each value is accepted only if it decreases.
        if (newTextSpace < currentTextSpace) {
            currentTextSpace = newTextSpace;
            redraw = true;
        }
        if (newAlpha < thumbAlpha) {
            thumbAlpha = newAlpha;
            redraw = true;
        }
        if (newTextSize < currentTextSize) {
            currentTextSize = newTextSize;
            redraw = true;
        }
        if (newThumbWidth < thumbDrawWidth) {
            thumbDrawWidth = newThumbWidth;
            redraw = true;
        }
        if (newThumbHeight < thumbDrawHeight) {
            thumbDrawHeight = newThumbHeight;
            redraw = true;
        }
        if (newBubbleOffset < bubbleOffset) {
            bubbleOffset  = newBubbleOffset;
            redraw = true;
        }
        return redraw;
    }

    @Override
    protected void updateProgressFromX() {
        // Measures from the start point and then adds baseOffset back. With trackLeft 0, width
        // 200, ratio 0.5, range 200 and min -100, the start is at 100 and baseOffset is 0, so
        // thumbX 150 gives 50. Algebraically the result equals (thumbX - trackLeft) * valueRange /
        // trackWidth + min.
        float trackStartX = progressRatio * trackWidth + trackLeft;
        float progressFloat = (thumbX - trackStartX) * valueRange / trackWidth + baseOffset;
        progress = progressFloat;
    }

    @Override
    public void drawBitmapTrack(Canvas canvas, float thumbY) {
        if (showSectionMark) {
            // With section marks shown, the cached track bitmap is drawn only if it is valid.
            if (!bitmap.BitmapUtils.isValid(cacheBitmap)) return;
        }
        canvas.drawBitmap(cacheBitmap, 0, 0, null);
        if (!showSecondTrack) return;
        // Refreshes the cached direction here, although the second track itself is drawn in
        // drawSecondTrack.
        direction = getDirection();
    }

    @Override
    public void drawExtras(Canvas canvas) {
        if (canvas == null) return;
        // The bubble shows when tap animation is on or while dragging with updates allowed, and
        // only once onExpandStart has made it visible.
        if (showThumbText && (thumbTapAnimEnabled || (dragging && canUpdate)) && bubbleVisible) {
            textPaint.setColor(thumbTextColor);
            // Saves the paint's alpha so that the shared paint gets it back after the faded bubble
            // and text are drawn.
            int alpha = textPaint.getAlpha();
            textPaint.setAlpha(thumbAlpha);
            measureText(textBounds, digitSample);
            float textY = getBaseYline() - textBounds.height() - currentTextSpace;
            //Bitmap
            thumbRect.bottom = (int) getBaseYline() - bubbleOffset;
            thumbRect.top = thumbRect.bottom - thumbDrawHeight;
            thumbRect.left = (int) (thumbX - thumbDrawWidth / 2);
            thumbRect.right = thumbRect.left + thumbDrawWidth;
            canvas.drawBitmap(thumbBitmap, null, thumbRect, textPaint);
            //Progress
            canvas.drawText(formatProgress(getProgress()), thumbX, textY, textPaint);
            textPaint.setAlpha(alpha);
        }
    }

    @Override
    public void drawSecondTrack(Canvas canvas, float thumbY) {
        // Pixel x of the start point. The line always goes from that point to the thumb, and
        // direction 2 (thumb on the start point) draws nothing.
        float trackStartX = progressRatio * trackWidth + trackLeft;
        textPaint.setColor(secondTrackColor);
        textPaint.setStrokeWidth(secondTrackSize);
        if (showSecondTrack) {
            direction = getDirection();
            if (direction == 0) {
                canvas.drawLine(trackStartX, thumbY, thumbX, thumbY, textPaint);
            } else if (direction == 1) {
                canvas.drawLine(thumbX, thumbY, trackStartX, thumbY, textPaint);
            }
        }
    }

    @Override
    protected void refreshSections() {
        super.refreshSections();
        // Runs after super so that it reads the updated valueRange and min. With ratio 0.5, range
        // 200 and min -100, baseOffset is 0.
        baseOffset = progressRatio * valueRange + min;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While disabled, a touch is consumed and the listener's onTouchWhenDisabled is notified
        // at most once per second. Touches inside that window are only consumed.
        if (!isEnabled()) {
            if (ClickEventUtilsKt.isClickTooFrequent(1000L)) {
                return true;
            }
            if (getOnProgressChangedListener() != null) {
                getOnProgressChangedListener().onTouchWhenDisabled();
            }
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch cancels any pending fade and restores full opacity. Release or
                // cancel schedules a fade to 0.15 after 1500 ms.
                if (needAlphaAnimation) {
                    cancelAlphaAnimation();
                    setAlpha(1);
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (needAlphaAnimation) {
                    scheduleAlphaAnimation(1500, 0.15f);
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onInitView() {
        thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.seekbar_bubble);
        thumbRect = new Rect();

        textBounds = new Rect();
        tempTextBounds = new Rect();
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }


    @Override
    public void onParseAttributes(TypedArray ta) {
        if (ta == null) return;
        showThumbText = ta.getBoolean(R.styleable.BaseBubbleSeekBar_bsb_show_thumb_text, true);
        thumbTextSize = ta.getDimensionPixelSize(R.styleable.BaseBubbleSeekBar_bsb_thumb_text_size, DimensionUtils.dpToPx(13.0f));
        thumbTextColor = ta.getColor(R.styleable.BaseBubbleSeekBar_bsb_thumb_text_color, secondTrackColor);
        baseLineType = ta.getInteger(R.styleable.BaseBubbleSeekBar_bsb_baseline_type, 1);
        textSpace = ta.getDimensionPixelSize(R.styleable.BaseBubbleSeekBar_bsb_text_space, DimensionUtils.dpToPx(31.0f));
        needAlphaAnimation = ta.getBoolean(R.styleable.BaseBubbleSeekBar_bsb_anim_duration, false);
        fixWidth = ta.getBoolean(R.styleable.BaseBubbleSeekBar_bsb_fix_width, false);

        // thumbBitmap must already be decoded by onInitView here, or these reads fail.
        thumbWidth = thumbBitmap.getWidth();
        thumbHeight = thumbBitmap.getHeight();
        bubblePadding = DimensionUtils.dpToPx(12.0f);

        // With tap animation, the bubble starts hidden, at half size and half text size, with
        // alpha 0, and grows from there. Without it, start and full values are equal, so grow and
        // shrink change nothing.
        if (thumbTapAnimEnabled) {
            bubbleVisible = false;
            initialTextSize = (int) (thumbTextSize * 0.5);
            maxAlpha = 255;
            minAlpha = 0;
            thumbAlpha = 0;
            initialTextSpace = DimensionUtils.dpToPx(23.0f);
            currentTextSize = initialTextSize;
            currentTextSpace = initialTextSpace;
            thumbDrawWidth = thumbHalfWidth = thumbWidth / 2;
            thumbDrawHeight = thumbHalfHeight = thumbHeight / 2;
        } else {
            bubbleVisible = true;
            maxAlpha = minAlpha = thumbAlpha = 255;
            initialTextSize = thumbTextSize;
            initialTextSpace = textSpace;
            currentTextSize = thumbTextSize;
            currentTextSpace = textSpace;
            thumbDrawWidth = thumbHalfWidth = thumbWidth;
            thumbDrawHeight = thumbHalfHeight = thumbHeight;
        }

        // Sets the starting alpha for both branches: 0 with tap animation, 255 without.
        thumbAlpha = minAlpha;

    }

    public void setBaseLineType(int baseLineType) {
        this.baseLineType = baseLineType;
        requestLayout();
        invalidate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            setAlpha(1.0f);
        } else {
            // Disabled bars are drawn at 15% opacity.
            setAlpha(0.15f);
        }
    }

    public void setNeedAlphaAnimation(boolean needAlphaAnimation) {
        this.needAlphaAnimation = needAlphaAnimation;
    }

    @Override
    public void setSectionDictStr(String sectionDictStr) {
        super.setSectionDictStr(sectionDictStr);
        if (!needAlphaAnimation) return;
        cancelAlphaAnimation();
        setAlpha(1.0f);
        // New section data shows the bar at full opacity and then starts the delayed fade again.
        scheduleAlphaAnimation(1500, 0.15f);
    }

    /**
     * Does not invalidate, so the suffix appears on the next draw.
     */
    public void setThumbTextSuffix(String suffix) {
        this.thumbTextSuffix = suffix;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (!needAlphaAnimation) return;
        // Only a change to VISIBLE restarts the show-then-fade cycle.
        if (visibility == VISIBLE) {
            cancelAlphaAnimation();
            setAlpha(1.0f);
            scheduleAlphaAnimation(1500, 0.15f);
        }
    }

    @Override
    public void onExpandStart() {
        // The bubble is visible from the start of an expand until a shrink ends.
        bubbleVisible = true;
    }

    @Override
    public void onShrinkEnd() {
        bubbleVisible = false;
    }

    /**
     * Holds the bar weakly, so that delayed fade messages do not keep a detached view alive. A
     * message with what 0 animates the view's alpha from 1 to msg.obj over 500 ms.
     */
    private static class AlphaHandler extends Handler {
        private WeakReference<TwoDirBubbleTipsSeekBar> barRef;

        private AlphaHandler(TwoDirBubbleTipsSeekBar bar) {
            barRef = new WeakReference<>(bar);
        }

        @Override
        public void handleMessage(Message msg) {
            TwoDirBubbleTipsSeekBar bar = barRef.get();
            if (bar == null) return;
            if (msg.what == 0) {
                ObjectAnimator.ofFloat(bar, "alpha", 1, (float) msg.obj).setDuration(500).start();
            }
        }
    }
}
