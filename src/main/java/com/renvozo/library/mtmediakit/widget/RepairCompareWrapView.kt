/*
 * A FrameLayout that keeps one scale-and-translate Matrix for the content shown inside it, moves
 * it with pan and pinch gestures or short animations, and reports every change to listeners.
 * refreshLayout fits the media aspect ratio into the view and stores the fitted corners and centre
 * in RepairConfig as fractions of the view size. After each gesture step or animation frame, those
 * corners are turned into pixels in srcArray, mapped through glViewMatrix into dstArray, and
 * reduced to a centre in centerArray. matrixArray, dstArray and centerArray are shared state: the
 * getters and the animator callbacks read whatever the last mapping left there. When a touch ends,
 * the view either animates the scale down to the minimum zoom and then to bounds, or animates
 * straight to bounds.
 */
package com.renvozo.library.mtmediakit.widget

import android.annotation.SuppressLint
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import android.widget.FrameLayout
import com.renvozo.library.mtmediakit.widget.TouchEventHelper.GestureAction
import log.EffectLog

/**
 * 比对容器View
 *
 *
 * 主要处理比对View（容器View下的子View）的手势操作及变形后的数据
 */
@SuppressLint("ClickableViewAccessibility")
class RepairCompareWrapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Receives every matrix change. The action is null when refreshLayout calls it and Begin, MOVE
     * or END otherwise. scale is the matrix X scale; transX and transY are the offset of the
     * deformed centre from the config pivot, in view pixels.
     */
    interface OnTransformListener {
        fun onTransform(action: GestureAction?, scale: Float, transX: Float, transY: Float)
    }

    /**
     * 配置
     */
    class RepairConfig {
        private var gestureListener: GestureCallback? = null
        /**
         * Both stay -1 until set. computeFitSize uses only their ratio, so they must be set before
         * refreshLayout for the fit to mean anything.
         */
        private var mediaWidth = -1
        private var mediaHeight = -1
        /**
         * Corners and pivot are fractions (0..1) of the view width and height, overwritten in
         * place by refreshLayout. The getters hand out these same instances, so a caller that
         * mutates one changes the config.
         */
        private val topLeft = PointF(0f, 0f)
        private val topRight = PointF(0f, 0f)
        private val bottomRight = PointF(0f, 0f)
        private val bottomLeft = PointF(0f, 0f)
        /**
         * Starts at the view centre; the translation values sent to listeners are measured from
         * this point.
         */
        private val pivot = PointF(0.5f, 0.5f)
        /**
         * Whole numbers compared directly against the matrix scale factor. The defaults are 50 and
         * 75, where 75 is 50 * 1.5 truncated to an Int.
         */
        private var minZoom = getDefaultMinZoom()
        private var maxZoom = getDefaultMaxZoom()

        fun getGestureListener(): GestureCallback? {
            return gestureListener
        }

        fun getTopLeft(): PointF {
            return topLeft
        }

        fun getTopRight(): PointF {
            return topRight
        }

        fun getBottomRight(): PointF {
            return bottomRight
        }

        fun getBottomLeft(): PointF {
            return bottomLeft
        }

        fun getMinZoom(): Int {
            return minZoom
        }

        fun getMaxZoom(): Int {
            return maxZoom
        }

        fun getMediaWidth(): Int {
            return mediaWidth
        }

        fun getMediaHeight(): Int {
            return mediaHeight
        }

        fun getPivot(): PointF {
            return pivot
        }

        fun setMediaHeight(mediaHeight: Int) {
            this.mediaHeight = mediaHeight
        }

        fun setMediaWidth(mediaWidth: Int) {
            this.mediaWidth = mediaWidth
        }

        fun setMinZoom(minZoom: Int) {
            this.minZoom = minZoom
        }

        fun setMaxZoom(maxZoom: Int) {
            this.maxZoom = maxZoom
        }

        fun setGestureListener(gestureListener: GestureCallback?) {
            this.gestureListener = gestureListener
        }
    }

    /**
     * 手势接口
     */
    interface GestureCallback {
        fun onDragAction(action: GestureAction)

        fun onScaleAction(action: GestureAction)

        fun onAnimationAction(action: GestureAction)

        fun onDoubleTap()
    }

    /**
     * updateMatrix and the animation listeners do nothing while this is null.
     */
    internal var listener: OnTransformListener? = null

    var config: RepairConfig? = null

    /**
     * The single animator that is allowed to run. createAnimator replaces it, and
     * cancelCurrentAnimator clears it only while it is running.
     */
    var currentAnimator: ValueAnimator? = null
    /**
     * translateX, translateY and scale are the animation-side state: animation frames write them
     * and pass them to updateMatrix, which rebuilds the matrix from scratch. Gesture handlers post
     * onto the matrix instead and leave these fields untouched.
     */
    private var translateX = 0f
    private var translateY = 0f
    /**
     * Pinch focus stored when a zoom-in is refused at max zoom. animateScaleTo scales around this
     * point and resets it to 0 when it ends.
     */
    private var pivotX = 0f
    private var pivotY = 0f

    var debug = false

    /**
     * Identity means the content sits at its fitted position; it only ever gets scale and
     * translation.
     */
    val glViewMatrix: Matrix by lazy { Matrix() }
    /**
     * Corner coordinates stored as x,y pairs in the order left-top, right-top, right-bottom,
     * left-bottom. srcArray holds the undeformed pixels and dstArray the mapped ones.
     */
    val srcArray = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
    val dstArray = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
    /**
     * Copy of the nine glViewMatrix values. It must be refreshed with getValues after every
     * change, because MSCALE_X is read from here.
     */
    val matrixArray by lazy { FloatArray(9).also(glViewMatrix::getValues) }
    /**
     * Deformed centre x and y in view pixels, written by computeCenter.
     */
    val centerArray = floatArrayOf(0f, 0f)

    /**
     * animateToBounds scales back up to at least this value.
     */
    val clipMinScaleValue = 1.0f
    /**
     * Every animated scale frame is clamped into this range.
     */
    val videoViewScaleThresholdLeast = 0.1f
    val videoViewScaleThresholdMost = 100f

    var animatorDuration = 200L
    var animationInterpolator: Interpolator = DecelerateInterpolator()

    private var scale = 1.0f

    /**
     * Copies of the dstArray corners, refreshed whenever computeCenter runs.
     */
    val leftTopAfterDeformation = PointF()
    val rightTopAfterDeformation = PointF()
    val rightBottomAfterDeformation = PointF()
    val leftBottomAfterDeformation = PointF()

    /**
     * When false, touches fall through to the default FrameLayout handling.
     */
    var enableTouch = true

    /**
     * Fits the media into the view and stores the corners as fractions. Example: view 1080x1920
     * and media 1920x1080 give a fit of 1080x607.5, with left 0 and top 656.25, so topLeft is (0,
     * 0.3418) and the pivot is (0.5, 0.5). Pass false to keep the current matrix values.
     */
    fun refreshLayout(isNeedReset: Boolean = true) {
        config?.let { config ->
            val mediaWidth = config.getMediaWidth()
            val mediaHeight = config.getMediaHeight()
            // Before the first layout both sizes are 0, and the fractions below would divide by
            // zero.
            if (width == 0 || height == 0) return@let
            val fitSize = computeFitSize(mediaWidth, mediaHeight, width, height)
            val imageRectWidth = fitSize[0]
            val imageRectHeight = fitSize[1]
            EffectLog.log(TAG,"onLayout ($width,$height) clip:($imageRectWidth,$imageRectHeight)")
            val left = (width / 2f) - imageRectWidth / 2
            val right = (width / 2f) + imageRectWidth / 2
            val top = (height / 2f) - imageRectHeight / 2
            val bottom = (height / 2f) + imageRectHeight / 2
            config.getTopLeft().set(left / width, top / height)
            config.getTopRight().set(right / width, top / height)
            config.getBottomLeft().set(left / width, bottom / height)
            config.getBottomRight().set(right / width, bottom / height)
            config.getPivot().set((left + (right - left) / 2) / width, (top + (bottom - top) / 2) / height)
            // A reset also clears the animation-side scale and translation, so the next animation
            // starts from identity.
            if (isNeedReset) {
                glViewMatrix.reset()
                glViewMatrix.getValues(matrixArray)
                scale = 1.0f
                translateX = 0f
                translateY = 0f
            }
            // Without a reset, these are the values from the last getValues, and updateMatrix
            // rebuilds the matrix from them.
            val scale = matrixArray[Matrix.MSCALE_X]
            val transX = matrixArray[Matrix.MTRANS_X]
            val transY = matrixArray[Matrix.MTRANS_Y]
            updateMatrix(scale, transX, transY)
            listener?.onTransform(null, scale, transX, transY)
        }
    }

    /**
     * Rebuilds glViewMatrix as a uniform scale around the view centre followed by a translation,
     * then refreshes matrixArray, dstArray, centerArray and the corner copies. Example: in a
     * 1000x1000 view at scale 2, the corner at (250,250) maps to 2*(250-500)+500 = 0. Without a
     * listener or config, nothing changes.
     */
    private fun updateMatrix(scale: Float, transX: Float, transY: Float) {
        if (listener == null || config == null) return
        glViewMatrix.reset()
        glViewMatrix.postScale(scale, scale, width / 2f, height / 2f)
        glViewMatrix.postTranslate(transX, transY)
        glViewMatrix.getValues(matrixArray)
        computeDeformedPoints(srcArray, config!!.getTopLeft(), config!!.getTopRight(), config!!.getBottomRight(),
            config!!.getBottomLeft(), width, height)
        glViewMatrix.mapPoints(dstArray, srcArray)
        computeCenter(dstArray, centerArray)
    }

    /**
     * The centre x is the midpoint of the top edge; the centre y is halfway between the left-top
     * and right-bottom y values. Because only scale and translation are applied, the quad stays
     * axis-aligned, so this is the rectangle's centre.
     */
    private fun computeCenter(dstArray: FloatArray, centerArray: FloatArray) {
        val leftTopX = dstArray[0]
        val leftTopY = dstArray[1]
        val rightTopX = dstArray[2]
        val rightTopY = dstArray[3]
        val rightBottomX = dstArray[4]
        val rightBottomY = dstArray[5]
        val leftBottomX = dstArray[6]
        val leftBottomY = dstArray[7]
        centerArray[0] = (rightTopX- leftTopX) / 2 + leftTopX
        centerArray[1] = (rightBottomY- leftTopY) / 2 + leftTopY
        leftTopAfterDeformation.set(leftTopX, leftTopY)
        rightTopAfterDeformation.set(rightTopX, rightTopY)
        rightBottomAfterDeformation.set(rightBottomX, rightBottomY)
        leftBottomAfterDeformation.set(leftBottomX, leftBottomY)
    }

    /**
     * Converts the fractional corners into view pixels, e.g. a y of 0.3418 at height 1920 gives
     * 656.25. Throws unless dst has exactly eight entries.
     */
    private fun computeDeformedPoints(
        dst: FloatArray,
        leftTop: PointF,
        rightTop: PointF,
        rightBottom: PointF,
        leftBottom: PointF,
        width: Int,
        height: Int
    ) {
        if (dst.size != 8) throw RuntimeException("dst size is not valid")
        dst[0] = leftTop.x * width
        dst[1] = leftTop.y * height
        dst[2] = rightTop.x * width
        dst[3] = rightTop.y * height
        dst[4] = rightBottom.x * width
        dst[5] = rightBottom.y * height
        dst[6] = leftBottom.x * width
        dst[7] = leftBottom.y * height
    }

    fun stopAnimation() {
        cancelCurrentAnimator()
    }

    /**
     * Refreshes only when the bounds change; that refresh resets the matrix, so any zoom is lost
     * on a layout change.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (!changed) {
            return
        }
        refreshLayout()
    }

    /**
     * Debug overlay: the undeformed fitted rect is drawn in red, then the corners mapped through
     * glViewMatrix are drawn in yellow and blue.
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (!debug) return
        config?.let { config ->
            path.reset()
            path.moveTo(config.getTopLeft().x * width, config.getTopLeft().y * height)
            path.lineTo(config.getBottomLeft().x * width, config.getBottomLeft().y * height)
            path.lineTo(config.getBottomRight().x * width, config.getBottomRight().y * height)
            path.lineTo(config.getTopRight().x * width, config.getTopRight().y * height)
            path.close()
            paint.color = Color.RED
            canvas.drawPath(path, paint)
            computeDeformedPoints(srcArray, config.getTopLeft(), config.getTopRight(), config.getBottomRight(),
                config.getBottomLeft(), width, height)
            glViewMatrix.mapPoints(dstArray, srcArray)
            path.reset()
            path.moveTo(dstArray[0], dstArray[1])
            path.lineTo(dstArray[2], dstArray[3])
            path.lineTo(dstArray[4], dstArray[5])
            path.lineTo(dstArray[6], dstArray[7])
            path.close()
            paint.color = Color.YELLOW
            canvas.drawPath(path, paint)
            computeDeformedPoints(srcArray, config.getTopLeft(), config.getTopRight(), config.getBottomRight(),
                config.getBottomLeft(), width, height)
            glViewMatrix.mapPoints(dstArray, srcArray)
            path.reset()
            path.moveTo(dstArray[0], dstArray[1])
            path.lineTo(dstArray[2], dstArray[3])
            path.lineTo(dstArray[4], dstArray[5])
            path.lineTo(dstArray[6], dstArray[7])
            path.close()
            paint.color = Color.BLUE
            canvas.drawPath(path, paint)
            // Requests another frame at once, so the overlay redraws continuously while debug is
            // on.
            if (debug) invalidate()
        }
    }

    /**
     * These getters read dstArray as the last mapping left it (updateMatrix, a pan, a pinch or
     * animateToBounds). The height is the right-bottom y minus the left-top y.
     */
    fun getClipShowHeightInViewAfterDeformation(): Float {
        return dstArray[5] - dstArray[1]
    }

    fun getClipShowWidthInViewAfterDeformation(): Float {
        return dstArray[4] - dstArray[0]
    }

    fun getLeftTopXAfterDeformation(): Float {
        return dstArray[0]
    }

    fun getLeftTopYAfterDeformation(): Float {
        return dstArray[1]
    }

    fun getRightBottomXAfterDeformation(): Float {
        return dstArray[4]
    }

    fun getRightBottomYAfterDeformation(): Float {
        return dstArray[5]
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling keeps animation frames from writing to the matrix after the view has left the
        // window.
        stopAnimation()
    }

    /**
     * Touches go to the helper only when touch is enabled and a config exists.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!enableTouch) {
            return super.onTouchEvent(event)
        }
        if (config != null) {
            return touchEventHelper.onTouch(this, event)
        }
        return super.onTouchEvent(event)
    }

    /**
     * Created on the first touch, with touchListener attached once.
     */
    private val touchEventHelper by lazy {
        TouchEventHelper(context).also {
            it.setListener(touchListener)
        }
    }

    private val touchListener = object : TouchEventHelper.GestureCallback {
        override fun onTouchDown(x: Float, y: Float) {

        }

        // The delta is posted onto the current matrix, so pans add on top of any earlier pinch.
        // The running animator is cancelled first so it cannot overwrite the change. Example:
        // width 1080 with pivot x 0.5 gives 540; after a 100 px pan at scale 1 the centre is at
        // 640, so transX is 100.
        override fun onPan(action: TouchEventHelper.GestureAction, x: Float, y: Float, deltaX: Float, deltaY: Float) {
            config?.let { config ->
                cancelCurrentAnimator()
                glViewMatrix.postTranslate(deltaX, deltaY)
                glViewMatrix.getValues(matrixArray)
                computeDeformedPoints(srcArray, config.getTopLeft(), config.getTopRight(), config.getBottomRight(),
                    config.getBottomLeft(), width, height)
                glViewMatrix.mapPoints(dstArray, srcArray)
                computeCenter(dstArray, centerArray)
                val transX = centerArray[0] - (config.getPivot().x * width)
                val transY = centerArray[1] - (config.getPivot().y * height)
                val scaleValue = matrixArray[Matrix.MSCALE_X]
                // Actions other than Begin, MOVE and END only update the matrix and report
                // nothing.
                when (action) {
                    TouchEventHelper.GestureAction.Begin -> {
                        listener?.onTransform(GestureAction.Begin, scaleValue, transX, transY)
                        config.getGestureListener()?.onDragAction(GestureAction.Begin)
                    }
                    TouchEventHelper.GestureAction.MOVE -> {
                        listener?.onTransform(GestureAction.MOVE, scaleValue, transX, transY)
                        config.getGestureListener()?.onDragAction(GestureAction.MOVE)
                    }
                    TouchEventHelper.GestureAction.END -> {
                        listener?.onTransform(GestureAction.END, scaleValue, transX, transY)
                        config.getGestureListener()?.onDragAction(GestureAction.END)
                    }
                    else -> {
                    }
                }
                if (debug) invalidate()
            }
        }

        // scaleFactor is relative to the previous event and is applied around the finger focus. A
        // zoom-in at max zoom is skipped and its focus is stored for animateScaleTo. A zoom-out is
        // always applied here; the lower limit is enforced on touch end.
        override fun onPinch(action: TouchEventHelper.GestureAction, pivotX: Float, pivotY: Float, scaleFactor: Float) {
            config?.let { config ->
                cancelCurrentAnimator()
                glViewMatrix.getValues(matrixArray)
                val currMatrixScale = matrixArray[Matrix.MSCALE_X]
                // The check uses the scale before this factor, so one event can overshoot: 74 *
                // 1.1 = 81.4 against a max of 75.
                if (scaleFactor > 1f && currMatrixScale > config.getMaxZoom()) {
                    this@RepairCompareWrapView.pivotX = pivotX
                    this@RepairCompareWrapView.pivotY = pivotY
                    return@let
                }
                glViewMatrix.postScale(scaleFactor, scaleFactor, pivotX, pivotY)
                glViewMatrix.getValues(matrixArray)
                computeDeformedPoints(srcArray, config.getTopLeft(), config.getTopRight(), config.getBottomRight(),
                    config.getBottomLeft(), width, height)
                glViewMatrix.mapPoints(dstArray, srcArray)
                computeCenter(dstArray, centerArray)
                val transX = centerArray[0] - (config.getPivot().x * width)
                val transY = centerArray[1] - (config.getPivot().y * height)
                val scale = matrixArray[Matrix.MSCALE_X]
                when (action) {
                    TouchEventHelper.GestureAction.Begin -> {
                        listener?.onTransform(GestureAction.Begin, scale, transX, transY)
                        config.getGestureListener()?.onScaleAction(GestureAction.Begin)
                    }
                    TouchEventHelper.GestureAction.MOVE -> {
                        listener?.onTransform(GestureAction.MOVE, scale, transX, transY)
                        config.getGestureListener()?.onScaleAction(GestureAction.MOVE)
                    }
                    TouchEventHelper.GestureAction.END -> {
                        listener?.onTransform(GestureAction.END, scale, transX, transY)
                        config.getGestureListener()?.onScaleAction(GestureAction.END)
                    }
                    else -> {
                    }
                }
                if (debug) invalidate()
            }
        }

        override fun onRotate(rotate: Float) {

        }

        // A single tap is forwarded to the config's onDoubleTap callback.
        override fun onSingleTap(x: Float, y: Float) {
            config?.getGestureListener()?.onDoubleTap()
        }

        // At or above max zoom, the view animates down to min zoom, which then chains into
        // animateToBounds; otherwise it animates to bounds directly.
        override fun onTouchEnd() {
            config?.let { config ->
                glViewMatrix.getValues(matrixArray)
                val currScale = matrixArray[Matrix.MSCALE_X]
                if (currScale >= config.getMaxZoom()){
                    animateScaleTo(config.getMinZoom())
                }else{
                    animateToBounds()
                }
            }
        }
    }

    /**
     * Animates the scale from its current value to 1 and the translation from the centre offset to
     * 0, rebuilding the matrix through updateMatrix on each frame. Does nothing without a listener
     * and a config.
     */
    fun resetWithDuration(duration: Long = animatorDuration) {
        if (listener == null || config == null) return
        cancelCurrentAnimator()
        val animator = createAnimator(floatArrayOf(0.0f, 1.0f), duration) ?: return
        animator.interpolator = animationInterpolator
        // Captured once before the start, so every frame interpolates from the same scale.
        val scale = matrixArray[Matrix.MSCALE_X]
        animator.addUpdateListener { animation ->
            val fraction = animation.animatedValue as Float
            val newScale = lerp(scale, 1.0f, fraction)
            this.scale = if (newScale < 1f) {
                kotlin.math.max(newScale, videoViewScaleThresholdLeast)
            } else {
                kotlin.math.min(newScale, videoViewScaleThresholdMost)
            }
            updateMatrix(this.scale, translateX, translateY)
        }
        val width = width
        val height = height
        // Reads dstArray as left by the last mapping; the start translation is measured from the
        // view centre, not from the pivot.
        computeCenter(dstArray, centerArray)
        val left = centerArray[0]
        val top = centerArray[1]
        addTranslateUpdateListener(animator, left - width / 2, 0f, top - height / 2, 0f)
        animator.start()
    }

    /**
     * Each frame interpolates the scale and clamps it: values below 1 are raised to at least 0.1,
     * values above 1 are capped at 100. The current translateX and translateY are kept.
     */
    private fun addScaleUpdateListener(animator: ValueAnimator, startScale: Float, endScale: Float) {
        if (listener == null || config == null) return
        animator.addUpdateListener { animation ->
            val fraction = animation.animatedValue as Float
            val newScale = lerp(startScale, endScale, fraction)
            scale = if (newScale < 1f) {
                kotlin.math.max(newScale, videoViewScaleThresholdLeast)
            } else {
                kotlin.math.min(newScale, videoViewScaleThresholdMost)
            }
            updateMatrix(scale, translateX, translateY)
        }
    }

    private fun addTranslateUpdateListener(
        animator: ValueAnimator,
        startTransX: Float,
        endTransX: Float,
        startTransY: Float,
        endTransY: Float
    ) {
        if (listener == null || config == null) return
        // When start equals end, no listener is added, and scale-only frames keep the existing
        // translateX and translateY.
        if (startTransX == endTransX && startTransY == endTransY) return
        animator.addUpdateListener { animation ->
            val fraction = animation.animatedValue as Float
            translateX = lerp(startTransX, endTransX, fraction)
            translateY = lerp(startTransY, endTransY, fraction)
            updateMatrix(scale, translateX, translateY)
        }
    }

    /**
     * Builds a ValueAnimator over values whose lifecycle callbacks report Begin, MOVE and END to
     * both listeners, using centerArray and matrixArray. Returns null without a config; callers
     * then abort.
     */
    protected fun createAnimator(values: FloatArray, duration: Long): ValueAnimator? {
        config?.let { config ->
            val animator = ValueAnimator.ofFloat(*values).setDuration(duration)
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    val transX = centerArray[0] - (config.getPivot().x * width)
                    val transY = centerArray[1] - (config.getPivot().y * height)
                    val scale = matrixArray[Matrix.MSCALE_X]
                    listener?.onTransform(GestureAction.Begin, scale, transX, transY)
                    config.getGestureListener()?.onAnimationAction(GestureAction.Begin)
                }

                // This also runs after a cancel, so cancelling a running animation reports END.
                override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
                    super.onAnimationEnd(animation, isReverse)
                    val transX = centerArray[0] - (config.getPivot().x * width)
                    val transY = centerArray[1] - (config.getPivot().y * height)
                    val scale = matrixArray[Matrix.MSCALE_X]
                    listener?.onTransform(GestureAction.END, scale, transX, transY)
                    config.getGestureListener()?.onAnimationAction(GestureAction.END)
                }
            })
            // This listener is added before the callers add theirs, so on each frame it runs first
            // and reports the state the previous frame left.
            animator.addUpdateListener {
                val transX = centerArray[0] - (config.getPivot().x * width)
                val transY = centerArray[1] - (config.getPivot().y * height)
                val scale = matrixArray[Matrix.MSCALE_X]
                listener?.onTransform(GestureAction.MOVE, scale, transX, transY)
                config.getGestureListener()?.onAnimationAction(GestureAction.MOVE)
            }
            // Cancels any running animation, which triggers its END callbacks, before the new
            // animator is recorded.
            cancelCurrentAnimator()
            currentAnimator = animator
            return animator
        }
        return null
    }

    /**
     * A finished animator is not running, so its reference stays in currentAnimator until the next
     * replacement.
     */
    protected fun cancelCurrentAnimator() {
        if (currentAnimator != null && currentAnimator!!.isRunning) {
            currentAnimator?.cancel()
            currentAnimator = null
        }
    }

    /**
     * Animates the scale up to clipMinScaleValue when it is below that, and picks a translation
     * target by comparing the deformed rect with the view. Translations here are offsets of the
     * centre from the view centre, the same form updateMatrix consumes.
     */
    private fun animateToBounds() {
        config?.let { config ->
            cancelCurrentAnimator()
            val animator = createAnimator(floatArrayOf(0.0f, 1.0f), animatorDuration) ?: return
            animator.interpolator = animationInterpolator
            val currScale = matrixArray[Matrix.MSCALE_X]
            // Set so that translate-only frames rebuild the matrix at the current scale, not a
            // stale one.
            scale = currScale
            if (currScale < clipMinScaleValue) {
                addScaleUpdateListener(animator, currScale, clipMinScaleValue)
            }
            val width = width
            val height = height
            computeDeformedPoints(srcArray, config.getTopLeft(), config.getTopRight(), config.getBottomRight(),
                config.getBottomLeft(), width, height)
            glViewMatrix.mapPoints(dstArray, srcArray)
            val clipWidthInViewAfterDeformation = getClipShowWidthInViewAfterDeformation()
            val clipHeightInViewAfterDeformation = getClipShowHeightInViewAfterDeformation()
            computeCenter(dstArray, centerArray)
            val left = centerArray[0]
            val top = centerArray[1]
            val leftTopXAfterDeformation = getLeftTopXAfterDeformation()
            val leftTopYAfterDeformation = getLeftTopYAfterDeformation()
            val dx = left - width / 2
            val dy = top - height / 2
            // Both sides overflow, so an edge gap is closed. Example: in a 1000x1000 view, a rect
            // 1200x1400 at left-top (100,-300) gives transX = -100; its bottom is at 1100, so
            // transY = max(1000-1100, 0) = 0.
            if (clipWidthInViewAfterDeformation > width && clipHeightInViewAfterDeformation > height) {
                var transX = 0f
                var transY = 0f
                if (leftTopXAfterDeformation > 0) {
                    transX = if (leftTopYAfterDeformation < 0) {
                        -leftTopXAfterDeformation
                    } else {
                        -leftTopXAfterDeformation
                    }
                    transY = if (leftTopYAfterDeformation < 0) {
                        kotlin.math.max(
                            height - (leftTopYAfterDeformation + clipHeightInViewAfterDeformation),
                            0f
                        )
                    } else {
                        -leftTopYAfterDeformation
                    }
                } else {
                    // The left edge is at or past the view's left side, so any gap on the right is
                    // closed with max(width - right, 0).
                    if (leftTopYAfterDeformation < 0) {
                        transX = kotlin.math.max(width - (leftTopXAfterDeformation + clipWidthInViewAfterDeformation), 0f)
                        transY = kotlin.math.max(
                            height - (leftTopYAfterDeformation + clipHeightInViewAfterDeformation),
                            0f
                        )
                    } else {
                        transX = kotlin.math.max(width - (leftTopXAfterDeformation + clipWidthInViewAfterDeformation), 0f)
                        transY = -leftTopYAfterDeformation
                    }
                }
                addTranslateUpdateListener(animator, dx, dx + transX, dy, dy + transY)
            } else if (clipWidthInViewAfterDeformation > width || clipHeightInViewAfterDeformation > height) {
                if (clipHeightInViewAfterDeformation <= height) {
                    val transX = if (leftTopXAfterDeformation > 0) {
                        -leftTopXAfterDeformation
                    } else {
                        kotlin.math.max(width - (leftTopXAfterDeformation + clipWidthInViewAfterDeformation), 0f)
                    }
                    addTranslateUpdateListener(animator, dx, dx + transX, dy, 0f)
                } else if (clipWidthInViewAfterDeformation <= width) {
                    val transY = if (leftTopYAfterDeformation < 0) {
                        kotlin.math.max(
                            height - (leftTopYAfterDeformation + clipHeightInViewAfterDeformation),
                            0f
                        )
                    } else {
                        -leftTopYAfterDeformation
                    }
                    addTranslateUpdateListener(animator, dx, 0f, dy, dy + transY)
                }
            } else {
                addTranslateUpdateListener(animator, dx, 0f, dy, 0f)
            }
            animator.start()
        }
    }

    /**
     * Interpolates the absolute scale from the current value to minZoom, but applies only the
     * ratio to the previous frame through postScale around the stored pinch pivot. Example: from
     * 80 to 50, the half-way frame gives 65 with a ratio of 65/80; the ratios multiply to 50/80.
     * If no pinch was refused, the pivot is (0,0).
     */
    private fun animateScaleTo(minZoom: Int) {
        cancelCurrentAnimator()
        val animator = createAnimator(floatArrayOf(0.0f, 1.0f), animatorDuration)?:return
        animator.interpolator = animationInterpolator
        val startScale = matrixArray[Matrix.MSCALE_X]
        val endScale = minZoom.toFloat()
        var lastScale = startScale
        animator.addUpdateListener { animation ->
            val fraction = animation.animatedValue as Float
            val currentScale = lerp(startScale, endScale, fraction)
            val scale = currentScale / lastScale
            lastScale = currentScale
            val result = this@RepairCompareWrapView.config ?: return@addUpdateListener
            glViewMatrix.getValues(matrixArray)
            glViewMatrix.postScale(scale, scale, pivotX, pivotY)
            glViewMatrix.getValues(matrixArray)
            computeDeformedPoints(
                srcArray, result.getTopLeft(), result.getTopRight(), result.getBottomRight(),
                result.getBottomLeft(), width, height
            )
            glViewMatrix.mapPoints(dstArray, srcArray)
            computeCenter(dstArray, centerArray)
        }
        // The pivot is reset when the animation ends either way; animateToBounds is chained only
        // when the animation was not cancelled.
        animator.addListener(object : AnimatorListenerAdapter() {
            private var cancelled = false

            override fun onAnimationCancel(animation: Animator) {
                super.onAnimationCancel(animation)
                cancelled = true
            }

            override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
                super.onAnimationEnd(animation, isReverse)
                pivotX = 0f
                pivotY = 0f
                if (!cancelled) animateToBounds()
            }
        })
        animator.start()
    }

    /**
     * Linear interpolation, e.g. lerp(2, 1, 0.25) = 1.75.
     */
    fun lerp(start: Float, stop: Float, amount: Float): Float {
        return start + amount * (stop - start)
    }

    companion object {

        /**
         * DEFAULT_MAX_ZOOM is the Float 75.0; getDefaultMaxZoom truncates it to 75.
         */
        private val DEFAULT_MIN_ZOOM = 50
        private val DEFAULT_MAX_ZOOM = DEFAULT_MIN_ZOOM * 1.5f
        fun getDefaultMinZoom(): Int {
            return DEFAULT_MIN_ZOOM
        }

        fun getDefaultMaxZoom(): Int {
            return DEFAULT_MAX_ZOOM.toInt()
        }

        private const val TAG = "RepairCompareWrapView"

        /**
         * 计算媒体按视图等比缩放适配后的宽高
         */
        fun computeFitSize(imgWidth: Int, imgHeight: Int, screenWidth: Int, screenHeight: Int): FloatArray {
            // Media wider than the view fills the width; otherwise, including equal ratios, it
            // fills the height. Example: media 1920x1080 in a 1080x1920 view fills the width,
            // giving 1080 x 607.5.
            val imgRatio: Float = imgWidth * 1f / imgHeight
            val screenRatio: Float = screenWidth * 1f / screenHeight
            val imageRectWidth: Float
            val imageRectHeight: Float
            if (imgRatio > screenRatio) {
                imageRectWidth = screenWidth.toFloat()
                imageRectHeight = screenWidth / imgRatio
            } else {
                imageRectHeight = screenHeight.toFloat()
                imageRectWidth = screenHeight * imgRatio
            }
            return floatArrayOf(imageRectWidth, imageRectHeight)
        }
    }

    /**
     * Stroke paint used only for the debug outlines.
     */
    private val paint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.RED
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = RepairCompareView.DEFAULT_STROKE_WIDTH
        }
    }
    private val path: Path by lazy { Path() }
}
