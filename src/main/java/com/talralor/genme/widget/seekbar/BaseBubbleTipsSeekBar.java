/*
 * Draws a horizontal slider on a custom View: a base track, a filled second track up to a round
 * thumb, and an optional suggestion dot. The base track is a plain or gradient line, or a cached
 * bitmap when section marks are on. The constructor reads styled attributes and then calls
 * refreshSections, which normalizes the range, sizes and progress and builds the section offsets.
 * onMeasure turns those offsets into pixel positions. Touch events move thumbX, convert it to
 * progress with updateProgressFromX and report to OnProgressChangedListener. On release the thumb
 * may animate to a section boundary, and while dragging a Handler tick redraws whenever the
 * rounded progress changes.
 */
package com.talralor.genme.widget.seekbar;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import com.renvozo.library.util.Debug.Debug;
import com.talralor.genme.appconfig.AppConfigHelper;
import com.talralor.genme.framework.R;
import bitmap.BitmapUtils;
import density.DensityUtils;
import android.animation.AnimatorListenerAdapter;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;

public class BaseBubbleTipsSeekBar extends View {

    private String tag = BaseBubbleTipsSeekBar.class.getSimpleName();

    public float min;
    public float max;
    /**
     * Equal to max - min once refreshSections has run; used as the divisor when converting between
     * pixels and values.
     */
    public float valueRange;
    /**
     * Raw, unsnapped value; getProgress and getProgressFloat derive the reported values from it.
     */
    public float progress;

    protected boolean drawEnabled = true;
    private boolean hasGradient = false;

    protected int trackLeftMargin;
    protected int trackRightMargin;
    /**
     * Pixel geometry filled in by onMeasure. thumbX is the thumb centre, recomputed from progress
     * in onDraw whenever dragging is false.
     */
    public float trackLeft;
    public float trackRight;
    public float trackWidth;
    public float topY;
    public float bottomY;
    public float thumbX;

    public boolean isFloatType;
    public boolean showSecondTrack = true;
    public int trackSize;
    public int secondTrackSize;
    public int thumbRadius;
    /**
     * The radius actually drawn. The tap animators move it between draggingThumbRadius and
     * thumbSize.
     */
    public int currentThumbRadius;
    public int draggingThumbRadius;
    /**
     * Also the horizontal inset of the track ends and half of the measured content height.
     */
    public int thumbSize;

    public int sectionCount;
    public String sectionArray;
    public boolean showSectionBegin;
    /**
     * Offsets from min of each section boundary: the first entry is 0 and the last is max - min.
     * sectionPositions holds the same boundaries in pixels measured from trackLeft, and both
     * arrays have sectionCount + 1 entries.
     */
    public float[] sectionValues;
    public float[] sectionPositions;

    public int trackColor;
    public int secondTrackColor;
    public int thumbColor;
    public int strokeAlpha = 76; //30%
    public float strokeWidth = DensityUtils.dpToPxF(0.5f);

    public boolean seekBySection;
    public boolean sectionSeekStarted;
    /**
     * Absolute value (min plus an offset) of the section that snapToSection currently reports; it
     * moves by at most one section per call.
     */
    public float lastSectionValue;
    public boolean showSectionMark;
    public boolean autoAdjustSectionMark;

    public boolean showProgressInFloat;
    public OnProgressChangedListener onProgressChangedListener;

    /**
     * Added to the finger x on each move. Example: a down at x=5 with trackLeft 20 clamps thumbX
     * to 20, so the offset is 15 and a later move to x=10 puts the thumb at 25.
     */
    float touchOffset;
    public boolean dragging;
    public boolean canUpdate = true;
    private boolean gradientPending = false;
    /**
     * Built only once trackWidth is known. Until then the requested colors and positions wait in
     * the pending fields and are applied on the next drawFirstTrack.
     */
    private LinearGradient trackGradient;
    private int[] pendingGradientColors;
    private float[] pendingGradientPositions;
    public long animDuration;
    protected boolean thumbTapAnimEnabled = true;
    private ValueAnimator expandAnimator = ValueAnimator.ofFloat(0f, 1f);
    private ValueAnimator shrinkAnimator = ValueAnimator.ofFloat(1f, 0f);


    private boolean suggestShown;
    /**
     * Absolute value on the min..max scale where the suggestion dot is drawn.
     */
    private int suggestValue;
    public boolean touchToSeek;
    protected int touchMode;


