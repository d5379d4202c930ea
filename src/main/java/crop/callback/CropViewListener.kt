/*
 * Callback contract for crop view events: start and end of a crop, aspect-ratio changes, grid
 * visibility, and three rectangle updates.
 */
package crop.callback

import com.talralor.genme.widget.crop.AspectRatioEnum

interface CropViewListener {
    fun onAspectRatioChanged(selectedRatio: AspectRatioEnum, ratioScale: Float)

    fun onCropEnded()

    /**
     * Changed and moved both pass the old and new left and top, while resized passes the old and
     * new width and height.
     */
    fun onCropRectChanged(
        previousLeft: Float,
        previousTop: Float,
        newLeft: Float,
        newTop: Float
    )

    fun onCropRectMoved(
        previousLeft: Float,
        previousTop: Float,
        newLeft: Float,
        newTop: Float,
    )

    fun onCropRectResized(
        oldWidth: Float,
        oldHeight: Float,
        newWidth: Float,
        newHeight: Float,
    )

    fun onCropStarted()

    fun onGridVisibilityChanged(isVisible: Boolean)
}
