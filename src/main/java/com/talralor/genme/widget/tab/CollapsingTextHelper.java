/*
 * Draws one line of text that moves between an expanded and a collapsed state inside a host view,
 * blending position, text size, typeface and color by an expansion fraction. The setters store the
 * two bounds, colors, sizes, typefaces and gravities. calculateBaseOffsets ellipsizes and measures
 * the text at both sizes to fix the start and end draw points. calculateInterpolated blends those
 * points for the current fraction, updates the paint and schedules a redraw. The host passes its
 * canvas to draw, which paints nothing until both bounds have positive width and height. Any
 * change that needs re-measuring runs only once the host view has a nonzero size.
 */
package com.talralor.genme.widget.tab;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import androidx.core.view.ViewCompat;
import app.gradient.GradientHelper;

public class CollapsingTextHelper {
    private final View view;
    /**
     * Computed by updateDrawableState whenever a bounds rect changes; draw checks it.
     */
    private boolean drawTextEnabled;
    /**
     * Kept in 0..1 by setExpansionFraction; the constructor stores its argument unclamped.
     */
    private float expansionFraction;
    private final Rect collapsedBounds;
    private final Rect expandedBounds;
    private final RectF currentBounds;
    private ColorStateList collapsedTextColor;
    private ColorStateList expandedTextColor;
    private float expandedDrawX;
    private float collapsedDrawX;
    private float currentDrawX;
    private float currentDrawY;
    private float expandedTextWidth;
    private float collapsedTextWidth;
    private float expandedTextHeight;
    private float collapsedTextHeight;
    private Typeface collapsedTypeface;
    private Typeface expandedTypeface;
    private Typeface currentTypeface;
    private CharSequence text;
    private CharSequence displayText;
    private boolean isRtl;
    /**
     * The typeface switches only near the ends: with a threshold of 0.2, a fraction of 0.8 or more
     * uses the collapsed typeface and 0.2 or less the expanded one, while values in between keep
     * whichever typeface was set last.
     */
    private float fadeModeThreshold;
    /**
     * With 16, both alignment switches in calculateBaseOffsets take their default branches, so the
     * text is centered vertically and placed at the left edge.
     */
    private int collapsedTextGravity = 16;
    private int expandedTextGravity = 16;
    private float collapsedTextSize = 15.0F;
    private float expandedTextSize = 15.0F;
    private final TextPaint textPaint;
    private Bitmap expandedBitmap;
    /**
     * Canvas scale that draw applies, the ratio of the requested text size to collapsedTextSize,
     * so sizes between the two are drawn by scaling rather than by re-laying out the text.
     */
    private float scale;
    /**
     * Only ever holds expandedTextSize or collapsedTextSize; intermediate sizes are reached
     * through scale.
     */
    private float currentTextSize;
    /**
     * Set when either bounds rect changes so the next calculateTextParams re-ellipsizes even if
     * size and typeface are unchanged.
     */
    private boolean textSizeDirty;
    private float expandedDrawY;
    private float collapsedDrawY;

    /**
     * Nothing is measured here; positions stay zero until calculateBaseOffsets runs.
     */
    public CollapsingTextHelper(View view, float initExpanded) {
        this.view = view;
        this.textPaint = new TextPaint(129);
        this.expansionFraction = initExpanded;
        this.collapsedBounds = new Rect();
        this.expandedBounds = new Rect();
        this.currentBounds = new RectF();
    }

    /**
     * The first strong directional character decides; the view's layout direction (1 is RTL in
     * ViewCompat) only picks the fallback used when the text has none.
     */
    private boolean isRtlText(CharSequence seq) {
        boolean viewRtl = ViewCompat.getLayoutDirection(view) == 1;
        return (viewRtl ? androidx.core.text.TextDirectionHeuristicsCompat.FIRSTSTRONG_RTL : androidx.core.text.TextDirectionHeuristicsCompat.FIRSTSTRONG_LTR).isRtl(seq, 0, seq.length());
    }