    /**
     * Set by onSizeChanged; drawBaseTrack draws nothing while either is still 0.
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * Shared by the tracks, the thumb and the suggestion dot. Each draw step sets its own color,
     * width or shader before use, so the order of steps in onDraw decides what each one inherits.
     */
    public Paint textPaint;
    public Paint strokePaint;
    public Path path;
    public RectF rect;
    public Paint bitmapPaint;
    /**
     * Drawn at the view origin without scaling, so its pixels map 1:1 to view coordinates.
     * setSectionDictStr recycles it whenever the sections change.
     */
    public Bitmap cacheBitmap;
    public BaseBubbleTipsSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public BaseBubbleTipsSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Runs before any attribute is read, so values a subclass sets here for these fields are
        // overwritten by the reads below.
        onInitView();
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BaseBubbleSeekBar, defStyle, 0);
        min = ta.getFloat(R.styleable.BaseBubbleSeekBar_bsb_min, 0);
        max = ta.getFloat(R.styleable.BaseBubbleSeekBar_bsb_max, 100);
        // Half the span, not offset by min. With min 20 and max 100 it is 40, which onDraw places
        // a quarter of the way along the track.
        suggestValue = ((int) ((max - min) / 2));
        thumbTapAnimEnabled = ta.getBoolean(R.styleable.BaseBubbleSeekBar_bsb_thumb_tap_animator, true);
        progress = ta.getFloat(R.styleable.BaseBubbleSeekBar_bsb_progress, min);


        trackLeftMargin = ta.getDimensionPixelSize(R.styleable.BaseBubbleSeekBar_bsb_track_left_margin, 0);
        trackRightMargin = ta.getDimensionPixelSize(R.styleable.BaseBubbleSeekBar_bsb_track_right_margin, 0);

        isFloatType = ta.getBoolean(R.styleable.BaseBubbleSeekBar_bsb_is_float_type, false);

        // Default size chain: track 2dp, second track 3dp, thumb radius 5dp, dragging radius twice
        // the second track size (6dp).
        trackSize = ta.getDimensionPixelSize(R.styleable.BaseBubbleSeekBar_bsb_track_size, DimensionUtils.dpToPx(2));
        secondTrackSize = ta.getDimensionPixelSize(R.styleable.BaseBubbleSeekBar_bsb_second_track_size, trackSize + DimensionUtils.dpToPx(1));
        thumbRadius = ta.getDimensionPixelSize(R.styleable.BaseBubbleSeekBar_bsb_thumb_radius, secondTrackSize + DimensionUtils.dpToPx(2));
        currentThumbRadius = draggingThumbRadius = ta.getDimensionPixelSize(R.styleable.BaseBubbleSeekBar_bsb_thumb_radius_on_dragging, secondTrackSize * 2);
        // With the tap animation on, the expanded size is 1.3 times the dragging radius: 20 gives
        // 26. Without it the two are equal, so growThumb and shrinkThumb would never change the
        // radius.
        thumbSize = thumbTapAnimEnabled ? ((int) (currentThumbRadius * 1.3)) : currentThumbRadius;

        // refreshSections parses sectionArray only when this count is zero or less, as
        // setSectionDictStr arranges; with the default of 10, equal sections are built.
        sectionCount = ta.getInteger(R.styleable.BaseBubbleSeekBar_bsb_section_count, 10);
        sectionArray = ta.getString(R.styleable.BaseBubbleSeekBar_bsb_section_array);
        showSectionBegin = ta.getBoolean(R.styleable.BaseBubbleSeekBar_bsb_show_section_begin_and, true);

        trackColor = ta.getColor(R.styleable.BaseBubbleSeekBar_bsb_track_color, ContextCompat.getColor(context, R.color.black));
        secondTrackColor = ta.getColor(R.styleable.BaseBubbleSeekBar_bsb_second_track_color, ContextCompat.getColor(context, R.color.color_f9aee8));
        thumbColor = ta.getColor(R.styleable.BaseBubbleSeekBar_bsb_thumb_color, secondTrackColor);

        seekBySection = ta.getBoolean(R.styleable.BaseBubbleSeekBar_bsb_seek_by_section, false);
        showSectionMark = ta.getBoolean(R.styleable.BaseBubbleSeekBar_bsb_show_section_mark, false);
        autoAdjustSectionMark = ta.getBoolean(R.styleable.BaseBubbleSeekBar_bsb_auto_adjust_section_mark, false);
        showProgressInFloat = ta.getBoolean(R.styleable.BaseBubbleSeekBar_bsb_show_progress_in_float, false);
        int duration = ta.getInteger(R.styleable.BaseBubbleSeekBar_bsb_anim_duration, -1);
        // A missing or negative duration falls back to 200 ms for the snap animation.
        animDuration = duration < 0 ? 200 : duration;
        touchToSeek = ta.getBoolean(R.styleable.BaseBubbleSeekBar_bsb_touch_to_seek, false);

        touchMode = 0;
        // Subclasses read their own attributes from the same TypedArray before it is recycled.
        onParseAttributes(ta);
        ta.recycle();

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setTextAlign(Paint.Align.CENTER);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(Color.BLACK);
        strokePaint.setAlpha(strokeAlpha);
        strokePaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        path = new Path();
        rect = new RectF();

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setStrokeWidth(trackSize);
        bitmapPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setDither(true);
        // DST_IN keeps existing destination pixels only where the drawn source is opaque, so this
        // paint works as a mask.
        bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // Must run after the attributes are read; it creates sectionPositions, which onMeasure
        // writes into.
        refreshSections();

        expandAnimator.setDuration(100);
        expandAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                onExpandStart();
                invalidate();
            }
        });
        expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = ((Float) animation.getAnimatedValue()).floatValue();
                // growThumb reports whether the radius actually grew, so frames that change
                // nothing skip the invalidate.
                if (growThumb(fraction)) {
                    invalidate();
                }
            }
        });
        shrinkAnimator.setDuration(100);
        shrinkAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                BaseBubbleTipsSeekBar.this.onShrinkEnd();
                BaseBubbleTipsSeekBar.this.invalidate();
            }
        });
        shrinkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = ((Float) animation.getAnimatedValue()).floatValue();
                // The shrink animator runs its fraction from 1 down to 0, so the radius falls from
                // thumbSize back toward draggingThumbRadius.
                if (shrinkThumb(fraction)) {
                    BaseBubbleTipsSeekBar.this.invalidate();
                }
            }
        });
    }


    public void onInitView() {
    }

    public int computeMeasuredHeight() {
        // Leaves thumbSize above and below the baseline. With thumbSize 26 and no padding the
        // height is 52 and getBaseYline returns 26.
        return thumbSize * 2 + getPaddingBottom() + getPaddingTop();
    }

    public float computeTrackLeft() {
        // Insetting both ends by thumbSize keeps a thumb of up to that radius inside the view at
        // the extremes.
        return getPaddingLeft() + thumbSize;
    }

    public float computeTrackRight() {
        return getMeasuredWidth() - getPaddingRight() - thumbSize;
    }

    public void onParseAttributes(TypedArray a) {
    }

    public boolean growThumb(float fraction) {
        // Linear between draggingThumbRadius at fraction 0 and thumbSize at 1, truncated to int.
        // Example: 20 and 26 at 0.5 give 23. Only increases are applied, so after a cancelled
        // shrink the radius continues from its current size instead of jumping.
        int nextRadius = (int) (draggingThumbRadius + fraction * (thumbSize - draggingThumbRadius));
        if (nextRadius > currentThumbRadius) {
            currentThumbRadius = nextRadius;
            return true;
        }
        return false;
    }

    public boolean shrinkThumb(float fraction) {
        // Same interpolation as growThumb, but only decreases are applied.
        int nextRadius = (int) (draggingThumbRadius + fraction * (thumbSize - draggingThumbRadius));
        if (nextRadius < currentThumbRadius) {
            currentThumbRadius = nextRadius;
            return true;
        }
        return false;
    }

    public void onExpandStart() {
    }

    public void onShrinkEnd() {
    }

    private float getCurrentSectionValue() {
        int index;
        // Stops at the first boundary above progress. Example: offsets {0,25,50,100} with min 0
        // and progress 30 stop at index 2 and return 25.
        for (index = 0; index < sectionValues.length && min + sectionValues[index] <= progress; index++) ;
        // progress at the upper end: use the last section
        if (index == sectionValues.length) {
            // With progress 100 the loop ends at index 4; stepping back to 3 returns 100 - 50 =
            // 50.
            index--;
        }
        if (index == 0) {
            // Progress below the first boundary uses the width of the first section; this needs at
            // least two entries.
            return sectionValues[1] - sectionValues[0];
        }
        return sectionValues[index] - sectionValues[index - 1];
    }

    public void drawFirstTrack(Canvas canvas, float baseYline) {
        if (hasGradient) {
            // Applied lazily here because the gradient needs trackWidth. It spans x from 0 to
            // trackWidth and CLAMP holds the end colors beyond that.
            applyPendingGradient();
            textPaint.setShader(trackGradient);
        } else {
            textPaint.setColor(trackColor);
        }
        textPaint.setStrokeWidth(trackSize);
        canvas.drawLine(trackLeft, baseYline, trackRight, baseYline, textPaint);
        // Cleared so that later draws with the shared paint use plain colors.
        textPaint.setShader(null);
    }

    public void drawBitmapTrack(Canvas canvas, float baseYline) {
        if(showSectionMark ){
            // With section marks on, nothing is drawn until BitmapUtils.isAvailable accepts the
            // cached bitmap.
            if (!BitmapUtils.isAvailable(cacheBitmap)) {
                return;
            }
        }

        canvas.drawBitmap(this.cacheBitmap, 0, 0, null);

    }

    public void drawSecondTrack(Canvas canvas, float baseYline){
        if (showSecondTrack) {
            textPaint.setColor(secondTrackColor);
            textPaint.setStrokeWidth(secondTrackSize);
            // The filled part runs from the track start to the thumb centre, so it follows thumbX
            // during drags and snap animations.
            canvas.drawLine(trackLeft, baseYline, thumbX, baseYline, textPaint);
        }
    }
    public void drawExtras(Canvas canvas) {
    }

    public void setOnProgressChangedListener(OnProgressChangedListener onProgressChangedListener) {
        this.onProgressChangedListener = onProgressChangedListener;
    }

    public interface OnProgressChangedListener {
        void onReset();
        void onProgressChanged(boolean fromUser, int progress, float progressFloat);

        void onTrackingStarted(int progress);

        void onTrackingStopped(int progress, float progressFloat);

        void onTouchReleased(int progress, float progressFloat);

        /**
         * Default no-op, so implementers need not handle it.
         */
        default void onTouchWhenDisabled() {
        }
    }

    public OnProgressChangedListener getOnProgressChangedListener() {
        return this.onProgressChangedListener;
    }

    public float getMin() {
        return this.min;
    }

    public float getMax() {
        return this.max;
    }

    public float getBaseYline() {
        // Equals topY with the default sizing, which centres the track between the paddings.
        return this.bottomY - this.thumbSize;
    }

    private void drawBaseTrack(Canvas canvas) {
        // Draws the plain base line beneath the section-mark bitmap, and only after a real size is
        // known.
        if (viewWidth != 0 && viewHeight != 0) {
            if (!showSectionMark) {
                return;
            }
            float baseYline = getBaseYline();
            textPaint.setColor(trackColor);
            textPaint.setStrokeWidth(trackSize);
            canvas.drawLine(trackLeft, baseYline, trackRight, baseYline, textPaint);
        }
    }

    private String getMinText() {
        // Integer mode truncates toward zero: a min of 2.7 shows as "2".
        return isFloatType ? formatValue(min) : String.valueOf((int) min);
    }

    private String getMaxText() {
        return isFloatType ? formatValue(max) : String.valueOf((int) max);
    }

    protected void updateProgressFromX() {
        // Linear pixel-to-value map. Example: trackLeft 26, trackWidth 200, min 0, range 100 and
        // thumbX 126 give progress 50.
        progress = (((thumbX - trackLeft) * valueRange) / trackWidth) + min;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = computeMeasuredHeight();
        // The width follows the measure spec, but the height is always computeMeasuredHeight,
        // whatever the spec allows.
        setMeasuredDimension(View.resolveSize(getSuggestedMinimumWidth(),
                widthMeasureSpec), height);
        trackLeft = computeTrackLeft();
        trackRight = computeTrackRight();
        topY = getPaddingTop() + thumbSize;
        bottomY = height - getPaddingBottom();
        trackWidth = trackRight - trackLeft;
        sectionPositions[0] = 0;
        sectionPositions[sectionPositions.length - 1] = trackWidth;
        // Scales each offset to pixels. Offsets {0,10,...,100} over a 200px track give
        // {0,20,...,200}; the last entry is written again with the same scaled full width.
        for (int i = 1; i < sectionPositions.length; i++) {
            sectionPositions[i] = (sectionValues[i] / (max - min)) * trackWidth;
        }

        // Logs the track bounds through Debug.f only when AppConfigHelper.isNetworkModeOne()
        // returns true.
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.f("BaseSeekBar left=" + trackLeft + " mRight=" + trackRight);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Lay out again once the new size has been applied
        post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
        // Stored so that drawBaseTrack can tell when a real size exists.
        viewWidth = w;
        viewHeight = h;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int sliderDistance;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A drag starts when the touch lands near the thumb, or anywhere when touchToSeek
                // is set; isThumbTouched and canStartTouch both refuse a disabled view.
                dragging = isThumbTouched(event);
                if (dragging) {
                    startThumbExpand();
                    if (seekBySection && !sectionSeekStarted) {
                        sectionSeekStarted = true;
                    }
                    startRefresh();
                } else if (touchToSeek && canStartTouch(event)) {
                    startThumbExpand();
                    dragging = true;
                    startRefresh();
                }
                // A disabled view keeps the thumb where it is and skips the tracking callback.
                if (!isEnabled()) {
                    break;
                }
                // Even without a drag, an enabled view moves the thumb to the clamped touch point
                // and reports the start of tracking.
                thumbX = event.getX();
                if (thumbX < trackLeft) {
                    thumbX = trackLeft;
                }
                if (thumbX > trackRight) {
                    thumbX = trackRight;
                }
                updateProgressFromX();
                touchOffset = thumbX - event.getX();
                if (onProgressChangedListener != null) {
                    onProgressChangedListener.onTrackingStarted(getProgress());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    thumbX = event.getX() + touchOffset;
                    if (thumbX < trackLeft) {
                        thumbX = trackLeft;
                    }
                    if (thumbX > trackRight) {
                        thumbX = trackRight;
                    }
                    // In integer mode the listener fires only when the rounded progress changes;
                    // in float mode it fires on every move.
                    sliderDistance = 1;
                    if (!isFloatType) {
                        int oldProgress = getProgress();
                        updateProgressFromX();
                        if (oldProgress == getProgress()) {
                            sliderDistance = 0;
                        }
                    } else {
                        updateProgressFromX();
                    }
                    if (sliderDistance != 0 && onProgressChangedListener != null) {
                        onProgressChangedListener.onProgressChanged(true, getProgress(), getProgressFloat());
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                performClick();
                // fall through
            case MotionEvent.ACTION_CANCEL:
                startThumbShrink();
                // With auto-adjust on, animateToSection clears dragging and reports the stop;
                // otherwise the final progress is reported here.
                if (autoAdjustSectionMark) {
                    if (touchToSeek) {
                        canUpdate = false;
                        animateToSection();
                    } else {
                        animateToSection();
                    }
                    stopRefresh();
                } else if (dragging || touchToSeek) {
                    dragging = false;
                    stopRefresh();
                    if (onProgressChangedListener != null) {
                        onProgressChangedListener.onProgressChanged(true, getProgress(), getProgressFloat());
                    }
                }
                if (onProgressChangedListener != null) {
                    onProgressChangedListener.onTouchReleased(getProgress(), getProgressFloat());
                }
                break;
        }

        // Returning true while dragging or touch-to-seek keeps the gesture; if ACTION_DOWN is not
        // consumed, Android delivers no further MOVE or UP events to this view.
        return dragging || touchToSeek || super.onTouchEvent(event);
    }

    private boolean canStartTouch(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        return true;
    }

    private void animateToSection() {
        int i = 0;
        float targetValue = 0f;
        float sectionWidth = 0f;
        thumbX = Math.max(trackLeft, Math.min(thumbX, trackRight));
        // Finds the section whose start is at or before thumbX and within one section width of it;
        // the last index reuses the width of the section before it.
        while (i <= sectionCount) {
            float sectionStartPos = sectionPositions[i];
            float sectionPos = sectionStartPos + trackLeft;
            targetValue = sectionPos;
            if (i == sectionCount) {
                sectionWidth = sectionPositions[sectionCount] - sectionPositions[sectionCount - 1];
            } else {
                sectionWidth = sectionPositions[i + 1] - sectionStartPos;
            }
            if (sectionPos <= thumbX && thumbX - sectionPos <= sectionWidth) {
                break;
            }
            i++;
        }

        boolean atSectionStart = BigDecimal.valueOf(thumbX)
                .setScale(1, BigDecimal.ROUND_HALF_UP).floatValue() == targetValue;
        if (atSectionStart) {
            updateProgressFromX();
            dragging = false;
            canUpdate = true;
            invalidate();
        } else {
            ValueAnimator animator;
            float halfSectionWidth = sectionWidth / 2;
            // Within half a section of the start, the thumb snaps back; past that, it moves to the
            // next boundary. With boundaries 20px apart, trackLeft 26 and thumbX 57, it is 11px
            // past 46, so it goes to 66.
            if (thumbX - targetValue <= halfSectionWidth) {
                animator = ValueAnimator.ofFloat(thumbX, targetValue);
            } else {
                animator = ValueAnimator.ofFloat(thumbX, sectionPositions[i + 1] + trackLeft);
            }
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnima) {
                    // dragging is already false while this runs, so onDraw derives thumbX from
                    // progress, and updateProgressFromX keeps the two matched.
                    thumbX = (Float) valueAnima.getAnimatedValue();
                    updateProgressFromX();
                    postInvalidateDelayed(32L);
                    if (onProgressChangedListener != null) {
                        onProgressChangedListener.onProgressChanged(true, getProgress(), getProgressFloat());
                    }
                }
            });
            animator.setDuration(animDuration);
            animator.start();
            dragging = false;
            canUpdate = true;
        }
        if (onProgressChangedListener != null) {
            // Fires as soon as the animation is started, so it reports the progress at the release
            // point, not the snapped target.
            onProgressChangedListener.onTrackingStopped(getProgress(), getProgressFloat());
        }
    }

    public int snapToSection(float progress) {
        // Snapping with hysteresis applies only in section mode after a drag has begun; otherwise
        // the raw progress is rounded (49.5 gives 50).
        if (seekBySection && sectionSeekStarted) {
            float currentSectionValue = getCurrentSectionValue();
            float halfSection = currentSectionValue / 2;
            if (progress >= lastSectionValue) {
                // Example with sections 10 wide and lastSectionValue 20: progress 26 reaches 25
                // and steps up to 30, while 24 stays at 20.
                if (progress >= halfSection + lastSectionValue) {
                    lastSectionValue += currentSectionValue;
                } else {
                    progress = lastSectionValue;
                    return Math.round(progress);
                }
            } else if (progress >= lastSectionValue - halfSection) {
                progress = lastSectionValue;
                return Math.round(progress);
            } else {
                // progress 14 is below 15, so the value steps down to 10. It moves one section per
                // call, so every getProgress call, including the refresh tick, can move it again.
                lastSectionValue -= currentSectionValue;
            }
            progress = lastSectionValue;
        }
        return Math.round(progress);
    }

    public int getProgress() {
        return snapToSection(progress);
    }

    public float getProgressFloat() {
        // Rounds half up to one decimal: 12.34 gives 12.3.
        return roundToOneDecimal(progress);
    }

    public void setProgress(float progress) {
        // Stored as given without clamping; both callbacks then report it with fromUser false.
        this.progress = progress;
        if (onProgressChangedListener != null) {
            onProgressChangedListener.onProgressChanged(false, getProgress(), getProgressFloat());
            onProgressChangedListener.onTrackingStopped(getProgress(), getProgressFloat());
        }
        invalidate();
    }

    public void setShowSectionMark(boolean show) {
        // No redraw is requested here; the change shows at the next draw.
        showSectionMark = show;
    }

    public void setShowSuggest(boolean show) {
        suggestShown = show;
        invalidate();
    }

    public void setSuggestValue(int value) {
        suggestValue = value;
        // Also turns the dot on.
        suggestShown = true;
        invalidate();
    }

    public void setSectionDictStr(String sectionDictStr) {
        sectionArray = sectionDictStr;
        // Resetting the count makes refreshSections parse the string. Entries are fractions of the
        // range: "0.25,0.5" over 0..200 gives offsets {0,50,100,200} and 3 sections. requestLayout
        // lets onMeasure rebuild the pixel positions for the new length.
        sectionCount = 0;
        refreshSections();
        BitmapUtils.recycle(cacheBitmap);
        cacheBitmap = null;
        requestLayout();
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    protected void refreshSections() {
        int i;
        boolean arraySet = false;
        // An empty range becomes 0..100 and a reversed one is swapped, before progress is clamped
        // into it.
        if (min == max) {
            min = 0;
            max = 100;
        } else if (min > max) {
            float oldMin = min;
            min = max;
            max = oldMin;
        }
        if (progress < min) {
            progress = min;
        }
        if (progress > max) {
            progress = max;
        }
        // Size floors keep the second track at least as thick as the base track and the thumb
        // wider than the second track.
        if (secondTrackSize < trackSize) {
            secondTrackSize = trackSize + DimensionUtils.dpToPx(2);
        }
        if (thumbRadius <= secondTrackSize) {
            thumbRadius = secondTrackSize + DimensionUtils.dpToPx(2);
        }
        if (thumbSize <= secondTrackSize) {
            thumbSize = secondTrackSize * 2;
        }
        if (sectionCount <= 0) {
            if (TextUtils.isEmpty(sectionArray)) {
                sectionCount = 10;
            } else {
                try {
                    String[] sectionArrStr = sectionArray.split(",");
                    // n parsed fractions give n + 2 offsets, with 0 and the full range added at
                    // the ends. Any parse failure falls back to 10 equal sections.
                    sectionValues = new float[(sectionArrStr.length + 2)];
                    sectionValues[0] = 0;
                    int x = sectionValues.length - 1;
                    sectionValues[x] = max - min;
                    for (i = 1; i <= sectionArrStr.length; i++) {
                        sectionValues[i] = (Float.valueOf(sectionArrStr[i - 1])).floatValue() * (max - min);
                    }
                    sectionCount = sectionArrStr.length + 1;
                    arraySet = true;
                } catch (Exception e) {
                    sectionCount = 10;
                    Log.w(tag, e);
                }
            }
        }
        if (!arraySet) {
            sectionValues = new float[(sectionCount + 1)];
            sectionValues[0] = 0;
            i = sectionValues.length - 1;
            sectionValues[i] = max - min;
            for (i = 1; i <= sectionCount; i++) {
                sectionValues[i] = ((max - min) / sectionCount) * ((float) i);
            }
        }
        sectionPositions = new float[sectionValues.length];
        valueRange = max - min;
        // Sections narrower than one unit force float mode: a range of 5 with 10 sections gives
        // 0.5.
        if (valueRange / sectionCount < 1) {
            isFloatType = true;
        }
        if (isFloatType) {
            showProgressInFloat = true;
        }

        // Auto-adjust needs section marks, since it snaps to their positions.
        if (autoAdjustSectionMark && !showSectionMark) {
            autoAdjustSectionMark = false;
        }
        if (seekBySection) {
            // Starts at the highest boundary not above progress: sections of 10 and progress 37
            // give 30. Section mode then forces marks and auto-adjust on and touch-to-seek off.
            lastSectionValue = min;
            for (i = 1; i < sectionValues.length && min + sectionValues[i] <= progress; i++) {
                lastSectionValue = min + sectionValues[i];
            }
            showSectionMark = true;
            autoAdjustSectionMark = true;
            touchToSeek = false;
        }
    }

    private void startRefresh() {
        invalidate();
        // Removing first leaves only one pending tick; ProgressRefreshHandler reposts it every 32
        // ms until stopRefresh removes it.
        this.refreshHandler.removeMessages(0);
        this.refreshHandler.sendEmptyMessageDelayed(0, 32);
    }

    private void stopRefresh() {
        invalidate();
        this.refreshHandler.removeMessages(0);

    }

    private void applyPendingGradient() {
        // Waits until onMeasure has set a positive trackWidth.
        if (gradientPending && trackWidth > 0f) {
            setTrackGradient(true, pendingGradientColors, pendingGradientPositions);
            gradientPending = false;
        }
    }

    public void setTrackGradient(boolean enabled, int[] colors, float[] positions) {
        if (enabled) {
            hasGradient = true;
            // Before measurement the arguments are kept and applied on the next drawFirstTrack.
            // Disabling only clears hasGradient and keeps the built shader.
            if (trackWidth <= 0f) {
                pendingGradientColors = colors;
                pendingGradientPositions = positions;
                gradientPending = true;
                return;
            }
            trackGradient = new LinearGradient(0, 0, trackWidth, 0, colors, positions, Shader.TileMode.CLAMP);

        } else {
            hasGradient = false;
        }
        postInvalidate();
    }

    private boolean isThumbTouched(MotionEvent event) {
        if (!this.isEnabled()) {
            return false;
        }
        // Squared distances avoid a square root. The hit radius is trackLeft without the left
        // padding, plus DimensionUtils.dpToPx(8f).
        float temp = (trackWidth / valueRange) * (progress - min) + trackLeft;
        // The thumb centre is computed from progress with the same formula as onDraw. With the
        // default computeTrackLeft, the hit radius is thumbSize plus 8dp.
        float yline = getBaseYline();
        float hitRadius = trackLeft - getPaddingLeft() + DimensionUtils.dpToPx(8f);
        return (event.getX() - temp) * (event.getX() - temp) + (event.getY() - yline) * (event.getY() - yline)
                <= hitRadius * hitRadius;
    }

    public void startThumbExpand() {
        if (thumbTapAnimEnabled) {
            // Cancelling the opposite animator first keeps the two from running together.
            shrinkAnimator.cancel();
            expandAnimator.start();
        }
    }

    public void startThumbShrink() {
        if (thumbTapAnimEnabled) {
            expandAnimator.cancel();
            shrinkAnimator.start();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBaseTrack(canvas);
        float left = trackLeft;
        // Draw order: base line, then bitmap or plain/gradient track, second track, thumb,
        // suggestion dot, and subclass extras last.
        float baseYline = getBaseYline();
        if (showSectionMark) {
            drawBitmapTrack(canvas, baseYline);
        } else {
            drawFirstTrack(canvas, baseYline);
        }

        if (!this.dragging) {
            // While dragging, thumbX comes from the touch; otherwise it follows progress.
            this.thumbX = left + (this.trackWidth / this.valueRange) * (this.progress - this.min);
        }


        drawSecondTrack(canvas,baseYline);
        textPaint.setColor(thumbColor);
        canvas.drawCircle(this.thumbX, baseYline, (float) currentThumbRadius, textPaint);
        if (suggestShown) {
            // Fraction of the range; suggestValue 40 with min 20 and max 100 gives 0.25. The 2dp
            // dot is drawn 5dp above the line in the thumb color still set on textPaint.
            float percent = ((float) suggestValue - min) / (max - min);
            int eventX = (int) (trackLeft + percent * (float) (trackRight - trackLeft));
            float eventY = getBaseYline() - DensityUtils.dpToPxF(5);

            canvas.drawCircle(eventX,eventY, DensityUtils.dpToPxF(2), textPaint);
        }
        drawExtras(canvas);
    }

    @Override  // android.view.View
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("save_instance", super.onSaveInstanceState());
        // Only progress is saved; after a restore, onDraw places the thumb from it.
        bundle.putFloat("progress", this.progress);
        return bundle;
    }

    @Override  // android.view.View
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            this.progress = bundle.getFloat("progress");
            Parcelable superState = bundle.getParcelable("save_instance");
            super.onRestoreInstanceState(superState);
            return;
        }
        super.onRestoreInstanceState(state);
    }

    protected float roundToOneDecimal(float value) {
        return BigDecimal.valueOf(value).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    protected String formatValue(float value) {
        return String.valueOf(roundToOneDecimal(value));
    }



    /**
     * A value that progress is unlikely to round to, so the first tick redraws unless progress
     * rounds to -1000.
     */
    private int lastProgress = -1000;
    private Handler refreshHandler = new ProgressRefreshHandler(this);

    /**
     * Holds the view through a WeakReference, so queued messages don't keep it reachable; once it
     * is collected, the tick stops reposting.
     */
    private static class ProgressRefreshHandler extends Handler {

        private WeakReference<BaseBubbleTipsSeekBar> seekBarRef;

        private ProgressRefreshHandler(BaseBubbleTipsSeekBar seekBar) {
            seekBarRef = new WeakReference<>(seekBar);
        }

        @Override
        public void dispatchMessage(Message msg) {
            BaseBubbleTipsSeekBar seekbar = seekBarRef.get();

            if (seekbar == null) {
                return;
            }

            if (msg.what == 0) {
                // Redraws only when the reported progress changes. Each getProgress call can step
                // the section value in section mode.
                if (seekbar.lastProgress != seekbar.getProgress()) {
                    seekbar.invalidate();
                    seekbar.lastProgress = seekbar.getProgress();
                }
                sendEmptyMessageDelayed(0, 32);
            } else {
                super.dispatchMessage(msg);
            }
        }
    }
}
