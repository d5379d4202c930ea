/*
 * Draws the selection frame of an image-kit filter layer on a view's canvas, with its action
 * icons, stretch handles and alignment lines, and turns touches on those pieces into filter
 * operations or listener callbacks. bindFilterInfo or setFilterInfos first caches each layer's
 * base rect in rectMap by filter UUID and configures the icons and stretch handles. draw then
 * places the frame from the layer's normalized center and cached size, rotated by its locate
 * status. Drawing also stores the frame center in tempPoint, which selectPieceAt uses to un-rotate
 * the touch point, so hit testing assumes a draw has already happened. handleTouch then acts on
 * whichever piece selectPieceAt picked.
 */
package com.talralor.genme.edit.widget.cutout

import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.view.View
import com.renvozo.mtimagekit.filters.MTIKFilter
import com.renvozo.mtimagekit.param.MTIKFilterExternalOperatorType
import com.renvozo.mtimagekit.param.MTIKFilterLayerType
import com.renvozo.mtimagekit.param.MTIKFilterLocateStatus
import com.renvozo.mtimagekit.param.MTIKLayerRectStruct
import com.renvozo.mtimagekit.param.MTIKOutTouchType
import com.renvozo.mtimagekit.param.AlignLineInfo
import com.renvozo.mtimagekit.param.FilterLayerInfo
import com.talralor.genme.edit.R
import density.DensityUtils
import app.res.ResourceUtils
import cutout.rotate.RotateTouchItem
import kotlin.math.sqrt

/**
 * Handles rendering and interaction for a filter layer (rotate, drag, delete and copy handles).
 */
