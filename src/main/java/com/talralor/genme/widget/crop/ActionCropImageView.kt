/*
 * Shows an image under a fixed crop rectangle and lets the user pan, pinch and rotate it, always
 * through one matrix that maps bitmap space to view space. Every change goes through
 * setImageMatrix, which copies the matrix and re-maps the four bitmap corners and centre into view
 * space; most geometry checks read those mapped points. After layout, onImageLaidOut derives a
 * crop rectangle if none is set, fits the image to it and reports the result. When a gesture ends,
 * the code works out how far to move and scale the image so it covers the crop again, and passes
 * that to CropStateListener, or applies it directly or through WrapCropBoundsRunnable.
 */
package com.talralor.genme.widget.crop

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import app.crop.BitmapPreviewDrawable
import app.crop.CropGeometry
import app.crop.MatrixUtils
import app.crop.WrapCropBoundsRunnable
import app.math.CropMath
import com.talralor.genme.framework.R
import crop.callback.CropStateListener
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

open class ActionCropImageView : AppCompatImageView {
    /**
     * Set to ORIGINAL in the constructor; applyAspectRatio replaces it and reports it to the
     * bounds listener.
     */
    lateinit var aspectRatio: AspectRatioEnum
    /**
     * Private copy of the matrix last passed to setImageMatrix; all transforms are posted onto it
     * in view coordinates.
     */
    private var imageMatrix = Matrix()
    /**
     * Running sum of all rotation deltas in degrees; it is not wrapped to 0..360.
     */
    var currentAngle = 0f
        protected set

    /**
     * Ratio of view size to bitmap size for a centre-inside fit, set in onImageLaidOut and passed
     * on with every scale callback.
     */
    var bitmapScale = 1f
        private set

    /**
     * While all three stay at 0.5, hasCustomAnchor is false and the wrap calculations take their
     * default branches.
     */
    private var anchorX = 0.5f
    private var anchorY = 0.5f
    private var anchorZ = 0.5f

    /**
     * Limits derived from the crop and image sizes in calcScaleLimits; scaleAround does not clamp
     * to them.
     */
    var maxScale = 0f
        private set
    var minScale = 0f
        private set
    /**
     * Product of every scale delta applied so far; fitImageToCrop resets it to the fit scale.
     */
    var currentScale = 1f
        protected set

    /**
     * Four x,y pairs: the bitmap corners mapped through the current matrix, refreshed only after
     * layout.
     */
    var mCurrentImageCorners = FloatArray(8)
    var mCurrentImageCenter = FloatArray(2)

    /**
     * Kept as given by setupCropRect, with no padding adjustment; pinch zoom scales around its
     * centre.
     */
    val maxCropRectF = RectF()
    /**
     * Crop rectangle with padding subtracted; all wrap and containment checks use this one.
     */
    private val cropRect = RectF()

    /**
     * Snapshot of the crop taken when a rotation leaves it uncovered; cleared by a new crop, a
     * pinch or a drag.
     */
    var beforeCropRect: RectF? = null

    private var gestureDetector: GestureDetector? = null

    /**
     * Midpoint of the first two pointers, updated on every event that has more than one pointer.
     */
    private var pinchCenterX = 0f
    private var pinchCenterY = 0f

    /**
     * Bitmap-space corners and centre that updateCurrentImagePoints maps; set by setImageBitmap
     * and again at layout.
     */
    private var imageCorners: FloatArray? = null
    private var imageCenter: FloatArray? = null

    var mBitmapLaidOut = false

    private var cornersBeforeRotate: FloatArray? = null

    var mDifferenceCurrentImageCorners: FloatArray? = null

    /**
     * Size of the view inside its padding, measured in onLayout and used to place a default crop.
     */
    private var cropAreaWidth = 0
    private var cropAreaHeight = 0

    /**
     * Scratch matrix shared by several helpers; each one resets it before use, so no state carries
     * between calls.
     */
    private val rotationMatrix = Matrix()

    private var transformListener: TransformImageListener? = null

    /**
     * Lets onLayout lay the image out on a new bitmap even when the view bounds did not change.
     */
    private var imageSetByBitmap = false

    private var scaleEnabled = true

    private var scaleDetector: ScaleGestureDetector? = null
    /**
     * maxScale is minScale times this factor.
     */
    private var maxScaleFactor = 10f

    /**
     * Scale at the moment beforeCropRect was captured in setRotate.
     */
    private var scaleBeforeRotate = 0f

    /**
     * Width divided by height of the crop; 0 means not yet known, and layout then takes it from
     * the image.
     */
    private var aspectRatioWH = 0f
    /**
     * Both runnables are removed in cancelPendingAnimations, which runs on every ACTION_DOWN.
     */
    private var animatorRunnable: Runnable? = null
    private var pendingRunnable: Runnable? = null

