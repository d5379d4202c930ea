/*
 * Draws a bitmap, and optionally a bounds rectangle, over a container whose image can be zoomed
 * and panned. Each onLayoutChanged from a CustomImageMatrixLayer stores the layout matrix and its
 * inverse, and lets updateBounds fit both rectangles into the padded container once. draw then
 * maps them through the inverse layout matrix and the container's current image matrix, so they
 * follow later zoom and pan.
 */
package com.talralor.genme.widget.gestureImage

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.widget.ImageView
import com.renvozo.widget.layeredimageview.AbsLayerContainer
import layer.BaseLayer
import kotlin.math.max
import kotlin.math.min

class ImageLayer(container: AbsLayerContainer) :
    BaseLayer<AbsLayerContainer>(container),
    CustomImageMatrixLayer.MatrixLayerListener {

    companion object

    private var bitmap: Bitmap? = null

    private var showBounds = false
    /**
     * Set by updateBounds once fitting succeeds; onLayoutChanged clears it to force a refit.
     */
    private var computed = false

    private var ready = false

    // 1: the drawn bitmap is additionally shifted by half of the image bounds
    private var alignMode = 0

    private var padding = Rect()

    private var bitmapBounds = RectF()
    private var bitmapSrcRect = Rect()
    private var rectBounds = RectF()
    private var rectSource = RectF()

    private var tempRect = RectF()

    private var scaleType = ImageView.ScaleType.FIT_CENTER

    private val paint = Paint()

    private var layerMatrix = Matrix()
    private var inverseMatrix = Matrix()
    private var imageBounds = RectF()
    private var spareRect = Rect()
    /**
     * Reset to 1 on each layout; it scales the draw offset so the offset grows with zoom.
     */
    private var layerScale = 1f

    /**
     * CENTER_CROP takes the larger width or height ratio, FIT_CENTER the smaller, and other types
     * take 1; the scaled source is then centered and the shift rounded. Example: a 1080x1920
     * container with no padding and a 540x540 source under FIT_CENTER gives scale 2 and
     * translation (0, 420).
     */
    private fun computeFitMatrix(
        srcWidth: Int,
        srcHeight: Int,
        scaleType: ImageView.ScaleType,
    ): Matrix {
        val dWidth = srcWidth
        val dHeight = srcHeight
        val vWidth = getContainer().width - padding.left - padding.right
        val vHeight = getContainer().height - padding.top - padding.bottom
        val scale: Float
        if (scaleType == ImageView.ScaleType.CENTER_CROP) {
            scale = max(vWidth / dWidth.toFloat(), vHeight / dHeight.toFloat())
        } else if (scaleType == ImageView.ScaleType.FIT_CENTER) {
            scale = min(vWidth / dWidth.toFloat(), vHeight / dHeight.toFloat())
        } else {
            scale = 1f
        }
        val dx = (vWidth - dWidth * scale) * 0.5f
        val dy = (vHeight - dHeight * scale) * 0.5f
        val tx: Int = Math.round(dx) + padding.left
        val ty: Int = Math.round(dy) + padding.top
        return Matrix().apply {
            postScale(scale, scale)
            postTranslate(tx.toFloat(), ty.toFloat())
        }
    }

    /**
     * Skips while already computed, before the first layout, while the container is zero-sized, or
     * with neither a bitmap nor bounds to show; draw calls it again, so a skipped pass is retried
     * on the next frame.
     */
    private fun updateBounds() {
        if (computed) return
        if (!ready || getContainer().width == 0 || getContainer().height == 0) return
        val d = bitmap
        if (d == null && !showBounds) return

        if (d != null) {
            bitmapSrcRect.set(0, 0, d.width, d.height)
            bitmapBounds.set(bitmapSrcRect)
            computeFitMatrix(d.width, d.height, scaleType).mapRect(bitmapBounds)
        }

        if (showBounds) {
            // The rectangle's float size is truncated to whole pixels for the fit, but the
            // unrounded rectangle is what gets mapped.
            val m = computeFitMatrix(rectSource.width().toInt(), rectSource.height().toInt(), scaleType)
            rectBounds.set(rectSource)
            m.mapRect(rectBounds)
        }

        computed = true
        getContainer().invalidate()
    }

    override fun onDisplayRectChanged(layer: CustomImageMatrixLayer, imageBounds: RectF) {
        this.imageBounds = imageBounds
    }

    override fun onLayoutChanged(
        layer: CustomImageMatrixLayer,
        matrix: Matrix, scale: Float, initBound: RectF,
    ) {

        ready = true
        computed = false
        imageBounds = initBound

        layerMatrix = matrix
        layerScale = 1f
        // Kept so draw can undo the layout-time matrix before applying the container's current
        // one.
        matrix.invert(inverseMatrix)

        updateBounds()
    }

    override fun onMatrixChanged(layer: CustomImageMatrixLayer, matrix: Matrix) {}

    override fun onScaled(
        layer: CustomImageMatrixLayer, focusX: Float, scale: Float, fromUser: Boolean,
    ) {

        layerScale = scale
    }

    override fun onTranslated(layer: CustomImageMatrixLayer, dx: Float, dy: Float, fromUser: Boolean) {}


    private var offset: Pair<Float, Float> = 0f to 0f

    override fun draw(canvas: Canvas?) {
        super.draw(canvas)
        updateBounds()
        if (computed) {
            bitmap?.let { d ->
                tempRect.set(bitmapBounds)
                // Undoing the layout matrix and applying the live image matrix moves the fitted
                // rectangle with zoom and pan.
                inverseMatrix.mapRect(tempRect)
                getContainer().imageMatrix.mapRect(tempRect)

                if (alignMode == 1) {
                    tempRect.offset(imageBounds.width() / 2f, imageBounds.height() / 2f)
                }

                // The offset is scaled by layerScale; the default (0, 0) leaves the rectangle
                // where it is.
                tempRect.offset(offset.first * layerScale, offset.second * layerScale)
                canvas?.drawBitmap(d, bitmapSrcRect, tempRect, null)
            }

            if (showBounds) {
                tempRect.set(rectBounds)
                inverseMatrix.mapRect(tempRect)
                getContainer().imageMatrix.mapRect(tempRect)

                canvas?.drawRect(tempRect, paint)
            }
        }
        drawExtras(canvas)
    }

    private fun drawExtras(canvas: Canvas?) {
    }
}