class FilterLayer(
    var listener: Listener?,
    private val view: View
) {

    /**
     * Paint for the alignment lines passed to setBorderPoints; a thin solid anti-aliased stroke.
     */
    private val borderPaint: Paint = Paint().apply {
        strokeWidth = DensityUtils.dp(1.2f)
        style = Paint.Style.STROKE
        flags = Paint.ANTI_ALIAS_FLAG
        color = ResourceUtils.getColor(R.color.baseRed50)
    }

    var filterInfo: FilterLayerInfo? = null
        private set
    private var auxFilterInfo: FilterLayerInfo? = null
    private val whiteColor = ResourceUtils.getColor(R.color.white)
    private val selectedColor = whiteColor
    internal val shadowColor = ResourceUtils.getColor(R.color.baseOpacityBlack15)

    /**
     * One frame paint serves every frame; drawFrame sets its path effect on each call, so dashed
     * and solid frames can share it.
     */
    private val framePaint: Paint = Paint().apply {
        val dp2 = DensityUtils.dp(2f)
        strokeWidth = dp2
        setShadowLayer(dp2, 0f, 0f, shadowColor)
        style = Paint.Style.STROKE
        flags = Paint.ANTI_ALIAS_FLAG
        color = selectedColor
    }

    private val invalidColor: Int = -0x1
    private val redColor: Int = -0x10000
    private val minScale: Float = 1.0f
    private val strokeWidthScale = 5.0f
    private val dashPaint: Paint = Paint().apply {
        strokeWidth = 1.0f
        style = Paint.Style.STROKE
        color = -0x1
        pathEffect = DashPathEffect(floatArrayOf(30f, 10f), 0f)
    }
    private val tempRect = RectF()
    private val clearXfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)

    /**
     * Chooses the branch in draw: bindFilterInfo sets 0 and setFilterInfos sets 4; any value other
     * than 3 or 4 takes the default branch.
     */
    private var mode: Int = 0
    private var filterInfoList: List<FilterLayerInfo>? = null
    /**
     * Base rects keyed by the filter UUID string, plus "uuid_index" entries for a layer's extra
     * rects; an entry keeps its first-bind size and only its scales change later.
     */
    private val rectMap = LinkedHashMap<String, FilterRect>()
    private var borderPoints: ArrayList<AlignLineInfo>? = null
    private val rotateIcon = RotateTouchItem(view, R.string.GM_filter)
    private val dragIcon = RotateTouchItem(view, R.string.GM_mirror, 12)
    private val deleteIcon = RotateTouchItem(view, R.string.GM_CloseAndDelete, 6)
    private val copyIcon = RotateTouchItem(view, R.string.GM_a_1, 3)
    private val topPiece = ExpandHandleItem(view, 2)
    private val bottomPiece = ExpandHandleItem(view, 8)
    private val leftPiece = ExpandHandleItem(view, 1)
    private val rightPiece = ExpandHandleItem(view, 4)
    /**
     * Piece chosen by the last successful selectPieceAt; handleTouch does nothing while this is
     * null.
     */
    private var selectedPiece: CutoutOperatorFactory? = null
    /**
     * Center of the most recently drawn frame in canvas pixels, written by computeFrameRect; it
     * stays at Float.MAX_VALUE until the first draw.
     */
    private val tempPoint = PointF(Float.MAX_VALUE, Float.MAX_VALUE)

    /**
     * Listener for icon interactions.
     */
    interface Listener {
        // Callbacks are fired from handleTouch on release (action 1) over an icon whose operator
        // type is None.
        fun onCopyIconClick()
        fun onDeleteIconClick()
        fun onMirrorIconClick()
    }

    /**
     * Maps a touch point into the frame's unrotated space by rotating it by -angle around
     * tempPoint: the matrix translation becomes the offset from tempPoint, rotated, then shifted
     * back. For example, with tempPoint (100, 100), point (150, 100) and angle 90, the offset (50,
     * 0) turns into (0, -50), giving (100, 50).
     */
    private fun rotatePointAround(point: PointF, angle: Float): PointF {
        val tx = point.x.minus(tempPoint.x)
        val ty = point.y.minus(tempPoint.y)
        val matrix = Matrix()
        matrix.setTranslate(tx, ty)
        matrix.postRotate(-angle)
        matrix.postTranslate(tempPoint.x, tempPoint.y)
        val x = matrix.getTranslateX()
        val y = matrix.getTranslateY()
        return PointF(x, y)
    }

    /**
     * Lines are drawn in whatever space the canvas is in; drawLayer calls this after rotating the
     * canvas, so they turn with the frame.
     */
    private fun drawBorderLines(canvas: Canvas) {
        borderPoints?.forEach { info ->
            val start = info.startPoint
            val end = info.endPoint
            canvas.drawLine(start.x, start.y, end.x, end.y, borderPaint)
        }
    }

    /**
     * The path effect is set on every call because framePaint is shared; otherwise a dashed frame
     * would leave later solid frames dashed. The color is put back afterwards so a temporary
     * change does not carry over.
     */
    private fun drawFrame(rect: RectF, canvas: Canvas, isDashed: Boolean) {
        val origin = framePaint.color
        if (mode == 2) {
            framePaint.color = selectedColor
        }
        if (isDashed) {
            framePaint.pathEffect = DashPathEffect(floatArrayOf(30f, 10f), 0f)
        } else {
            framePaint.pathEffect = null
        }
        canvas.drawRect(rect, framePaint)
        if (framePaint.color != origin) {
            framePaint.color = origin
        }
    }

    /**
     * Rotates the canvas by locate.mRotate around the frame center so the frame, icons and border
     * lines share the layer's rotation; restoreToCount returns the canvas to its state before this
     * save. The icons are given the same angle before drawing.
     */
    private fun drawLayer(
        locate: MTIKFilterLocateStatus,
        rect: RectF,
        canvas: Canvas,
        isDashed: Boolean,
        drawIcons: Boolean
    ) {
        val centerX = rect.centerX()
        val centerY = rect.centerY()
        val count = canvas.saveCount
        canvas.save()
        canvas.rotate(locate.mRotate, centerX, centerY)
        rotateIcon.setRotation(locate.mRotate)
        dragIcon.setRotation(locate.mRotate)
        deleteIcon.setRotation(locate.mRotate)
        copyIcon.setRotation(locate.mRotate)
        drawFrame(rect, canvas, isDashed)
        if (drawIcons) {
            drawIcons(rect, canvas)
            drawBorderLines(canvas)
        }
        canvas.restoreToCount(count)
    }

    /**
     * Draw order decides overlap: each icon paints over those drawn before it.
     */
    private fun drawIcons(rect: RectF, canvas: Canvas) {
        deleteIcon.drawItem(rect, canvas)
        rotateIcon.drawItem(rect, canvas)
        dragIcon.drawItem(rect, canvas)
        copyIcon.drawItem(rect, canvas)
    }

    /**
     * Returns true when nothing was drawn: no info, no cached rect for its UUID, or no locate
     * status in info.locateStatus.
     */
    private fun drawFilterInfo(
        info: FilterLayerInfo?,
        canvas: Canvas,
        isDashed: Boolean,
        drawIcons: Boolean
    ): Boolean {
        if (info == null) return true
        val filterUUID = info.filter.filterUUID.toString()
        val rect = rectMap[filterUUID] ?: return true
        val locate = info.locateStatus ?: return true
        // computeFrameRect also moves tempPoint to this layer's center, so after draw tempPoint
        // belongs to the last layer drawn.
        val frameRect = computeFrameRect(rect, locate, canvas)
        drawLayer(locate, frameRect, canvas, isDashed, drawIcons)
        return false
    }

    /**
     * Draw current layer information.
     */
    fun draw(canvas: Canvas) {
        // In mode 4 the auxiliary layer is drawn first, solid and without icons, then the primary
        // layer dashed with icons, so the primary lands on top and tempPoint ends up holding its
        // center for selectPieceAt.
        when (mode) {
            3 -> {
                filterInfoList?.forEach { info ->
                    drawFilterInfo(info, canvas, isDashed = false, drawIcons = false)
                }
            }
            4 -> {
                drawFilterInfo(auxFilterInfo, canvas, isDashed = false, drawIcons = false)
                drawFilterInfo(filterInfo, canvas, isDashed = true, drawIcons = true)
            }
            else -> {
                drawFilterInfo(filterInfo, canvas, isDashed = false, drawIcons = true)
            }
        }
    }

    /**
     * Hit test touch pieces.
     */
    fun selectPieceAt(touchPoint: PointF): Boolean {
        val info = filterInfo
        // Without a locate status there is no angle to undo, so nothing can be selected.
        val locate = info?.locateStatus ?: return false
        val revPoint = rotatePointAround(touchPoint, locate.mRotate)
        // Pieces are tested in a fixed order, stretch handles top, bottom, left and right, then
        // rotate, drag, delete and copy; when hot areas overlap, the first hit wins.
        val isInDrawArea2 = topPiece.hitTest(revPoint)
        if (isInDrawArea2) {
            selectedPiece = topPiece
            com.renvozo.pug.core.PugLog.debug("FilterLayer", "isInHotArea touchPieceTop=$isInDrawArea2")
            return true
        }
        val pieceBottom = bottomPiece.hitTest(revPoint)
        if (pieceBottom) {
            selectedPiece = bottomPiece
            com.renvozo.pug.core.PugLog.debug("FilterLayer", "isInHotArea touchPieceBottom=$pieceBottom")
            return true
        }
        val pieceLeft = leftPiece.hitTest(revPoint)
        if (pieceLeft) {
            selectedPiece = leftPiece
            com.renvozo.pug.core.PugLog.debug("FilterLayer", "isInHotArea touchPieceLeft=$pieceLeft")
            return true
        }
        val pieceRight = rightPiece.hitTest(revPoint)
        if (pieceRight) {
            selectedPiece = rightPiece
            com.renvozo.pug.core.PugLog.debug("FilterLayer", "isInHotArea touchPieceRight=$pieceRight")
            return true
        }
        val iconRotate = rotateIcon.hitTest(revPoint)
        if (iconRotate) {
            selectedPiece = rotateIcon
            com.renvozo.pug.core.PugLog.debug("FilterLayer", "isInHotArea iconRotate=$iconRotate")
            return true
        }
        val iconDrag = dragIcon.hitTest(revPoint)
        if (iconDrag) {
            selectedPiece = dragIcon
            com.renvozo.pug.core.PugLog.debug("FilterLayer", "isInHotArea iconDrag=$iconDrag")
            return true
        }
        val iconDelete = deleteIcon.hitTest(revPoint)
        if (iconDelete) {
            selectedPiece = deleteIcon
            com.renvozo.pug.core.PugLog.debug("FilterLayer", "isInHotArea iconRotate=$iconDelete")
            return true
        }
        val iconCopy = copyIcon.hitTest(revPoint)
        if (iconCopy) {
            selectedPiece = copyIcon
            com.renvozo.pug.core.PugLog.debug("FilterLayer", "isInHotArea iconRotate=$iconCopy")
            return true
        }
        // Reached only after every test failed, so this returns false.
        return iconCopy
    }

    /**
     * Process touch interaction for selected piece.
     */
    fun handleTouch(touchPoint: PointF, action: Int) {
        val factory = selectedPiece ?: return
        val info = filterInfo ?: return
        val filter = info.filter ?: return
        // The piece maps the action to an operator type; None marks a button-like icon that does
        // not drive the filter.
        val externalOperatorType = factory.create(action)
        if (externalOperatorType == MTIKFilterExternalOperatorType.None) {
            // Only a release (action 1) fires a callback; down and move on a None piece are
            // ignored.
            if (action == 1) {
                when {
                    (selectedPiece == copyIcon) -> listener?.onCopyIconClick()
                    (selectedPiece == deleteIcon) -> listener?.onDeleteIconClick()
                    (selectedPiece == dragIcon) -> listener?.onMirrorIconClick()
                }
            }
            return
        }
        // Codes 0, 1 and 2 match the values of MotionEvent's ACTION_DOWN, ACTION_UP and
        // ACTION_MOVE; any other code is sent as down.
        val touchType = when (action) {
            0 -> MTIKOutTouchType.MTIKOutTouchTypeDown
            1 -> MTIKOutTouchType.MTIKOutTouchTypeUp
            2 -> MTIKOutTouchType.MTIKOutTouchTypeMove
            else -> MTIKOutTouchType.MTIKOutTouchTypeDown
        }
        // The raw touch point is passed on, not the un-rotated one used for hit testing.
        filter.externalOperatorFilterStatus(externalOperatorType, touchType, touchPoint)
    }

    fun setBorderPoints(points: ArrayList<AlignLineInfo>?) {
        borderPoints = points
    }

    /**
     * The center is the normalized locate center times the canvas size, and the size is the cached
     * base size times its scales. For example, mCenterX 0.5 on a 1080-wide canvas gives 540, and
     * width 200 with wScale 1.5 gives halfW 150, so left 390 and right 690. Returns the shared
     * tempRect, which the next call overwrites.
     */
    private fun computeFrameRect(rect: FilterRect, locate: MTIKFilterLocateStatus, canvas: Canvas): RectF {
        val centerX = locate.mCenterX * canvas.width
        val centerY = locate.mCenterY * canvas.height
        tempPoint.x = centerX
        tempPoint.y = centerY
        val halfW = rect.width * rect.wScale / 2f
        val halfH = rect.height * rect.hScale / 2f
        tempRect.set(centerX - halfW, centerY - halfH, centerX + halfW, centerY + halfH)
        return tempRect
    }

    /**
     * Resets mode to 0, so draw shows only this layer with a solid frame and icons. A null helper
     * hides all four icons.
     */
    fun bindFilterInfo(info: FilterLayerInfo?, helper: FilterLayerHelper? = null) {
        filterInfo = info
        mode = 0
        if (info != null) {
            val filter = info.filter
            val filterUUID = filter.filterUUID.toString()
            val layerRect = info.layerRect
            // Falls back to an empty Quad when info.layerRect or its primary is null.
            val rect = (layerRect?.primary ?: MTIKLayerRectStruct.Quad())
            val size = rectMap[filterUUID]
            // The first bind of a UUID caches its rect, plus each entry of info.layerRect.rects under
            // "uuid_index". Later binds keep the cached size and only update the scales.
            val cutoutRect = if (size == null) {
                info.layerRect?.rects?.forEachIndexed { index, rectStruct ->
                    val clickAreaInfo = rectStruct
                    rectMap[filterUUID + "_" + index] = clickAreaInfo.toCutoutRect()
                }
                rect.toCutoutRect().also { rectMap[filterUUID] = it }
            } else {
                // Width scale is the current length of the primary quad's top edge over the cached
                // width; height scale uses its left edge over the cached height. For example,
                // cached width 200 with topLeft (0, 0) and topRight (300, 0) gives wScale 1.5.
                val ptOne = rect.topLeft
                val ptTwo = rect.topRight
                val wDx = (ptOne.x - ptTwo.x).toDouble()
                val wDy = (ptOne.y - ptTwo.y).toDouble()
                val nowWScale = (sqrt(wDx * wDx + wDy * wDy) / size.width).toFloat()
                val ptThree = rect.bottomLeft
                val hDx = (ptOne.x - ptThree.x).toDouble()
                val hDy = (ptOne.y - ptThree.y).toDouble()
                val nowHScale = (sqrt(hDx * hDx + hDy * hDy) / size.height).toFloat()
                // Every cached entry gets the same scales, including other UUIDs and the indexed
                // sub-rects.
                rectMap.forEach { (_, u) ->
                    u.wScale = nowWScale
                    u.hScale = nowHScale
                }
                size
            }
            updateStretchPieces(filter, cutoutRect.computeHeight(), cutoutRect.computeWidth())
            rotateIcon.setSelected(helper?.showRotate == true)
            dragIcon.setSelected(helper?.showDrag == true)
            deleteIcon.setSelected(helper?.showDelete == true)
            copyIcon.setSelected(helper?.showCopy == true)
        } else {
            // A null info drops every cached rect, so the next bind of any UUID starts from a
            // fresh base size.
            rectMap.clear()
            rotateIcon.reset()
            dragIcon.reset()
            deleteIcon.reset()
            copyIcon.reset()
            updateStretchPieces(null, 0f, 0f)
        }
    }

    /**
     * Sets mode 4 and clears the cache, then caches the primary layer before the auxiliary one.
     * Because the map was just cleared, the rescale branch inside updateRect runs only when the
     * auxiliary layer shares the primary's UUID. Both infos are stored even when the other is
     * null, but then every rect is dropped and draw finds nothing to draw.
     */
    fun setFilterInfos(info: FilterLayerInfo?, auxInfo: FilterLayerInfo?) {
        filterInfo = info
        auxFilterInfo = auxInfo
        mode = 4
        rectMap.clear()
        if (info != null && auxInfo != null) {
            fun updateRect(targetInfo: FilterLayerInfo, isAux: Boolean) {
                val filter = targetInfo.filter
                val filterUUID = filter.filterUUID.toString()
                val layerRect = targetInfo.layerRect
                val rect = (layerRect?.primary ?: MTIKLayerRectStruct.Quad())
                val size = rectMap[filterUUID]
                val cutoutRect = if (size == null) {
                    targetInfo.layerRect?.rects?.forEachIndexed { index, rectStruct ->
                        rectMap[filterUUID + "_" + index] = rectStruct.toCutoutRect()
                    }
                    rect.toCutoutRect().also { rectMap[filterUUID] = it }
                } else {
                    val ptOne = rect.topLeft
                    val ptTwo = rect.topRight
                    val wDx = (ptOne.x - ptTwo.x).toDouble()
                    val wDy = (ptOne.y - ptTwo.y).toDouble()
                    val nowWScale = (sqrt(wDx * wDx + wDy * wDy) / size.width).toFloat()
                    val ptThree = rect.bottomLeft
                    val hDx = (ptOne.x - ptThree.x).toDouble()
                    val hDy = (ptOne.y - ptThree.y).toDouble()
                    val nowHScale = (sqrt(hDx * hDx + hDy * hDy) / size.height).toFloat()
                    rectMap.forEach { (_, u) ->
                        u.wScale = nowWScale
                        u.hScale = nowHScale
                    }
                    size
                }
                // Only the primary layer sets up stretch handles and icons; the auxiliary layer
                // only adds cached rects.
                if (!isAux) {
                    updateStretchPieces(filter, cutoutRect.computeHeight(), cutoutRect.computeWidth())
                    // Background layers show no action icons
                    if (filter.filterLayerType == MTIKFilterLayerType.MTIKFilterLayerTypeBg) {
                        rotateIcon.setSelected(false)
                        dragIcon.setSelected(false)
                        deleteIcon.setSelected(false)
                        copyIcon.setSelected(false)
                    } else {
                        rotateIcon.setSelected(true)
                        dragIcon.setSelected(true)
                        deleteIcon.setSelected(true)
                        copyIcon.setSelected(true)
                    }
                }
            }

            updateRect(info, isAux = false)
            updateRect(auxInfo, isAux = true)
        } else {
            rectMap.clear()
            rotateIcon.reset()
            dragIcon.reset()
            deleteIcon.reset()
            copyIcon.reset()
            updateStretchPieces(null, 0f, 0f)
        }
    }

    /**
     * A null filter, or a disabled direction, clears the matching pair of handles. Left and right
     * handles take the width as their distance, and top and bottom take the height.
     */
    private fun updateStretchPieces(filter: MTIKFilter?, height: Float, width: Float) {
        val horizontalEnable = filter?.horizontalStretchEnable == true
        listOf(leftPiece, rightPiece).forEach { piece ->
            if (horizontalEnable) {
                piece.setActive(true)
                piece.setDistance(width)
            } else {
                piece.clearState()
            }
        }
        val verticalEnable = filter?.verticalStretchEnable == true
        listOf(topPiece, bottomPiece).forEach { piece ->
            if (verticalEnable) {
                piece.setActive(true)
                piece.setDistance(height)
            } else {
                piece.clearState()
            }
        }
    }

    companion object

}