    /**
     * Order matters: the draw points must be blended before the size step, because
     * setInterpolatedTextSize re-ellipsizes the text and may change isRtl. Example: with
     * expandedDrawX 0, collapsedDrawX 100 and progress 0.5, currentDrawX is 50. Colors are
     * compared by reference, so two distinct lists holding the same color are still blended. A
     * null list counts as color 0.
     */
    private void calculateInterpolated(float progress) {
        this.calculateCurrentBounds(progress);
        this.currentDrawX = lerp(this.expandedDrawX, this.collapsedDrawX, progress);
        this.currentDrawY = lerp(this.expandedDrawY, this.collapsedDrawY, progress);
        this.setInterpolatedTextSize(lerp(this.collapsedTextSize, this.expandedTextSize, progress));
        if (this.collapsedTextColor != this.expandedTextColor) {
            this.textPaint.setColor(
                    GradientHelper.blendColor(this.getExpandedTextColor(), this.getCollapsedTextColor(), progress));
        } else {
            this.textPaint.setColor(this.getCollapsedTextColor());
        }

        ViewCompat.postInvalidateOnAnimation(this.view);
    }

    /**
     * Returns early with no text, leaving displayText null so draw skips. Example with expanded 20
     * and collapsed 15: a request for 17.5 keeps the paint at 15 and sets scale to 17.5 / 15,
     * about 1.167, while exactly 20 sets the paint to 20 with scale 1.
     */
    private void calculateTextParams(float textSize) {
        if (this.text == null) {
            return;
        }

        float boundsWidth = this.collapsedBounds.width();
        float boundsHeight = this.expandedBounds.width();
        boolean typefaceUpdated;
        float newTextSize;

        if (this.expansionFraction >= 1.0F - this.fadeModeThreshold) {
            typefaceUpdated = this.currentTypeface != this.collapsedTypeface;
            this.currentTypeface = this.collapsedTypeface;
        } else if (this.expansionFraction <= this.fadeModeThreshold) {
            typefaceUpdated = this.currentTypeface != this.expandedTypeface;
            this.currentTypeface = this.expandedTypeface;
        } else {
            typefaceUpdated = false;
        }

        if (approximatelyEqual(textSize, this.expandedTextSize)) {
            newTextSize = this.expandedTextSize;
            this.scale = 1.0F;
        } else {
            newTextSize = this.collapsedTextSize;
            if (approximatelyEqual(textSize, newTextSize)) {
                this.scale = 1.0F;
            } else {
                this.scale = textSize / this.collapsedTextSize;
            }

            // Worked case: sizeRatio 20 / 15 = 1.333; if boundsHeight is 300 then scaledWidth is
            // 400, and with boundsWidth 350 the width becomes min(350 / 1.333, 300) = 262.5.
            float sizeRatio = this.expandedTextSize / this.collapsedTextSize;
            float scaledWidth = boundsHeight * sizeRatio;
            if (scaledWidth > boundsWidth) {
                boundsWidth = Math.min(boundsWidth / sizeRatio, boundsHeight);
            } else {
                boundsWidth = boundsHeight;
            }
        }

        // With a width of zero or less, the paint size is not changed here, and only a typeface
        // switch can trigger re-ellipsizing.
        if (boundsWidth > 0.0F) {
            boolean shouldUpdate = this.currentTextSize != newTextSize || this.textSizeDirty || typefaceUpdated;
            this.currentTextSize = newTextSize;
            this.textSizeDirty = false;
            typefaceUpdated = shouldUpdate;
        }

        if (this.displayText == null || typefaceUpdated) {
            this.textPaint.setTextSize(this.currentTextSize);
            this.textPaint.setTypeface(this.currentTypeface);
            // Linear text is turned on only when draw will scale the canvas.
            this.textPaint.setLinearText(this.scale != 1.0F);
            CharSequence ellipsized = TextUtils.ellipsize(this.text, this.textPaint, boundsWidth, TextUtils.TruncateAt.END);
            // isRtl is recomputed only when the ellipsized text actually changed.
            if (!TextUtils.equals(ellipsized, this.displayText)) {
                this.displayText = ellipsized;
                this.isRtl = this.isRtlText(this.displayText);
            }
        }
    }

