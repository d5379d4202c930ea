/*
 * A View that draws a selection overlay through a FilterLayer it owns, and decides which touches
 * that layer receives. updateSelection picks what the layer binds: nothing for a realtime filter,
 * a source and target pair for an entity group and its child, or otherwise one filter's first
 * locate info with its border points and mask helper. A down event is claimed only when the layer
 * reports a piece at that point, and the touchStarted flag then governs the rest of the gesture.
 * Each claimed event goes to the layer's handleTouch, and onDraw paints the layer first, then the
 * blue and red points.
 */
package com.talralor.genme.edit.widget.cutout

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.renvozo.mtimagekit.filters.MTIKFilter
import com.renvozo.mtimagekit.filters.specialFilters.realtimeFilter.MTIKRealtimeFilter
import com.renvozo.pug.core.PugLog

import entitygroupfilter.EntityGroupFilter

class PreActionView @JvmOverloads constructor(context: Context?, attrs: AttributeSet?) :
    View(context, attrs) {

    /**
     * Set when a down lands on a piece and cleared only in the pointer-up branch, so later events
     * are claimed while it stays true.
     */
    private var touchStarted = false
    /**
     * A null filterInfo on this layer means nothing is selected, which is what clearSelection
     * tests.
     */
    private val cutoutController = FilterLayer(null, this)
    /**
     * Drawn by drawPoints as 5-pixel strokes, blue first, then red.
     */
    private val bluePoints = ArrayList<PointF>()
    private val redPoints = ArrayList<PointF>()

    init {
        initView(context)
    }

    private fun initView(context: Context?) {
    }

    /**
     * One Paint is reused with only its colour changed, so red points cover blue ones at the same
     * spot.
     */
    private fun drawPoints(canvas: Canvas) {
        val paint = Paint()
        paint.strokeWidth = 5f
        paint.color = Color.BLUE
        bluePoints.forEach {
            canvas.drawPoint(it.x, it.y, paint)
        }
        paint.color = Color.RED
        redPoints.forEach {
            canvas.drawPoint(it.x, it.y, paint)
        }
    }

    private fun drawHandles(canvas: Canvas) {
    }

    /**
     * Returns false without a redraw when nothing is bound, so the caller can tell whether there
     * was a selection to drop.
     */
    fun clearSelection(): Boolean {
        if (cutoutController.filterInfo == null) {
            return false
        }

        cutoutController.bindFilterInfo(null, null)
        postInvalidate()
        return true
    }

    /**
     * The result is intercept rather than consumed, so returning false on an unclaimed down lets
     * the parent send the touch elsewhere.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val eventPoint = PointF(event.x, event.y)
        val action = event.action
        PugLog.debug(
            "PreActionView",
            "event = $event"
        )
        var consumed = false
        var intercept = false

        // Example: a down on a piece sets touchStarted and moves are forwarded, while a pointer-up
        // is forwarded once and clears the flag. A down off every piece returns false and forwards
        // nothing.
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                intercept = cutoutController.selectPieceAt(eventPoint)
                if (intercept) {
                    touchStarted = true
                    consumed = true
                    PugLog.debug("PreActionView", "MotionEvent.ACTION_DOWN 是否属于本次处理事件：$consumed 是否拦截：$intercept")
                }
            }

            MotionEvent.ACTION_POINTER_UP -> {
                if (touchStarted) {
                    //拦截此事件
                    intercept = true
                    touchStarted = false
                    PugLog.debug("PreActionView", "MotionEvent.ACTION_POINTER_UP 是否属于本次处理事件：$consumed 是否拦截：$intercept")
                }
            }

            MotionEvent.ACTION_MOVE -> {
                intercept = touchStarted
            }

            else -> {
                consumed = touchStarted
                intercept = consumed
            }
        }

        if (intercept) {
            cutoutController.handleTouch(eventPoint, action)
        }

        return intercept
    }

    /**
     * Each side binds its filter's first locate info, and a null filter or null list gives null
     * for that side. Border points are cleared because a group pair draws none.
     */
    fun updateGroupSelection(srcFilter: MTIKFilter?, dstFilter: MTIKFilter?) {
        val sourceBase = srcFilter?.locateInfos?.get(0)
        val targetBase = dstFilter?.locateInfos?.get(0)
        PugLog.debug(
            "PreActionView", "组选中框绘制：" +
                    srcFilter?.filterUUID + " ==> " + dstFilter?.filterUUID
        )
        cutoutController.setFilterInfos(
            sourceBase,
            targetBase
        )
        cutoutController.setBorderPoints(null)
        postInvalidate()
    }


    fun updateSelection(
        filter: MTIKFilter?,
        borderPoints: ArrayList<com.renvozo.mtimagekit.param.AlignLineInfo>?,
        maskHelper: FilterLayerHelper?
    ) {
        // Realtime filters get no selection box, so the layer is unbound.
        if (filter is MTIKRealtimeFilter) {
            cutoutController.bindFilterInfo(null)
            postInvalidate()
            return
        }
        //滤镜组选中控制逻辑
        if (filter is EntityGroupFilter) {
            if (filter.selectedFilter() != null) {
                updateGroupSelection(
                    filter,
                    filter.selectedFilter()
                )
                return
            }
        }

        // A filter inside an entity group draws from its group to itself and never reaches the
        // single-selection path.
        if (filter?.baseGroupFilter is EntityGroupFilter) {
            val srcGroup = filter.baseGroupFilter
            if (srcGroup is EntityGroupFilter) {
                updateGroupSelection(
                    srcGroup,
                    filter
                )
            }
            return
        }

        // Only the first locate info is used, and a null filter binds null, which removes the box.
        val baseInfo = filter?.locateInfos?.get(0)
        PugLog.debug("PreActionView", "单选选中框：" + filter?.filterUUID)

        cutoutController.bindFilterInfo(baseInfo, maskHelper)
        cutoutController.setBorderPoints(borderPoints)
        postInvalidate()
    }

    /**
     * The layer is painted first, so handles and points appear above it.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        cutoutController.draw(canvas)
        drawHandles(canvas)
        drawPoints(canvas)
    }

    /**
     * The listener is stored on the layer rather than the view, and null is accepted.
     */
    fun setFunctionCallback(listener: FilterLayer.Listener?) {
        cutoutController.listener = listener
    }

    fun refresh() {
    }
}
