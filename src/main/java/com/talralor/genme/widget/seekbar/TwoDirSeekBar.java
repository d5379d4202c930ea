/*
 * Seek bar whose neutral point sits at progressFraction along the track, so progress is read as a
 * signed distance from that point rather than from the track start. Dragging runs through
 * updateProgressFromThumb, which turns thumbX into progress using progressOffset, a value
 * initSections derives from progressFraction, range and min. Drawing compares progress with the
 * center through getDirection, fills the second track and section dots only between the center and
 * the thumb, marks the center itself, and while dragging shows a signed label, optionally over a
 * bubble bitmap. Label size widens the track insets when thumb text or fixed width is on, and adds
 * view height when thumb text is on. When needAlphaAnimation is set, a Handler-driven fade dims
 * the view to 0.6 alpha 1500 ms after touches end, the view becomes visible or the section
 * dictionary changes.
 */
package com.talralor.genme.widget.seekbar;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.renvozo.library.util.Debug.Debug;
import com.talralor.genme.appconfig.AppConfigHelper;
import com.talralor.genme.framework.R;
import com.talralor.genme.utils.ClickEventUtilsKt;
import bitmap.BitmapUtils;
import density.DensityUtils;

/**
 * Plugs into BaseSeekBar through its hooks (initSections, initExtra, parseExtraAttrs, the draw
 * methods and the track extents) and reads its shared fields such as min, max, range, trackStartX,
 * trackWidth, thumbX and paint.
 */
public class TwoDirSeekBar extends BaseSeekBar {
    /**
     * Static, so changing either sign string changes the labels of every instance.
     */
    public static String minusSign = "-";
    public static String plusSign = "+";
    private int direction = 2; // 0 进度大于中心点, 1 进度小于中心点, 2 与中心点相等
    /**
     * Scratch rectangle for label bounds in getMaxOfLeftRightTextLength, created in initExtra,
     * which must run before any measurement.
     */
    private Rect labelRect;
    /**
     * Holds the bounds of measureSample; getBaseYline reads its height from whichever measurement
     * ran last, in getThumbDiameter or drawExtras.
     */
    private Rect textBoundsRect;
    private final String measureSample = "j0123456789"; // 测量文字大小的时候选取的所有数字的范围
    private boolean showThumbText; // 跟随文字是否显示
    private int thumbTextColor; // 跟随文字的颜色
    private int thumbTextSize; // 跟随文字的字号
    private int baselineType; // 基准线的位置类型, 0 滑块以上, 1 滑块中心
    private int textSpacing; // 跟随文字与滑块之间的距离
    private String thumbTextSuffix; // 跟随文字后缀字符串
    /**
     * Reused by formatThumbText: each call clears it and returns a new String, so earlier results
     * stay valid.
     */
    private StringBuilder textBuilder;
    private boolean fixWidth = false;
    /**
     * Measured instead of the min and max labels when fixWidth is true, so the track insets do not
     * depend on min, max or the suffix.
     */
    private String fixedWidthText = "+ 100%";
    private boolean needAlphaAnimation;// 是否需要透明度动画
    private Handler alphaHandler;// 自定义透明度handler
    /**
     * Progress value at the center point, set in initSections; updateProgressFromThumb adds the
     * thumb's displacement to it.
     */
    private float progressOffset;
    /**
     * Center point as a fraction of the track width; nothing clamps it, and a center marker is
     * drawn only for values strictly between 0 and 1.
     */
    public float progressFraction = 0f;

    // center point
    protected boolean centerPointIsCircle;
    /**
     * Stroke width of the vertical center marker line, in pixels; centerLineLength below is its
     * full height.
     */
    private int strokeWidth2;
    private int centerLineLength;

    // bubble
    private boolean showBubble;
    private Bitmap bubbleBitmap;
    private Rect bubbleRect;
    private int bubbleBottomOffset;
    private int bubbleWidth;
    private int bubbleHeight;

    /**
     * View-relative y above which dispatchTouchEvent rejects touches; 0 turns the check off.
     */
    private int touchPaddingTop = 0;