    /**
     * Recycles the bitmap before dropping the reference, so it must not be drawn afterwards.
     */
    private void clearExpandedBitmap() {
        if (this.expandedBitmap != null) {
            this.expandedBitmap.recycle();
            this.expandedBitmap = null;
        }
    }

    /**
     * Only the default color is used; state-specific colors in the list are ignored.
     */
    private int getCollapsedTextColor() {
        return this.collapsedTextColor == null ? 0 : this.collapsedTextColor.getDefaultColor();
    }

    private int getExpandedTextColor() {
        return this.expandedTextColor == null ? 0 : this.expandedTextColor.getDefaultColor();
    }

    /**
     * Left, right and bottom edges move from the expanded rect toward the collapsed one as
     * progress goes from 0 to 1.
     */
    private void calculateCurrentBounds(float progress) {
        this.currentBounds.left = lerp(this.expandedBounds.left, this.collapsedBounds.left, progress);
        this.currentBounds.top = lerp(this.expandedDrawY, this.collapsedDrawY, progress);
        this.currentBounds.right = lerp(this.expandedBounds.right, this.collapsedBounds.right, progress);
        this.currentBounds.bottom = lerp(this.expandedBounds.bottom, this.collapsedBounds.bottom, progress);
    }

    /**
     * Tolerance of 0.001 absorbs float error from lerp, so sizes that land on an end value reuse
     * scale 1.
     */
    private static boolean approximatelyEqual(float val1, float val2) {
        return Math.abs(val1 - val2) < 0.001F;
    }

    private static boolean isRectEqual(Rect r, int left, int top, int right, int bottom) {
        return r.left == left && r.top == top && r.right == right && r.bottom == bottom;
    }

    private void setInterpolatedTextSize(float textSize) {
        this.calculateTextParams(textSize);
        ViewCompat.postInvalidateOnAnimation(this.view);
    }

    /**
     * Lists are compared by reference. When recalculate is false, the new colors apply on the next
     * calculateInterpolated, for example from setExpansionFraction.
     */
    public void setTextColors(ColorStateList collapsedColor, ColorStateList expandedColor, boolean recalculate) {
        if (this.collapsedTextColor != collapsedColor || this.expandedTextColor != expandedColor) {
            this.collapsedTextColor = collapsedColor;
            this.expandedTextColor = expandedColor;
            if (recalculate) {
                this.recalculateIfLaidOut();
            }
        }
    }

    /**
     * Argument order is expanded first and then collapsed. Without recalculate, the new sizes only
     * take effect after calculateBaseOffsets runs again.
     */
    public void setTextSizes(float expandedSize, float collapsedSize, boolean recalculate) {
        if (this.collapsedTextSize != collapsedSize || this.expandedTextSize != expandedSize) {
            this.collapsedTextSize = collapsedSize;
            this.expandedTextSize = expandedSize;
            if (recalculate) {
                this.recalculateIfLaidOut();
            }
        }
    }

    public void setTypefaces(Typeface collapsedFont, Typeface expandedFont, boolean recalculate) {
        if (this.collapsedTypeface != collapsedFont || this.expandedTypeface != expandedFont) {
            this.collapsedTypeface = collapsedFont;
            this.expandedTypeface = expandedFont;
            if (recalculate) {
                this.recalculateIfLaidOut();
            }
        }
    }

    /**
     * Nothing is recalculated here; the new threshold is read on the next calculateTextParams.
     */
    public void setFadeModeThreshold(float threshold) {
        this.fadeModeThreshold = threshold;
    }

