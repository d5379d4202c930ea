/*
 * Draws a before/after comparison overlay: a vertical divider at lineX splits the view, or the
 * configured limit rectangle, into a left region holding the before label and a right region
 * holding the after label, with a draggable button bitmap centered at (lineX, buttonY).
 * RepairCompareViewConfig holds styling, the normalized positions lineXRatio/buttonYRatio and
 * callbacks, and its Painter does the drawing after onDraw binds it. Pixel positions come from the
 * ratios in onSizeChanged or updatePositions. onTouchEvent moves them inside the rect from
 * computeTouchLimitRect and writes the ratios back on each handled event.
 */
package com.renvozo.library.mtmediakit.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.renvozo.library.mtmediakit.widget.TouchEventHelper.GestureAction
import kotlin.math.abs

/** The app's invalid-id mark (teemo.constants), as a coordinate. */
private object ConstantValues { val invalidId = teemo.constants.invalidId.toFloat() }

/**
 * Nothing is drawn or handled until applyConfig has run and config.buttonBitmap is non-null,
 * because onDraw and onTouchEvent both return early without them.
 */
@Suppress("unused")
class RepairCompareView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : View(context, attrs, defStyle) {

    /**
     * onTouchEvent reports gesture phases here through config.touchCallback: Begin on an
     * ACTION_DOWN that hits, MOVE while dragging, and END on UP or CANCEL.
     */
    interface TouchCallback {
        fun onGestureAction(action: GestureAction)

        /**
         * Invoked from computeTouchLimitRect, so it fires on every draw and on every touch event
         * that gets that far. It receives the view's shared rect instance, which the next call
         * overwrites, so copy it if it must be kept. The default does nothing.
         */
        fun onTouchLimitChanged(touchLimitRectF: RectF) {

        }
    }

    /**
     * Overridable drawing strategy. onDraw calls bind before any draw method. Each draw method
     * returns without drawing while no config is bound, and drawButton also returns without a
     * touch rect or bitmap.
     */
    open class Painter {

        /**
         * Called while the canvas is clipped to the left of the divider, so the label is cut off
         * as the line moves over it. textLen is the measured label width, used to center the text
         * horizontally in textBound; baseline already centers it vertically.
         */
        open fun drawBeforeLabel(
            canvas: Canvas,
            textBound: RectF,
            textLen: Float,
            baseline: Float,
            paintLabel: Paint,
            paintBgLabel: Paint
        ) {
            val config = config ?: return
            canvas.drawRoundRect(
                textBound, config.cornerRadiusX, config.cornerRadiusY, paintBgLabel
            )
            // 计算原图的文字需要居中的位置
            val lastTextStartX = textBound.centerX() - textLen / 2.0f
            canvas.drawText(
                config.beforeLabel, lastTextStartX, baseline, paintLabel
            )
        }

        /**
         * The default draws a straight segment; onDraw passes the divider at x = lineX from the
         * top to the bottom of the draw area, outside any clip.
         */
        open fun drawLine(
            canvas: Canvas,
            startX: Float,
            startY: Float,
            stopX: Float,
            stopY: Float,
            paint: Paint
        ) {
            canvas.drawLine(startX, startY, stopX, stopY, paint)
        }

        /**
         * Same as drawBeforeLabel but for afterLabel, drawn while the canvas is clipped to the
         * right of the divider.
         */
        open fun drawAfterLabel(
            canvas: Canvas,
            textBound: RectF,
            textLen: Float,
            baseline: Float,
            paintLabel: Paint,
            paintBgLabel: Paint
        ) {
            val config = config ?: return
            canvas.drawRoundRect(
                textBound, config.cornerRadiusX, config.cornerRadiusY, paintBgLabel
            )
// 计算原图的文字需要居中的位置
            val lastTextStartX = textBound.centerX() - textLen / 2.0f
            canvas.drawText(
                config.afterLabel, lastTextStartX, baseline, paintLabel
            )
        }

