/*
 * Draws a round handle with an icon beside a selection rectangle and tests touches against it. The
 * handle's place is chosen by `position`, and `locateHandle` works it out on each `drawItem` call.
 * That call also caches the center in `centerPoint`, which `hitTest` then reads, so a hit only
 * matches where the handle was last drawn. `applyFraction` grows the circles between the sizes set
 * in `resetSize` and their largest values. `reset` and `setSelected(false)` hide the handle from
 * both drawing and hit testing.
 */
package cutout.rotate

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PointF
import android.graphics.RectF
import android.view.View
import com.renvozo.library.application.BaseApplication
import com.renvozo.mtimagekit.param.MTIKFilterExternalOperatorType
import com.talralor.genme.edit.widget.cutout.AbsTouchItem
import density.DensityUtils
import font.icon.FontManager
import font.icon.IconTextDrawable
import math.MathUtils
import app.res.ResourceUtils

class RotateTouchItem(
    view: View,
    textRes: Int,
    // 默认位于边框下方
    private var position: Int = 8
) : AbsTouchItem(view) {
    /**
     * Icon box width; `minSize` equals it, so at rest the handle and its hit box are 32dp squares.
     */
    private val iconSize = DensityUtils.dpToPxF(32f)
    private val touchSize = DensityUtils.dpToPxF(20f)
    /**
     * Largest circle diameter, reached when `applyFraction` gets 1.
     */
    private val maxSize = DensityUtils.dpToPxF(36f)
    private val minSize = iconSize
    private val defaultSize = maxSize

    /**
     * The handle is drawn rotated by the negative of this value around its own center.
     */
    private var rotation = 0f
    /**
     * Extra radius of the border circle: stroke width at rest, up to the touch radius when fully
     * animated.
     */
    private var animatedInset = 0f
    private var currentSize = 0f
    private var currentBorder = 0f
    /**
     * Nothing in this class sets this flag; while it is true, the handle neither draws nor hits.
     */
    private var hidden = false


    private val iconDrawable: IconTextDrawable
    private var selected:Boolean = true
    /**
     * Handle center from the last draw; `hitTest` depends on it.
     */
    private val centerPoint = PointF()
    private val gap = DensityUtils.dpToPxF(10f)

    init {
        iconDrawable = IconTextDrawable(BaseApplication.getApplication()).apply {
            setText(
                ResourceUtils.getString(textRes),
                FontManager.getInstance().iconTypeface
            )
            val color = Color.BLACK
            setFillColor(color)
        }
        resetSize()
    }

    /**
     * Corner codes 3, 6 and 12 put the center exactly on that corner. Edge codes move it out by
     * `gap` plus half the icon. Example: for rect (0,0,100,50) with the default code, cx=50 and
     * y=25+25+10dp+16dp.
     */
    private fun locateHandle(drawerRect: RectF): PointF {
        val point = PointF(0f, 0f)
        // 从边框计算中心点
        val cx = drawerRect.centerX()
        val cy = drawerRect.centerY()
        // 计算边框半宽高
        val w = drawerRect.width() / 2
        val h = drawerRect.height() / 2
        // 计算 icon 半宽高
        val halfIconW = iconSize / 2
        val halfIconH = minSize / 2
        // 位置取值: 1 左, 2 上, 3 左上, 4 右, 6 右上, 12 右下, 其余为下方
        when (position) {
            3 -> {
                point.x = cx - w
                point.y = cy - h
            }
            2 -> {
                point.x = cx
                point.y = cy - h - gap - halfIconH
            }
            6 -> {
                point.x = cx + w
                point.y = cy - h
            }
            4 -> {
                point.x = cx + w + gap + halfIconW
                point.y = cy
            }
            12 -> {
                point.x = cx + w
                point.y = cy + h
            }
            1 -> {
                point.x = cx - w - gap - halfIconW
                point.y = cy
            }
            else -> {
                point.x = cx
                point.y = cy + h + gap + halfIconH
            }
        }
        centerPoint.x = point.x
        centerPoint.y = point.y
        return point
    }

    /**
     * Same values `applyFraction(0f)` gives, so the resting state and the animation start match.
     */
    private fun resetSize() {
        animatedInset = getStrokeWidth()
        currentSize = iconSize
        currentBorder = minSize
    }

    /**
     * Only the default position (8, below the border) reports the Rotate operator; every other
     * position reports None.
     */
    override fun create(action: Int): MTIKFilterExternalOperatorType {
        setState(action)
        onStateChanged(action)
        return if (position == 8) {
            MTIKFilterExternalOperatorType.Rotate
        } else {
            MTIKFilterExternalOperatorType.None
        }
    }

    override fun applyFraction(fraction: Float) {
        // Linear interpolation; at fraction 0.5 the size is 32dp+(36dp−32dp)·0.5 = 34dp.
        animatedInset = getStrokeWidth() + (getTouchRadius() - getStrokeWidth()) * fraction
        currentSize = iconSize + (maxSize - iconSize) * fraction
        currentBorder = currentSize
    }

    open fun reset() {
        resetSize()
        selected = false
        // 屏幕外
        centerPoint.x = Float.MAX_VALUE
        centerPoint.y = Float.MAX_VALUE
    }

    fun drawItem(nowSelectViewBorder: RectF, canvas: Canvas) {
        if (!selected) {
            return
        }
        if (hidden) {
            return
        }
        // The rotation is applied before drawing, so both circles and the icon turn together
        // around the handle center.
        canvas.save()
        val point = locateHandle(nowSelectViewBorder)
        canvas.rotate(-rotation, point.x, point.y)
        val currentSize2 = currentSize / 2
        val currentBorder2 = currentBorder / 2
        var left: Float = point.x - touchSize / 2
        var right: Float = point.x + touchSize / 2
        var top: Float = point.y - touchSize / 2
        var bottom: Float = point.y + touchSize / 2
        // NaN coordinates, for example from an invalid border rect, skip all drawing.
        if (left.isNaN() || right.isNaN() || top.isNaN() || bottom.isNaN()) {
            return
        }
        // 绘制圆圈背景
        canvas.drawCircle(point.x, point.y, currentSize2 + animatedInset, getBorderPaint())
        canvas.drawCircle(point.x, point.y, currentBorder2, getFillPaint())

        // The icon always fills a fixed 20dp square, whatever the circle size.
        iconDrawable.setBounds(
            MathUtils.round(left),
            MathUtils.round(top),
            MathUtils.round(right),
            MathUtils.round(bottom)
        )
        iconDrawable.draw(canvas)
        canvas.restore()
    }

    open fun hitTest(canvasTouchPoint: PointF): Boolean {
        if (!selected) {
            return false
        }
        if (hidden) {
            return false
        }
        // The hit box uses the resting size and ignores rotation and animation growth. Left and
        // top edges count as hits; right and bottom edges do not.
        val half = iconSize / 2
        val half2 = minSize / 2
        val left = centerPoint.x - half
        val right = centerPoint.x + half
        val top = centerPoint.y - half2
        val bottom = centerPoint.y + half2
        return left < right && top < bottom &&
                canvasTouchPoint.x >= left && canvasTouchPoint.x < right &&
                canvasTouchPoint.y >= top && canvasTouchPoint.y < bottom
    }

    fun setSelected(selected: Boolean) {
        this.selected = selected
    }

    fun setRotation(r: Float) {
        this.rotation = r
    }
}