    /**
     * Ellipsizes and measures the text at expandedTextSize and then at collapsedTextSize, deriving
     * one draw point from each pass. The second pass leaves the paint at the collapsed size, so
     * the size saved first is restored at the end, which puts the paint back for the current
     * fraction.
     */
    public void calculateBaseOffsets() {
        float currentSize = this.currentTextSize;
        this.calculateTextParams(this.expandedTextSize);
        CharSequence displayTextClone = this.displayText;
        this.expandedTextWidth = displayTextClone != null ? this.textPaint.measureText(displayTextClone, 0, displayTextClone.length()) : 0.0F;
        this.expandedTextHeight = this.textPaint.descent() - this.textPaint.ascent();
        // Layout direction comes from the displayed text's own direction, not from the view.
        int expandedAbsGravity = androidx.core.view.GravityCompat.getAbsoluteGravity(this.expandedTextGravity, this.isRtl ? 1 : 0);
        float offsetY;

        // 112 selects the vertical gravity bits. With 48 the top of the ascent sits on the top
        // edge, since the ascent is negative. With 80 the descent sits on the bottom edge.
        // Anything else centers the text box: with height 20 and descent 4 the baseline is 6 below
        // centerY.
        switch (expandedAbsGravity & 112) {
            case 48:
                this.collapsedDrawY = (float) this.collapsedBounds.top - this.textPaint.ascent();
                break;
            case 80:
                this.collapsedDrawY = (float) this.collapsedBounds.bottom - this.textPaint.descent();
                break;
            default:
                offsetY = this.expandedTextHeight / 2.0F - this.textPaint.descent();
                this.collapsedDrawY = (float) this.collapsedBounds.centerY() + offsetY;
        }

        float offsetX;

        // 8388615 selects the horizontal bits after start and end are resolved to absolute values.
        // With 1 the text is centered by subtracting half the measured width, with 5 its right end
        // meets the right edge, and any other value uses the left edge.
        switch (expandedAbsGravity & 8388615) {
            case 1:
                offsetX = this.expandedTextWidth / 2.0F;
                this.collapsedDrawX = (float) this.collapsedBounds.centerX() - offsetX;
                break;
            case 5:
                this.collapsedDrawX = (float) this.collapsedBounds.right - this.expandedTextWidth;
                break;
            default:
                this.collapsedDrawX = (float) this.collapsedBounds.left;
        }

        this.calculateTextParams(this.collapsedTextSize);
        CharSequence collapsedTextClone = this.displayText;
        this.collapsedTextWidth = collapsedTextClone != null ? this.textPaint.measureText(collapsedTextClone, 0, collapsedTextClone.length()) : 0.0F;
        this.collapsedTextHeight = this.textPaint.descent() - this.textPaint.ascent();
        int collapsedAbsGravity = androidx.core.view.GravityCompat.getAbsoluteGravity(this.collapsedTextGravity, this.isRtl ? 1 : 0);
        // Same alignment rules as the first pass, applied with the collapsed-size metrics now set
        // on the paint.
        switch (collapsedAbsGravity & 112) {
            case 48:
                this.expandedDrawY = (float) this.expandedBounds.top - this.textPaint.ascent();
                break;
            case 80:
                this.expandedDrawY = (float) this.expandedBounds.bottom - this.textPaint.descent();
                break;
            default:
                offsetY = this.collapsedTextHeight / 2.0F - this.textPaint.descent();
                this.expandedDrawY = (float) this.expandedBounds.centerY() + offsetY;
        }

        switch (collapsedAbsGravity & 8388615) {
            case 1:
                offsetX = this.collapsedTextWidth / 2.0F;
                this.expandedDrawX = (float) this.expandedBounds.centerX() - offsetX;
                break;
            case 5:
                this.expandedDrawX = (float) this.expandedBounds.right - this.collapsedTextWidth;
                break;
            default:
                this.expandedDrawX = (float) this.expandedBounds.left;
        }

        this.clearExpandedBitmap();
        // Restoring the saved size also posts a redraw.
        this.setInterpolatedTextSize(currentSize);
    }

    /**
     * Re-blends from stored offsets only; call recalculateIfLaidOut after changes that need
     * re-measuring.
     */
    public void recalculate() {
        this.calculateInterpolated(this.expansionFraction);
    }

