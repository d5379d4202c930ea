/*
 * A horizontal slider view that maps a float progress between min and max onto a track. It draws a
 * filled segment from an origin point to a round thumb, can overlay section marks, and reports
 * changes to a listener. The constructor reads styled attributes, then initSections normalizes the
 * range and builds sectionValues as offsets from min. onMeasure turns those offsets into pixel
 * sectionPositions and builds the cached mark bitmap, and onDraw paints from both. Touch events
 * move thumbX and recompute progress from it; on release settleThumb can animate the thumb onto a
 * section edge.
 */
package com.talralor.genme.widget.seekbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import com.talralor.genme.framework.R;

import java.math.BigDecimal;

import bitmap.BitmapUtils;
import density.DensityUtils;

public class BubbleSeekBar extends View {

    private String tag = "BubbleSeekBar";

    /**
     * May be null; every notification below checks it first.
     */
    private OnProgressChangedListener listener;
    /**
     * Created lazily by getConfigBuilder and refilled from the current fields on each call.
     */
    private ConfigBuilder configBuilder;

    private float min;
    private float max;
    /**
     * Always max - min after initSections; every pixel/value conversion divides or multiplies by
     * it.
     */
    private float range;
    /**
     * sectionProgress is the last snapped section value, used only when seekBySection is on.
     */
    private float progress, sectionProgress;
    /**
     * initSections forces this on when one even section spans less than 1.0.
     */
    private boolean floatType;

    private int trackSize;
    private int secondTrackSize;
    private int thumbRadius;
    private int thumbRadiusOnDragging;

    /**
     * A value of 0 or less, together with a non-empty sectionArrayStr, makes initSections build
     * custom sections.
     */
    private int sectionCount;
    /**
     * Comma-separated fractions of the range. For example, "0.25,0.5" on 0..100 gives
     * sectionValues {0, 25, 50, 100} and sectionCount 3.
     */
    private String sectionArrayStr;

    /**
     * When false, the marks at index 0 and sectionCount are skipped, both in the bitmap and in the
     * highlight pass of onDraw.
     */
    private boolean showSectionBegin;

    private int viewWidth;
    private int viewHeight;

    private int trackColor;
    private int secondTrackColor;
    private int thumbColor;

    /**
     * Set in onMeasure and inset by thumbRadiusOnDragging from the padding, so the thumb circle
     * fits at both ends.
     */
    private float trackStart;
    private float trackEnd;
    private float trackLength;
    private float centerY;

    private Paint paint;

    /**
     * Pixel x of the thumb centre. onDraw derives it from progress unless dragging, while touch
     * handling and the settle animation write it directly.
     */
    private float thumbX;
    /**
     * Distance from the finger to the thumb centre at ACTION_DOWN, so a drag keeps the original
     * grab point.
     */
    float touchOffset;
    /**
     * Set on the first thumb grab in section mode; until then getProgress does not snap.
     */
    private boolean seekStarted;

    /**
     * sectionValues holds offsets from min in value units. sectionPositions holds the same marks
     * in pixels from trackStart, and both arrays have the same length.
     */
    private float[] sectionValues;
    private float[] sectionPositions;

    private int markWidth = DensityUtils.dpToPx(2.0F);
    private int markHeight = DensityUtils.dpToPx(10.0F);
    /**
     * 0 draws circular marks, 1 draws markWidth by markHeight rectangles; any other value draws no
     * marks.
     */
    private int sectionShape = 0;
    /**
     * View-sized bitmap holding the base track and all marks in the track colour, rebuilt after
     * size or section changes.
     */
    private Bitmap markBitmap;

    private boolean showSectionMark;
    private boolean seekBySection;
    private boolean autoAdjustSectionMark;

    private boolean showProgressInFloat;

    /**
     * Falls back to 200 ms when the attribute is absent or negative.
     */
    private long animDuration;
    private boolean canAnimate = true;

    /**
     * Value where the filled segment starts. For example, with min -50 and max 50 the constructor
     * picks 0, so the fill grows outward from the middle.
     */
    private float drawOriginProgress;
    private float originX;

    private boolean touchToSeek;
    private boolean dragging;