        /**
         * textBound is the square around (lineX, buttonY) sized from the bitmap width, and the
         * bitmap is scaled into it. Nothing is drawn unless the touch limit rect is strictly wider
         * and taller than that square; for example, a 100 px tall touch rect with a 120 px bitmap
         * draws nothing.
         */
        open fun drawButton(
            canvas: Canvas,
            textBound: RectF,
            paint: Paint
        ) {
            val config = config ?: return
            val touchLimitRect = touchLimitRect ?: return
            val bmp = config.buttonBitmap ?: return
            if (touchLimitRect.height() > textBound.height() && touchLimitRect.width() > textBound.width()) {
                canvas.drawBitmap(bmp, null, textBound, paint)
            }
        }

        /**
         * Set only through bind; subclasses read it through getConfig.
         */
        private var config: RepairCompareViewConfig? = null

        protected fun getConfig(): RepairCompareViewConfig? {
            return config
        }

        private var limitRect: RectF? = null

        /**
         * The same instance as the view's tTouchLimitRectF, so its values change on each
         * computeTouchLimitRect call.
         */
        private var touchLimitRect: RectF? = null

        protected fun getTouchLimitRect(): RectF? {
            return touchLimitRect
        }

        /**
         * onDraw calls this before every drawing pass, so the references are refreshed on each
         * frame.
         */
        fun bind(
            config: RepairCompareViewConfig, limitRectF: RectF, touchLimitRectF: RectF
        ) {
            this.config = config
            this.limitRect = limitRectF
            this.touchLimitRect = touchLimitRectF
        }
    }

    /**
     * Records which part of the overlay the current gesture grabbed. It is set on ACTION_DOWN and
     * reset to NONE on UP, on CANCEL, or on a DOWN that misses.
     */
    enum class TOUCH_AREA {
        NONE, LINE, BUTTON,
    }

    /**
     * Settings holder shared between the view and its Painter. Colors are strings parsed with
     * Color.parseColor in applyConfig, which throws IllegalArgumentException on a string it cannot
     * parse. Color, width and size changes take effect only when applyConfig runs again.
     */
    open class RepairCompareViewConfig {
        var painter = Painter()

        /**
         * 线条颜色
         */
        var lineColor: String = "#FFFFFF"
            private set

        /**
         * 线条宽度
         */
        var lineStrokeWidth: Float = DEFAULT_STROKE_WIDTH

        /**
         * 指向原图的label
         */
        var beforeLabel: String = "修复前"

        /**
         * 指向效果图的label
         */
        var afterLabel: String = "修复后"

        /**
         * beforeLabel/afterLabel文本的大小
         */
        var labelTextSize: Float = 40f

        /**
         * beforeLabel/afterLabel文本的描边宽度
         */
        var labelStrokeWidth: Float = 10f
            private set

        /**
         * beforeLabel/afterLabel文本的颜色
         */
        var labelColor: String = "#FFFFFF"

        /**
         * beforeLabel/afterLabel文本背景颜色
         */
        var bgColor: String = "#332f1d19"

        /**
         * beforeLabel/afterLabel文本的背景描边宽度
         */
        var bgStrokeWidth: Float = 10f
            private set

        /**
         * beforeLabel/afterLabel文本的背景的字体大小
         */
        var bgTextSize: Float = 40f
            private set

        /**
         * beforeLabel/afterLabel文本的背景的圆角x
         */
        var cornerRadiusX: Float = 50f
            private set

        /**
         * beforeLabel/afterLabel文本的背景的圆角y
         */
        var cornerRadiusY: Float = 50f
            private set

        /**
         * 控制点可以操控线条的线条的的范围
         * 以控件左上角为原点建立坐标系
         */
        var limitRect: RectF =
            RectF(ConstantValues.invalidId, ConstantValues.invalidId, ConstantValues.invalidId,
                ConstantValues.invalidId)
            private set

        /**
         * 底部有其他遮盖时传入非塑造一个新的touchRectF
         */
        var bottomOffset = 0f

        /**
         * True only when none of the four edges equals the invalid mark. Until then the view uses
         * its own full bounds as the draw and touch area.
         */
        fun isLimitRectSet(): Boolean {
            return limitRect.left != ConstantValues.invalidId && limitRect.right != ConstantValues.invalidId && limitRect.top != ConstantValues.invalidId && limitRect.bottom != ConstantValues.invalidId
        }

        /**
         * Checked together with isLimitRectSet: a set rect with zero or negative width or height
         * makes onDraw, onTouchEvent and computeTouchLimitRect bail out.
         */
        fun isLimitRectPositive(): Boolean {
            return limitRect.width() > 0 && limitRect.height() > 0
        }

