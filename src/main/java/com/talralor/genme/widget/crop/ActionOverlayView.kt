package com.talralor.genme.widget.crop

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Region
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.math.CropMath
import com.talralor.genme.framework.R
import com.talralor.genme.utils.DimenUtils
import crop.callback.CropBoundsListener
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * The crop frame over ActionCropImageView: it dims what lies outside the crop rect, draws the
 * frame and the grid, lets the user drag the frame's corners in freestyle mode and tells the
 * listener the new bounds when a drag ends. Touches it does not take go on to the image.
 */
class ActionOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    /** 1: the corners can be dragged freely; 0: the frame is fixed, touches go to the image. */
    var freestyleCropMode = 0

    /** The crop frame, in this view's coordinates. */
    val cropViewRect = RectF()
    private val maxCropRectF = RectF()
    private var currentImageCorners: FloatArray? = null
    private var targetAspectRatio = 0f
    private var listener: CropBoundsListener? = null

    private var dimmedColor = Color.parseColor("#8C000000")
    private var showFrame = true
    private var showGrid = true
    private var ovalFrame = false
    private var gridRows = 2
    private var gridColumns = 2
    private val framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; color = Color.WHITE; strokeWidth = DimenUtils.dpToPx(1f) }
    private val cornerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; color = Color.WHITE; strokeWidth = DimenUtils.dpToPx(3f) }
    private val gridPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; color = Color.WHITE; strokeWidth = DimenUtils.dpToPx(0.5f) }
    private val dimPath = Path()

    /** The grid's opacity 0..1: shown while the crop is being changed (the reference lines). */
    private var referenceLineAlpha = 0f
    private var referenceLineAnimator: ValueAnimator? = null
    private var cropGridEnabled = true

    private val touchThreshold = DimenUtils.dpToPx(24f)
    private val minCropSize = DimenUtils.dpToPx(48f)
    private var draggedCorner = -1
    private var lastX = 0f
    private var lastY = 0f

    // what an animation of the crop rect has applied so far (see setOverlayViewOnAnimator)
    private var animatorTranslateX = 0f
    private var animatorTranslateY = 0f
    private var animatorScale = 1f

    fun initFromAttributes(a: TypedArray) {
        dimmedColor = a.getColor(R.styleable.ActionCropView_action_crop_dimmed_color, dimmedColor)
        ovalFrame = a.getBoolean(R.styleable.ActionCropView_action_crop_show_oval_crop_frame, false)
        showFrame = a.getBoolean(R.styleable.ActionCropView_action_crop_show_frame, true)
        framePaint.color = a.getColor(R.styleable.ActionCropView_action_crop_frame_color, framePaint.color)
        cornerPaint.color = framePaint.color
        framePaint.strokeWidth = a.getDimension(R.styleable.ActionCropView_action_crop_frame_stroke_size, framePaint.strokeWidth)
        cornerPaint.strokeWidth = a.getDimension(R.styleable.ActionCropView_action_crop_corner_stroke_size, cornerPaint.strokeWidth)
        showGrid = a.getBoolean(R.styleable.ActionCropView_action_crop_show_grid, true)
        gridRows = a.getInt(R.styleable.ActionCropView_action_crop_grid_row_count, gridRows)
        gridColumns = a.getInt(R.styleable.ActionCropView_action_crop_grid_column_count, gridColumns)
        gridPaint.color = a.getColor(R.styleable.ActionCropView_action_crop_grid_color, gridPaint.color)
        gridPaint.strokeWidth = a.getDimension(R.styleable.ActionCropView_action_crop_grid_stroke_size, gridPaint.strokeWidth)
    }

    fun setOverlayViewChangeListener(listener: CropBoundsListener?) {
        this.listener = listener
    }

    fun getMaxCropRectF(): RectF = maxCropRectF

    /** The image's corners in this view's coordinates: a dragged corner stays on the image. */
    fun setMCurrentImageCorners(corners: FloatArray) {
        currentImageCorners = corners.copyOf()
    }

    /**
     * Fits the largest rect of [ratioWH] (width / height; 0 keeps the frame's ratio) into the
     * max crop rect, centred, and hands it to the listener. Before layout it waits for the size.
     */
    fun setAspectRatio(aspectRatio: AspectRatioEnum, ratioWH: Float, showReferenceLine: Boolean) {
        targetAspectRatio = if (ratioWH > 0f && ratioWH.isFinite()) ratioWH else 0f
        if (maxCropRectF.isEmpty) return
        fitCropRectToRatio()
        setShowOverlayReferenceLine(showReferenceLine)
    }

    /** The area the frame may take: this view less its padding. */
    fun updateMaxCropRect() {
        maxCropRectF.set(paddingLeft.toFloat(), paddingTop.toFloat(), (width - paddingRight).toFloat(), (height - paddingBottom).toFloat())
        if (!maxCropRectF.isEmpty) fitCropRectToRatio()
    }

    private fun fitCropRectToRatio() {
        val ratio = when {
            targetAspectRatio > 0f -> targetAspectRatio
            !cropViewRect.isEmpty -> cropViewRect.width() / cropViewRect.height()
            else -> maxCropRectF.width() / maxCropRectF.height()
        }
        var w = maxCropRectF.width()
        var h = w / ratio
        if (h > maxCropRectF.height()) {
            h = maxCropRectF.height()
            w = h * ratio
        }
        val left = maxCropRectF.centerX() - w / 2
        val top = maxCropRectF.centerY() - h / 2
        cropViewRect.set(left, top, left + w, top + h)
        invalidate()
        listener?.onBoundsChanged(RectF(cropViewRect), maxCropRectF)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (changed) updateMaxCropRect()
    }

    fun setShowCropGridEnable(enable: Boolean) {
        cropGridEnabled = enable
        invalidate()
    }

    /** Fades the reference lines in or out over [duration] ms (0: at once). */
    fun setShowOverlayReferenceLine(isShow: Boolean, duration: Long = 0) {
        referenceLineAnimator?.cancel()
        val target = if (isShow) 1f else 0f
        if (duration <= 0) {
            referenceLineAlpha = target
            invalidate()
            return
        }
        referenceLineAnimator = ValueAnimator.ofFloat(referenceLineAlpha, target).apply {
            this.duration = duration
            addUpdateListener { referenceLineAlpha = it.animatedValue as Float; invalidate() }
            start()
        }
    }

    fun setAnimatorTranslateX(value: Float) {
        animatorTranslateX = value
    }

    fun setAnimatorTranslateY(value: Float) {
        animatorTranslateY = value
    }

    fun setAnimatorScale(value: Float) {
        animatorScale = value
    }

    /**
     * One frame of an animation of the crop rect: [dX], [dY] and [dScale] are running totals from
     * the start, so only the step since the last frame is applied (the scale about the rect's centre).
     */
    fun setOverlayViewOnAnimator(dX: Float, dY: Float, dScale: Float) {
        val scale = 1f + dScale
        val step = scale / animatorScale
        cropViewRect.offset(dX - animatorTranslateX, dY - animatorTranslateY)
        val cx = cropViewRect.centerX()
        val cy = cropViewRect.centerY()
        val halfW = cropViewRect.width() * step / 2
        val halfH = cropViewRect.height() * step / 2
        cropViewRect.set(cx - halfW, cy - halfH, cx + halfW, cy + halfH)
        animatorTranslateX = dX
        animatorTranslateY = dY
        animatorScale = scale
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (freestyleCropMode != 1 || cropViewRect.isEmpty) return false
        val x = event.x
        val y = event.y
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                draggedCorner = cornerAt(x, y)
                if (draggedCorner < 0) return false
                lastX = x
                lastY = y
                listener?.onCropReset()
                setShowOverlayReferenceLine(true)
            }
            MotionEvent.ACTION_MOVE -> if (draggedCorner >= 0) {
                dragCorner(x - lastX, y - lastY)
                lastX = x
                lastY = y
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (draggedCorner >= 0) {
                draggedCorner = -1
                setShowOverlayReferenceLine(false)
                listener?.onBoundsChanged(RectF(cropViewRect), maxCropRectF)
            }
        }
        return draggedCorner >= 0 || event.actionMasked == MotionEvent.ACTION_UP
    }

    /** 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left; -1 when no corner is within reach. */
    private fun cornerAt(x: Float, y: Float): Int {
        val corners = CropMath.rectCorners(cropViewRect)
        for (i in 0 until 4) {
            if (abs(corners[i * 2] - x) <= touchThreshold && abs(corners[i * 2 + 1] - y) <= touchThreshold) return i
        }
        return -1
    }

    /** Moves the dragged corner, keeping the frame inside the max crop rect and on the image, and no smaller than the minimum. */
    private fun dragCorner(dx: Float, dy: Float) {
        val bounds = RectF(maxCropRectF)
        currentImageCorners?.let { if (!bounds.intersect(CropMath.cornersToRect(it))) return }
        val r = cropViewRect
        when (draggedCorner) {
            0 -> { r.left = clamp(r.left + dx, bounds.left, r.right - minCropSize); r.top = clamp(r.top + dy, bounds.top, r.bottom - minCropSize) }
            1 -> { r.right = clamp(r.right + dx, r.left + minCropSize, bounds.right); r.top = clamp(r.top + dy, bounds.top, r.bottom - minCropSize) }
            2 -> { r.right = clamp(r.right + dx, r.left + minCropSize, bounds.right); r.bottom = clamp(r.bottom + dy, r.top + minCropSize, bounds.bottom) }
            3 -> { r.left = clamp(r.left + dx, bounds.left, r.right - minCropSize); r.bottom = clamp(r.bottom + dy, r.top + minCropSize, bounds.bottom) }
        }
        invalidate()
    }

    private fun clamp(value: Float, low: Float, high: Float) = if (low > high) value else min(max(value, low), high)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (cropViewRect.isEmpty) return
        // the dimmed area: everything outside the frame (an oval frame dims its corners too)
        canvas.save()
        dimPath.reset()
        if (ovalFrame) dimPath.addOval(cropViewRect, Path.Direction.CW) else dimPath.addRect(cropViewRect, Path.Direction.CW)
        canvas.clipPath(dimPath, Region.Op.DIFFERENCE)
        canvas.drawColor(dimmedColor)
        canvas.restore()
        if (showGrid && cropGridEnabled && referenceLineAlpha > 0f) {
            gridPaint.alpha = (referenceLineAlpha * 255).toInt()
            for (i in 1..gridRows) {
                val y = cropViewRect.top + cropViewRect.height() * i / (gridRows + 1)
                canvas.drawLine(cropViewRect.left, y, cropViewRect.right, y, gridPaint)
            }
            for (i in 1..gridColumns) {
                val x = cropViewRect.left + cropViewRect.width() * i / (gridColumns + 1)
                canvas.drawLine(x, cropViewRect.top, x, cropViewRect.bottom, gridPaint)
            }
        }
        if (showFrame) {
            if (ovalFrame) canvas.drawOval(cropViewRect, framePaint) else canvas.drawRect(cropViewRect, framePaint)
            val len = min(touchThreshold, min(cropViewRect.width(), cropViewRect.height()) / 4)
            val c = CropMath.rectCorners(cropViewRect)
            for (i in 0 until 4) {
                val cx = c[i * 2]
                val cy = c[i * 2 + 1]
                val sx = if (cx == cropViewRect.left) len else -len
                val sy = if (cy == cropViewRect.top) len else -len
                canvas.drawLine(cx, cy, cx + sx, cy, cornerPaint)
                canvas.drawLine(cx, cy, cx, cy + sy, cornerPaint)
            }
        }
    }
}
