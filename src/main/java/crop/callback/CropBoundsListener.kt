package crop.callback

import android.graphics.RectF

interface CropBoundsListener {
    /**
     * Crop bounds is reset.
     */
    fun onCropReset()

    /**
     * Crop bounds are changed.
     *
     * @param oldBounds old crop bounds
     * @param newBounds new crop bounds
     */
    fun onBoundsChanged(oldBounds: RectF?, newBounds: RectF)

    /**
     * Crop bounds is rotated by the angle relative to the rotation center.
     *
     * @param oldBounds old crop bounds
     * @param angle rotate angle
     * @param centerX center x for rotation
     * @param centerY center y for rotation
     */
    fun onRotationChanged(oldBounds: RectF?, angle: Float, centerX: Float, centerY: Float)

    /**
     * Crop bounds are scaled relative to the given center.
     *
     * @param oldBounds old crop bounds that not scale.
     */
    fun onScaleChanged(oldBounds: RectF?, scale: Float, scaleX: Float, scaleY: Float, centerX: Float, centerY: Float)

    /**
     * Crop bounds restored original bounds.
     *
     * @param originalBounds original bounds.
     */
    fun onBoundsRestored(originalBounds: RectF?)

}
