/*
 * Shows an image inside a fixed-ratio box and lets the user drag the image to choose how far the
 * box reaches past each image edge. setImageAndRatio stores the inputs and flags a layout pass.
 * The next onDraw sizes the box from the view, sizes the image rect from the image's aspect, and
 * sets the offset from initCropRect. Drawing and hit testing both use coordinates centred on the
 * view, with offset moving the image rect away from that centre. Each layout pass or drag reports
 * the four margins, as fractions of the image size, through onExpandRatioChangeListener.
 */
package com.talralor.genme.edit.widget.expandview.ratioedit

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.edit.widget.expandview.entity.ScreenExpandRatio
import com.talralor.genme.utils.DimenUtils
import kotlin.math.abs

class FixRatioEditView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var ratio: ScreenExpandRatio? = null
        private set
    private var imageWidth = 0
    private var imageHeight = 0
    private var bitmap: Bitmap? = null
    /**
     * Its left and top are read as starting margin fractions. resetOffset turns them into an
     * offset that notifyExpandChange reports back as the same left and top values.
     */
    private var initCropRect: RectF? = null
    private var needsInit = false
    private var layoutReady = false
    private val marginRatio = RectF()
    /**
     * Pixel shift of the image rect's centre from the box centre. The drag clamps keep the rect
     * inside the box.
     */
    private val offset = PointF()
    /**
     * Receives marginRatio itself, so the RectF it gets is overwritten by the next report. The
     * Boolean is true for drags and false for layout resets.
     */
    var onExpandRatioChangeListener: ((RectF, Boolean) -> Unit)? = null

    private var boxWidth = 0
    private var boxHeight = 0
    private var cropWidth = 0
    private var cropHeight = 0
    private var boxRect = RectF()

    private var lastTouchX = 0f
    private var lastTouchY = 0f

    private val dragRect = RectF()

    fun setImageAndRatio(
        imageWidth: Int,
        imageHeight: Int,
        bitmap: Bitmap?,
        ratio: ScreenExpandRatio,
        initCropRect: RectF?
    ) {
        this.imageWidth = imageWidth
        this.imageHeight = imageHeight
        this.bitmap = bitmap
        this.ratio = ratio
        this.initCropRect = initCropRect
        // Sizes are not recomputed here because the view may not have a width or height yet. Only
        // the listed ratios set needsInit, so onDraw lays out again.
        needsInit = false
        marginRatio.set(0f, 0f, 0f, 0f)
        offset.x = 0f
        offset.y = 0f
        when (ratio) {
            ScreenExpandRatio.WALLER_PAPER,
            ScreenExpandRatio.RATIO_3_4,
            ScreenExpandRatio.RATIO_4_5,
            ScreenExpandRatio.RATIO_16_9,
            ScreenExpandRatio.RATIO_9_16,
            ScreenExpandRatio.RATIO_1_1 -> {
                needsInit = true
            }

            else -> {
            }
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Layout runs lazily on draw, so width and height are known by the time the box is fitted
        // to them.
        initIfNeeded()
        if (!layoutReady) {
            return
        }
        canvas.save()
        // Moves the origin to the view centre. The box, image rect and border are all placed
        // symmetrically around it.
        canvas.translate(width.toFloat() / 2f, height.toFloat() / 2f)
        drawBackground(canvas)
        drawDragImage(canvas)
        drawBorder(canvas, (boxWidth - strokeWidth).toInt(), (boxHeight - strokeWidth).toInt())
        canvas.restore()
    }

    private fun initIfNeeded() {
        ratio ?: return
        if (!needsInit) {
            return
        }
        needsInit = false
        updateBoxSize()
        updateCropSize()
        resetOffset()
        // layoutReady is never cleared. Later calls that skip layout keep drawing with the
        // previous sizes.
        layoutReady = true
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val x = event.x
                val y = event.y
                if (hitTestCrop(x, y)) {
                    lastTouchX = x
                    lastTouchY = y
                    return true
                }
                // Touches outside the image rect go to the default View handling. Only returning
                // true above keeps the gesture's later MOVE events coming to this view.
                return super.onTouchEvent(event)
            }

            MotionEvent.ACTION_MOVE -> {
                moveCropBy(event.x, event.y)
                false
            }

            else -> {
                false
            }
        }
    }

    /**
     * Maps a view coordinate to the centred system used by placeCropRect and getBoxRect.
     */
    private fun toLocalX(x: Float): Float {
        return x - width.toFloat() / 2f
    }

    private fun toLocalY(y: Float): Float {
        return y - height.toFloat() / 2f
    }

    private fun hitTestCrop(x: Float, y: Float): Boolean {
        val lx = toLocalX(x)
        val ly = toLocalY(y)
        placeCropRect(dragRect)
        if (dragRect.contains(lx, ly)) {
            return true
        }
        return false
    }

    private fun moveCropBy(x: Float, y: Float) {
        placeCropRect(dragRect)
        var dx = x - lastTouchX
        var dy = y - lastTouchY

        val box = getBoxRect()

        // lastTouchX and lastTouchY only advance once a move passes touchSlop, so small moves add
        // up until they cross it. Each clamp cuts dx or dy so the rect's edge stops at the box
        // edge. Example: box.left -500, rect left -480 and dx -30 give dx -20.
        if (abs(dx) > touchSlop || abs(dy) > touchSlop) {
            if (dragRect.left + dx <= box.left) {
                dx = box.left - dragRect.left
            }
            if (dragRect.right + dx > box.right) {
                dx = box.right - dragRect.right
            }
            offset.x += dx
            lastTouchX = x

            if (dragRect.top + dy <= box.top) {
                dy = box.top - dragRect.top
            }
            if (dragRect.bottom + dy > box.bottom) {
                dy = box.bottom - dragRect.bottom
            }
            offset.y += dy
            lastTouchY = y

            notifyExpandChange(true)
            invalidate()
        }
    }

    private val strokeWidth = DimenUtils.dpToPx(2f)
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = this@FixRatioEditView.strokeWidth
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        color = Color.WHITE
    }
    private val borderPath = Path()
    private val borderRect = RectF()

    /**
     * The rect is inset by one full stroke width. Since the stroke straddles the path, its outer
     * edge lands on the box edge.
     */
    private fun drawBorder(canvas: Canvas, width: Int, height: Int) {
        canvas.save()
        borderPath.reset()
        borderRect.left = -width / 2f
        borderRect.top = -height / 2f
        borderRect.right = width / 2f
        borderRect.bottom = height / 2f
        borderPath.addRect(borderRect, Path.Direction.CCW)
        canvas.drawPath(borderPath, borderPaint)
        canvas.restore()
    }

    private fun drawDragImage(canvas: Canvas) {
        val bitmap = bitmap ?: return
        placeCropRect(dragRect)
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.c("RatioEditView", "drawDragImage rect = ${dragRect.toShortString()}")
        }
        // Scales the whole bitmap into the image rect. A null paint draws it without filtering
        // flags.
        canvas.drawBitmap(bitmap, null, dragRect, null)
    }

    private fun drawBackground(canvas: Canvas) {
        canvas.drawRect(
            -boxWidth.toFloat() / 2,
            -boxHeight.toFloat() / 2,
            boxWidth.toFloat() / 2,
            boxHeight.toFloat() / 2,
            bgPaint
        )
    }

    private val darkPaint = Paint().apply {
        style = Paint.Style.FILL
        color = Color.parseColor("#1A000000")
    }
    private val lightPaint = Paint().apply {
        style = Paint.Style.FILL
        color = Color.parseColor("#1AFFFFFF")
    }
    private val cellSize = DimenUtils.dpToPxInt(8)
    private val tileSize = cellSize * 2
    private val touchSlop = DimenUtils.dpToPx(2f)

    // Checkerboard tile repeated as the background of the box
    private val bgPaint by lazy {
        Paint().apply {
            val bitmap = Bitmap.createBitmap(tileSize, tileSize, Bitmap.Config.ARGB_8888)
            Canvas(bitmap).apply {
                drawRect(0f, 0f, cellSize.toFloat(), cellSize.toFloat(), darkPaint)
                drawRect(cellSize.toFloat(), 0f, tileSize.toFloat(), cellSize.toFloat(), lightPaint)
                drawRect(0f, cellSize.toFloat(), cellSize.toFloat(), tileSize.toFloat(), lightPaint)
                drawRect(
                    cellSize.toFloat(),
                    cellSize.toFloat(),
                    tileSize.toFloat(),
                    tileSize.toFloat(),
                    darkPaint
                )
            }
            shader = BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
        }
    }

    /**
     * Writes the image rect, centred on the origin and then shifted by offset, into the caller's
     * rect. This lets the shared dragRect be reused without allocating.
     */
    private fun placeCropRect(rect: RectF): RectF {
        rect.left = (-cropWidth) / 2f
        rect.top = (-cropHeight) / 2f
        rect.right = cropWidth / 2f
        rect.bottom = cropHeight / 2f
        rect.offset(offset.x, offset.y)
        return rect
    }

    private fun getBoxRect(): RectF {
        boxRect.left = -boxWidth.toFloat() / 2f
        boxRect.top = -boxHeight.toFloat() / 2f
        boxRect.right = boxWidth.toFloat() / 2f
        boxRect.bottom = boxHeight.toFloat() / 2f
        return boxRect
    }

    private fun updateBoxSize() {
        val ratio = ratio ?: return
        val targetRatio = ratio._h / ratio._w
        // Fits the box to the view. When the view is taller than targetRatio, the full width is
        // used. Example: a 1000x1000 view with targetRatio 0.5625 gives 1 - 0.5625 > 0, so the box
        // is 1000x562.
        if (height * 1f / width - targetRatio > 0) {
            // 根据width计算高度
            boxWidth = width
            boxHeight = (boxWidth * targetRatio).toInt()
        } else {
            // 根据height计算宽度
            boxHeight = height
            boxWidth = (boxHeight / targetRatio).toInt()
        }
    }

    private fun updateCropSize() {
        // A zero width would divide by zero below, so the previous crop size is kept instead.
        if (imageWidth == 0) {
            return
        }
        val ratio = ratio ?: return
        val imageRatio = imageHeight * 1.0f / imageWidth
        val targetRatio = ratio._h / ratio._w
        // Image already (nearly) matches the target ratio: shrink it inside the box
        if (imageWidth * ratio._h == imageHeight * ratio._w || (imageRatio >= targetRatio * 0.99f && imageRatio <= targetRatio * 1.01f)) {
            // Example: a 1000x562 box gives a 666x374 rect, leaving room to drag.
            cropWidth = (boxWidth / 1.5f).toInt()
            cropHeight = (boxHeight / 1.5f).toInt()
            return
        }

        // Otherwise the image is fitted to the box. A 1000x1000 box with a 2000x1000 image has
        // imageRatio 0.5, so the rect is 1000x500.
        if (boxHeight * 1f / boxWidth - imageRatio > 0) {
            cropWidth = boxWidth
            cropHeight = (cropWidth * imageRatio).toInt()
        } else {
            cropHeight = boxHeight
            cropWidth = (cropHeight / imageRatio).toInt()
        }
    }

    private fun resetOffset() {
        if (initCropRect == null) {
            offset.x = 0f
            offset.y = 0f
        } else {
            offset.x = 0f
            offset.y = 0f
            placeCropRect(dragRect)
            // Refreshes boxRect, which is read just below.
            getBoxRect()

            val l = initCropRect!!.left
            val t = initCropRect!!.top
            // Solves notifyExpandChange's left-margin formula for offset.x. Example: box 1000,
            // crop 500 and left 0.5 give 250 + 250 - 500 = 0, which is centred.
            offset.x = l * cropWidth + cropWidth / 2f - boxRect.width() / 2f
            offset.y = t * cropHeight + cropHeight / 2f - boxRect.height() / 2f
        }
        notifyExpandChange(false)
    }

    // Reports the box margins around the image as fractions of the image size
    private fun notifyExpandChange(isDrag: Boolean) {
        ratio ?: return

        val offsetWidth = (boxWidth - cropWidth) / 2f

        val ll = offsetWidth + offset.x
        val lr = offsetWidth - offset.x
        // Gap between image edge and box edge, divided by the image size. Example: box 1000, crop
        // 500 and offset.x 100 give left (250 + 100) / 500 = 0.7 and right (250 - 100) / 500 =
        // 0.3.
        marginRatio.left = ll / cropWidth
        marginRatio.right = lr / cropWidth

        val offsetHeight = (boxHeight - cropHeight) / 2f

        val tt = offsetHeight + offset.y
        val tb = offsetHeight - offset.y

        marginRatio.top = tt / cropHeight
        marginRatio.bottom = tb / cropHeight

        // Negative gaps, where the image reaches past the box, are reported as zero.
        if (marginRatio.left < 0) marginRatio.left = 0f
        if (marginRatio.right < 0) marginRatio.right = 0f
        if (marginRatio.top < 0) marginRatio.top = 0f
        if (marginRatio.bottom < 0) marginRatio.bottom = 0f

        onExpandRatioChangeListener?.invoke(marginRatio, isDrag)
    }
}
