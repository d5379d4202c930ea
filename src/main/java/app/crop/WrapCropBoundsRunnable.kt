package app.crop

import android.view.animation.AccelerateDecelerateInterpolator
import com.talralor.genme.widget.crop.ActionCropImageView
import java.lang.ref.WeakReference

/**
 * Moves the image centre from (oldX, oldY) by (deltaX, deltaY) and its scale from oldScale by
 * deltaScale over durationMs, one frame per run; the scale stays when the move alone brings the
 * image into the crop bounds.
 */
class WrapCropBoundsRunnable(
    view: ActionCropImageView,
    private val durationMs: Long,
    private val oldX: Float,
    private val oldY: Float,
    private val deltaX: Float,
    private val deltaY: Float,
    private val oldScale: Float,
    private val deltaScale: Float,
    private val willBeImageInBoundsAfterTranslate: Boolean
) : Runnable {
    private val viewRef = WeakReference(view)
    private val startTime = System.currentTimeMillis()
    private val interpolator = AccelerateDecelerateInterpolator()

    override fun run() {
        val view = viewRef.get() ?: return
        val fraction = ((System.currentTimeMillis() - startTime).toFloat() / durationMs).coerceIn(0f, 1f)
        val eased = interpolator.getInterpolation(fraction)
        view.translateImage(oldX + deltaX * eased - view.mCurrentImageCenter[0], oldY + deltaY * eased - view.mCurrentImageCenter[1])
        if (!willBeImageInBoundsAfterTranslate) {
            view.zoomAtCropCenter(oldScale + deltaScale * eased)
        }
        if (fraction < 1f && !view.isImageWrappedInCrop()) {
            view.post(this)
        }
    }
}
