package com.talralor.genme.widget.tab

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.DrawableCompat

/**
 * 双层可光淡Drawable
 *
 */
class CrossfadeDrawable(
    first: Drawable?,
    second: Drawable?,
    private val useTint: Boolean
) : Drawable(), Drawable.Callback {

    /**
     * Mutating gives each layer its own state, so the alpha and tint set here do not leak into
     * other drawables loaded from the same resource.
     */
    val firstDrawable = first?.mutate()
    val secondDrawable = second?.mutate()
    private var progress = 0f

    init {
        firstDrawable?.callback = this
        secondDrawable?.callback = this
        // Progress starts at 0, so only the first layer shows until setProgress.
        secondDrawable?.alpha = 0

        // Both layers take the first drawable's intrinsic size; with no first drawable they stay
        // 0x0 until onBoundsChange.
        val w = firstDrawable?.intrinsicWidth ?: 0
        val h = firstDrawable?.intrinsicHeight ?: 0
        firstDrawable?.setBounds(0, 0, w, h)
        secondDrawable?.setBounds(0, 0, w, h)
    }

    fun getProgress() = progress
    fun setProgress(value: Float, color: Int) {
        // For example, 0.25 gives firstAlpha = (255 * 0.75).toInt() = 191 and second 64, so the
        // two alphas always sum to 255.
        progress = value.coerceIn(0f, 1f)
        // With one drawable, progress is stored but only the tint changes.
        if (secondDrawable == null) {
            // single drawable: tint only
            if (useTint) firstDrawable?.let { DrawableCompat.setTint(it, color) }
        } else {
            // two drawables: crossfade by alpha
            val firstAlpha = (255 * (1 - progress)).toInt()
            firstDrawable?.alpha = firstAlpha
            secondDrawable.alpha = 255 - firstAlpha
        }
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        // The second layer is painted over the first.
        firstDrawable?.draw(canvas)
        secondDrawable?.draw(canvas)
    }

    override fun getIntrinsicHeight(): Int {
        return firstDrawable?.intrinsicHeight
            ?: secondDrawable?.intrinsicHeight
            ?: 0
    }

    override fun getIntrinsicWidth(): Int {
        return firstDrawable?.intrinsicWidth
            ?: secondDrawable?.intrinsicWidth
            ?: 0
    }

    /**
     * Outer alpha and colour filter are ignored; layer alphas come only from the progress.
     */
    override fun setAlpha(alpha: Int) {}
    override fun setColorFilter(colorFilter: ColorFilter?) {}
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun onBoundsChange(bounds: Rect) {
        firstDrawable?.bounds = bounds
        secondDrawable?.bounds = bounds
    }

    /**
     * Child invalidations are passed on as this drawable's own, so the host, which knows only this
     * drawable, redraws animated layers.
     */
    override fun invalidateDrawable(who: Drawable) {
        callback?.invalidateDrawable(this)
    }

    override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {
        callback?.scheduleDrawable(this, what, `when`)
    }

    override fun unscheduleDrawable(who: Drawable, what: Runnable) {
        callback?.unscheduleDrawable(this, what)
    }

    companion object
}