    public TwoDirSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwoDirSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        // The no-argument Handler binds to the looper of the constructing thread. A message with
        // what 0 carries the target alpha as a boxed Float in obj and animates alpha from 1 down
        // to it over 500 ms.
        alphaHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    float alpha = (float) msg.obj;
                    ObjectAnimator animator = ObjectAnimator.ofFloat(TwoDirSeekBar.this, "alpha", 1, alpha).setDuration(500);
                    animator.start();
                }
            }
        };
    }

    private void cancelAlphaFade() {
        // A null token removes every pending message and callback, so any scheduled fade is
        // dropped.
        alphaHandler.removeCallbacksAndMessages(null);
    }

    /**
     * delayTime is in milliseconds; the handler's what-0 branch reads alphaEnd back from obj.
     */
    private void scheduleAlphaFade(long delayTime, float alphaEnd) {
        Message message = alphaHandler.obtainMessage(0);
        message.obj = alphaEnd;
        alphaHandler.sendMessageDelayed(message, delayTime);
    }

    /**
     * Sign comes first, then the absolute value, then the suffix. With showPlusMinus and suffix
     * "%": -5 gives "-5%", 5 gives "+5%", 0 gives "0%". With only showMinus, 5 gives "5%".
     */
    private String formatThumbText(int n) {
        if (textBuilder == null) {
            textBuilder = new StringBuilder();
        } else {
            textBuilder.setLength(0);
        }
        if (showPlusMinus) {
            if (n < 0) {
                textBuilder.append(minusSign);
            } else if (n > 0) {
                textBuilder.append(plusSign);
            }
        } else if (showMinus) {
            if (n < 0) {
                textBuilder.append(minusSign);
            }
        }

        int t = Math.abs(n);
        textBuilder.append(t);
        if (!TextUtils.isEmpty(thumbTextSuffix)) {
            textBuilder.append(thumbTextSuffix);
        }
        return textBuilder.toString();
    }

    /**
     * Sets the shared paint's text size first, so the bounds reflect thumbTextSize whatever the
     * paint was last used for.
     */
    private void measureText(Rect rect, String text) {
        paint.setTextSize(thumbTextSize);
        paint.getTextBounds(text, 0, text.length(), rect);
    }

    private int getDirection() {
        // The comparison value is (int)(fraction * (max - min) + min), truncated toward zero. For
        // example, fraction 0.5, min 0, max 100 gives 50. This also overwrites the direction
        // field.
        int centerProgress = (int) ((progressFraction) * (max - min) + min);
        if (getProgress() > centerProgress) {
            direction = 0;
        } else if (getProgress() < centerProgress) {
            direction = 1;
        } else {
            direction = 2;
        }
        return direction;
    }

    /**
     * Returns the distance the track must keep from each view edge so a centered label at either
     * end fits.
     */
    private float getMaxOfLeftRightTextLength() {
        if (!fixWidth) {
            String leftText = formatThumbText((int) min);
            String rightText = formatThumbText((int) max);

            // Chooses by character count, not measured width; on a tie the max label is used, e.g.
            // "-100%" against "+100%".
            String label = (leftText.length() > rightText.length()) ? leftText : rightText;
            measureText(labelRect, label);
        } else {
            measureText(labelRect, fixedWidthText);
        }
        // Half the label width plus 20%, but never below the thumb radius: label width 50 and
        // radius 20 give max(20, 30) = 30.
        float offset = Math.max(getRealThumbRadius(), (labelRect.width() / 2f) * 1.2f);
        return offset;
    }

    @Override
    protected boolean isTouchOnTrack(MotionEvent mEvent) {
        if (!isEnabled()) {
            return false;
        }
        return true;
    }

    @Override
    public int getThumbDiameter() {
        // Example: radius 20, no padding, text height 12, spacing 10. Baseline type 0 gives 40 +
        // 24 + 40 = 104; type 1 gives 40 + 12 + 20 = 72.
        int thumbDiameter = getRealThumbRadius() * 2 + getPaddingBottom() + getPaddingTop();
        if (showThumbText) {
            measureText(textBoundsRect, measureSample);
            if (baselineType == 0) {
                thumbDiameter += textBoundsRect.height() * 2 + textSpacing * 4;
            } else {
                thumbDiameter += textBoundsRect.height() + textSpacing * 2;
            }
        }
        return thumbDiameter;
    }

    @Override
    public float getTrackStartX() {
        // Without thumb text or fixed width the start is padding plus thumb radius; otherwise
        // padding plus the label offset, e.g. 8 + 30 = 38.
        float offset = getPaddingLeft() + getRealThumbRadius();
        boolean matchStartOrEnd = showThumbText || fixWidth;
        if (matchStartOrEnd) {
            paint.setTextSize(thumbTextSize);
            offset = getMaxOfLeftRightTextLength();
            offset += getPaddingLeft();
            // A positive trackLeftMargin only raises the start: with margin 50 the 38 above
            // becomes 50, while margin 30 leaves it at 38.
            if (trackLeftMargin > 0 && offset < trackLeftMargin) {
                offset = trackLeftMargin;
            }
        }
        if (drawStroke) offset += strokeWidth;
        return offset;
    }

    @Override
    public float getTrackEndX() {
        // Mirrors getTrackStartX from the right edge, so the track stays symmetric when both
        // margins are unset.
        float offset = getMeasuredWidth() - getPaddingRight() - getRealThumbRadius();
        boolean matchStartOrEnd = (showThumbText || fixWidth);
        if (matchStartOrEnd) {
            float maxOfLeftRightTextLength = getMaxOfLeftRightTextLength();
            offset = getMeasuredWidth() - getPaddingRight() - maxOfLeftRightTextLength;
            // A positive trackRightMargin takes over when it exceeds the right padding plus the
            // half-label offset. The end is then trackRightMargin from the right edge.
            if (trackRightMargin > 0 && (getPaddingRight() + maxOfLeftRightTextLength) < trackRightMargin) {
                offset = getMeasuredWidth() - trackRightMargin;
            }
        }
        if (drawStroke) offset -= strokeWidth;
        return offset;
    }

    /**
     * Order matters: the three fields are set before initSections because it recomputes
     * progressOffset from them.
     */
    public void setProgressAndRange(float fp, int min, int max) {
        this.progressFraction = fp;
        this.min = min;
        this.max = max;
        initSections();
        postInvalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false without calling super means this view does not take the touch at all.
        if (touchPaddingTop > 0) {
            if (ev.getY() < touchPaddingTop) {
                if (AppConfigHelper.isNetworkModeOne()) {
                    Debug.m("TwoDirSeekBar", "" + touchPaddingTop + "> onTouchEvent: 触摸padding区域:" + ev.getY());
                }
                return false;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void updateProgressFromThumb() {
        // Example: trackStartX 10, trackWidth 200, fraction 0.5, range 100, min 0 gives
        // progressOffset 50. thumbX 160 gives trackRate 110, md (160 - 110) * 100 / 200 = 25,
        // progress 75.
        float trackRate = progressFraction * trackWidth + trackStartX;
        float md = (thumbX - trackRate) * range / trackWidth;
        progress = md + progressOffset;
    }

    @Override
    public float getBaseYline() {
        if (showThumbText) {
            if (baselineType == 0) {
                // Baseline type 0 lifts the reference above the thumb by the text height, twice
                // the spacing and the second track size, leaving room for the label below it.
                return bottomY - getRealThumbRadius() - textBoundsRect.height() - textSpacing * 2 - secondTrackSize;
            } else {
                return bottomY - getRealThumbRadius();
            }
        } else {
            return bottomY - getRealThumbRadius();
        }
    }

    @Override
    public void drawSectionTrack(Canvas canvas, float trackTop) {
        // The track bitmap, including its section marks, is drawn once before the dots for the
        // progress span.
        if (showSectionMark && !BitmapUtils.isAvailable(trackBitmap)) return;
        canvas.drawBitmap(trackBitmap, 0, 0, null);
        if (!showSecondTrack) return;

        final float trackProgressEnd = progressFraction * trackWidth + trackStartX;
        // Thumb-side end of the dot span. With width 200, range 100, start 10, min 0 and progress
        // 75 it is 160, so dots between 110 and 160 are drawn.
        final float trackOppositeEnd = trackWidth / range * Math.abs((progress - min)) + trackStartX;
        final float radius = thumbRadius;
        direction = getDirection();
        for (int i = 0; i <= sectionCount; i++) {
            // The first and last sections are skipped unless showSectionBegin is set.
            if (!showSectionBegin && (i == 0 || i == sectionCount)) {
                continue;
            }
            float cx = trackStartX + sectionPositions[i];
            // Direction 2, thumb exactly at the center, matches no case, so no dots are drawn.
            switch (direction) {
                case 0:
                    if (cx >= trackProgressEnd && cx <= trackOppositeEnd) {
                        paint.setColor(secondTrackColor);
                        canvas.drawCircle(cx, trackTop, radius, paint);
                    }
                    break;
                case 1:
                    if (cx >= trackOppositeEnd && cx <= trackProgressEnd) {
                        paint.setColor(secondTrackColor);
                        canvas.drawCircle(cx, trackTop, radius, paint);
                    }
                    break;
            }
        }
    }

    @Override
    public void drawExtras(Canvas canvas) {
        if (canvas == null) return;

        // Label and bubble appear only during a drag once animationDone is set; bubbleBitmap and
        // bubbleRect exist only if showBubble was true when attributes were parsed.
        if (showThumbText && dragging && animationDone) {
            if (showBubble) {
                bubbleRect.bottom = (int) getBaseYline() - bubbleBottomOffset;
                bubbleRect.top = bubbleRect.bottom - bubbleHeight;
                // Centers the bubble horizontally on the thumb, bubbleBottomOffset above the base
                // line.
                bubbleRect.left = (int) (thumbX - bubbleWidth / 2);
                bubbleRect.right = bubbleRect.left + bubbleWidth;
                canvas.drawBitmap(bubbleBitmap, null, bubbleRect, paint);
            }

            paint.setColor(thumbTextColor);
            paint.setTypeface(Typeface.defaultFromStyle(thumbBold ? Typeface.BOLD : Typeface.NORMAL));
            measureText(textBoundsRect, measureSample);
            // Text baseline sits one text height plus textSpacing above the base line,
            // horizontally at thumbX.
            float yBottom = getBaseYline() - textBoundsRect.height() - textSpacing;
            canvas.drawText(formatThumbText(getProgress()), thumbX, yBottom, paint);
            if (drawStroke) {
                ringPaint.setTextSize(thumbTextSize);
                // The same label is drawn again with ringPaint at the same spot, sized to match.
                canvas.drawText(formatThumbText(getProgress()), thumbX, yBottom, ringPaint);
            }
        }
    }

    @Override
    public void drawSecondTrack(Canvas canvas, float trackTop) {
        // Center x on the track; it is the fixed end of the second track line.
        final float trackProgressEnd = progressFraction * trackWidth + trackStartX;
        float right;
        float left;
        paint.setColor(secondTrackColor);
        paint.setStrokeWidth(secondTrackSize);

        if (showSecondTrack) {
            direction = getDirection();
            // Direction 0 draws from the center right to the thumb, 1 from the thumb right to the
            // center; 2 draws nothing.
            switch (direction) {
                case 0:
                    left = trackProgressEnd;
                    right = thumbX;
                    if (enableShadow) {
                        paint.setShadowLayer(2.0f, 0, 0, shadowColor);
                    }
                    canvas.drawLine(left, trackTop, right, trackTop, paint);
                    // The paint is shared with other draw calls, so the shadow is removed right
                    // after this line.
                    paint.clearShadowLayer();
                    break;
                case 1:
                    left = thumbX;
                    right = trackProgressEnd;
                    if (enableShadow) {
                        paint.setShadowLayer(2.0f, 0, 0, shadowColor);
                    }
                    canvas.drawLine(left, trackTop, right, trackTop, paint);
                    paint.clearShadowLayer();
                    break;
            }
        }

        // At fraction 0 or 1 the center coincides with a track end and no marker is drawn.
        if (progressFraction > 0 && progressFraction < 1) {
            if (centerPointIsCircle) {
                // Radius is 2 dp doubled, i.e. 4 dp, drawn with secondTrackColor.
                canvas.drawCircle(trackProgressEnd, trackTop, DimensionUtils.dp2px(2.0f) * 2, paint);
            } else {
                paint.setStrokeWidth(strokeWidth2);
                canvas.drawLine(trackProgressEnd,
                        trackTop - centerLineLength / 2,
                        trackProgressEnd,
                        trackTop + centerLineLength / 2,
                        paint);
                drawTrackRect(trackProgressEnd,
                        trackTop - centerLineLength / 2,
                        trackProgressEnd,
                        trackTop + centerLineLength / 2,
                        paint.getStrokeWidth(), canvas, true);//截面矩形
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar still consumes the touch; onDisabledTouch fires unless
        // isClickTooFrequent(1000) reports true, which swallows the touch silently.
        if (!isEnabled()) {
            if (ClickEventUtilsKt.isClickTooFrequent(1000)) {
                return true;
            }
            if (getOnProgressChangedListener() != null) {
                getOnProgressChangedListener().onDisabledTouch();
            }
            return true;
        }
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Pressing drops any pending fade and restores full opacity before the drag
                // begins.
                if (needAlphaAnimation) {
                    cancelAlphaFade();
                    setAlpha(1);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releasing or cancelling schedules the dim to 0.6 after 1500 ms.
                if (needAlphaAnimation) {
                    scheduleAlphaFade(1500, 0.6f);
                }
                break;
            case MotionEvent.ACTION_MOVE:
            default:
                break;

        }
        return super.onTouchEvent(event);
    }

    /**
     * requestLayout is needed because getThumbDiameter and getBaseYline depend on the baseline
     * type.
     */
    public void setBaseLineType(int type) {
        baselineType = type;
        requestLayout();
        invalidate();
    }

    @Override
    protected void initSections() {
        super.initSections();
        // Unlike getDirection, this center value is not truncated: fraction 0.333 with range 100
        // and min 0 gives 33.3 here but 33 there.
        progressOffset = progressFraction * range + min;
    }

    @Override
    public void initExtra() {
        labelRect = new Rect();
        textBoundsRect = new Rect();
        // The layout editor preview uses fixed pixel values rather than DensityUtils.
        if (isInEditMode()) {
            strokeWidth2 = 6;
            centerLineLength = 27;
        } else {
            strokeWidth2 = DensityUtils.dp2px(2.0f);
            centerLineLength = DensityUtils.dp2px(9.0f);
        }
    }

    @Override
    public void parseExtraAttrs(TypedArray ta) {
        if (ta == null) return;

        // Defaults: thumb text shown at 14 sp, color taken from the current secondTrackColor,
        // baseline type 1, spacing 10 dp.
        showThumbText = ta.getBoolean(R.styleable.BubbleSeekBar_bsb_show_thumb_text, true);
        thumbTextSize = ta.getDimensionPixelSize(R.styleable.BubbleSeekBar_bsb_thumb_text_size, DimensionUtils.sp2px(14));
        // 跟随文字颜色
        thumbTextColor = ta.getColor(R.styleable.BubbleSeekBar_bsb_thumb_text_color, secondTrackColor);

        // 以滑块以上为参照点(0), 以滑块中心为参照点(1)
        baselineType = ta.getInteger(R.styleable.BubbleSeekBar_bsb_baseline_type, 1);

        textSpacing = ta.getDimensionPixelSize(R.styleable.BubbleSeekBar_bsb_text_space, DimensionUtils.dp2px(10.0f));
        needAlphaAnimation = ta.getBoolean(R.styleable.BubbleSeekBar_bsb_anim_duration, false);
        fixWidth = ta.getBoolean(R.styleable.BubbleSeekBar_bsb_fix_width, false);
        showBubble = ta.getBoolean(R.styleable.BubbleSeekBar_bsb_show_bubble, false);
        bubbleBottomOffset = ta.getDimensionPixelSize(R.styleable.BubbleSeekBar_bsb_bubble_bottom_offset, DimensionUtils.dp2px(10.0f));
        bubbleWidth = ta.getDimensionPixelSize(R.styleable.BubbleSeekBar_bsb_bubble_width, DimensionUtils.dp2px(10.0f));
        bubbleHeight = ta.getDimensionPixelSize(R.styleable.BubbleSeekBar_bsb_bubble_height, DimensionUtils.dp2px(10.0f));
        centerPointIsCircle = ta.getBoolean(R.styleable.BubbleSeekBar_bsb_center_point_is_circle, false);
        // The bubble bitmap and its rectangle are only created here, so turning showBubble on
        // later has no drawing to use.
        if (showBubble) {
            bubbleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bubble);
            bubbleRect = new Rect();
        }
    }

    /**
     * No redraw is requested; the suffix is used by the next formatThumbText call.
     */
    public void setThumbTextSuffix(String thumbTextSuffix) {
        this.thumbTextSuffix = thumbTextSuffix;
    }

    /**
     * Relayout only on a real change, since thumb text affects the view height and the track ends.
     */
    public void setShowThumbText(boolean showThumbText) {
        if (showThumbText != this.showThumbText) {
            this.showThumbText = showThumbText;
            requestLayout();
        }
    }

    public void setThumbTextColor(int textColor) {
        this.thumbTextColor = textColor;
    }

    public void setThumbColor(int thumbColor) {
        this.thumbColor = thumbColor;
    }

    public void setEnableDrawStroke(boolean drawStroke) {
        this.drawStroke = drawStroke;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabled bars are shown at 0.6 alpha, the same level the fade reaches.
        setAlpha(enabled ? 1 : 0.6f);
    }

    @Override
    public void setSectionDictStr(String sectionDictStr) {
        super.setSectionDictStr(sectionDictStr);
        if (!needAlphaAnimation) {
            return;
        }
        // Flashes the bar to full opacity and restarts the 1500 ms dim.
        cancelAlphaFade();
        setAlpha(1);
        scheduleAlphaFade(1500, 0.6f);
    }

    /**
     * Compared directly with the touch y in dispatchTouchEvent.
     */
    public void setTouchPaddingTop(int dp) {
        touchPaddingTop = dp;
    }

    public void setNeedAlphaAnimation(boolean b) {
        needAlphaAnimation = b;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (!needAlphaAnimation) {
            return;
        }
        // Only becoming visible restarts the flash and dim; other visibility values leave alpha
        // untouched.
        if (visibility == VISIBLE) {
            cancelAlphaFade();
            setAlpha(1);
            scheduleAlphaFade(1500, 0.6f);
        }
    }
}