    var cropBoundsChangeListener: CropStateListener? = null

    val currentTranslationX: Float
        get() = MatrixUtils.getTranslateX(this.imageMatrix)

    val currentTranslationY: Float
        get() = MatrixUtils.getTranslateY(this.imageMatrix)

    /**
     * Totals already applied by setViewScaleOnTransform during an animation, so each frame applies
     * only the remainder. They must be zero when a new run starts.
     */
    var animatorDeltaScale = 0f

    var animatorDeltaTranslateX = 0f
    var animatorDeltaTranslateY = 0f

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Other scale types are rejected by the override of setScaleType, because the code draws
        // only through the matrix.
        this.scaleType = ScaleType.MATRIX
        this.gestureDetector =
            GestureDetector(context, CropGestureListener(), null, true)
        this.scaleDetector = ScaleGestureDetector(context, CropScaleListener())
        this.aspectRatio = AspectRatioEnum.ORIGINAL
    }

    fun setupCropRect(cropRect: RectF, maxCropRect: RectF) {
        Log.d(
            TAG,
            "setupCropRect: cropRect=$cropRect, maxCropRect=$maxCropRect"
        )
        // Copied edge by edge so later changes to the caller's rectangle do not reach this one.
        this.maxCropRectF.set(maxCropRect.left, maxCropRect.top, maxCropRect.right, maxCropRect.bottom)

        this.applyCropRect(cropRect)
        this.dispatchTransformChange()
    }

    /**
     * Each edge is reduced by the padding on its own side, putting the crop into the same
     * coordinates as the image matrix. The scale limits are then recomputed, which does nothing if
     * no drawable is set yet.
     */
    fun applyCropRect(cropRect: RectF) {
        this.beforeCropRect = null
        this.aspectRatioWH = cropRect.width() / cropRect.height()
        this.cropRect.set(
            cropRect.left - this.paddingLeft,
            cropRect.top - this.paddingTop,
            cropRect.right - this.paddingRight,
            cropRect.bottom - this.paddingBottom
        )

        this.updateScaleLimits()
    }

    /**
     * Centre-crops the image: the larger of the two ratios makes the image cover the crop on both
     * axes. Example: a 1000x500 crop at top 250 and a 2000x2000 image give scale 0.5, a 1000x1000
     * image and a translation of (0, 0), so the image overflows the crop by 250 above and below.
     */
    private fun fitImageToCrop(intrinsicWidth: Float, intrinsicHeight: Float) {
        val cropHeight = this.cropRect.height()
        val cropWidth = this.cropRect.width()
        val scale =
            max((this.cropRect.width() / intrinsicWidth).toDouble(), (this.cropRect.height() / intrinsicHeight).toDouble())
                .toFloat()
        val scaledWidth = intrinsicWidth * scale
        val scaledHeight = intrinsicHeight * scale
        val translateX = (cropWidth - scaledWidth) / 2.0f + this.cropRect.left
        val translateY = (cropHeight - scaledHeight) / 2.0f + this.cropRect.top
        // Resets the angle and the scale together with the matrix, so the tracked values match the
        // fresh matrix.
        this.currentAngle = 0f
        this.currentScale = scale
        this.imageMatrix.reset()
        this.imageMatrix.postScale(scale, scale)
        this.imageMatrix.postTranslate(translateX, translateY)
        this.setImageMatrix(this.imageMatrix)
    }

    /**
     * Before layout the bitmap points may not exist, so nothing is mapped and listeners are not
     * told.
     */
    private fun updateCurrentImagePoints() {
        if (this.mBitmapLaidOut) {
            this.imageMatrix.mapPoints(this.mCurrentImageCorners, this.imageCorners)
            this.imageMatrix.mapPoints(this.mCurrentImageCenter, this.imageCenter)
            if (this.transformListener != null) {
                this.transformListener!!.onImagePointsChanged()
            }
            MatrixUtils.logMatrix(
                "updateCurrentImagePoints->",
                this.imageMatrix,
                this.currentScale,
                this.currentAngle
            )
        }
    }

    // How far each image edge lies inside the crop bounds, measured with the rotation undone.
    private fun getCropEdgeOffsets(imageCorners: FloatArray, crop: RectF): FloatArray {
        // Rotating both shapes by -angle lines the image up with the axes, so plain bounding boxes
        // can be compared. Left and top keep only positive gaps (image edge inside the crop),
        // right and bottom only negative ones. Example at angle 0: an image spanning x 50..1250
        // over a crop 0..1000 gives left 50 and right 0.
        this.rotationMatrix.reset()
        this.rotationMatrix.setRotate(-this.currentAngle)
        val rotatedImageCorners = imageCorners.copyOf()
        val rotatedCropCorners = CropMath.rectCorners(crop)

        this.rotationMatrix.mapPoints(rotatedImageCorners)
        this.rotationMatrix.mapPoints(rotatedCropCorners)

        val rotatedImageBounds = CropMath.boundingRect(rotatedImageCorners)
        val rotatedCropBounds = CropMath.boundingRect(rotatedCropCorners)

        val left = rotatedImageBounds.left - rotatedCropBounds.left
        val top = rotatedImageBounds.top - rotatedCropBounds.top
        val right = rotatedImageBounds.right - rotatedCropBounds.right
        val bottom = rotatedImageBounds.bottom - rotatedCropBounds.bottom

        val offsets = floatArrayOf(
            if (left > 0.0f) left else 0.0f,
            if (top > 0.0f) top else 0.0f,
            if (right < 0.0f) right else 0.0f,
            if (bottom < 0.0f) bottom else 0.0f
        )
        // The four offsets are mapped as two vectors, (left, top) and (right, bottom), so rotating
        // them by +angle turns them back into view-space shifts.
        this.rotationMatrix.reset()
        this.rotationMatrix.setRotate(this.currentAngle)
        this.rotationMatrix.mapPoints(offsets)
        return offsets
    }

    /**
     * The argument is an absolute scale, turned into the ratio that scaleAround expects; a
     * currentScale of 0 would give an infinite ratio.
     */
    fun zoomAtCropCenter(scale: Float) {
        val deltaScale = scale / this.currentScale
        this.scaleAround(
            deltaScale,
            this.cropRect.centerX(),
            this.cropRect.centerY()
        )
    }

    fun zoomAt(scale: Float, focusX: Float, focusY: Float) {
        val deltaScale = scale / this.currentScale
        this.scaleAround(deltaScale, focusX, focusY)
    }

    /**
     * Without a drawable the limits keep their old values.
     */
    private fun updateScaleLimits() {
        val drawable = this.drawable ?: return
        val width = drawable.intrinsicWidth.toFloat()
        val height = drawable.intrinsicHeight.toFloat()
        this.calcScaleLimits(width, height)
    }

    /**
     * Takes the smallest of the four crop-to-image ratios, so the image fits the crop whichever
     * way it is turned by 90 degrees. Example: a 1000x500 crop and a 2000x1000 image give min(0.5,
     * 1, 0.5, 0.25) = 0.25, so minScale 0.25 and maxScale 2.5.
     */
    private fun calcScaleLimits(width: Float, height: Float) {
        val minScaleH = min(
            min(
                (this.cropRect.width() / width).toDouble(),
                (this.cropRect.width() / height).toDouble()
            ), min(
                (this.cropRect.height() / height).toDouble(),
                (this.cropRect.height() / width).toDouble()
            )
        ).toFloat()
        val minScaleV = minScaleH
        this.minScale = minScaleH
        this.maxScale = minScaleV * this.maxScaleFactor
    }

    /**
     * Reports, without moving the image, the shift that would centre the image on the crop and the
     * extra scale that would make it cover the crop. The scale factor comes from the first two
     * values of CropMath.polygonExtent for the current corners. Example: factor 1.2 at
     * currentScale 0.5 reports deltaScale 0.1.
     */
    private fun dispatchTransformChange() {
        if (!this.mBitmapLaidOut) {
            return
        }

        val centerX = this.mCurrentImageCenter[0]
        val centerY = this.mCurrentImageCenter[1]
        val cropCopy = RectF(this.cropRect)
        val imageCopy = this.mCurrentImageCorners.copyOf()
        val extent = CropMath.polygonExtent(imageCopy)
        val minFactor = max(
            (cropCopy.width() / extent[0]).toDouble(),
            (cropCopy.height() / extent[1]).toDouble()
        ).toFloat()
        val deltaScale = minFactor * this.currentScale - this.currentScale
        val translateX = cropCopy.centerX() - centerX
        val translateY = cropCopy.centerY() - centerY
        if (this.cropBoundsChangeListener != null) {
            this.cropBoundsChangeListener!!.onAspectRatioSelected(
                this.aspectRatio,
                translateX,
                translateY,
                deltaScale
            )
        }
    }

    /**
     * Returns the shift from the focus point to the crop centre, then a factor by which the image
     * must grow to cover the crop turned by the current angle. The factor stays 1 when a custom
     * anchor is set and there is no difference outline.
     */
    private fun calcWrapScale(imageCorners: FloatArray, crop: RectF, focusX: Float, focusY: Float): FloatArray {
        val rotatedCrop = RectF(crop)
        this.rotationMatrix.reset()
        this.rotationMatrix.setRotate(this.currentAngle)
        this.rotationMatrix.mapRect(rotatedCrop)

        val translateX = crop.centerX() - focusX
        val translateY = crop.centerY() - focusY

        var scale = 1.0f
        if (!this.hasCustomAnchor()) {
            val extent = CropMath.polygonExtent(imageCorners)
            scale = max(
                (rotatedCrop.width() / extent[0]).toDouble(),
                (rotatedCrop.height() / extent[1]).toDouble()
            ).toFloat()
        } else {
            val diff = this.mDifferenceCurrentImageCorners
            if (diff != null) {
                val extent = CropMath.polygonExtent(diff)
                scale = max(
                    (rotatedCrop.width() / extent[0]).toDouble(),
                    (rotatedCrop.height() / extent[1]).toDouble()
                ).toFloat()
            }
        }
        return floatArrayOf(translateX, translateY, scale)
    }

    /**
     * Turns by a delta around the crop centre, so the visible middle stays in place.
     */
    fun rotateAroundCropCenter(deltaAngle: Float) {
        this.rotateAround(deltaAngle, this.cropRect.centerX(), this.cropRect.centerY())
    }

    fun rotateAround(deltaAngle: Float, focusX: Float, focusY: Float) {
        // A zero delta skips the matrix update and the onRotate callback.
        if (deltaAngle != 0f) {
            this.currentAngle += deltaAngle
            this.imageMatrix.postRotate(deltaAngle, focusX, focusY)
            this.setImageMatrix(this.imageMatrix)
            if (this.transformListener != null) {
                this.transformListener!!.onRotate(
                    this.currentAngle,
                    deltaAngle,
                    this.mCurrentImageCenter[0],
                    this.mCurrentImageCenter[1]
                )
            }
        }
    }

    /**
     * Multiplies rather than sets the scale, so deltaScale must be a ratio, for example 1.2 for 20
     * percent larger. The call always returns true.
     */
    fun scaleAround(deltaScale: Float, focusX: Float, focusY: Float): Boolean {
        this.currentScale *= deltaScale
        this.imageMatrix.postScale(deltaScale, deltaScale, focusX, focusY)
        this.setImageMatrix(this.imageMatrix)
        this.transformListener?.onScale(this.currentScale, deltaScale, this.bitmapScale)
        return true
    }

    fun translateImage(deltaX: Float, deltaY: Float) {
        // Non-finite deltas, such as those from a division by a zero extent, are dropped so they
        // cannot spoil the matrix.
        if (!deltaX.isNaN() && !deltaX.isInfinite() && !deltaY.isNaN() && !deltaY.isInfinite()) {
            this.imageMatrix.postTranslate(deltaX, deltaY)
            this.setImageMatrix(this.imageMatrix)
            if (this.transformListener != null) {
                this.transformListener!!.onTranslate(
                    this.mCurrentImageCenter[0],
                    this.mCurrentImageCenter[1],
                    deltaX,
                    deltaY
                )
            }
        }
    }

    /**
     * Does not move the image. It hands the needed deltas to the listener, as a preview when
     * animate is true and as applied otherwise. It returns early if the image already covers the
     * crop.
     */
    fun setImageToWrapCropBounds(animate: Boolean) {
        if (!this.mBitmapLaidOut || this.isImageWrappedInCrop()) {
            return
        }

        val wrapInfo = this.calcWrapDeltas()
        val deltaX = wrapInfo[0]
        val deltaY = wrapInfo[1]
        val deltaScale = wrapInfo[2]
        Log.d(
            TAG,
            "setImageToWrapCropBounds: deltaX=$deltaX, deltaY=$deltaY, deltaScale=$deltaScale"
        )

        if (animate) {
            this.cropBoundsChangeListener?.onAspectRatioPreviewed(
                this.aspectRatio,
                deltaX,
                deltaY,
                deltaScale
            )
        } else {
            this.cropBoundsChangeListener?.onAspectRatioApplied(
                this.aspectRatio,
                deltaX,
                deltaY,
                deltaScale
            )
        }
    }

    private fun handleTouchEvent(event: MotionEvent) {
        // Masking with 255 keeps only the action code; 0 is ACTION_DOWN, which stops any running
        // wrap animation before a new gesture begins.
        val action = event.action and 255
        if (action == 0) {
            this.cancelPendingAnimations()
        }

        if (event.pointerCount > 1) {
            this.pinchCenterX = (event.getX(0) + event.getX(1)) / 2.0f
            this.pinchCenterY = (event.getY(0) + event.getY(1)) / 2.0f
        }

        // Both detectors see every event; the scale detector only while scaling is enabled.
        this.gestureDetector?.onTouchEvent(event)
        if (this.scaleEnabled) {
            this.scaleDetector?.onTouchEvent(event)
        }

        // Codes 1 and 3 are ACTION_UP and ACTION_CANCEL: when the gesture ends the listener gets
        // the wrap deltas and is told whether the image still leaves part of the crop uncovered.
        if (1 == action || 3 == action) {
            this.setImageToWrapCropBounds(true)
            if (this.cropBoundsChangeListener != null) {
                this.cropBoundsChangeListener!!.onAnimationToggled(!this.isImageWrappedInCrop())
            }
        }
    }

    /**
     * Unlike setImageToWrapCropBounds, this moves the image itself: it animates through
     * WrapCropBoundsRunnable, or applies the shift and then the extra scale at once.
     */
    fun afterAnimationImageToWrapCropBounds(animate: Boolean = true) {
        if (this.mBitmapLaidOut && !this.isImageWrappedInCrop()) {
            val wrapInfo = this.calcWrapDeltas()
            val deltaX = wrapInfo[0]
            val deltaY = wrapInfo[1]
            val deltaScale = wrapInfo[2]
            if (deltaX != 0.0f || deltaY != 0.0f || deltaScale != 0.0f) {
                if (animate) {
                    this.animatorRunnable =
                        WrapCropBoundsRunnable(
                            this,
                            50L,
                            this.mCurrentImageCenter[0],
                            this.mCurrentImageCenter[1],
                            deltaX,
                            deltaY,
                            this.currentScale,
                            deltaScale,
                            false
                        )
                    this.post(this.animatorRunnable)
                } else {
                    this.translateImage(deltaX, deltaY)
                    // zoomAt takes an absolute target, so the delta is added back to currentScale;
                    // for example 0.5 + 0.1 gives a ratio of 1.2 around the crop centre.
                    this.zoomAt(
                        this.currentScale + deltaScale,
                        this.cropRect.centerX(),
                        this.cropRect.centerY()
                    )
                }
            }
        }
    }

    fun cancelPendingAnimations() {
        this.removeCallbacks(this.animatorRunnable)
        this.removeCallbacks(this.pendingRunnable)
    }

    /**
     * With the default anchor it first checks whether moving the image centre onto the crop centre
     * would fully cover the crop. If so, it shifts by the negated edge offsets; otherwise it
     * returns (0, 0). Example: a left offset of 50 and a right offset of 0 give translateX -50.
     */
    private fun calcWrapTranslation(imageCorners: FloatArray, crop: RectF, focusX: Float, focusY: Float): FloatArray {
        var translateX = 0.0f
        var translateY = 0.0f

        if (!this.hasCustomAnchor()) {
            val cropTranslateX = this.cropRect.centerX() - focusX
            val cropTranslateY = this.cropRect.centerY() - focusY
            val movedCorners = imageCorners.copyOf()
            this.rotationMatrix.reset()
            this.rotationMatrix.setTranslate(cropTranslateX, cropTranslateY)
            this.rotationMatrix.mapPoints(movedCorners)
            if (this.isCornersInCropRect(movedCorners)) {
                val offsets = this.getCropEdgeOffsets(imageCorners, crop)
                translateX = -(offsets[0] + offsets[2])
                translateY = -(offsets[1] + offsets[3])
            }
        } else {
            // In the custom-anchor branch, CropGeometry either supplies a rectangle to measure
            // against, or returns null, and a move offset toward the crop centre is computed
            // instead.
            val rotatedCorners = CropGeometry.fitCropRect(imageCorners, crop)
            if (rotatedCorners == null) {
                val cropTranslateX = this.cropRect.centerX() - focusX
                val cropTranslateY = this.cropRect.centerY() - focusY
                val move = CropGeometry.computeMoveOffset(
                    imageCorners,
                    crop,
                    this.currentAngle,
                    1.0f,
                    cropTranslateX,
                    cropTranslateY
                )
                translateX = move[0]
                translateY = move[1]
            } else {
                rotatedCorners.let {
                    val offsets = this.getCropEdgeOffsets(CropMath.rectCorners(it), crop)
                    translateX = -(offsets[0] + offsets[2])
                    translateY = -(offsets[1] + offsets[3])
                }
            }
        }
        return floatArrayOf(translateX, translateY)
    }

    // Translation and extra scale the image needs to cover the crop rectangle again.
    private fun calcWrapDeltas(): FloatArray {
        val scale = this.currentScale
        var deltaX = 0.0f
        var deltaY = 0.0f
        var deltaScale = 0.0f

        val imageCorners = this.mCurrentImageCorners.copyOf()
        val imageCenter = this.mCurrentImageCenter.copyOf()

        if (!CropGeometry.containsCropRect(imageCorners, this.cropRect)) {
            val wrapInfo = this.calcWrapScale(imageCorners, this.cropRect, imageCenter[0], imageCenter[1])
            val resultScale = wrapInfo[2] * scale
            if (resultScale <= scale) {
                val translate = this.calcWrapTranslation(
                    this.mCurrentImageCorners,
                    this.cropRect,
                    this.mCurrentImageCenter[0],
                    this.mCurrentImageCenter[1]
                )
                deltaX = translate[0]
                deltaY = translate[1]
            } else {
                deltaScale = resultScale - scale
                deltaX = wrapInfo[0]
                deltaY = wrapInfo[1]
            }
        } else {
            // The image already covers the crop here, so only a shift can be needed.
            val translate = this.calcWrapTranslation(imageCorners, this.cropRect, imageCenter[0], imageCenter[1])
            deltaX = translate[0]
            deltaY = translate[1]
        }

        return floatArrayOf(deltaX, deltaY, deltaScale)
    }

    /**
     * Undoes the rotation on both shapes, then tests whether the image's bounding box contains the
     * crop's. The rotation is skipped at angle 0, where it would change nothing.
     */
    private fun isCornersInCropRect(imageCorners: FloatArray): Boolean {
        val rotatedImageCorners = imageCorners.copyOf()
        val rotatedCropCorners = CropMath.rectCorners(this.cropRect)
        if (this.currentAngle != 0.0f) {
            this.rotationMatrix.reset()
            this.rotationMatrix.setRotate(-this.currentAngle)
            this.rotationMatrix.mapPoints(rotatedImageCorners)
            this.rotationMatrix.mapPoints(rotatedCropCorners)
        }

        val imageBounds = CropMath.boundingRect(rotatedImageCorners)
        val cropBounds = CropMath.boundingRect(rotatedCropCorners)
        return imageBounds.contains(cropBounds)
    }

    /**
     * The test runs on a copy, so the tracked corners cannot be changed through it.
     */
    fun isImageWrappedInCrop(): Boolean {
        val imageCorners = this.mCurrentImageCorners.copyOf()
        return CropGeometry.containsCropRect(imageCorners, this.cropRect)
    }

    /**
     * Compares exact floats against 0.5.
     */
    fun hasCustomAnchor(): Boolean = this.anchorX != 0.5f || this.anchorY != 0.5f || this.anchorZ != 0.5f

    /**
     * Same steps that handleTouchEvent runs at the end of a gesture, for callers that need them
     * outside touch handling.
     */
    fun wrapImageToCropBoundsWithCallback() {
        this.setImageToWrapCropBounds(true)
        if (this.cropBoundsChangeListener != null) {
            this.cropBoundsChangeListener!!.onAnimationToggled(!this.isImageWrappedInCrop())
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Runs on a size change, or once for a new bitmap whose layout has not happened yet.
        if (changed || this.imageSetByBitmap && !this.mBitmapLaidOut) {
            val l = this.paddingLeft
            val t = this.paddingTop
            val r = this.width - this.paddingRight
            val b = this.height - this.paddingBottom
            this.cropAreaWidth = r - l
            this.cropAreaHeight = b - t
            this.onImageLaidOut()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        this.handleTouchEvent(event)
        return true
    }

    /**
     * A ratio of 0 means the image's own shape: the enum's w and h are filled from the drawable
     * and the ratio is read again. If no drawable is set, the method stops before notifying the
     * listener.
     */
    fun applyAspectRatio(newRatio: AspectRatioEnum, changeRect: Boolean) {
        this.aspectRatio = newRatio
        this.aspectRatioWH = newRatio.ratioWH()
        if (this.aspectRatioWH == 0.0f) {
            val drawable = this.drawable ?: return
            newRatio.h = drawable.intrinsicHeight
            newRatio.w = drawable.intrinsicWidth
            this.aspectRatioWH = newRatio.ratioWH()
        }

        if (this.cropBoundsChangeListener != null) {
            this.cropBoundsChangeListener!!.onAspectRatioAnimated(
                this.aspectRatio,
                this.aspectRatioWH,
                this.cropRect,
                changeRect
            )
        }
    }

    /**
     * Without a bitmap, fixed square bounds stand in for the corners and centre; onImageLaidOut
     * later replaces both from the drawable's real size.
     */
    override fun setImageBitmap(bitmap: Bitmap?) {
        this.imageSetByBitmap = true
        this.setImageDrawable(BitmapPreviewDrawable(bitmap))

        if (bitmap != null) {
            val width = bitmap.width.toFloat()
            val height = bitmap.height.toFloat()
            val bounds = RectF(0.0f, 0.0f, width, height)
            this.imageCorners = CropMath.rectCorners(bounds)
            this.imageCenter = CropMath.rectCenterPoints(bounds)
        } else {
            val bounds = RectF(0.0f, 0.0f, 1080.0f, 1080.0f)
            this.imageCorners = CropMath.rectCorners(bounds)
            this.imageCenter = CropMath.rectCenterPoints(bounds)
        }
    }

    private fun onImageLaidOut() {
        val drawable = this.drawable ?: return
        val intrinsicWidth = drawable.intrinsicWidth.toFloat()
        val intrinsicHeight = drawable.intrinsicHeight.toFloat()
        this.mBitmapLaidOut = true
        // Centre-inside fit of the image in the whole view. Example: a 1080x1920 view and a
        // 2160x2160 image give min(0.5, 0.889) = 0.5.
        this.bitmapScale = min((this.width / intrinsicWidth).toDouble(), (this.height / intrinsicHeight).toDouble()).toFloat()

        Log.d(
            TAG,
            "onImageLaidOut: Image size: [" + intrinsicWidth.toInt() + ":" + intrinsicHeight.toInt() + "], " +
                "View size:[" + this.width + ":" + this.height + "] ,bitmapScale=" + this.bitmapScale
        )

        val imageRect = RectF(0.0f, 0.0f, intrinsicWidth, intrinsicHeight)
        this.imageCorners = CropMath.rectCorners(imageRect)
        this.imageCenter = CropMath.rectCenterPoints(imageRect)

        if (this.transformListener != null) {
            this.transformListener!!.onImageLaidOut()
        }

        if (this.aspectRatioWH == 0.0f) {
            this.aspectRatioWH = intrinsicWidth / intrinsicHeight
        }

        // With no crop set, builds the largest rectangle of the ratio that fits the crop area,
        // centred on the short axis. Example: a 1080x1920 area at ratio 1 gives a height of 1080
        // and a top of 420, so (0, 420, 1080, 1500). At ratio 0.5 in a 1080x1000 area, the height
        // 2160 is too tall, so the width is 500 at left 290.
        if (this.cropRect.isEmpty) {
            Log.d(TAG, "onImageLaidOut: mCropRect isEmpty")
            val cropViewWidth = this.cropAreaWidth.toFloat()
            val cropViewHeight = cropViewWidth / this.aspectRatioWH
            if (cropViewHeight > this.cropAreaHeight) {
                val cropViewHeightLocal = this.cropAreaHeight.toFloat()
                val cropWidth = this.aspectRatioWH * cropViewHeightLocal
                val cropLeft = (cropViewWidth - cropWidth) / 2.0f
                this.cropRect.set(cropLeft, 0.0f, cropWidth + cropLeft, cropViewHeightLocal)
            } else {
                val cropTop = (this.cropAreaHeight.toFloat() - cropViewHeight) / 2.0f
                this.cropRect.set(0.0f, cropTop, cropViewWidth, cropTop + cropViewHeight)
            }
        }

        // Order matters: the limits and the fit need the final crop, and dispatchTransformChange
        // needs the corners that the fit has just mapped.
        this.calcScaleLimits(intrinsicWidth, intrinsicHeight)
        this.fitImageToCrop(intrinsicWidth, intrinsicHeight)
        this.dispatchTransformChange()
        if (this.cropBoundsChangeListener != null) {
            this.cropBoundsChangeListener!!.onAspectRatioAnimated(
                this.aspectRatio,
                this.aspectRatioWH,
                this.maxCropRectF,
                false
            )
        }
    }

    override fun setImageMatrix(matrix: Matrix) {
        super.setImageMatrix(matrix)
        // Matrix equality compares values, so the copy is skipped when the caller passes this same
        // matrix or an equal one; the corners are re-mapped either way.
        if (this.imageMatrix != matrix) {
            this.imageMatrix.set(matrix)
        }
        this.updateCurrentImagePoints()
    }

    override fun setScaleType(scaleType: ScaleType) {
        if (scaleType == ScaleType.MATRIX) {
            super.setScaleType(scaleType)
        } else {
            Log.w(TAG, "Invalid ScaleType. Only ScaleType.MATRIX can be used")
        }
    }

    /**
     * Takes an absolute angle in degrees and rotates by the difference around the crop centre.
     * Example: going from 0 to 90 rotates by 90.
     */
    fun setRotate(rotation: Int) {
        val targetAngle = rotation.toFloat()
        if (targetAngle != this.currentAngle) {
            Log.e(
                TAG,
                "setRotate -> " + rotation + "  currentAngle = " + this.currentAngle + " "
            )
            val deltaAngle = targetAngle - this.currentAngle
            this.cornersBeforeRotate = this.mCurrentImageCorners.copyOf()
            Log.e(
                TAG,
                "setRotate -> $rotation  currentAngle = ${this.currentAngle} deltaAngle = $deltaAngle"
            )
            this.rotateAroundCropCenter(deltaAngle)
            if (this.beforeCropRect == null && this.cornersBeforeRotate != null) {
                this.rotationMatrix.reset()
                this.rotationMatrix.setRotate(rotation.toFloat())
                val rotatedCornersAfter = this.mCurrentImageCorners.copyOf()
                this.rotationMatrix.mapPoints(rotatedCornersAfter)

                // The first rotation that leaves part of the crop uncovered saves the crop and the
                // scale; later rotations keep that snapshot until it is cleared.
                if (!CropGeometry.containsCropRect(this.mCurrentImageCorners, this.cropRect) &&
                    this.cornersBeforeRotate != null
                ) {
                    this.beforeCropRect = RectF(this.cropRect)
                    this.scaleBeforeRotate = this.currentScale
                }
            }
        }
    }

    fun readAspectRatioAttributes(a: TypedArray) {
        // Negative values count as positive; if either value is missing or 0 the ratio stays 0 and
        // is taken from the image at layout.
        val ratioX = abs(a.getFloat(R.styleable.ActionCropView_action_crop_aspect_ratio_x, 0.0f))
        val ratioY = abs(a.getFloat(R.styleable.ActionCropView_action_crop_aspect_ratio_y, 0.0f))
        this.aspectRatioWH = if (ratioX != 0.0f && ratioY != 0.0f) {
            ratioX / ratioY
        } else {
            0.0f
        }
    }

    /**
     * Takes cumulative totals for the animation and applies only what exceeds the last applied
     * totals. Example: at currentScale 0.5, a total scale of 0.1 after 0 gives a ratio of 0.6 /
     * 0.5 = 1.2 around the crop centre.
     */
    fun setViewScaleOnTransform(deltaX: Float, deltaY: Float, deltaScale: Float) {
        val scale = deltaScale - this.animatorDeltaScale
        val oldScale = this.currentScale
        val translateX = deltaX - this.animatorDeltaTranslateX
        val translateY = deltaY - this.animatorDeltaTranslateY
        val focusX = this.cropRect.centerX()
        val focusY = this.cropRect.centerY()
        Log.d(
            TAG,
            "setViewScaleOnTransform deltaScale $deltaScale mScale $scale   dx ->$translateX dy -> $translateY"
        )
        this.translateImage(translateX, translateY)
        this.scaleAround((oldScale + scale) / oldScale, focusX, focusY)
        this.animatorDeltaTranslateX = deltaX
        this.animatorDeltaTranslateY = deltaY
        this.animatorDeltaScale = deltaScale
    }

    fun setTransformImageListener(listener: TransformImageListener?) {
        this.transformListener = listener
    }

    private inner class CropScaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        /**
         * The zoom is centred on the middle of maxCropRectF, not on the fingers. scaleAround
         * always returns true, so any pinch clears the rotation snapshot and sends onReset.
         */
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val scale = detector.scaleFactor
            val onScale = this@ActionCropImageView.scaleAround(
                scale,
                this@ActionCropImageView.maxCropRectF.centerX(),
                this@ActionCropImageView.maxCropRectF.centerY()
            )
            if (onScale) {
                this@ActionCropImageView.beforeCropRect = null
                this@ActionCropImageView.cropBoundsChangeListener?.onReset()
            }
            return true
        }
    }

    private inner class CropGestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            // Scroll distances run from the new position back to the old one, so they are negated
            // to move the image with the finger.
            this@ActionCropImageView.translateImage(-distanceX, -distanceY)
            // Tiny movements, within 2 of zero on both axes as CropMath.isWithin judges, pan the
            // image but keep the rotation snapshot.
            if (!CropMath.isWithin(distanceX, 0.0f, 2.0f) || !CropMath.isWithin(distanceY, 0.0f, 2.0f)) {
                this@ActionCropImageView.beforeCropRect = null
                this@ActionCropImageView.cropBoundsChangeListener?.onReset()
            }
            return true
        }
    }

    interface TransformImageListener {
        fun onRotate(currentAngle: Float, deltaAngle: Float, pivotX: Float, pivotY: Float)
        fun onScale(currentScale: Float, deltaScale: Float, bitmapScale: Float)
        fun onImageLaidOut()
        fun onTranslate(imageCenterX: Float, imageCenterY: Float, deltaX: Float, deltaY: Float)
        fun onImagePointsChanged()
    }

    companion object {
        private const val TAG = "CropImageView"
    }
}
