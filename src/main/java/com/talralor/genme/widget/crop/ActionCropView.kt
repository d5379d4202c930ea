/*
 * Hosts an image view and an overlay view from one inflated layout and relays events between them
 * and an outside CropViewListener. Overlay bound and rotation changes drive the image view, while
 * image layout, move, rotate and scale events go outward with fallback centers taken from the max
 * crop rect. Aspect-ratio and rotation deltas pass through startCropAnimation, which applies them
 * at once or animates them over 300 ms, then settles the image onto the overlay's crop rect. Only
 * one animator runs at a time, and updateValue can force the overlay's reference lines on.
 */
package com.talralor.genme.widget.crop

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.talralor.genme.framework.R
import com.talralor.genme.utils.DimenUtils
import com.talralor.genme.utils.MainHandlerUtils
import com.talralor.genme.widget.crop.ActionCropView.Companion.CropAnimTypeEnum
import com.talralor.genme.widget.crop.ActionCropView.Companion.CropAnimTypeEnum.*
import com.talralor.genme.widget.crop.AspectRatioEnum.FREEDOM
import crop.callback.CropBoundsListener
import crop.callback.CropStateListener
import crop.callback.CropViewListener
import app.math.CropMath

class ActionCropView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG: String = "MTCropView"
        /**
         * Used both as the animator length and as the fade time for hiding the reference lines
         * when an animated run ends.
         */
        private const val DEFAULT_ANIMATION_DURATION = 300L

        /**
         * In startCropAnimation, FIRST, SECOND and UN_ANIM_UPDATE_IMAGE are applied at once with
         * no animator. UPDATE_CROP_RECT animates the overlay, and the rest animate the image.
         * UPDATE_ASPECT_RATIO also forces the reference lines on at the start.
         */
        enum class CropAnimTypeEnum {
            CROP_ANIM_FIRST, //首次
            CROP_ANIM_SECOND, //再次
            CROP_ANIM_UPDATE_IMAGE,   //图片矩阵区域动画更新
            CROP_UN_ANIM_UPDATE_IMAGE,   //图片矩阵区域不带动画更新
            CROP_ANIM_UPDATE_CROP_RECT,   //裁剪矩阵区域动画更新
            CROP_ANIM_UPDATE_ASPECT_RATIO,
        }
    }

    val cropImageView: ActionCropImageView
    val overlayView: ActionOverlayView

    /**
     * Holds the latest animator. startCropAnimation cancels it if it is still running before
     * building a new one, and grid visibility reports also read it.
     */
    var valueAnimator: ValueAnimator? = null
    private var cropChangeListener: CropViewListener? = null
    /**
     * While true, setShowOverlayReferenceLine ignores its argument and always shows the lines.
     */
    private var updateValue: Boolean = false
    /**
     * Set to true by both reset callbacks and by setEditCropChange.
     */
    private var editCropChange: Boolean = false
    /**
     * Passed unchanged with every scale gesture to onCropRectChanged, and defaults to 1.
     */
    var canvasScaleSize: Float = 1.0f

    init {
        // Attaching to this view (the true argument) is what lets the findViewById calls below
        // find both children.
        LayoutInflater.from(context).inflate(R.layout.action_crop_view, this, true)

        // Both children read this TypedArray, so it must stay open until after overlayView has
        // read it and only then be recycled.
        val a = context.obtainStyledAttributes(attrs, R.styleable.ActionCropView)

        // 初始化视图
        cropImageView = findViewById(R.id.cropImageView)
        overlayView = findViewById(R.id.overlayView)

        // 初始化属性
        cropImageView.readAspectRatioAttributes(a)
        overlayView.initFromAttributes(a)
        a.recycle()

        // 设置监听器
        setupListeners()
    }

    private fun setupListeners() {
        // 图片裁剪的回调
        cropImageView.cropBoundsChangeListener = object : CropStateListener {
            override fun onReset() {
                setShowOverlayReferenceLine(true)
                editCropChange = true
            }

            //过程裁剪隐藏布局辅助线
            override fun onAnimationToggled(animate: Boolean) {
                // Lines are hidden whatever animate says. The grid is reported visible if either
                // the flag is set or this view's animator is still running.
                setShowOverlayReferenceLine(false)
                cropChangeListener?.onGridVisibilityChanged(animate || valueAnimator?.isRunning == true)
            }

            override fun onAspectRatioApplied(
                aspectRatio: AspectRatioEnum,
                dx: Float,
                dy: Float,
                deltaScale: Float,
            ) {
                // Applied ratios skip the animator and take the full delta in one step.
                startCropAnimation(CROP_UN_ANIM_UPDATE_IMAGE, dx, dy, deltaScale)
            }

            override fun onAspectRatioPreviewed(
                aspectRatio: AspectRatioEnum,
                dx: Float,
                dy: Float,
                deltaScale: Float,
            ) {
                startCropAnimation(CROP_ANIM_UPDATE_IMAGE, dx, dy, deltaScale)
            }

            override fun onAspectRatioSelected(
                aspectRatio: AspectRatioEnum,
                dx: Float,
                dy: Float,
                deltaScale: Float,
            ) {
                // CROP_ANIM_FIRST is also on the immediate path of startCropAnimation, so a
                // selected ratio jumps rather than animates.
                startCropAnimation(CROP_ANIM_FIRST, dx, dy, deltaScale)
            }

            override fun onAspectRatioAnimated(
                aspectRatio: AspectRatioEnum,
                maxScale: Float,
                cropRectF: RectF,
                showReferenceLine: Boolean,
            ) {
                // The overlay gets the current image corners before the ratio, so the ratio is
                // fitted against the image as it is now.
                overlayView.setMCurrentImageCorners(cropImageView.mCurrentImageCorners)
                overlayView.setAspectRatio(aspectRatio, maxScale, showReferenceLine)
                Log.e(TAG, "onCropAspectRatioChanged: currentTranslationX = ${cropImageView.currentTranslationX}")
                Log.e(TAG, "onCropAspectRatioChanged: currentTranslationY = ${cropImageView.currentTranslationY}")
                Log.e(TAG, "onCropAspectRatioChanged: currentScale = ${cropImageView.currentScale}")
                Log.e(TAG, "onCropAspectRatioChanged: currentAngle = ${cropImageView.currentAngle}")
                cropChangeListener?.onAspectRatioChanged(
                    aspectRatio, maxScale
                )
            }
        }

        overlayView.setOverlayViewChangeListener(object : CropBoundsListener {
            override fun onBoundsChanged(cropRect: RectF?, maxCropRectF: RectF) {
                // A null rect is dropped here and in the other overlay callbacks, and nothing is
                // forwarded.
                cropRect ?: return
                cropImageView.setupCropRect(cropRect, maxCropRectF)
            }

            override fun onRotationChanged(
                cropRect: RectF?, dx: Float, dy: Float, deltaScale: Float,
            ) {
                cropRect ?: return
                // Any nonzero delta animates the overlay. When all three are exactly zero, the
                // rect is applied directly with no animator.
                if (dx != 0f || dy != 0f || deltaScale != 0f) {
                    startCropAnimation(CROP_ANIM_UPDATE_CROP_RECT, dx, dy, deltaScale)
                } else {
                    cropImageView.applyCropRect(cropRect)
                }
            }

            override fun onScaleChanged(
                cropRect: RectF?,
                translateX: Float,
                translateY: Float,
                deltaScale: Float,
                pivotX: Float,
                pivotY: Float,
            ) {
                cropRect ?: return
                Log.d(
                    TAG,
                    "onCropRectUpdatedOnAnimator touchX -> $translateX  touchY -> $translateY  deltaScale -> $deltaScale"
                )
                // The translation is applied first, and the scale is then applied about the given
                // pivot.
                cropImageView.translateImage(translateX, translateY)
                cropImageView.scaleAround(deltaScale, pivotX, pivotY)
            }

            override fun onBoundsRestored(cropRect: RectF?) {
                cropRect ?: return
                cropImageView.applyCropRect(cropRect)
            }

            override fun onCropReset() {
                editCropChange = true
            }

        })

        cropImageView.setTransformImageListener(object : ActionCropImageView.TransformImageListener {
            override fun onImageLaidOut() {
                cropChangeListener?.onCropStarted()
            }

            override fun onTranslate(dx: Float, dy: Float, centerX: Float, centerY: Float) {
                Log.d(TAG, "onTranslate -> centerX: $centerX, centerY: $centerY")
                Log.d(TAG, "onRotate -> $dx")
                val cropRect = overlayView.getMaxCropRectF()
                // A zero, NaN or infinite gesture center is replaced by the max crop rect's center
                // before it is passed on.
                cropChangeListener?.onCropRectMoved(dx, dy, touchOrCropCenter(centerX, cropRect.centerX()), touchOrCropCenter(centerY, cropRect.centerY()))
            }

            override fun onRotate(dAngle: Float, deltaScale: Float, centerX: Float, centerY: Float) {
                Log.d(TAG, "onTranslate -> translateX: $dAngle, translateY: $deltaScale")
                Log.d(TAG, "onTranslate -> centerX: $dAngle, centerY: $deltaScale")
                val cropRect = overlayView.getMaxCropRectF()
                cropChangeListener?.onCropRectResized(dAngle, deltaScale, touchOrCropCenter(centerX, cropRect.centerX()), touchOrCropCenter(centerY, cropRect.centerY()))
            }

            override fun onScale(deltaScale: Float, touchX: Float, touchY: Float) {
                Log.d(TAG, "onScale -> $deltaScale")
                cropChangeListener?.onCropRectChanged(
                    deltaScale,
                    canvasScaleSize,
                    touchX,
                    touchY,
                )
            }

            override fun onImagePointsChanged() {
                // Keeps the overlay's copy of the image corners in step with every change to the
                // image.
                overlayView.setMCurrentImageCorners(cropImageView.mCurrentImageCorners)
            }
        })
    }

    // 无效值回退到最大裁剪区域的中心: a zero, NaN or infinite touch coordinate becomes the max crop
    // rect's center on that axis. A real zero coordinate is replaced too.
    private fun touchOrCropCenter(value: Float, cropCenter: Float) =
        if (value == 0f || value.isNaN() || value.isInfinite()) cropCenter else value

    /**
     * The value k runs from 0 to 1. Each frame passes the fraction k of the total delta, not the
     * step since the last frame. For an image type with dx=40, deltaScale=0.5 and k=0.5,
     * dX=40*1.5*0.5=30 and dScale=0.25.
     */
    private fun ActionCropView.applyAnimationFrame(
        animTypeEnum: CropAnimTypeEnum,
        dx: Float,
        dy: Float,
        deltaScale: Float,
        cropView: ActionCropView,
        animation: ValueAnimator,
    ) {
        val k = animation.animatedValue as Float
        // This skips k=0 and NaN, so the first frame at 0 does nothing.
        if (!(k > 0f)) return

        Log.d(TAG, "startAnimatorSet k -> $k")
        when (animTypeEnum) {
            CROP_ANIM_UPDATE_CROP_RECT -> {
                val dX = dx * k
                val dY = dy * k
                val dScale = deltaScale * k
                Log.d(TAG, "startAnimatorSet dX -> $dX")
                Log.d(TAG, "startAnimatorSet dY -> $dY")
                Log.d(TAG, "startAnimatorSet deltaScale -> $deltaScale dScale -> $dScale")
                cropView.overlayView.setOverlayViewOnAnimator(dX, dY, dScale)
            }

            else -> {
                // The offset is scaled by the final size factor, which matches the immediate path
                // in startCropAnimation.
                val scaleSize = (1f + deltaScale)
                val dX = dx * scaleSize * k
                val dY = dy * scaleSize * k

                val dScale = deltaScale * k

                Log.d(TAG, "startAnimatorSet dX -> $dX")
                Log.d(TAG, "startAnimatorSet dY -> $dY")
                Log.d(TAG, "startAnimatorSet deltaScale -> $deltaScale dScale -> $dScale")
                //使用SCALE值逐渐增加产生放大缩小动画效果
                cropView.cropImageView.setViewScaleOnTransform(dX, dY, dScale)
            }
        }
    }


    fun isAnimatorRunning(): Boolean {
        // This is false when no animator has been created yet.
        return valueAnimator?.isRunning == true
    }

    fun setShowOverlayReferenceLine(isShow: Boolean, duration: Long = 0) {
        Log.e(TAG, "setShowOverlayReferenceLine -> isShow $isShow")
        // When updateValue is set, both the requested value and the duration still go to the
        // overlay, but the lines stay shown.
        if (updateValue) {
            overlayView.setShowOverlayReferenceLine(true, duration)
        } else {
            overlayView.setShowOverlayReferenceLine(isShow, duration)
        }
    }

    fun setZoomImage(zoom: Float) {
        cropImageView.zoomAtCropCenter(zoom)
    }

    fun setAspectRatio(
        currCropRatio: AspectRatioEnum,
        isAnimation: Boolean,
        isFreeStyle: Boolean,
    ) {
        // The previous crop rect is cleared before each ratio change.
        cropImageView.beforeCropRect = null
        if (isFreeStyle) {
            overlayView.freestyleCropMode = 1
        } else {
            overlayView.freestyleCropMode = 0
        }

        // FREEDOM only switches the overlay mode. No ratio is applied to the image.
        if (currCropRatio != FREEDOM) {
            cropImageView.applyAspectRatio(currCropRatio, isAnimation)
        }
    }

    fun setClipFrameCanChanged(fixedAspectRatio: Boolean) {
        val padding = DimenUtils.dpToPx(16)
        // With a fixed ratio, the bottom padding is tripled, for example 16dp on three sides and
        // 48dp at the bottom.
        if (fixedAspectRatio) {
            overlayView.setPadding(padding, padding, padding, padding * 3)
        } else {
            overlayView.setPadding(padding, padding, padding, padding)
        }
        // This must follow setPadding so the max crop rect is computed from the new padding.
        overlayView.updateMaxCropRect()
    }

    fun setCropImageShow(isShow: Boolean) {
        // When false, this sets GONE, so the image view leaves the layout. The overlay below uses
        // INVISIBLE and keeps its space.
        cropImageView.isVisible = isShow
    }

    fun setCropOverlayShow(isShow: Boolean) {
        overlayView.isInvisible = !isShow
    }

    fun setShowCropGridEnable(enable: Boolean) {
        overlayView.setShowCropGridEnable(enable)
    }

    fun setUnDifferenceCurrentImageCorners(cropImageCorners: FloatArray?) {
        cropImageView.mDifferenceCurrentImageCorners = cropImageCorners
    }

    fun startCropAnimation(
        animTypeEnum: CropAnimTypeEnum,
        dx: Float,
        dy: Float,
        deltaScale: Float,
    ) {
        if (isAnimatorRunning()) {
            // For a running ValueAnimator, cancel also calls onAnimationEnd, so the old run's end
            // steps (applying the crop rect, wrapping, onCropEnded) run before the new one starts.
            valueAnimator?.cancel()
        }
        // The lines are shown if dx or dy is not near zero under CropMath.isNear with tolerance 2,
        // if deltaScale is not equal to zero, or if the type is UPDATE_ASPECT_RATIO.
        setShowOverlayReferenceLine(
            !CropMath.isNear(
                dx,
                0f,
                2f
            ) || !CropMath.isNear(dy, 0f, 2f) || !CropMath.isEqual(
                deltaScale,
                target = 0f
            ) || CROP_ANIM_UPDATE_ASPECT_RATIO == animTypeEnum
        )

        // The animation offsets on both children are reset, so each run starts from zero
        // translation and unit overlay scale.
        overlayView.setAnimatorTranslateX(0f)
        overlayView.setAnimatorTranslateY(0f)
        overlayView.setAnimatorScale(1f)
        cropImageView.animatorDeltaTranslateX = 0f
        cropImageView.animatorDeltaTranslateY = 0f
        cropImageView.animatorDeltaScale = 0f

        Log.d(TAG, "startAnimatorSet -> cropImageView.offsetCalculation($dx, $dy, $deltaScale)")
        if (animTypeEnum == CROP_ANIM_FIRST ||
            animTypeEnum == CROP_ANIM_SECOND ||
            animTypeEnum == CROP_UN_ANIM_UPDATE_IMAGE
        ) {
            // The full delta is applied in one call. For example, dx=10 with deltaScale=1 moves by
            // 20. The lines are then hidden and the image is wrapped without animation, and the
            // method returns before creating an animator.
            val scaleSize = (1f + deltaScale)
            cropImageView.setViewScaleOnTransform(
                dx * scaleSize,
                dy * scaleSize,
                deltaScale
            )
            setShowOverlayReferenceLine(false)
            cropImageView.afterAnimationImageToWrapCropBounds(false)
            return
        }
        // Animates 0 to 1 with ease-in-out, and each frame is turned into a partial delta by
        // applyAnimationFrame.
        valueAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = DEFAULT_ANIMATION_DURATION
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener {
                applyAnimationFrame(
                    animTypeEnum = animTypeEnum,
                    dx = dx,
                    dy = dy,
                    deltaScale = deltaScale,
                    cropView = this@ActionCropView,
                    animation = it
                )
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    Log.d(TAG, "onAnimationEnd")

                    // At the end, the image takes the overlay's final crop rect, and the lines
                    // fade out over 300 ms.
                    val cropRect = overlayView.cropViewRect
                    cropImageView.applyCropRect(cropRect)
                    setShowOverlayReferenceLine(false, DEFAULT_ANIMATION_DURATION)

                    cropImageView.afterAnimationImageToWrapCropBounds()
                    cropChangeListener?.onCropEnded()
                    // After 10 ms on the main handler, any pending image animations are cancelled
                    // and the image is wrapped to the crop bounds again, this time with its
                    // callback.
                    MainHandlerUtils.postDelayed(10L) {
                        cropImageView.cancelPendingAnimations()
                        cropImageView.wrapImageToCropBoundsWithCallback()
                    }
                }
            })
        }
        valueAnimator?.start()
    }

    /**
     * Returning false means child pressed states show immediately rather than being delayed as in
     * a scrolling container.
     */
    override fun shouldDelayChildPressedState(): Boolean = false

    private val currentImageCorners: FloatArray
        get() {
            return cropImageView.mCurrentImageCorners
        }

    fun setRotate(angle: Int) {
        cropImageView.setRotate(angle)
    }

    /**
     * 获取裁剪区域占原图的比例
     * 返回值为 [RectF] 格式的数据
     * 数据范围 0.0f - 1.0f
     */
    fun getCropRatioRect(): RectF? {
        // Each edge is taken relative to the image bounds. For example, an image spanning x
        // 100..300 with a crop left edge of 150 gives 0.25. A zero-width or zero-height image
        // gives infinite or NaN values.
        val cropRect = getCropRect() ?: return null
        val imageRect = getImageRect()
        val totalWidth = imageRect.width()
        val totalHeight = imageRect.height()

        return RectF(
            (cropRect.left - imageRect.left) / totalWidth,
            (cropRect.top - imageRect.top) / totalHeight,
            (cropRect.right - imageRect.left) / totalWidth,
            (cropRect.bottom - imageRect.top) / totalHeight,
        )
    }

    /**
     * 获取裁剪区域，返回值对应图片中的位置
     */
    fun getCropRect(): RectF? {
        val cropRect = overlayView.cropViewRect
        // A rect with any infinite or NaN edge yields null. Otherwise a new RectF is returned, so
        // callers can't change the overlay's rect through it.
        if (cropRect.left.isFinite() && cropRect.right.isFinite() && cropRect.top.isFinite() && cropRect.bottom.isFinite()) {
            return RectF(cropRect.left, cropRect.top, cropRect.right, cropRect.bottom)
        }
        return null
    }

    /**
     * 获取对应原图的边框位置
     * 返回值对应图片中的位置
     */
    fun getImageRect(): RectF = CropMath.cornersToRect(cropImageView.mCurrentImageCorners)


    /**
     * 获取图片可利用范围内的最大裁剪区域
     */
    fun getMaxCropRect(): RectF {
        return overlayView.getMaxCropRectF()
    }

    fun setEditCropChange(editChange: Boolean) {
        editCropChange = editChange
    }

    fun setUpdateVale(update: Boolean) {
        // Turns on or off the forced showing of the reference lines.
        updateValue = update
    }

    fun setMTCropChangeListener(listener: CropViewListener?) {
        // Passing null stops all outward event forwarding.
        cropChangeListener = listener
    }

    fun setImageBitmap(bitmap: Bitmap?) {
        cropImageView.setImageBitmap(bitmap)
    }
}