        /**
         * x轴方向的label距离控件左边距的距离
         */
        var labelMarginX: Float = 30f

        /**
         * y轴方向的label距离控件上/下的距离
         */
        var labelMarginY: Float = 24f

        /**
         * x/y轴方向都创建一个文字绘制用的矩形框
         * 矩形框中绘制文字，水平方向居中,竖直方向居中
         * 要使文字显示在框中间
         */
        var labelPaddingX: Float = 30f
        /**
         * The label box is the text plus padding on each side: box width = text width + 2 ×
         * labelPaddingX, and box height = (descent − ascent) + 2 × labelPaddingY.
         */
        var labelPaddingY: Float = 15f

        /**
         * Receives gesture phases and touch-limit updates; when null, no notifications are sent.
         */
        var touchCallback: TouchCallback? = null

        /**
         * 标签绘制时在上边/下边
         */
        var labelAlign: LabelAlign = LabelAlign.TOP
            private set

        /**
         * TOP places both label boxes labelMarginY below the top of the draw area. BOTTOM places
         * the bottoms of the boxes labelMarginY above its bottom.
         */
        enum class LabelAlign {
            TOP, BOTTOM
        }

        /**
         * Assigning a bitmap also resets buttonWidth to the bitmap's width; assigning null keeps
         * the previous buttonWidth.
         */
        var buttonBitmap: Bitmap? = null
            set(value) {
                if (value != null) {
                    buttonWidth = value.width.toFloat()
                }
                field = value
            }

        /**
         * 拖动按钮的宽度
         */
        var buttonWidth: Float = 120f

        /**
         * With X the button only follows the divider horizontally. With XY, a drag that starts on
         * the button also moves buttonY.
         */
        var buttonTouchDirection: ButtonTouchDirection = ButtonTouchDirection.XY
            private set

        enum class ButtonTouchDirection {
            X, XY
        }

        /**
         * Divider position as a fraction of view width. The setter clamps into 0..1, so 1.4 is
         * stored as 1.0. onTouchEvent writes lineX / width back here.
         */
        var lineXRatio: Float = DEFAULT_RATIO
            set(value) {
                field = value.coerceIn(0f, 1f)
            }

        /**
         * Button center as a fraction of view height, clamped into 0..1 the same way.
         */
        var buttonYRatio: Float = DEFAULT_RATIO
            set(value) {
                field = value.coerceIn(0f, 1f)
            }
    }

    companion object {
        private const val TAG = "RepairCompareView"

        val DEFAULT_STROKE_WIDTH = 5f

        /**
         * Start value for both ratios; onDetachedFromWindow restores it.
         */
        val DEFAULT_RATIO = 0.5f

    }

    /**
     * Installed on the canvas in onDraw, so text and the scaled button bitmap are drawn with
     * anti-aliasing and bitmap filtering whatever flags their paints carry.
     */
    private val drawFilter = PaintFlagsDrawFilter(
        0,
        Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG
    )

    val path by lazy {
        Path()
    }

