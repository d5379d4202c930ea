/*
 * A horizontal seek bar view that maps a float progress between min and max onto a track and turns
 * touches into progress reported to a listener. It draws the track (cached in a bitmap), a filled
 * second track up to the thumb, optional section marks, a default-value mark and a thumb. The
 * constructor reads styled attributes, and initSections then normalizes the range and builds
 * section values. onMeasure turns those values into pixel geometry (trackStartX, trackWidth,
 * sectionPositions), which onDraw, hit tests and animateThumb all read, so measuring must happen
 * before drawing or touching. During a drag, touch moves set thumbX and derive progress from it, a
 * Handler polls every 32 ms to redraw, and onDraw recomputes thumbX from progress. Subclasses hook
 * in through initExtra, parseExtraAttrs and drawExtras.
 */
package com.talralor.genme.widget.seekbar;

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
import com.talralor.genme.utils.VibratorUtils;

import colorutil.GradientColorPicker;
import density.DensityUtils;
import bitmap.BitmapUtils;

import java.math.BigDecimal;

public class BaseSeekBar extends View {

    private String tag = "BaseSeekBar";
    public float min;                       // min
    public float max;                       // max
    public float range;                     // max - min
    public float progress;                  // current progress
    protected int trackLeftMargin;
    protected int trackRightMargin;
    public boolean isFloatType;             // support float type
    public float trackWidth;                // trackEndX - trackStartX
    public int trackSize;                   // base track size
    public int secondTrackSize;             // second track size

    public int thumbRadius;                 // radius of the section marks
    public int thumbRadiusOnDragging;       // radius of thumb

    public int sectionCount;
    public String sectionArray;             // comma separated section ratios
    public float[] sectionValues;
    public float[] sectionPositions;
    public float sectionProgress;
    private GradientColorPicker gradientPicker;
    private Bitmap hsvBitmap;
    private RectF trackRect = new RectF();
    private RectF bitmapRect = new RectF();
    protected boolean showPlusMinus = true;
    protected boolean showMinus = false;
    protected float defaultValue = -1.0F; // 默认值
    protected float defaultX = 0.0F; // 默认值位置
    /**
     * Snap distance in progress units around defaultValue during a drag; -1 turns snapping off.
     */
    protected int autoSectionOffset = -1;
    protected int shadowColor = 838860799;
    protected boolean enableShadow = false;
    protected boolean needVibrate = false;
    /**
     * Read once in the constructor; it decides whether onDraw draws the default-value mark.
     */
    private final boolean needVibrateDraw;
    protected boolean thumbBold;
    protected boolean thumbLineRound;
    protected boolean defaultValuePointIsCircle;
    protected boolean vibratorZero;
    public int trackColor;                  // track color
    public int secondTrackColor;            // second track color
    public int thumbColor;                  // thumb color
    public float strokeWidth = 0.5f;       // stroke width
    private int strokeColor = 0x4D000000;  // stroke color
    protected boolean drawStroke = true;
    protected boolean hideThumbStroke = false;
    public float trackEndX;
    public float trackStartX;
    public float thumbTopY;
    public float bottomY;
    private float lastWidth;
    public float thumbX;
    /**
     * Horizontal distance from the press point to thumbX, kept during moves so the thumb does not
     * jump under the finger.
     */
    float touchOffset;
    public boolean showSectionMark;

    public Paint bitmapPaint;
    public Paint paint;
    public Paint ringPaint;
    public Path path;
    public RectF rect;