    /**
     * save and restoreToCount undo the scale so later drawing on the canvas is unaffected. Scaling
     * pivots on the draw point, so the text grows or shrinks around its baseline start.
     */
    public void draw(Canvas canvas) {
        int saveCount = canvas.save();
        if (this.displayText != null && this.drawTextEnabled) {
            float x = this.currentDrawX;
            float y = this.currentDrawY;
            boolean drawBitmap = this.expandedBitmap != null;
            float ascent = this.textPaint.ascent();
            float scale = this.scale;
            float descent = drawBitmap ? y + ascent * scale : y;
            if (scale != 1.0F) {
                canvas.scale(scale, scale, x, descent);
            }

            canvas.drawText(this.displayText, 0, this.displayText.length(), x, descent, this.textPaint);
        }

        canvas.restoreToCount(saveCount);
    }

    /**
     * The four measured sizes come from the last calculateBaseOffsets and stay 0 before it.
     */
    public float getExpandedTextHeight() {
        return this.expandedTextHeight;
    }

    public float getExpandedTextWidth() {
        return this.expandedTextWidth;
    }

    public float getCollapsedTextHeight() {
        return this.collapsedTextHeight;
    }

    public float getCollapsedTextWidth() {
        return this.collapsedTextWidth;
    }

    public float getExpansionFraction() {
        return this.expansionFraction;
    }

    /**
     * Both rects must be non-empty; a zero-sized collapsed rect hides the text at every fraction.
     */
    void updateDrawableState() {
        this.drawTextEnabled = this.collapsedBounds.width() > 0 && this.collapsedBounds.height() > 0 && this.expandedBounds.width() > 0 && this.expandedBounds.height() > 0;
    }

    /**
     * Skipped while the view has no size, so values set before the first layout take effect only
     * when this is called again afterwards.
     */
    public void recalculateIfLaidOut() {
        if (this.view.getHeight() > 0 && this.view.getWidth() > 0) {
            this.calculateBaseOffsets();
            this.recalculate();
        }
    }

    /**
     * Stores the rect without recalculating; the caller must follow with recalculateIfLaidOut or
     * calculateBaseOffsets.
     */
    public void setCollapsedBounds(int left, int top, int right, int bottom) {
        if (!isRectEqual(this.collapsedBounds, left, top, right, bottom)) {
            this.collapsedBounds.set(left, top, right, bottom);
            this.textSizeDirty = true;
            this.updateDrawableState();
        }
    }

    public void setExpandedBounds(int left, int top, int right, int bottom) {
        if (!isRectEqual(this.expandedBounds, left, top, right, bottom)) {
            this.expandedBounds.set(left, top, right, bottom);
            this.textSizeDirty = true;
            this.updateDrawableState();
        }
    }

    /**
     * Example: 1.4 is clamped to 1. If the clamped value equals the current fraction, nothing is
     * recalculated.
     */
    public void setExpansionFraction(float val) {
        val = GradientHelper.clamp(val, 0.0F, 1.0F);
        if (val != this.expansionFraction) {
            this.expansionFraction = val;
            this.recalculate();
        }
    }

    /**
     * Same pattern as the other setters; the stored gravities are read only by
     * calculateBaseOffsets.
     */
    public void setGravities(int expandedGravity, int collapsedGravity, boolean recalculate) {
        if (this.expandedTextGravity != expandedGravity || this.collapsedTextGravity != collapsedGravity) {
            this.expandedTextGravity = expandedGravity;
            this.collapsedTextGravity = collapsedGravity;
            if (recalculate) {
                this.recalculateIfLaidOut();
            }
        }
    }

    /**
     * A null argument always passes the check. Otherwise CharSequence.equals decides, so equal
     * characters held in different CharSequence types may still count as a change. Clearing
     * displayText forces calculateTextParams to ellipsize again.
     */
    public void setText(CharSequence text) {
        if (text == null || !text.equals(this.text)) {
            this.text = text;
            this.displayText = null;
            this.clearExpandedBitmap();
            this.recalculateIfLaidOut();
        }
    }

    /**
     * Example: lerp(10, 30, 0.25) = 15. Fractions outside 0..1 extrapolate past the ends.
     */
    public static float lerp(float startValue, float endValue, float fraction) {
        return startValue + fraction * (endValue - startValue);
    }
}