    /**
     * DST_IN keeps destination pixels scaled by the source alpha; buildSectionMarks uses this to
     * tint its marks.
     */
    protected Paint maskPaint;

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public BubbleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The TypedArray must be recycled once all attributes are read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BubbleSeekBar, defStyleAttr, 0);
        min = typedArray.getFloat(R.styleable.BubbleSeekBar_bsb_min, 0.0f);
        max = typedArray.getFloat(R.styleable.BubbleSeekBar_bsb_max, 100.0f);
        // Read before initSections, which clamps it into [min, max] afterwards.
        progress = typedArray.getFloat(R.styleable.BubbleSeekBar_bsb_progress, min);
        floatType = typedArray.getBoolean(R.styleable.BubbleSeekBar_bsb_is_float_type, false);

        trackSize = typedArray.getDimensionPixelSize(R.styleable.BubbleSeekBar_bsb_track_size, com.talralor.genme.widget.seekbar.DimensionUtils.dpToPx(2.0F));
        // Defaults chain on each other: the second track is the track plus 1dp, the thumb is the
        // second track plus 2dp, and the dragging radius is twice the second track.
        secondTrackSize = typedArray.getDimensionPixelSize(R.styleable.BubbleSeekBar_bsb_second_track_size, trackSize + com.talralor.genme.widget.seekbar.DimensionUtils.dpToPx(1.0F));
        thumbRadius = typedArray.getDimensionPixelSize(R.styleable.BubbleSeekBar_bsb_thumb_radius, secondTrackSize + com.talralor.genme.widget.seekbar.DimensionUtils.dpToPx(2.0F));
        thumbRadiusOnDragging = typedArray.getDimensionPixelSize(R.styleable.BubbleSeekBar_bsb_thumb_radius_on_dragging, secondTrackSize * 2);

        sectionCount = typedArray.getInteger(R.styleable.BubbleSeekBar_bsb_section_count, 10);
        sectionArrayStr = typedArray.getString(R.styleable.BubbleSeekBar_bsb_section_array);
        showSectionBegin = typedArray.getBoolean(R.styleable.BubbleSeekBar_bsb_show_section_begin_and, true);

        trackColor = typedArray.getColor(R.styleable.BubbleSeekBar_bsb_track_color, ContextCompat.getColor(context, R.color.color_272828));
        secondTrackColor = typedArray.getColor(R.styleable.BubbleSeekBar_bsb_second_track_color, ContextCompat.getColor(context, R.color.color_9292d4));
        thumbColor = typedArray.getColor(R.styleable.BubbleSeekBar_bsb_thumb_color, secondTrackColor);

        seekBySection = typedArray.getBoolean(R.styleable.BubbleSeekBar_bsb_seek_by_section, false);
        showSectionMark = typedArray.getBoolean(R.styleable.BubbleSeekBar_bsb_show_section_mark, false);
        autoAdjustSectionMark = typedArray.getBoolean(R.styleable.BubbleSeekBar_bsb_auto_adjust_section_mark, false);
        showProgressInFloat = typedArray.getBoolean(R.styleable.BubbleSeekBar_bsb_show_progress_in_float, false);

        int animDu = typedArray.getInteger(R.styleable.BubbleSeekBar_bsb_anim_duration, -1);
        animDuration = animDu < 0 ? 200L : animDu;

        touchToSeek = typedArray.getBoolean(R.styleable.BubbleSeekBar_bsb_touch_to_seek, false);
        typedArray.recycle();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setTextAlign(Paint.Align.CENTER);

        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setStrokeWidth(trackSize);
        maskPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        maskPaint.setAntiAlias(true);
        maskPaint.setFilterBitmap(true);
        maskPaint.setDither(true);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        // Must run before the next line, because initSections can reset or swap min and max.
        initSections();
        drawOriginProgress = min > 0.0f ? min : 0.0f;
    }

    /**
     * Finds the first mark whose value min + sectionValues[i] exceeds progress and returns the
     * width of the section ending there. For example, with marks {0, 25, 50, 100}, min 0 and
     * progress 30, i becomes 2 and the result is 25; progress 100 leaves i at 4, which drops to 3,
     * giving 50. It needs at least two marks.
     */
    private float getCurrentSectionValue() {
        int i;
        for (i = 0; i < sectionValues.length; i++) {
            if ((min + sectionValues[i]) > progress) {
                break;
            }
        }
        if (i == 0) {
            return sectionValues[1] - sectionValues[0];
        }
        // Progress at or beyond the last mark belongs to the last section
        if (i == sectionValues.length) {
            i--;
        }
        return sectionValues[i] - sectionValues[i - 1];
    }

    private String getMaxText() {
        // In integer mode the cast truncates, so 99.9 shows as "99".
        return floatType ? formatValue(max) : String.valueOf((int) max);
    }

    private String getMinText() {
        return floatType ? formatValue(min) : String.valueOf((int) min);
    }

    /**
     * Does not clamp the value. It reports fromUser false and then a settle, and onDraw
     * repositions the thumb from the new value.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        if (null != listener) {
            listener.onProgressChanged(false, getProgress(), getProgressFloat());
            listener.onProgressSettled(getProgress(), getProgressFloat());
        }
        invalidate();
    }

    /**
     * Called on release when autoAdjustSectionMark is set. It locates the section under the thumb
     * and either accepts the position or animates the thumb to the nearer section edge.
     */
    private void settleThumb() {
        int section;
        float sectionLeftX = 0.0F;
        float sectionSize = 0.0F;
        // Clamping first guarantees that some section matches below, so section stays within
        // 0..sectionCount.
        thumbX = Math.max(trackStart, Math.min(thumbX, trackEnd));

        for (section = 0; section <= sectionCount; section++) {
            sectionLeftX = trackStart + sectionPositions[section];
            if (section == sectionCount) {
                sectionSize = sectionPositions[sectionCount] - sectionPositions[sectionCount - 1];
            } else {
                sectionSize = sectionPositions[section + 1] - sectionPositions[section];
            }
            if (sectionLeftX <= thumbX && (thumbX - sectionLeftX) <= sectionSize) {
                break;
            }
        }
        // Counts as already on a mark only when thumbX, rounded to one decimal, equals the
        // section's left edge exactly. For example, 120.04 rounds to 120.0 and matches a left edge
        // at 120.0.
        boolean pivotReached = (BigDecimal.valueOf(thumbX).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue() == sectionLeftX);
        if (pivotReached) {
            this.progress = ((thumbX - trackStart) * range / trackLength + min);
            dragging = false;
            canAnimate = true;
            invalidate();
        } else {
            // Snap the thumb to the nearer edge of its section
            ValueAnimator thumbAnim;
            // For a section spanning 100..200 px, a thumb at 140 snaps back to 100 and a thumb at
            // 160 snaps forward to 200. Math.min keeps the index within the last mark.
            if ((thumbX - sectionLeftX) <= sectionSize / 2f) {
                thumbAnim = ValueAnimator.ofFloat(thumbX, sectionLeftX);
            } else {
                thumbAnim = ValueAnimator.ofFloat(thumbX, sectionPositions[Math.min(section + 1, sectionCount)] + trackStart);
            }
            thumbAnim.setInterpolator(new LinearInterpolator());
            thumbAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    thumbX = (Float) animation.getAnimatedValue();
                    // Progress follows each animation frame, so onDraw and the listener see
                    // intermediate values.
                    progress = ((thumbX - trackStart) * range / trackLength + min);
                    invalidate();
                    if (null != listener) {
                        listener.onProgressChanged(true, getProgress(), getProgressFloat());
                    }
                }
            });
            thumbAnim.setDuration(animDuration);
            thumbAnim.start();
            dragging = false;
            canAnimate = true;
        }
        // This runs right after the animation starts, so in the animated branch it reports the
        // progress from before the snap finishes.
        if (null != listener) {
            listener.onProgressSettled(getProgress(), getProgressFloat());
        }
    }

    private String formatValue(float floatNum) {
        return String.valueOf(roundToOneDecimal(floatNum));
    }

    private float roundToOneDecimal(float floatNum) {
        // Half-up rounding to one decimal, for example 12.36 becomes 12.4.
        return BigDecimal.valueOf(floatNum).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    private int toOpaqueColor(int color) {
        // Same RGB with full alpha, so marks are drawn opaque before masking.
        return Color.argb(255, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Keeps only the alpha of the colour, on black; buildSectionMarks uses it as the DST_IN mask
     * source.
     */
    private int toAlphaBlackColor(int color) {
        int alpha = Color.alpha(color);
        Log.d(tag, "getOnlyAlphaEmptyColor: " + alpha);

        return Color.argb(alpha, 0, 0, 0);
    }

    /**
     * Normalizes the configuration. If min equals max the range becomes 0..100, reversed bounds
     * are swapped, progress is clamped, and undersized track and thumb sizes are enlarged. It then
     * builds sectionValues and derives the float and section-mode flags.
     */
    private void initSections() {

        if (min == max) {
            min = 0.0f;
            max = 100.0f;
        }
        if (min > max) {
            float temp = max;
            max = min;
            min = temp;
        }
        if (progress < min) {
            progress = min;
        }
        if (progress > max) {
            progress = max;
        }
        if (secondTrackSize < trackSize) {
            secondTrackSize = trackSize + com.talralor.genme.widget.seekbar.DimensionUtils.dpToPx(2.0F);
        }
        if (thumbRadius <= secondTrackSize) {
            thumbRadius = secondTrackSize + com.talralor.genme.widget.seekbar.DimensionUtils.dpToPx(2.0F);
        }
        if (thumbRadiusOnDragging <= secondTrackSize) {
            thumbRadiusOnDragging = secondTrackSize * 2;
        }

        boolean useSection = false;
        if (sectionCount <= 0) {
            if (!TextUtils.isEmpty(sectionArrayStr)) {
                // Any parse failure falls back to 10 even sections; the half-filled array is then
                // replaced by the even-section branch below.
                try {
                    String[] strSections = sectionArrayStr.split(",");
                    sectionValues = new float[strSections.length + 2];
                    sectionValues[0] = 0.0f;
                    sectionValues[sectionValues.length - 1] = max - min;
                    float percentSectionSize = max - min;
                    for (int i = 1; i <= strSections.length; i++) {
                        // Each entry is taken as a fraction of the range; entries are neither
                        // sorted nor bounded here.
                        sectionValues[i] = percentSectionSize * Float.valueOf(strSections[i - 1]);
                    }
                    sectionCount = strSections.length + 1;
                    useSection = true;
                } catch (Exception e) {
                    sectionCount = 10;
                    Log.w(tag, e);
                }
            } else {
                sectionCount = 10;
            }
        }

        if (!useSection) {
            sectionValues = new float[sectionCount + 1];
            sectionValues[0] = 0.0f;
            sectionValues[sectionValues.length - 1] = max - min;

            // For example, 0..100 with 4 sections gives {0, 25, 50, 75, 100}.
            float evenSectionSize = (max - min) / sectionCount;
            for (int i = 1; i <= sectionCount; i++) {
                sectionValues[i] = evenSectionSize * i;
            }
        }
        range = max - min;

        // For example, a range of 5 split into 10 sections gives 0.5 per section and switches to
        // float mode.
        if ((range / sectionCount) < 1.0f) {
            floatType = true;
        }
        if (floatType) {
            showProgressInFloat = true;
        }
        if (autoAdjustSectionMark && !showSectionMark) {
            autoAdjustSectionMark = false;
        }

        if (seekBySection) {
            sectionProgress = min;
            // Sets sectionProgress to the greatest mark not above progress. For example, marks {0,
            // 25, 50, 100} with progress 40 give 25.
            for (int i = 1; i < sectionValues.length && min + sectionValues[i] <= progress; i++) {
                sectionProgress = min + sectionValues[i];
            }
            // Section mode forces marks and auto-snapping on and turns touch-to-seek off.
            showSectionMark = true;
            autoAdjustSectionMark = true;
            touchToSeek = false;
        }
    }

    private void buildSectionMarks() {
        // onMeasure runs before onSizeChanged, so the first call finds no size and skips; the
        // layout that onSizeChanged posts calls it again once the size is known.
        if (viewWidth == 0 || viewHeight == 0) {
            return;
        }
        // Built only once per mark set and size; setSectionDictStr and onSizeChanged null it so
        // the next measure rebuilds it. Uses the section positions computed in onMeasure.
        if (showSectionMark && null == markBitmap) {
            // A view-sized layer filled with black at the track colour's alpha, which serves as
            // the mask.
            Bitmap bitmapTempClip = Bitmap.createBitmap(viewWidth, viewHeight,
                    Bitmap.Config.ARGB_8888);
            Canvas farCanvas22Z = new Canvas(bitmapTempClip);
            int color = toAlphaBlackColor(trackColor);
            farCanvas22Z.drawColor(color);

            markBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
            Canvas markCanvas = new Canvas(markBitmap);
            paint.setColor(toOpaqueColor(trackColor));
            paint.setStrokeWidth(trackSize);
            markCanvas.drawLine(trackStart, centerY, trackEnd, centerY, paint);
            for (int i = 0; i <= sectionCount; i++) {
                if (!showSectionBegin && (i == 0 || i == sectionCount)) {
                    continue;
                }
                float cx = trackStart + sectionPositions[i];
                paint.setColor(toOpaqueColor(trackColor));
                if (sectionShape == 0) {
                    // Circle marks use thumbRadius, not the smaller track width.
                    markCanvas.drawCircle(cx, centerY, thumbRadius, paint);
                } else if (sectionShape == 1) {
                    float l = cx - markWidth / 2;
                    float t = centerY - markHeight / 2;
                    float r = cx + markWidth / 2;
                    float b = centerY + markHeight / 2;
                    markCanvas.drawRect(l, t, r, b, paint);
                }
            }

            // Marks were drawn opaque; the DST_IN mask gives them the track color's alpha
            markCanvas.drawBitmap(bitmapTempClip, 0, 0, maskPaint);
        }
    }

    private boolean isThumbTouched(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // The thumb centre comes from progress rather than thumbX, which gives the same point
        // whenever no drag is in progress.
        float offset = trackLength / range * (progress - min);
        float cx = trackStart + offset;
        float cy = centerY;

        // The hit circle has radius of the dragging thumb radius plus 8dp.
        return (event.getX() - cx) * (event.getX() - cx) + (event.getY() - cy) *
                (event.getY() - cy) <= (thumbRadiusOnDragging + DimensionUtils.dpToPx(8.0F)) * (thumbRadiusOnDragging + DimensionUtils.dpToPx(8.0F));
    }

    private boolean isTrackTouched(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // Accepts the whole width between paddings, including the thumb insets, and a band as tall
        // as the measured content height.
        return event.getX() >= getPaddingLeft() && event.getX() <= getMeasuredWidth() - getPaddingRight() &&
                event.getY() >= getPaddingTop() && event.getY() <= getPaddingTop() + 2 * thumbRadiusOnDragging;
    }

    public ConfigBuilder getConfigBuilder() {
        if (null == configBuilder) {
            configBuilder = new ConfigBuilder(this);
        }

        // The builder is refreshed on every call, so it always starts from the view's current
        // state.
        configBuilder.min = min;
        configBuilder.max = max;
        configBuilder.progress = progress;
        configBuilder.floatType = floatType;
        configBuilder.trackSize = trackSize;
        configBuilder.secondTrackSize = secondTrackSize;
        configBuilder.thumbRadius = thumbRadius;
        configBuilder.thumbRadiusOnDragging = thumbRadiusOnDragging;
        configBuilder.trackColor = trackColor;
        configBuilder.secondTrackColor = secondTrackColor;
        configBuilder.thumbColor = thumbColor;
        configBuilder.sectionCount = sectionCount;
        configBuilder.showSectionMark = showSectionMark;
        configBuilder.autoAdjustSectionMark = autoAdjustSectionMark;
        configBuilder.showProgressInFloat = showProgressInFloat;
        configBuilder.touchToSeek = touchToSeek;
        configBuilder.seekBySection = seekBySection;
        return configBuilder;
    }

    public float getMax() {
        return max;
    }

    public float getMin() {
        return min;
    }

    public OnProgressChangedListener getOnProgressChangedListener() {
        return listener;
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    public int getProgress() {
        // In section mode, after the first grab, the result snaps to a mark. It also updates
        // sectionProgress when progress passes the half-way point of the current section. For
        // example, with sectionProgress 25, a section width of 25 and progress 40 (at least 37.5),
        // sectionProgress becomes 50 and 50 is returned.
        if (seekBySection && seekStarted) {
            float oneSectionValue = getCurrentSectionValue();
            float halfSectionValue = oneSectionValue / 2f;
            if (progress >= sectionProgress) {
                if (progress >= sectionProgress + halfSectionValue) {
                    return Math.round(sectionProgress += oneSectionValue);
                } else {
                    return Math.round(sectionProgress);
                }
            } else {
                if (progress >= sectionProgress - halfSectionValue) {
                    return Math.round(sectionProgress);
                } else {
                    return Math.round(sectionProgress -= oneSectionValue);
                }
            }
        }
        return Math.round(progress);
    }

    public float getProgressFloat() {
        // Rounded to one decimal, whatever floatType is.
        return roundToOneDecimal(progress);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = trackStart;
        float right = trackEnd;
        float y = centerY;
        // With marks enabled, nothing is drawn until the mark bitmap has been built after the
        // first sized measure.
        if ((showSectionMark && BitmapUtils.isAvailable(markBitmap) == false)) {
            return;
        }

        if (showSectionMark) {
            // The bitmap already supplies the unfilled track and every mark in the track colour.
            canvas.drawBitmap(markBitmap, 0, 0, null);

            float radiusSection = thumbRadius;
            float offset = trackLength / range * Math.abs(progress - min);
            float cx = trackStart + offset;
            for (int i = 0; i <= sectionCount; i++) {
                if (!showSectionBegin && (i == 0 || i == sectionCount)) {
                    continue;
                }
                float x = left + sectionPositions[i];

                // Repaints in the fill colour the marks lying between originX and the thumb, on
                // either side of the origin. For example, with the origin in the middle and the
                // thumb to its left, the marks between them light up.
                if ((x <= cx && x >= originX) || (x <= originX && x >= cx)) {
                    paint.setColor(secondTrackColor);
                    if (sectionShape == 0) {
                        canvas.drawCircle(x, y, radiusSection, paint);
                    } else if (sectionShape == 1) {
                        float l = x - markWidth / 2;
                        float t = y - markHeight / 2;
                        float r = x + markWidth / 2;
                        float b = y + markHeight / 2;
                        canvas.drawRect(l, t, r, b, paint);
                    }
                }
            }
        }

        // While dragging, thumbX follows the finger; otherwise it is derived from progress, so
        // setProgress and the settle animation move the thumb.
        if (!dragging) {
            float offset = trackLength / range * (progress - min);
            thumbX = left + offset;
        }

        paint.setColor(secondTrackColor);
        paint.setStrokeWidth(secondTrackSize);
        // The filled segment runs from the origin to the thumb and can extend leftward when
        // progress is below the origin.
        canvas.drawLine(originX, y, thumbX, y, paint);

        // With marks on, the unfilled part comes from the mark bitmap and is not drawn again.
        if (!showSectionMark) {
            paint.setColor(trackColor);
            paint.setStrokeWidth(trackSize);
            canvas.drawLine(thumbX, y, right, y, paint);
        }

        paint.setColor(thumbColor);
        canvas.drawCircle(thumbX, y, thumbRadiusOnDragging, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measureHeight;
        // Height is always twice the dragging thumb radius plus the vertical padding, whatever the
        // height spec.
        measureHeight = thumbRadiusOnDragging * 2 + getPaddingTop() + getPaddingBottom();

        setMeasuredDimension(View.resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                measureHeight);
        trackStart = getPaddingLeft() + thumbRadiusOnDragging;
        trackEnd = getMeasuredWidth() - getPaddingRight() - thumbRadiusOnDragging;
        centerY = getPaddingTop() + thumbRadiusOnDragging;
        trackLength = trackEnd - trackStart;
        // originX is where the filled track starts. It is recomputed here and when a new origin
        // is set.
        originX = trackStart + trackLength * (drawOriginProgress - min) / (max - min);
        // Pixel positions scale the value offsets by trackLength. For example, a 300 px track with
        // values {0, 25, 50, 100} over a range of 100 gives {0, 75, 150, 300}.
        sectionPositions = new float[sectionValues.length];
        sectionPositions[0] = 0.0f;
        sectionPositions[sectionPositions.length - 1] = trackLength;
        for (int i = 1; i < sectionPositions.length; i++) {
            sectionPositions[i] = trackLength * (sectionValues[i] / (max - min));
        }
        // Must run after the positions above are computed, since the mark bitmap is drawn from
        // them.
        buildSectionMarks();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // Only progress is restored; section and origin settings keep whatever the view was
            // built with.
            this.progress = bundle.getFloat("progress");
            Parcelable superData = bundle.getParcelable("save_instance");
            super.onRestoreInstanceState(superData);
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // The keys here must match those read in onRestoreInstanceState.
        bundle.putParcelable("save_instance", super.onSaveInstanceState());
        bundle.putFloat("progress", progress);
        return bundle;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Forces a new measure pass, so onMeasure runs again with viewWidth and viewHeight set and
        // can build the mark bitmap.
        post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });

        viewWidth = w;
        viewHeight = h;
        // The old bitmap has the previous size, so it is dropped and rebuilt in the next measure.
        BitmapUtils.recycle(markBitmap);
        markBitmap = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A hit on the thumb starts a drag; otherwise, with touch-to-seek on, the thumb
                // jumps to the finger and a drag starts from there.
                dragging = isThumbTouched(event);
                if (dragging) {
                    if (seekBySection && !seekStarted) {
                        seekStarted = true;
                    }
                    invalidate();
                } else if (touchToSeek && isTrackTouched(event)) {
                    thumbX = event.getX();
                    if (thumbX < trackStart) {
                        thumbX = trackStart;
                    }
                    if (thumbX > trackEnd) {
                        thumbX = trackEnd;
                    }
                    this.progress = ((thumbX - trackStart) * range / trackLength + min);
                    dragging = true;
                    invalidate();
                }

                // Zero after a track jump that was not clamped; when no drag started, the value is
                // not used.
                touchOffset = thumbX - event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    thumbX = event.getX() + touchOffset;
                    if (thumbX < trackStart) {
                        thumbX = trackStart;
                    }
                    if (thumbX > trackEnd) {
                        thumbX = trackEnd;
                    }

                    // In integer mode, the redraw and callback are skipped while the rounded value
                    // stays the same. For example, moving from 10.2 to 10.4 stays at 10.
                    boolean refreshed = true;
                    if (!floatType) {
                        int oldProgress = getProgress();
                        this.progress = ((thumbX - trackStart) * range / trackLength + min);
                        refreshed = oldProgress != getProgress();
                    }
                    // Float mode updates progress here; in integer mode this repeats the same
                    // assignment.
                    this.progress = ((thumbX - trackStart) * range / trackLength + min);
                    if (refreshed) {
                        invalidate();
                        if (null != listener) {
                            listener.onProgressChanged(true, getProgress(), getProgressFloat());
                        }
                    }
                }
                // Keeps consuming moves while dragging or when touch-to-seek is on.
                return dragging || touchToSeek || super.onTouchEvent(event);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With auto-adjust, the thumb snaps to a section edge; otherwise the drag ends and
                // the final value is reported.
                if (autoAdjustSectionMark) {
                    if (touchToSeek) {
                        canAnimate = false;
                        settleThumb();
                    } else {
                        settleThumb();
                    }
                } else {
                    if (dragging || touchToSeek) {
                        dragging = false;
                        invalidate();
                        if (null != listener) {
                            listener.onProgressChanged(true, getProgress(), getProgressFloat());
                        }
                    }
                }
                // Fired on every up or cancel, even when no drag took place.
                if (null != listener) {
                    listener.onTouchReleased(getProgress(), getProgressFloat());
                }
                break;
        }
        // Returning true for ACTION_DOWN is what keeps the rest of the gesture coming to this
        // view.
        return dragging || touchToSeek || super.onTouchEvent(event);
    }

    /**
     * Recomputes originX and redraws. postInvalidate lets this be called off the UI thread.
     */
    public void setDrawOriginProgress(float drawOriginProgress) {
        // Before the first measure, trackStart and trackLength are 0, so originX stays meaningless
        // until onMeasure recomputes it from drawOriginProgress.
        if (this.drawOriginProgress != drawOriginProgress) {
            this.drawOriginProgress = drawOriginProgress;
            originX = trackStart + trackLength * (drawOriginProgress - min) / (max - min);
            postInvalidate();
        }
    }

    /**
     * Replaces the section fractions. Setting sectionCount to 0 makes initSections parse the
     * string; it also re-clamps progress and may switch to float mode. requestLayout then
     * recomputes the pixel positions and rebuilds the mark bitmap.
     */
    public void setSectionDictStr(String content) {
        this.sectionArrayStr = content;
        this.sectionCount = 0;
        initSections();

        BitmapUtils.recycle(markBitmap);
        markBitmap = null;
        requestLayout();
    }

    /**
     * onProgressChanged carries fromUser true for touch and settle animation, and false for
     * setProgress. onProgressSettled follows setProgress and settleThumb, and onTouchReleased
     * follows every up or cancel.
     */
    public interface OnProgressChangedListener {

        void onProgressChanged(boolean fromUser, int progress, float progressFloat);

        void onProgressSettled(int progress, float progressFloat);

        void onTouchReleased(int progress, float progressFloat);
    }
}