    protected boolean inTouch = false;
    public boolean showSecondTrack = true;
    private boolean hsvMode = false;
    public boolean seekBySection;
    /**
     * Set when setMultiGradient runs before layout; applyPendingGradients replays that call once
     * trackWidth is positive.
     */
    private boolean pendingLinearGradient = false;
    private boolean gradientThumb = false;
    public boolean showSectionBegin; // 显示开始和结束点
    private boolean gradientEnabled = false;
    /**
     * Same deferral as pendingLinearGradient, for the two-color setGradient request.
     */
    private boolean pendingGradient = false;
    public boolean dragging; // 正在拖动状态
    public boolean touchInBounds;
    public boolean animationDone = true;
    public boolean showProgressInFloat;
    public boolean touchToSeek;
    public boolean seekStarted;
    public boolean autoAdjustSectionMark;
    public long animDuration;
    public OnProgressChangedListener progressListener;
    /**
     * Last rounded progress seen by the polling handler; starting at -1000 makes the first poll
     * redraw for any progress that does not round to -1000.
     */
    private int lastProgress = -1000;
    // Redraws every 32ms while touching when the progress has changed
    private Handler progressHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // The poll keeps itself alive by reposting below, so only removeMessages in
            // start/stopProgressPolling ends it.
            if (msg.what == 0) {
                if (lastProgress != getProgress()) {
                    invalidate();
                    lastProgress = getProgress();
                }
                progressHandler.sendEmptyMessageDelayed(0, 32);
            } else {
                // Message codes other than 0 take the normal Handler dispatch.
                super.dispatchMessage(msg);
            }
        }
    };
    private int[] gradientColors;
    private float[] gradientPositions;
    private int gradientStartColor;
    private int gradientEndColor;
    public Bitmap trackBitmap;
    /**
     * Set in onSizeChanged; buildTrackBitmap compares them with cachedWidth and cachedHeight to
     * decide whether the cache must be rebuilt.
     */
    private int viewWidth;
    private int viewHeight;
    private int cachedWidth;
    private int cachedHeight;
    private LinearGradient gradientShader;

    private int centerColor;
    private float centerRatio;

    /**
     * When true, setProgressNoListener ignores calls; setProgress and touch input are not
     * affected.
     */
    public Boolean valueLocked = Boolean.FALSE;

    /**
     * Subclass hook run at the start of the constructor, before any attribute is read and before
     * the subclass's own field initializers run.
     */
    public void initExtra() {
    }

    /**
     * Receives the same TypedArray after the base attributes are read and before it is recycled,
     * so subclasses read their values here and must not keep it.
     */
    public void parseExtraAttrs(TypedArray ta) {
    }

    /**
     * Called near the end of onDraw, after the thumb and centre dot, so subclass drawing lands on
     * top of them.
     */
    public void drawExtras(Canvas canvas) {
    }

    public BaseSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initExtra();

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BubbleSeekBar, defStyleAttr, 0);
        min = ta.getFloat(R.styleable.BubbleSeekBar_bsb_min, 0);
        max = ta.getFloat(R.styleable.BubbleSeekBar_bsb_max, 100);
        // Progress defaults to min; initSections later clamps it into min..max.
        progress = ta.getFloat(R.styleable.BubbleSeekBar_bsb_progress, min);
        trackLeftMargin = ta.getDimensionPixelSize(R.styleable.BubbleSeekBar_bsb_track_left_margin, 0);
        trackRightMargin = ta.getDimensionPixelSize(R.styleable.BubbleSeekBar_bsb_track_right_margin, 0);
        isFloatType = ta.getBoolean(R.styleable.BubbleSeekBar_bsb_is_float_type, false);
        trackSize = ta.getDimensionPixelSize(R.styleable.BubbleSeekBar_bsb_track_size, DimensionUtils.dp2px(2f));
        // Each size default builds on the previous one. With 3 px per dp and the 6 px default
        // track, the second track is 9 px, the section mark radius 15 px, the dragging radius 18
        // px and the centre dot 9 px.
        secondTrackSize = ta.getDimensionPixelSize(R.styleable.BubbleSeekBar_bsb_second_track_size, trackSize + DimensionUtils.dp2px(1f));
        thumbRadius = ta.getDimensionPixelSize(R.styleable.BubbleSeekBar_bsb_thumb_radius, secondTrackSize + DimensionUtils.dp2px(2f));
        thumbRadiusOnDragging = ta.getDimensionPixelSize(R.styleable.BubbleSeekBar_bsb_thumb_radius_on_dragging, secondTrackSize * 2);
        // Read as a pixel dimension and used as the radius of the dot at the thumb centre; by
        // default it is half the dragging radius.
        centerRatio = ta.getDimensionPixelSize(R.styleable.BubbleSeekBar_bsb_center_ratio, thumbRadiusOnDragging / 2);

        centerColor = ta.getColor(R.styleable.BubbleSeekBar_bsb_center_color, ContextCompat.getColor(context, R.color.white));
        sectionCount = ta.getInteger(R.styleable.BubbleSeekBar_bsb_section_count, 10);
        sectionArray = ta.getString(R.styleable.BubbleSeekBar_bsb_section_array);
        showSectionBegin = ta.getBoolean(R.styleable.BubbleSeekBar_bsb_show_section_begin_and, true);
        trackColor = ta.getColor(R.styleable.BubbleSeekBar_bsb_track_color, ContextCompat.getColor(context, R.color.color_9292d4));
        secondTrackColor = ta.getColor(R.styleable.BubbleSeekBar_bsb_second_track_color, ContextCompat.getColor(context, R.color.color_272828));
        thumbColor = ta.getColor(R.styleable.BubbleSeekBar_bsb_thumb_color, secondTrackColor);
        seekBySection = ta.getBoolean(R.styleable.BubbleSeekBar_bsb_seek_by_section, false);
        showSectionMark = ta.getBoolean(R.styleable.BubbleSeekBar_bsb_show_section_mark, false);
        autoAdjustSectionMark = ta.getBoolean(R.styleable.BubbleSeekBar_bsb_auto_adjust_section_mark, false);
        showProgressInFloat = ta.getBoolean(R.styleable.BubbleSeekBar_bsb_show_progress_in_float, false);
        int duration = ta.getInteger(R.styleable.BubbleSeekBar_bsb_anim_duration, -1);
        // A missing or negative duration falls back to 200 ms for the snap animation.
        animDuration = duration < 0 ? 200 : duration;
        touchToSeek = ta.getBoolean(R.styleable.BubbleSeekBar_bsb_touch_to_seek, false);

        drawStroke = ta.getBoolean(R.styleable.BubbleSeekBar_bsb_enable_draw_stroke, true);
        enableShadow = ta.getBoolean(R.styleable.BubbleSeekBar_bsb_enable_draw_shader, false);

        showPlusMinus = ta.getBoolean(R.styleable.BubbleSeekBar_bsb_show_plus_minus, true);
        showMinus = ta.getBoolean(R.styleable.BubbleSeekBar_bsb_show_minus, true);
        needVibrate = ta.getBoolean(R.styleable.BubbleSeekBar_bsb_need_vibrate, false);
        needVibrateDraw = ta.getBoolean(R.styleable.BubbleSeekBar_bsb_need_vibrate_draw, true);
        // -1 means no default value: drawDefaultValueMark, onMeasure and the vibrate logic all
        // test for it, so -1 itself cannot serve as a default.
        defaultValue = ta.getFloat(R.styleable.BubbleSeekBar_bsb_default_value, -1);
        thumbBold = ta.getBoolean(R.styleable.BubbleSeekBar_bsb_thumb_bold, true);
        thumbLineRound = ta.getBoolean(R.styleable.BubbleSeekBar_bsb_thumb_line_round, true);
        autoSectionOffset = ta.getInt(R.styleable.BubbleSeekBar_bsb_auto_section_mark_offset, -1);
        defaultValuePointIsCircle = ta.getBoolean(R.styleable.BubbleSeekBar_bsb_default_value_point_is_circle, false);

        vibratorZero = ta.getBoolean(R.styleable.BubbleSeekBar_bsb_vibrator_zero, true);

        parseExtraAttrs(ta);

        // After recycling, the TypedArray must not be read again.
        ta.recycle();

        paint = new Paint();
        paint.setAntiAlias(true);
        if (thumbLineRound)
            paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // In the layout editor the density helper is skipped and a raw half-pixel stroke is used.
        if (isInEditMode()) {
            strokeWidth = 0.5f;
        } else {
            strokeWidth = DensityUtils.dp2px(0.5f);
        }
        // Outline paint for the track, section marks and thumb; its stroke width is the extra that
        // getRealThumbRadius adds to the radius.
        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setTextAlign(Paint.Align.CENTER);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setColor(strokeColor);
        ringPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        path = new Path();
        rect = new RectF();

        // DST_IN keeps destination pixels only where the drawn bitmap has alpha, so drawing the
        // alpha-only mask over the track cache applies trackColor's alpha to everything already
        // drawn.
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setStrokeWidth(trackSize);
        bitmapPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setDither(true);
        bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        // Must come after all attributes are read, because it corrects and overrides several of
        // them.
        initSections();

        // The whole view draws through a software layer, which the shadow layers and PorterDuff
        // blending below are rendered on.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Normalizes min, max and progress, keeps the size order, and builds sectionValues as offsets
     * from min; it runs again from setSectionDictStr.
     */
    protected void initSections() {
        // An empty range would divide by zero in the pixel mapping, so it becomes 0..100; a
        // reversed range is swapped.
        if (min == max) {
            min = 0;
            max = 100;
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
        // Keeps the order track ≤ second track < mark radius and dragging radius; a value that
        // breaks it is raised, not rejected.
        if (secondTrackSize < trackSize) {
            secondTrackSize = trackSize + DimensionUtils.dp2px(2);
        }
        if (thumbRadius <= secondTrackSize) {
            thumbRadius = secondTrackSize + DimensionUtils.dp2px(2);
        }
        if (thumbRadiusOnDragging <= secondTrackSize) {
            thumbRadiusOnDragging = secondTrackSize * 2;
        }
        boolean parsed = false;
        // A count of zero or less means sectionArray holds ratios. For example "0.25,0.5" with min
        // 0 and max 200 gives sectionValues 0, 50, 100, 200 and sectionCount 3.
        if (sectionCount <= 0) {
            if (!TextUtils.isEmpty(sectionArray)) {
                try {
                    String[] array = sectionArray.split(",");
                    sectionValues = new float[array.length + 2];
                    sectionValues[0] = 0;
                    sectionValues[sectionValues.length - 1] = max - min;
                    for (int i = 1; i <= array.length; i++) {
                        sectionValues[i] = Float.valueOf(array[i - 1]) * (max - min);
                    }
                    sectionCount = array.length + 1;
                    parsed = true;
                } catch (Exception e) {
                    sectionCount = 10;
                    Log.w(tag, e);
                }
            } else {
                sectionCount = 10;
            }
        }
        // Equal sections: with range 100 and 10 sections the offsets are 0, 10, …, 100, measured
        // from min and not absolute values.
        if (!parsed) {
            sectionValues = new float[sectionCount + 1];
            sectionValues[0] = 0;
            sectionValues[sectionValues.length - 1] = max - min;
            for (int i = 1; i <= sectionCount; i++) {
                sectionValues[i] = ((max - min) / sectionCount) * i;
            }
        }
        range = max - min;
        // When a section is under one unit, e.g. range 5 over 10 sections, integer progress cannot
        // tell marks apart, so float mode is forced.
        if (range / sectionCount < 1) {
            isFloatType = true;
        }
        if (isFloatType) {
            showProgressInFloat = true;
        }
        if (autoAdjustSectionMark && !showSectionMark) {
            autoAdjustSectionMark = false;
        }
        // Section seeking starts sectionProgress at the highest mark not above progress: with min
        // 0, marks every 10 and progress 37 it is 30. It also forces marks and snapping on and
        // tap-to-seek off.
        if (seekBySection) {
            sectionProgress = min;
            for (int i = 1; i < sectionValues.length && min + sectionValues[i] <= progress; i++)
                sectionProgress = min + sectionValues[i];
            showSectionMark = true;
            autoAdjustSectionMark = true;
            touchToSeek = false;
        }
    }

    // Builds a rainbow (hue) bitmap spanning the track
    public void buildHsvBitmap() {
        // Runs only in HSV mode and after measuring; once created, the bitmap is reused as is and
        // drawHsvBitmap stretches it into the current rect.
        if (!hsvMode || trackWidth <= 0) return;

        float centerY = getBaseYline();
        // 更新 trackRect
        if (trackRect.left != trackStartX || trackRect.right != trackEndX ||
                trackRect.top != centerY - thumbRadiusOnDragging ||
                trackRect.bottom != centerY + thumbRadiusOnDragging) {
            // The rect spans the track horizontally and twice the dragging radius vertically,
            // centred on the base line.
            trackRect.set(trackStartX, centerY - thumbRadiusOnDragging,
                    trackEndX, centerY + thumbRadiusOnDragging);
        }

        if (hsvBitmap == null) {
            hsvBitmap = Bitmap.createBitmap((int)(trackRect.width()),(int) trackRect.height(), Bitmap.Config.ARGB_8888);
        } else {
            return ;
        }


        Canvas canvas = new Canvas(hsvBitmap);
        // Hue advances evenly from 0 toward 360 across the width; with 180 columns each one moves
        // 2 degrees, drawn as one vertical line per column.
        int totalPixels = (int) (trackRect.width() + 0.5f);
        int[] rainbowColors = new int[totalPixels];
        float hue = 0f;
        float step = 360f / totalPixels;

        for (int i = 0; i < totalPixels; i++) {
            rainbowColors[i] = Color.HSVToColor(new float[]{hue, 1f, 1f});
            hue += step;
        }

        Paint paint = new Paint();
        paint.setStrokeWidth(0);
        for (int i = 0; i < totalPixels; i++) {
            paint.setColor(rainbowColors[i]);
            canvas.drawLine(i, 0, i, trackRect.height(), paint);
        }
    }

    private void drawHsvBitmap(Canvas canvas) {
        if (hsvMode) {
            if (hsvBitmap != null && !hsvBitmap.isRecycled()) {
                // SRC_IN paints the rainbow only where the canvas already has pixels, so it tints
                // the track and thumb drawn before and leaves empty areas clear; DST_IN is
                // restored afterwards for the track cache.
                bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                // Widened by the larger of half the track and the thumb radius, plus half a pixel,
                // so round track ends and a thumb at either end are covered too.
                float left = trackRect.left - 0.5f - Math.max(trackSize / 2, thumbRadiusOnDragging);
                float right = trackRect.right + 0.5f + Math.max(trackSize / 2, thumbRadiusOnDragging);
                bitmapRect.set(left, trackRect.top, right, trackRect.bottom);
                canvas.drawBitmap(hsvBitmap, null, bitmapRect, bitmapPaint);
                bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            }
        }
    }

    /**
     * Drops alpha so the cached track is drawn opaque; the alpha comes back through the mask built
     * from getOnlyAlphaEmptyColor.
     */
    private int getOpaqueColor(int color) {
        return Color.argb(255, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Keeps only the alpha channel, as black with the same alpha, for use as a DST_IN mask.
     */
    private int getOnlyAlphaEmptyColor(int color) {
        int alpha = Color.alpha(color);
        Log.d(tag, "getOnlyAlphaEmptyColor: " + alpha);
        return Color.argb(alpha, 0, 0, 0);
    }

    // Caches the track with its section marks in a bitmap of the view size
    private void buildTrackBitmap() {
        // Rebuilds only when the view has a size and the cache is missing or was made for another
        // size. Otherwise the old bitmap is reused, so setters that change its look must clear
        // trackBitmap, as setTrackColor and setSectionDictStr do.
        if (viewWidth != 0 && viewHeight != 0
                && (trackBitmap == null || cachedWidth != viewWidth || cachedHeight != viewHeight)) {
            cachedWidth = viewWidth;
            cachedHeight = viewHeight;
            float baseYline = getBaseYline();
            trackBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(trackBitmap);
            Bitmap alphaBitmap;
            // With a gradient the shader colours the line and no alpha mask is used; otherwise a
            // full-size mask filled with trackColor's alpha is prepared.
            if (gradientEnabled) {
                applyPendingGradients();
                paint.setShader(gradientShader);
                paint.setColor(getOpaqueColor(trackColor));
                paint.setStrokeWidth(trackSize);
                alphaBitmap = null;
            } else {
                alphaBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
                new Canvas(alphaBitmap).drawColor(getOnlyAlphaEmptyColor(trackColor));
                paint.setColor(getOpaqueColor(trackColor));
                paint.setStrokeWidth(trackSize);
            }
            // Mark outlines are drawn first, so the filled circles drawn later cover their inner
            // half.
            if (showSectionMark) {
                for (int i = 0; i <= sectionCount; i++) {
                    // Without showSectionBegin the first and last marks are skipped and only inner
                    // marks appear.
                    if (showSectionBegin || i != 0 && i != sectionCount) {
                        drawThumbStroke(trackStartX + sectionPositions[i], baseYline, thumbRadius, canvas);
                    }
                }
            }
            if (enableShadow) {
                paint.setShadowLayer(2, 0, 0, shadowColor);
            }
            canvas.drawLine(trackStartX, baseYline, trackEndX, baseYline, paint);
            paint.clearShadowLayer();
            drawTrackRect(trackStartX, baseYline, trackEndX, baseYline, paint.getStrokeWidth(), canvas, false);
            // The shader is cleared before the mark circles, so the marks use the opaque
            // trackColor even when a gradient is set.
            paint.setShader(null);
            if (showSectionMark) {
                for (int i = 0; i <= sectionCount; i++) {
                    if (showSectionBegin || i != 0 && i != sectionCount) {
                        canvas.drawCircle(trackStartX + sectionPositions[i], baseYline, thumbRadius, paint);
                    }
                }
            }
            // Masking once at the end applies trackColor's alpha to the whole image, so the line
            // and circles do not grow darker where they overlap.
            if (!gradientEnabled && alphaBitmap != null && !alphaBitmap.isRecycled()) {
                canvas.drawBitmap(alphaBitmap, 0, 0, bitmapPaint);
            }
        }
    }

    /**
     * Queued polls are cleared before posting, so repeated presses never run two 32 ms loops at
     * once.
     */
    private void startProgressPolling() {
        invalidate();
        progressHandler.removeMessages(0);
        progressHandler.sendEmptyMessageDelayed(0, 32);
    }

    private void stopProgressPolling() {
        // One last redraw shows the final position after polling stops.
        invalidate();
        progressHandler.removeMessages(0);
    }

    private boolean isAtZero() {
        // Zero counts when either the one-decimal float or the rounded int is 0, so progress 0.4
        // counts, and only while vibratorZero is on.
        return vibratorZero && (getProgressFloat() == 0 || getProgress() == 0);
    }

    protected boolean isTouchOnThumb(MotionEvent event) {
        if (!isEnabled()) return false;
        float thumbX = trackWidth / range * ((progress - min)) + trackStartX;
        float thumbY = getBaseYline();
        float distance = (event.getX() - thumbX) * (event.getX() - thumbX) + (event.getY() - thumbY) * (event.getY() - thumbY);
        // The thumb centre comes from progress, not thumbX. The hit radius is the track inset
        // without the left padding, plus 8 dp; with an inset of 20 px and 3 px per dp it is 44 px.
        float hitRadius = trackStartX - getPaddingLeft() + DimensionUtils.dp2px(8);
        return distance <= hitRadius * hitRadius;
    }

    protected boolean isTouchOnTrack(MotionEvent event) {
        if (!isEnabled()) return false;
        // The vertical band is the base line ± the full thumb radius with stroke; horizontally the
        // whole width inside the padding counts, so a press just past a track end is taken and
        // clamped later.
        boolean onTrackY = event.getY() >= getBaseYline() - getRealThumbRadius() && event.getY() <= getBaseYline() + getRealThumbRadius();
        if (!onTrackY) {
            return false;
        } else {
            return event.getX() >= this.getPaddingLeft() && event.getX() <= getMeasuredWidth() - this.getPaddingRight();
        }
    }

    public int getThumbDiameter() {
        // Used by onMeasure as the view's height.
        return getRealThumbRadius() * 2 + getPaddingTop() + getPaddingBottom();
    }

    public float getTrackStartX() {
        // The track is inset by the full thumb radius, so a thumb at either end stays inside the
        // padding.
        return this.getPaddingLeft() + getRealThumbRadius();
    }

    public float getTrackEndX() {
        return getMeasuredWidth() - this.getPaddingRight() - getRealThumbRadius();
    }

    /**
     * Builds a two-color shader spanning x from trackLeftMargin to trackWidth and clamped beyond
     * that; before layout it only stores the colors and marks the request pending.
     */
    public void setGradient(boolean isLinear, int colorStart, int colorEnd) {
        if (isLinear) {
            gradientEnabled = true;
            this.gradientStartColor = colorStart;
            this.gradientEndColor = colorEnd;

            if (trackWidth <= 0) {
                pendingGradient = true;
                return;
            }

            gradientShader = new LinearGradient(trackLeftMargin, 0, trackWidth, 0,
                    gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP);
        } else {
            gradientEnabled = false;
        }
        postInvalidate();
    }

    /**
     * Positions go to LinearGradient as given, so they must match colors in length or be null for
     * even spacing; before layout the request is only stored.
     */
    public void setMultiGradient(boolean isLinear, int[] colors, float[] positions) {
        if (isLinear) {
            gradientEnabled = true;
            this.gradientColors = colors;
            this.gradientPositions = positions;

            // 未布局 → 延迟处理
            if (trackWidth <= 0) {
                pendingLinearGradient = true;
                return;
            }

            // Recording the width stops onDraw from rebuilding the same shader on the next frame.
            lastWidth = trackWidth;


            gradientShader = new LinearGradient(
                    trackLeftMargin, 0,
                    trackWidth, 0,              // 从 trackLeftMargin 到 trackWidth
                    colors, positions,
                    Shader.TileMode.CLAMP
            );
            // The picker samples the same stops for the gradient thumb colour.
            gradientPicker = new GradientColorPicker(colors, positions);
        } else {
            gradientEnabled = false;
        }
        postInvalidate();
    }

    /**
     * Inverse of the onDraw mapping: with trackStartX 20, trackWidth 200, range 100, min 0 and
     * thumbX 70, progress is (70 − 20) × 100 / 200 = 25. Nothing clamps it, so callers keep thumbX
     * on the track.
     */
    protected void updateProgressFromThumb() {
        // 根据 thumbX 反推进度值 progress
        progress = (thumbX - trackStartX) * range / trackWidth + min;
    }

    /**
     * Draws the full-width track straight to the canvas, used when marks are off: the gradient
     * shader if enabled, else trackColor with its own alpha.
     */
    public void drawSingleTrack(Canvas canvas, float thumbY) {
        if (gradientEnabled) {
            applyPendingGradients();
            paint.setShader(gradientShader);
        } else {
            paint.setColor(trackColor);
        }
        paint.setStrokeWidth(trackSize);
        if (enableShadow) {
            paint.setShadowLayer(2, 0, 0, shadowColor);
        }
        canvas.drawLine(trackStartX, thumbY, trackEndX, thumbY, paint);
        paint.clearShadowLayer();
        paint.setShader(null);
        drawTrackRect(trackStartX, thumbY, trackEndX, thumbY, paint.getStrokeWidth(), canvas, false);
    }

    public float getBaseYline() {

        // Equals paddingTop plus the full thumb radius, because the measured height is exactly the
        // thumb diameter plus vertical padding.
        return bottomY - getRealThumbRadius();
    }

    public float getDefaultValue() {
        return defaultValue;
    }

    public float getMax() {
        return max;
    }

    public float getMin() {
        return min;
    }

    public OnProgressChangedListener getOnProgressChangedListener() {
        return progressListener;
    }

    public int getProgress() {
        // After a section drag starts, the returned value snaps to sectionProgress, which moves
        // one section up or down once progress passes half a section beyond it. Each call can
        // shift it by one section: with sections of 10, sectionProgress 30 and progress 36, it
        // becomes 40 and 40 is returned.
        if (seekBySection && seekStarted) {
            float sectionValue = getCurrentSectionValue();
            float offsetValue = sectionValue / 2;
            if (progress >= sectionProgress) {
                if (progress >= sectionProgress + offsetValue) {
                    sectionProgress += sectionValue;
                    return Math.round(sectionProgress);
                } else {
                    return Math.round(sectionProgress);
                }
            } else {
                if (progress >= sectionProgress - offsetValue) {
                    return Math.round(sectionProgress);
                } else {
                    sectionProgress -= sectionValue;
                    return Math.round(sectionProgress);
                }
            }
        } else {
            return Math.round(progress);
        }
    }

    public float getProgressFloat() {
        // One decimal, half up, through roundProgress.
        return roundProgress(progress);
    }

    public int getRealThumbRadius() {
        // Adds the outline width when an outline may be drawn: radius 18 with stroke 1.5 gives
        // 19.5, rounded to 20.
        if (drawStroke || hideThumbStroke) {
            return Math.round(thumbRadiusOnDragging + strokeWidth);
        } else {
            return thumbRadiusOnDragging;
        }
    }

    public void drawThumbStroke(float thumbX, float baseYline, float radius, Canvas canvas) {
        if (drawStroke || hideThumbStroke) {
            // The ring is centred half a stroke outside the radius, so its inner edge meets the
            // filled circle.
            canvas.drawCircle(thumbX, baseYline, radius + strokeWidth / 2, ringPaint);
        }
    }

    protected void drawDefaultValueMark(Canvas canvas, float baseYline) {
        // defaultX comes from onMeasure. The mark takes trackColor while the thumb is left of it
        // and secondTrackColor once the thumb reaches it; the circle variant always uses
        // thumbColor.
        if (defaultValue == -1)
            return;
        paint.setColor(thumbX < defaultX ? trackColor : secondTrackColor);
        if (defaultValuePointIsCircle) {
            paint.setColor(thumbColor);
            canvas.drawCircle(defaultX, baseYline, DimensionUtils.dp2px(2f) * 2, paint);
        } else {
            // A rounded bar 3 dp wide and 8 dp tall, centred on the default position.
            canvas.drawRoundRect(new RectF(defaultX - DimensionUtils.dp2px(1.5f), baseYline - DimensionUtils.dp2px(4f), defaultX + DimensionUtils.dp2px(1.5f), DimensionUtils.dp2px(4f) + baseYline), defaultX, baseYline, paint);
        }
    }

    /**
     * Outlines a track line of the given thickness with ringPaint, padded by the stroke width on
     * each side across the line.
     */
    public void drawTrackRect(float startX, float startY, float stopX, float stopY,
                              float trackWidth, Canvas canvas, boolean isVertical) {
        if (drawStroke) {
            float stroke = strokeWidth;

            if (isVertical) {
                rect.set(startX - trackWidth / 2f - stroke, startY,
                        stopX + trackWidth / 2f + stroke, stopY);
            } else {
                rect.set(startX, startY - trackWidth / 2f - stroke,
                        stopX, stopY + trackWidth / 2f + stroke);
            }
            // 当线帽为 ROUND 时，边框也应是圆角矩形
            if (paint.getStrokeCap() == Paint.Cap.ROUND) {
                // 创建圆角矩形路径
                path.reset();
                if (isVertical) {
                    rect.set(rect.left, rect.top - trackWidth / 2f - stroke,
                            rect.right, rect.bottom + trackWidth / 2f + stroke);
                } else {
                    rect.set(rect.left - trackWidth / 2f - stroke, rect.top,
                            rect.right + trackWidth / 2f + stroke, rect.bottom);
                }
                path.addRoundRect(rect,
                        trackWidth / 2f + stroke / 2f,
                        trackWidth / 2f + stroke / 2f,
                        Path.Direction.CW);
                canvas.drawPath(path, ringPaint);
            } else {
                canvas.drawRect(rect, ringPaint);
            }
        }
    }

    public void drawSectionTrack(Canvas canvas, float thumbY) {
        // With marks on and no usable cache, the whole section track is skipped for this frame.
        if (showSectionMark && !BitmapUtils.isAvailable(trackBitmap)) {
            return;
        }
        // The cache already holds the plain track and all marks; only marks at or left of the
        // progress position are refilled below, and the filled line comes later from
        // drawSecondTrack.
        canvas.drawBitmap(trackBitmap, 0, 0, null);
        if (!showSecondTrack) {
            return;
        }
        float radius = thumbRadius;
        float secondValue = Math.abs(progress - min);
        float margin = trackWidth / range * secondValue;
        float secondPosition = trackStartX + margin;

        float position = 0f;
        for (int i = 0; i <= sectionCount; i++) {
            if (!showSectionBegin && (i == 0 || i == sectionCount)) {
                continue;
            }
            position = sectionPositions[i];
            position += trackStartX;
            if (position <= secondPosition) {
                paint.setColor(secondTrackColor);
                canvas.drawCircle(position, thumbY, radius, paint);
            }
        }
    }

    private void applyPendingGradients() {
        // Does nothing before layout. Each flag is cleared after its setter runs, so a deferred
        // request is replayed once and the setter's postInvalidate causes one more frame.
        if (trackWidth <= 0) return;

        if (pendingLinearGradient) {
            setMultiGradient(true, gradientColors, gradientPositions);
            pendingLinearGradient = false;
        }
        if (pendingGradient) {
            setGradient(true, gradientStartColor, gradientEndColor);
            pendingGradient = false;
        }

    }

    /**
     * Fills from the track start to thumbX, so it must run after onDraw has recomputed thumbX.
     */
    public void drawSecondTrack(Canvas canvas, float thumbY) {
        if (showSecondTrack) {
            paint.setColor(secondTrackColor);
            paint.setStrokeWidth(secondTrackSize);
            if (enableShadow) {
                paint.setShadowLayer(2, 0, 0, shadowColor);
            }
            canvas.drawLine(trackStartX, thumbY, thumbX, thumbY, paint);
            paint.clearShadowLayer();
        }
    }

    public void setShowSecondTrack(boolean b) {
        if (b != showSecondTrack) {
            showSecondTrack = b;
            postInvalidate(); // 触发重绘
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A width change since the last frame rebuilds the multi-stop shader, so the gradient
        // follows resizes.
        if (lastWidth != trackWidth) {
            lastWidth = trackWidth;
            if (gradientEnabled && gradientColors != null && gradientPositions != null) {
                gradientShader = new LinearGradient(trackLeftMargin, 0, trackWidth, 0,
                        gradientColors, gradientPositions, Shader.TileMode.CLAMP);
            }
        }
        float startX = trackStartX;
        float baseYline = getBaseYline();
        // The cache is built or reused before either track path reads it.
        buildTrackBitmap();
        if (showSectionMark) {
            drawSectionTrack(canvas, baseYline);
        } else {
            drawSingleTrack(canvas, baseYline);
        }
        // The thumb uses the same mapping as touch, section marks and the default point. With
        // trackStartX 20, trackWidth 200, range 100 and progress 50: 200 / 100 * 50 + 20 = 120.
        // This overwrites any thumbX set by touch, so the drawn thumb always follows
        // progress.
        thumbX = trackWidth / range * (progress - min) + startX;
        if (needVibrateDraw) {
            drawDefaultValueMark(canvas, baseYline);
        }
        drawSecondTrack(canvas, baseYline);
        if (gradientThumb && gradientShader != null && gradientPicker != null) {
            // The thumb colour samples the picker at getProgress() / 100, so progress 25 samples
            // position 0.25.
            paint.setColor(gradientPicker.getColor(getProgress() / 100f));
        } else {
            paint.setColor(thumbColor);
        }
        if (enableShadow) {
            paint.setShadowLayer(2, 0, 0, shadowColor);
        }
        canvas.drawCircle(thumbX, baseYline, thumbRadiusOnDragging, paint);
        paint.clearShadowLayer();
        // The HSV tint comes after the thumb fill and before its outline, so the outline is drawn
        // untinted on top.
        if (hsvMode) {
            drawHsvBitmap(canvas);
        }
        drawThumbStroke(thumbX, baseYline, thumbRadiusOnDragging, canvas);
        // The centre dot is drawn only outside HSV mode and while the thumb stroke is shown.
        if (!hsvMode && !hideThumbStroke) {
            paint.setColor(centerColor);
            canvas.drawCircle(thumbX, baseYline, centerRatio, paint);
        }
        drawExtras(canvas);
        // In the layout editor the finished frame is covered in opaque white.
        if (isInEditMode()) {
            canvas.drawARGB(255, 255, 255, 255);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height is always the thumb diameter plus the vertical padding, whatever the height spec.
        int height = getThumbDiameter();
        setMeasuredDimension(View.resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
        // Track geometry is recomputed on every measure, and drawing, hit tests and snapping all
        // read these fields.
        trackStartX = getTrackStartX();
        trackEndX = getTrackEndX();
        thumbTopY = getPaddingTop() + getRealThumbRadius();
        bottomY = height - getPaddingBottom();
        trackWidth = trackEndX - trackStartX;
        // Section offsets become pixel offsets from trackStartX: with trackWidth 300 and values 0,
        // 50, 100, 200 over range 200 they are 0, 75, 150, 300.
        sectionPositions = new float[sectionValues.length];
        sectionPositions[0] = 0;
        sectionPositions[sectionPositions.length - 1] = trackWidth;
        for (int i = 1; i < sectionPositions.length; i++) {
            sectionPositions[i] = trackWidth * (sectionValues[i] / (max - min));
        }
        buildHsvBitmap();
        // With trackStartX 20, trackWidth 200, min 0, range 100 and default 50, defaultX is 120.
        if (defaultValue != -1) {
            defaultX = trackStartX + trackWidth * (defaultValue - min) / range;
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Reads back the Bundle written by onSaveInstanceState and unwraps the superclass state
        // from save_instance before handing it on.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            progress = bundle.getFloat("progress");
            super.onRestoreInstanceState(bundle.getParcelable("save_instance"));
            return;
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Only progress is saved; sections, gradients and listeners come back from attributes and
        // setters.
        Bundle bundle = new Bundle();
        bundle.putParcelable("save_instance", super.onSaveInstanceState());
        bundle.putFloat("progress", progress);
        return bundle;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The cached size takes the old size and the view size the new one, so buildTrackBitmap
        // sees a mismatch and rebuilds.
        cachedWidth = oldw;
        cachedHeight = oldh;
        viewWidth = w;
        viewHeight = h;
        // Posting a relayout makes onMeasure run again for the new size.
        post(this::requestLayout);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A press on the thumb starts a drag. Otherwise, with touchToSeek, a press on the
                // track jumps the thumb there, clamped to the track, and also starts a drag.
                dragging = isTouchOnThumb(event);
                touchInBounds = isTouchOnTrack(event);
                if (dragging) {
                    if (seekBySection && !seekStarted) {
                        // The first thumb drag in section mode turns on the snapping inside
                        // getProgress.
                        seekStarted = true;
                    }
                    startProgressPolling();
                } else if (touchToSeek && touchInBounds) {
                    thumbX = event.getX();
                    if (thumbX < trackStartX) {
                        thumbX = trackStartX;
                    }
                    if (thumbX > trackEndX) {
                        thumbX = trackEndX;
                    }
                    updateProgressFromThumb();
                    dragging = true;
                    startProgressPolling();

                }
                // Set for every press; after an unclamped jump it is 0.
                touchOffset = thumbX - event.getX();
                if (progressListener != null) {
                    progressListener.onTouchMoved(getProgress(), getProgressFloat());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    thumbX = event.getX() + touchOffset;
                    if (thumbX < trackStartX) {
                        thumbX = trackStartX;
                    }
                    if (thumbX > trackEndX) {
                        thumbX = trackEndX;
                    }
                    // In integer mode, changed compares the rounded value before and after, so
                    // listeners fire only when the integer changes; float mode reports every move.
                    boolean changed = true;
                    if (!isFloatType) {
                        int oldProgress = getProgress();
                        updateProgressFromThumb();
                        changed = oldProgress != getProgress();
                    }
                    updateProgressFromThumb();
                    if (changed && progressListener != null) {
                        if (needVibrate) {
                            // && binds tighter than ||: vibration needs either a defaultValue
                            // other than -1, 0 and 100, or vibratorZero.
                            if (defaultValue != -1 && defaultValue != 0 && defaultValue != 100 || vibratorZero) {
                                if (AppConfigHelper.isNetworkModeOne())
                                    Debug.c(tag, "ProgressFloat:" + getProgressFloat() + " Progress:" + getProgress() + " defaultValue:" +defaultValue);
                                int currentProgress = getProgress();
                                // Vibrates when progress equals defaultValue as a one-decimal
                                // float or a rounded int, or sits at zero.
                                boolean setVibrator = (getProgressFloat() == defaultValue || getProgress() == defaultValue || isAtZero());
                                // 在默认值附近 autoSectionOffset 范围内时吸附到默认值
                                if (autoSectionOffset != -1 && defaultValue != -1) {
                                    float progressValue = currentProgress;
                                    // With defaultValue 50 and offset 2, any rounded progress from
                                    // 48 to 52 sets progress to exactly 50 and vibrates.
                                    if (progressValue >= defaultValue - autoSectionOffset
                                            && progressValue <= autoSectionOffset + defaultValue) {
                                        this.progress = defaultValue;
                                        setVibrator = true;
                                    }
                                }
                                if (setVibrator) {
                                    VibratorUtils.vibrate();
                                }
                            }
                        }
                        // Reported after any snap, so the listener sees the snapped value.
                        progressListener.onProgressChanged(true, getProgress(), getProgressFloat());
                    }
                }
                break;
            // With snapping on, release animates to a mark and always reports stop tracking;
            // otherwise stop is reported only if the gesture was a drag or began inside the track.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (autoAdjustSectionMark) {
                    if (touchToSeek) {
                        animationDone = false;
                        animateThumb();
                    } else {
                        animateThumb();
                    }
                    stopProgressPolling();
                    if (progressListener != null) {
                        progressListener.onStopTracking(getProgress(), getProgressFloat());
                    }
                } else {
                    if (dragging || touchInBounds) {
                        dragging = false;
                        touchInBounds = false;
                        stopProgressPolling();
                        if (progressListener != null) {
                            progressListener.onProgressChanged(true, getProgress(), getProgressFloat());
                        }
                        if (progressListener != null) {
                            progressListener.onStopTracking(getProgress(), getProgressFloat());
                        }
                    }
                }
                break;
        }
        // Returning true keeps MOVE and UP events coming while dragging, and always in touchToSeek
        // mode.
        return dragging || touchToSeek || super.onTouchEvent(event);
    }

    protected String formatProgress(float progress) {
        return String.valueOf(roundProgress(progress));
    }

    protected float roundProgress(float progress) {
        BigDecimal bigDecimal = BigDecimal.valueOf(progress);
        // Mode 4 is BigDecimal's HALF_UP at one decimal: 12.25 becomes 12.3 and 12.24 becomes
        // 12.2.
        return bigDecimal.setScale(1, 4).floatValue();
    }

    private String getMaxText() {
        return isFloatType ? formatProgress(max) : String.valueOf((int) max);
    }

    private String getMinText() {
        return isFloatType ? formatProgress(min) : String.valueOf((int) min);
    }

    public void setAutoAdjustSectionMark(boolean b) {
        autoAdjustSectionMark = b;
    }

    /**
     * Moves the thumb to the nearest section mark with an animation
     */
    private void animateThumb() {
        float finalPos = 0;
        float size = 0;
        int i = 0;
        // Clamping first keeps the search below inside the track.
        thumbX = Math.max(trackStartX, Math.min(thumbX, trackEndX));
        // Finds the first mark at or left of thumbX and within one section of it; the last mark
        // uses the width of the section before it.
        for (; i <= sectionCount; i++) {
            finalPos = trackStartX + sectionPositions[i];
            if (i == sectionCount) {
                size = sectionPositions[sectionCount] - sectionPositions[sectionCount - 1];
            } else {
                size = sectionPositions[i + 1] - sectionPositions[i];
            }
            if (finalPos <= thumbX && thumbX - finalPos <= size) {
                break;
            }
        }
        // Already on a mark, compared after rounding to one decimal, means no animation: progress
        // is set and the drag ends at once.
        if (BigDecimal.valueOf(thumbX).setScale(1, 4).floatValue() == finalPos) {
            updateProgressFromThumb();
            dragging = false;
            animationDone = true;
            invalidate();
        } else {
            ValueAnimator animator;
            // Snaps back to the section start when within half a section, else forward to the next
            // mark: with marks at x 20 and 40, thumbX 28 goes to 20 and 32 goes to 40.
            if (thumbX - finalPos <= size / 2) {
                animator = ValueAnimator.ofFloat(thumbX, finalPos);
            } else {
                animator = ValueAnimator.ofFloat(thumbX, sectionPositions[i + 1] + trackStartX);
            }
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame moves thumbX, derives progress, schedules a redraw and notifies
                    // the listener.
                    thumbX = (Float) animation.getAnimatedValue();
                    updateProgressFromThumb();
                    postInvalidateDelayed(32);
                    if (progressListener != null) {
                        progressListener.onProgressChanged(true, getProgress(), getProgressFloat());
                    }
                }
            });
            animator.setDuration(animDuration);
            animator.start();
            // The drag flags reset as soon as the animation starts, not when it ends.
            dragging = false;
            animationDone = true;
        }
        // Fires right away; in the animated case that is before the thumb reaches its mark.
        if (progressListener != null) {
            progressListener.onProgressUpdated(getProgress(), getProgressFloat());
        }
    }

    /**
     * Get the size of the section the current progress is in
     *
     * @return section size
     */
    private float getCurrentSectionValue() {
        // Size of the section holding progress: index stops at the first mark above it. With marks
        // 0, 10, 30 and progress 15 it returns 20; below the first section it uses the first one,
        // and past the end it uses the last one.
        int index = 0;
        float value = 0.0f;
        for (; index < sectionValues.length - 1; index++) {
            if (min + sectionValues[index] > progress) {
                break;
            }
        }
        if (index == 0) {
            value = sectionValues[1] - sectionValues[0];
        } else value = sectionValues[index] - sectionValues[index - 1];
        return value;
    }

    /**
     * Set left margin of the progress
     *
     * @param leftMargin in pixel
     */
    public void setTrackLeftMargin(int leftMargin) {
        // In the shown code this margin only sets where gradient shaders start, and only for
        // shaders built afterwards.
        this.trackLeftMargin = leftMargin;
        invalidate();
    }

    /**
     * Set right margin of the progress
     *
     * @param rightMargin in pixel
     */
    public void setTrackRightMargin(int rightMargin) {
        this.trackRightMargin = rightMargin;
        invalidate();
    }

    /**
     * Sets the color of the center circle
     *
     * @param color int type color
     */
    public void setCenterColor(int color) {
        centerColor = color;
        invalidate();
    }

    public void setDefaultValue(float defaultValue) {
        // defaultX is recomputed only in onMeasure, so the mark moves after the next layout.
        this.defaultValue = defaultValue;
    }

    public void setEnableGradientThumb(boolean gradientThumb) {
        this.gradientThumb = gradientThumb;
    }

    /**
     * Whether to draw the track in HSV (rainbow) colors
     */
    public void setHSVColor(boolean enable) {
        // Turning the mode on builds the bitmap at once if already measured, otherwise onMeasure
        // builds it; no redraw is requested here.
        if (hsvMode == enable)
            return;
        hsvMode = enable;
        buildHsvBitmap();
    }

    public void setNeedVibrate(boolean needVibrate) {
        this.needVibrate = needVibrate;
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        progressListener = listener;
    }

    public void setProgress(float progress) {
        // Not clamped to min..max; the listener is told the change is not from the user.
        this.progress = progress;
        if (progressListener != null) {
            progressListener.onProgressChanged(false, getProgress(), getProgressFloat());
            progressListener.onProgressUpdated(getProgress(), getProgressFloat());
        }
        invalidate();
    }

    public void setProgressNoListener(float progress) {
        // Locked or unchanged values skip the redraw, and no listener is ever called.
        if (valueLocked) {
            return;
        }
        if (this.progress == progress) {
            return;
        }
        this.progress = progress;
        invalidate();
    }

    public void setSecondTrackSize(int secondTrackSize) {
        // Takes effect on the next draw; initSections does not re-check the size order here.
        this.secondTrackSize = secondTrackSize;
    }

    /**
     * @param sectionDictStr comma separated ratios from 0 to 1
     */
    public void setSectionDictStr(String sectionDictStr) {
        // A count of 0 makes initSections parse the new ratios. The cache is dropped, and relayout
        // rebuilds sectionPositions before the next draw reads them.
        this.sectionArray = sectionDictStr;
        this.sectionCount = 0;
        initSections();
        BitmapUtils.recycle(trackBitmap);
        trackBitmap = null;
        requestLayout();
    }

    public void setShowSectionMark(boolean showSectionMark) {
        // No redraw is requested here, and the cached marks stay until trackBitmap is cleared.
        this.showSectionMark = showSectionMark;
    }

    public void setTrackColor(int trackColor) {
        // The cache holds the old colour, so it is recycled and cleared to force buildTrackBitmap
        // to rebuild it.
        this.trackColor = trackColor;
        BitmapUtils.recycle(trackBitmap);
        trackBitmap = null;
        invalidate();
    }

    public void setTrackSize(int trackSize) {
        this.trackSize = trackSize;
    }

    /**
     * Callbacks from touch, the snap animation and setProgress; only onStopTracking and
     * onProgressChanged must be implemented.
     */
    public interface OnProgressChangedListener {
        void onStopTracking(int progress, float progressFloat);

        default void onProgressUpdated(int progress, float progressFloat) {
        }

        void onProgressChanged(boolean fromUser, int progress, float progressFloat);

        default void onStartTracking() {
        }

        default void onDisabledTouch() {
        }

        default void onTouchMoved(int progress, float progressFloat) {
        }
    }
}