    /**
     * Used both for the divider and for drawing the button bitmap; configureLinePaint later
     * replaces its color and stroke width.
     */
    val paintLine by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            isAntiAlias = true
            style = Paint.Style.FILL
            strokeWidth = DEFAULT_STROKE_WIDTH
        }
    }

    /**
     * Label text paint; its textSize drives measureText and the font metrics that size the label
     * boxes.
     */
    val paintLabel = Paint().apply {
        isAntiAlias = true
    }

    val paintBgLabel = Paint().apply {
        isAntiAlias = true
    }

    /**
     * Scratch rect reused in a single draw for the before box, the after box, the button square
     * and the debug outline. A Painter must not keep a reference to it past the call.
     */
    val textBound = RectF()

    /**
     * Reused holder that getFontMetricsInt fills, so onDraw does not allocate one per frame.
     */
    val fontMetricsInt by lazy {
        Paint.FontMetricsInt()
    }

    /**
     * When true, onDraw outlines a set limit rect and invalidates itself, so the view redraws
     * continuously.
     */
    var debug = false

    val debugPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.BLUE
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = DEFAULT_STROKE_WIDTH
        }
    }

    /**
     * Assigned by applyConfig; while null the view draws nothing and passes touches to View.
     */
    var config: RepairCompareViewConfig? = null

    /**
     * Divider x in view pixels. It is derived from lineXRatio, and onTouchEvent keeps the two in
     * sync.
     */
    internal var lineX = 0f

    /**
     * Button center y in view pixels, derived from buttonYRatio.
     */
    internal var buttonY = 0f

    var touchArea = TOUCH_AREA.NONE

    /**
     * Single instance filled and returned by computeTouchLimitRect. Painter.bind and
     * onTouchLimitChanged receive this same object.
     */
    val tTouchLimitRectF by lazy {
        RectF()
    }

    /**
     * 设置接受触摸处理
     */
    var enableTouch: Boolean = true

    /**
     * Pushes the config's colors and sizes into the three paints, then stores the config. The
     * invalidate inside run resolves to the view. lineX and buttonY are not recomputed here; they
     * come from onSizeChanged or updatePositions.
     */
    fun applyConfig(config: RepairCompareViewConfig) {
        config.run {
            configureLabelPaint(labelColor, labelStrokeWidth, labelTextSize)
            configureBgLabelPaint(bgColor, bgStrokeWidth, bgTextSize)
            configureLinePaint(lineColor, lineStrokeWidth)
            invalidate()
        }
        this.config = config
    }

    /**
     * Builds the rect the divider and button may move in: the limit rect if set, otherwise the
     * view bounds, with the bottom pulled up out of bottomOffset. It returns null without a
     * config, or when the limit rect is set but not positive. Each successful call notifies the
     * touch callback.
     */
    fun computeTouchLimitRect(): RectF? {
        val config = this.config ?: return null
        // 检测limitRect是否正常
        if (config.isLimitRectSet() && !config.isLimitRectPositive()) {
            return null
        }

        val offset = config.bottomOffset
        val minX: Float = if (config.isLimitRectSet()) {
            config.limitRect.left
        } else {
            0f
        }
        val minY: Float = if (config.isLimitRectSet()) {
            config.limitRect.top
        } else {
            0f
        }
        val maxX: Float = if (config.isLimitRectSet()) {
            config.limitRect.right
        } else {
            width.toFloat()
        }
        // 底部超出控件或落在底部偏移区域内时，收缩到 height - offset
        var maxY = if (config.isLimitRectSet()) {
            config.limitRect.bottom
        } else {
            height.toFloat()
        }
        // Any bottom below the line height − offset is raised to height − offset. Example with
        // height 1000 and offset 100: no limit rect gives bottom 1000, which becomes 900; a limit
        // bottom of 950 becomes 900; a limit bottom of 800 stays 800.
        if (maxY >= height) {
            maxY = height - offset
        } else if (maxY > height - offset && maxY < height) {
            maxY = height - offset
        }
        tTouchLimitRectF.set(
            minX, minY, maxX, maxY
        )
        config.touchCallback?.onTouchLimitChanged(tTouchLimitRectF)
        return tTouchLimitRectF
    }

    /**
     * Color.parseColor throws on an unparseable color string, so bad config values surface here.
     */
    fun configureBgLabelPaint(
        color: String, lineStrokeWidth: Float, textSize: Float
    ) {
        paintBgLabel.run {
            this.color = Color.parseColor(color)
            this.strokeWidth = lineStrokeWidth
            this.textSize = textSize
        }
    }

    fun configureLabelPaint(
        color: String, labelStrokeWidth: Float, textSize: Float
    ) {
        paintLabel.run {
            this.color = Color.parseColor(color)
            this.strokeWidth = labelStrokeWidth
            this.textSize = textSize
        }
    }

    fun configureLinePaint(
        lineColor: String, lineStrokeWidth: Float
    ) {
        paintLine.run {
            this.color = Color.parseColor(lineColor)
            this.strokeWidth = lineStrokeWidth
        }
    }

    /**
     * Converts the config ratios to pixels clamped to the view size; for example, 0.5 of a 1080 px
     * width gives lineX 540. Does nothing without a config, or before layout gives a nonzero size.
     */
    fun updatePositions(): Boolean {
        config?.let { config ->
            if (width == 0 || height == 0) {
                return@let
            }
            lineX = (config.lineXRatio * width).coerceIn(0f, width.toFloat())
            buttonY = (config.buttonYRatio * height).coerceIn(0f, height.toFloat())
        }
        return false
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    /**
     * Resets both ratios to the center, so a later size change or updatePositions places the
     * divider and button at the middle again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        config?.let {
            it.lineXRatio = DEFAULT_RATIO
            it.buttonYRatio = DEFAULT_RATIO
        }
    }

    /**
     * Skips drawing until there is a config, a nonzero size, a button bitmap and a usable limit
     * rect. Draws the before label clipped to the left of lineX, then the after label clipped to
     * the right, then the unclipped divider and button on top.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val config = this.config ?: return
        if (width == 0 || height == 0) {
            return
        }
        val buttonBitmap = config.buttonBitmap
        if (buttonBitmap == null) {
            return
        }
        // 检测limitRect是否正常
        if (config.isLimitRectSet() && !config.isLimitRectPositive()) {
            return
        }

        canvas.drawFilter = drawFilter

        val w = width
        val h = height
        // ch, cw, sx, sy, right and bottom describe the draw area: the limit rect when set,
        // otherwise the whole view.
        val ch: Float = if (config.isLimitRectSet()) {
            config.limitRect.height()
        } else {
            height.toFloat()
        }
        val cw: Float = if (config.isLimitRectSet()) {
            config.limitRect.width()
        } else {
            width.toFloat()
        }
        // 绘制区域的起点
        val sx: Float = if (config.isLimitRectSet()) {
            config.limitRect.left
        } else {
            0f
        }
        // 绘制区域的起点
        val sy: Float = if (config.isLimitRectSet()) {
            config.limitRect.top
        } else {
            0f
        }
        // 右侧绘制区域的终点
        val right: Float = if (config.isLimitRectSet()) {
            config.limitRect.right
        } else {
            w.toFloat()
        }
        // 底部绘制区域的终点
        val bottom: Float = if (config.isLimitRectSet()) {
            config.limitRect.height() + sy
        } else {
            h.toFloat()
        }

        // Also returns when the touch rect cannot be built. The Painter is bound before any draw
        // call because drawButton reads the touch rect.
        val touchLimitRect = computeTouchLimitRect() ?: return
        config.painter.bind(
            config, config.limitRect, touchLimitRect
        )

        //线条的x轴方向的坐标
        val splitRatio = lineX
        val splitLoc = buttonY
        //绘制的文字
        val beforeText = config.beforeLabel
        val afterText = config.afterLabel
        // 绘制时文字的左边距
        val labelMarginX = config.labelMarginX
        // 绘制时文字的底部距离需要绘制区域的上方的距离
        val labelMarginY = config.labelMarginY
        // beforeLabel/afterLabel文本位置框的x方向的填充边距
        val labelPaddingX = config.labelPaddingX
        // beforeLabel/afterLabel文本位置框的y方向的填充边距
        val labelPaddingY = config.labelPaddingY
        // beforeLabel/afterLabel文本位置框表现出来的圆角x
        val cornerRadiusX = config.cornerRadiusX // 圆角半径
        val cornerRadiusY = config.cornerRadiusY // 圆角半径
        // 按钮图片宽度的一半（整数除法）
        val margin = (buttonBitmap.width / 2).toFloat()
        // A save/restore pair around each clip keeps the left clip from limiting the right label,
        // the divider and the button.
        canvas.save()
        // 先clip裁剪部分区域

        // 左边
        val lineBottom = sy + ch
        // The left clip runs from the left edge of the draw area to the divider at x = lineX, over
        // the full draw height.
        path.apply {
            reset()
            moveTo(sx, sy)
            lineTo(splitRatio, sy)
            lineTo(splitRatio, lineBottom)
            lineTo(sx, lineBottom)
            close()
        }
        canvas.clipPath(path)

        // 左边-前文字
        val beforePaintTextLen = paintLabel.measureText(beforeText)
        paintLabel.getFontMetricsInt(fontMetricsInt)
        val beforeTextHeight = fontMetricsInt.descent - fontMetricsInt.ascent
        // 文字背景的左右er坐标
        val beforeTextRectStartX = sx + labelMarginX
        // The box starts labelMarginX inside the left edge and spans the text plus padding on both
        // sides; for example, sx 0, margin 30, padding 30 and text width 120 give 30..210.
        val beforeTextRectEndX = beforeTextRectStartX + labelPaddingX + beforePaintTextLen + labelPaddingX
        // 文字背景的上的坐标
        val beforeTextTopY: Float
        // 文字背景的下的坐标
        val beforeTextBottomY: Float
        // Box height is descent − ascent plus the padding twice. Ascent is negative, so ascent −37
        // and descent 10 give a box 47 + 30 = 77 px tall.
        if (config.labelAlign == RepairCompareViewConfig.LabelAlign.TOP) {
            beforeTextTopY = sy + labelMarginY
            beforeTextBottomY = beforeTextTopY + labelPaddingY + beforeTextHeight + labelPaddingY
        } else {
            beforeTextBottomY = bottom - labelMarginY
            beforeTextTopY = beforeTextBottomY - labelPaddingY - beforeTextHeight - labelPaddingY
        }
        textBound.setEmpty()
        textBound.set(
            beforeTextRectStartX, beforeTextTopY, beforeTextRectEndX, beforeTextBottomY
        )
        //绘制矩形框+文字
        // 将baseline移动到文本上下文高度的中间位置
        var baseline = beforeTextTopY
        // Worked example: a box from 24 to 101 has its midpoint at 62.5. With font top −40 and
        // bottom 10, the integer correction is 25 − 10 = 15, so the text is drawn at baseline
        // 77.5.
        baseline += (beforeTextBottomY - beforeTextTopY) / 2.0f // 这个值应该放在矩形框的中间位置
        // 这个值拖到baseline的位置时，文本会绘制在baseline的上面半身，需要使用
        // 修正值使文本向下方移动(fontMetricsInt.bottom - fontMetricsInt.top) / 2 - fontMetricsInt.bottom
        baseline += ((fontMetricsInt.bottom - fontMetricsInt.top) / 2 - fontMetricsInt.bottom)
        config.painter.drawBeforeLabel(
            canvas, textBound, beforePaintTextLen, baseline, paintLabel, paintBgLabel
        )

        // Drops the left clip before the right region is clipped.
        canvas.restore()

        canvas.save()
        // The right clip runs from the divider to the right edge of the draw area.
        path.run {
            reset()
            moveTo(splitRatio, sy)
            lineTo(right, sy)
            lineTo(right, bottom)
            lineTo(splitRatio, bottom)
            close()
        }
        // 右边
        canvas.clipPath(path)

        // 右边-后文字
        val afterPaintTextLen = paintLabel.measureText(afterText)
        paintLabel.getFontMetricsInt(fontMetricsInt)
        val afterTextHeight = fontMetricsInt.descent - fontMetricsInt.ascent
        // The after box is mirrored: its right edge sits labelMarginX inside the right side of the
        // draw area, and it grows leftward by the text width plus padding.
        val afterTextRectEndX = sx + cw - labelMarginX
        val afterTextRectStartX = afterTextRectEndX - labelPaddingX - afterPaintTextLen - labelPaddingX
        val afterTextTopY: Float
        val afterTextBottomY: Float
        // 文字背景的上的坐标
        // 文字背景的下的坐标
        if (config.labelAlign == RepairCompareViewConfig.LabelAlign.TOP) {
            afterTextTopY = sy + labelMarginY
            afterTextBottomY = afterTextTopY + labelPaddingY + afterTextHeight + labelPaddingY
        } else {
            afterTextBottomY = bottom - labelMarginY
            afterTextTopY = afterTextBottomY - labelPaddingY - afterTextHeight - labelPaddingY
        }
        textBound.setEmpty()
        textBound.set(
            afterTextRectStartX, afterTextTopY, afterTextRectEndX, afterTextBottomY
        )
        //绘制矩形框+文字

        // 将baseline移动到文本上下文高度的中间位置
        baseline = afterTextTopY
        baseline += (afterTextBottomY - afterTextTopY) / 2.0f // 这个值应该放在矩形框的中间位置
        // 这个值拖到baseline的位置时，文本会绘制在baseline的上面半身，需要使用
        // 修正值使文本向下方移动(fontMetricsInt.bottom - fontMetricsInt.top) / 2 - fontMetricsInt.bottom
        baseline += ((fontMetricsInt.bottom - fontMetricsInt.top) / 2 - fontMetricsInt.bottom)
        config.painter.drawAfterLabel(
            canvas, textBound, afterPaintTextLen, baseline, paintLabel, paintBgLabel
        )
        canvas.restore()

        // The divider is drawn after both restores, so neither clip cuts it.
        config.painter.drawLine(canvas, splitRatio, sy, splitRatio, lineBottom, paintLine)

        val curMarginX = margin
        val curMarginY = margin
        val tipMargin = margin

        // Square with side twice the half bitmap width, centered at (lineX, buttonY). The half
        // width uses integer division, so a 121 px bitmap gives a 120 px square.
        textBound.setEmpty()
        textBound.set(
            splitRatio - curMarginX,
            splitLoc - curMarginY,
            splitRatio + tipMargin,
            splitLoc + tipMargin
        )
        config.painter.drawButton(canvas, textBound, paintLine)

        // 绘制区域
        if (debug) {
            val leftTmp: Float
            val rightTmp: Float
            val topTmp: Float
            val bottomTmp: Float
            if (config.isLimitRectSet()) {
                leftTmp = config.limitRect.left
                rightTmp = config.limitRect.right
                topTmp = config.limitRect.top
                bottomTmp = config.limitRect.bottom
                textBound.setEmpty()
                textBound.set(
                    leftTmp, topTmp, rightTmp, bottomTmp
                )
                canvas.drawRect(textBound, debugPaint)
            }
            // Keeps requesting frames for as long as debug is on.
            invalidate()
        }
    }

    /**
     * Returns early when the size is unchanged. Otherwise it maps the ratios to the new size; for
     * example, buttonYRatio 0.5 on a new height of 900 puts buttonY at 450.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w == oldw && h == oldh) {
            return
        }
        config?.let {
            lineX = (it.lineXRatio * width).coerceIn(0f, width.toFloat())
            buttonY = (it.buttonYRatio * height).coerceIn(0f, height.toFloat())
        }
    }

    /**
     * Last pointer position during a drag. ACTION_MOVE adds the delta from here to lineX and
     * buttonY instead of jumping to the finger, so grabbing the line off-center does not snap it.
     */
    var lastTouchX = 0f
    var lastTouchY = 0f

    /**
     * Drags the divider and optionally the button. Falls back to View's handling when touch is
     * disabled, or under the same conditions that stop onDraw. A DOWN hits the line when it lies
     * within buttonWidth / 2 of lineX horizontally. It also grabs the button when it lies within
     * buttonWidth / 2 of buttonY vertically.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!enableTouch) {
            return super.onTouchEvent(event)
        }
        val config = this.config ?: return super.onTouchEvent(event)
        if (width == 0 || height == 0) {
            return super.onTouchEvent(event)
        }
        val buttonBitmap = config.buttonBitmap ?: return super.onTouchEvent(event)

        // 检测limitRect是否正常
        if (config.isLimitRectSet() && !config.isLimitRectPositive()) {
            return super.onTouchEvent(event)
        }

        val touchLimitRect = computeTouchLimitRect() ?: return super.onTouchEvent(event)
        val minX: Float
        val minY: Float
        // PS:要在onDraw中绘制出相应的轮廓和按钮
        val maxX = touchLimitRect.right
        val maxY = touchLimitRect.bottom

        minX = touchLimitRect.left
        minY = touchLimitRect.top

        // tip
        val bitmapWidth = buttonBitmap.width
        val tipWidth = config.buttonWidth
        val tipHeight = config.buttonWidth

        // 触摸的点的坐标
        val touchX = event.x
        val touchY = event.y

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                var handled = false
                // 按下时检查是否落在线条/按钮的触摸范围内
                val diffX = abs(touchX - lineX)
                // Example with buttonWidth 120 and lineX 540: a touch at x 590 hits (distance 50 ≤
                // 60), while a touch at x 610 misses.
                if (diffX <= tipWidth / 2) {
                    touchArea = TOUCH_AREA.LINE
                    val diffY = abs(touchY - buttonY)
                    if (diffY <= tipHeight / 2) {
                        touchArea = TOUCH_AREA.BUTTON
                    }

                    // The ratios are refreshed from the current pixels before notifying, so
                    // listeners and later size changes see the same position.
                    config.lineXRatio = lineX / width
                    config.buttonYRatio = buttonY / height
                    // 记录点击时的坐标值
                    lastTouchX = touchX
                    lastTouchY = touchY
                    listener?.onLineXChanged(lineX / width)
                    config.touchCallback?.onGestureAction(
                        GestureAction.Begin
                    )
                    handled = true
                } else {
                    // 没有按在按钮上就不处理
                    config.lineXRatio = lineX / width
                    config.buttonYRatio = buttonY / height
                    lastTouchX = 0f
                    lastTouchY = 0f
                    touchArea = TOUCH_AREA.NONE
                }
                invalidate()
                // Returning false on a miss means, under Android's touch dispatch, that the view
                // is not sent the rest of that gesture.
                return handled
            }
            MotionEvent.ACTION_MOVE -> {
                // Moves only when DOWN grabbed the line or the button; otherwise only the last
                // touch position is updated.
                if (touchArea === TOUCH_AREA.LINE || touchArea === TOUCH_AREA.BUTTON) {
                    val diffX = touchX - lastTouchX
                    val diffY = touchY - lastTouchY
                    // The new x is clamped to the left and right edges of the touch limit rect.
                    var newX = diffX + lineX
                    // 越界检查
                    if (newX <= minX) {
                        // 超过左边界，控制在左边界
                        newX = minX
                    } else if (newX >= maxX) {
                        // 超过右边界，控制在右边界
                        newX = maxX
                    }

                    lineX = newX

                    // With the XY direction, the button center stays half a bitmap width (integer
                    // division) inside the touch rect's top and bottom. For example, top 0, bottom
                    // 900 and a 120 px bitmap keep buttonY within 60..840.
                    if (touchArea == TOUCH_AREA.BUTTON && config.buttonTouchDirection === RepairCompareViewConfig.ButtonTouchDirection.XY) {
                        var newY = diffY + buttonY

                        if (newY <= minY + bitmapWidth / 2) {
                            // 超过上边界，控制在上边界
                            newY = minY + bitmapWidth / 2
                        } else if (newY >= maxY - bitmapWidth / 2) {
                            // 超过下边界，控制在下边界
                            newY = maxY - bitmapWidth / 2
                        }

                        buttonY = newY
                    }



                    // Written back after every move so ratios and pixels agree; the setters still
                    // clamp to 0..1.
                    config.lineXRatio = lineX / width
                    config.buttonYRatio = buttonY / height

                    listener?.onLineXChanged(lineX / width)
                    config.touchCallback?.onGestureAction(
                        GestureAction.MOVE
                    )
                    invalidate()
                }
                // 设置每次点击时的坐标
                lastTouchX = touchX
                // Updated for every MOVE, including moves with no grab.
                lastTouchY = touchY
            }
            // The ratios are written back and listeners receive the final position before the drag
            // state is cleared.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // UP and CANCEL report END and clear the drag state. Only the else branch returns false.
                config.lineXRatio = lineX / width
                config.buttonYRatio = buttonY / height
                lastTouchX = 0f
                lastTouchY = 0f
                touchArea = TOUCH_AREA.NONE
                listener?.onLineXChanged(lineX / width)
                config.touchCallback?.onGestureAction(
                    GestureAction.END
                )
                invalidate()
            }

            else -> {
                // 其它事件不处理
                return false
            }
        }
        // DOWN returns from its own branch. MOVE, UP and CANCEL reach this point and report the
        // event as consumed.
        return true
    }

    /**
     * Receives the divider position as a fraction of width on a DOWN that hits, on each dragged
     * MOVE, and on UP or CANCEL.
     */
    var listener: ProgressListener? = null

    interface ProgressListener {
        fun onLineXChanged(lineX: Float)
    }

    /**
     * Sets the button bitmap and touch size on the current config, and does nothing if no config
     * has been applied yet. It does not invalidate.
     */
    fun setTouchAreaButton(bm: Bitmap) {
        config?.let {
            it.buttonBitmap = bm
            it.buttonWidth = bm.width.toFloat()
        }
    }
}
