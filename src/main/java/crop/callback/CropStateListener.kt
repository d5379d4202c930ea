package crop.callback

import android.graphics.RectF
import com.talralor.genme.widget.crop.AspectRatioEnum

/**
 * Callback contract for a crop widget's state: toggling animation, several aspect-ratio events
 * that each carry an AspectRatioEnum plus a numeric ratio, and reset.
 */
interface CropStateListener {
    fun onAnimationToggled(isEnabled: Boolean)

    fun onAspectRatioAnimated(ratioEnum: AspectRatioEnum, ratioValue: Float, sourceRect: RectF, isForced: Boolean)

    /**
     * Has the same parameters as onAspectRatioPreviewed, so implementers tell the two events apart
     * only by which method is called.
     */
    fun onAspectRatioApplied(ratioEnum: AspectRatioEnum, ratioValue: Float, rotation: Float, scale: Float)

    fun onAspectRatioPreviewed(ratioEnum: AspectRatioEnum, ratioValue: Float, rotation: Float, scale: Float)

    fun onAspectRatioSelected(
        ratioEnum: AspectRatioEnum,
        ratioValue: Float,
        targetRatio: Float,
        animationDuration: Float
    )

    fun onReset()
}
