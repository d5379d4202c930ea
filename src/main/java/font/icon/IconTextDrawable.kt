/*
 * Draws a string as a filled outline path sized to the drawable's height and centred in its
 * bounds, with an optional rounded background and an optional outline stroke. Fill and background
 * colours come from ColorStateLists resolved against the drawable state. updateFill and
 * updateBackground split each resolved colour into an opaque RGB on the paint and an alpha kept
 * separately, and onStateChange re-runs them and rebuilds the tint filter. On every draw the path
 * is rebuilt from the current bounds, moved to the centre, and painted with the stored alpha and
 * the explicit colour filter, or the tint filter when there is none. setSize sets the intrinsic
 * size and the bounds in one call.
 */
package font.icon

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextPaint
import density.DensityUtils

class IconTextDrawable(context: Context): Drawable() {

    companion object {
        private const val DEFAULT_SIZE = 24
    }

    /**
     * Only the application context is kept, and it is used only to convert the stroke width from
     * dp.
     */
    private var appContext: Context = context.applicationContext

    private var text: String? = null

    /**
     * Keeps the full ARGB colour; the paint receives only its RGB part and the alpha goes into
     * `alpha`.
     */
    private var fillColor: ColorStateList? = null //  字体的颜色
    private var fillPaint: Paint? = null
    private var strokePaint: Paint? = null

    private var backgroundColor: ColorStateList? = null
    private var backgroundPaint: Paint? = null

    private var textPath: Path? = null

    private var textBounds: RectF? = null

    private var tintList: ColorStateList? = null
    /**
     * Defaults to SRC_IN, so a tint list on its own is enough for createTintFilter to build a
     * filter.
     */
    private var tintMode: PorterDuff.Mode? = PorterDuff.Mode.SRC_IN

    private var tintFilter: ColorFilter? = null
    private var colorFilter: ColorFilter? = null

    private var strokeEnabled: Boolean = false

    /**
     * Multiplies the bounds height to give the text size; at 1 a 48px-high bounds gives 48px text.
     */
    private var textScale: Float = 1f // 文字缩放比例

    /**
     * Range 0..255, copied onto fillPaint at every draw and read by getOpacity.
     */
    private var alpha = 0xFF
    private var backgroundAlpha = 0xFF
    /**
     * Stays -1, meaning no intrinsic size, until setSize is called.
     */
    private var intrinsicWidth = -1
    private var intrinsicHeight = -1
    private var cornerRadius = -1

    init {
        initPaints()
    }

    /**
     * Delegates to the primary constructor first, so the paints exist before the text is stored.
     */
    constructor(context: Context, text: String?): this(context) {
        this.text = text
    }

    private fun initPaints() {
        appContext.let { ctx ->
            fillPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
                style = Paint.Style.FILL
                // With centre alignment, getTextPath at x = 0 yields a path centred on x = 0,
                // which centerPath then shifts into place.
                textAlign = Paint.Align.CENTER
                isUnderlineText = false
                isAntiAlias = true
            }

            strokePaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.parseColor("#26000000")
                style = Paint.Style.STROKE
                strokeWidth = DensityUtils.dp2px(ctx, 1f)
                textAlign = Paint.Align.CENTER
                isUnderlineText = false
                isAntiAlias = true
            }

            textPath = Path()

            textBounds = RectF()

            // The fill is black until setFillColor or setFillColorState replaces it.
            fillColor = ColorStateList.valueOf(Color.BLACK)
        }

    }

    /**
     * Moves the path so the centre of textBounds lands on the bounds centre. Example: bounds
     * 48x48, textBounds left -10, top 10, size 20x30 gives dx = 24 - 10 + 10 = 24 and dy = 24 - 15
     * - 10 = -1. textBounds is not updated by the offset.
     */
    private fun centerPath(bounds: Rect) {
        textBounds?.let {
            val dx = bounds.centerX().toFloat() - it.width().div(2f) - it.left.toFloat()
            val dy = bounds.centerY().toFloat() - it.height().div(2f) - it.top.toFloat()
            textPath?.offset(dx, dy)
        }
    }

    /**
     * Sets the text size from the height, lays out the glyph outline with its baseline at the
     * bottom edge, and writes its exact bounds into textBounds for centerPath to use. A null text
     * becomes the string "null" here, but draw returns before reaching this.
     */
    private fun updateTextPath(bounds: Rect) {
        textBounds?.let {
            val fontSize = bounds.height() * textScale
            fillPaint?.textSize = fontSize

            val str = text.toString()
            fillPaint?.getTextPath(
                str, 0, str.length, 0f, bounds.height().toFloat(),
                textPath
            )
            textPath?.computeBounds(it, true)
        }
    }

    private fun createTintFilter(
        tint: ColorStateList?,
        tintMode: PorterDuff.Mode?
    ): PorterDuffColorFilter? {
        return if (tint == null || tintMode == null) {
            null
        } else {
            // Picks the tint colour for the current state, falling back to 0 when no state
            // matches.
            val color = tint.getColorForState(state, 0)
            PorterDuffColorFilter(color, tintMode)
        }
    }

    fun setFillColor(color: Int) {
        fillColor = ColorStateList.valueOf(color)
        updateFill()
    }

    fun setFillColorState(colorStateList: ColorStateList?) {
        fillColor = colorStateList
        updateFill()
    }

    override fun clearColorFilter() {
        colorFilter = null
        invalidateSelf()
    }

    /**
     * Draws in this order: background, then stroke, then fill. Nothing is drawn while text is
     * null.
     */
    override fun draw(canvas: Canvas) {
        if (text == null) {
            return
        }

        val bounds = bounds

        backgroundPaint?.let {
            // 绘制背景
            canvas.drawRoundRect(RectF(bounds), cornerRadius.toFloat(), cornerRadius.toFloat(), it)
        }

        updateTextPath(bounds)

        textPath?.let { path ->
            // draw the text path.
            centerPath(bounds)
            path.close()

            fillPaint?.let {
                it.alpha = alpha
                // An explicit colour filter takes precedence over the tint filter.
                it.colorFilter = colorFilter ?: tintFilter
                // The stroke is drawn before the fill, so the fill covers the inner half of the
                // outline.
                if (strokeEnabled) {
                    strokePaint?.apply {
                        canvas.drawPath(path, this)
                    }
                }
                canvas.drawPath(path, it)
            }
        }
    }

    fun setText(text: String?, typeface: Typeface?) {
        this.text = text
        // A null typeface falls back to Typeface.DEFAULT, whereas setTypeface passes null straight
        // to the paint.
        fillPaint?.typeface = typeface ?: Typeface.DEFAULT
        invalidateSelf()
    }

    fun setSize(width: Int, height: Int) {
        intrinsicWidth = width
        intrinsicHeight = height
        // Bounds start at the origin, and onBoundsChange runs when they differ from the previous
        // ones.
        setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        invalidateSelf()
    }

    fun setTypeface(typeface: Typeface?) {
        fillPaint?.typeface = typeface
        invalidateSelf()
    }

    override fun getAlpha(): Int = alpha

    override fun getIntrinsicHeight(): Int {
        return intrinsicHeight
    }

    override fun getIntrinsicWidth(): Int {
        return intrinsicWidth
    }

    /**
     * Never reports OPAQUE. It is TRANSPARENT only when alpha is 0 and no filter was left on
     * fillPaint by an earlier draw.
     */
    override fun getOpacity(): Int {
        if (fillPaint?.colorFilter != null) {
            return PixelFormat.TRANSLUCENT
        }
        val alpha = alpha
        return when (alpha) {
            0 -> PixelFormat.TRANSPARENT
            else -> PixelFormat.TRANSLUCENT
        }
    }

    /**
     * Has no effect unless both backgroundColor and backgroundPaint are set. It invalidates only
     * when the RGB or the alpha actually changed.
     */
    fun updateBackground() {
        backgroundColor?.apply {
            backgroundPaint?.let { paint ->

                val newColor: Int = this.getColorForState(this@IconTextDrawable.state, this.defaultColor)
                // 完全透明时背景色取0，否则去掉透明度
                val rgb = if (newColor != 0) {
                    Color.rgb(Color.red(newColor), Color.green(newColor), Color.blue(newColor))
                } else { 0 }
                // The RGB is compared with the paint's whole colour, so an unchanged colour
                // triggers no redraw.
                val colorChanged = if (rgb != paint.color) {
                    paint.color = rgb
                    true
                } else {
                    false
                }

                // Update the alpha, if necessary.
                val newAlpha = Color.alpha(newColor)
                if (newAlpha != backgroundAlpha) {
                    paint.alpha = newAlpha
                    backgroundAlpha = newAlpha
                    invalidateSelf()
                } else if (colorChanged) {
                    invalidateSelf()
                }
            }
        }
    }

    /**
     * Example: a state colour of 0x80FF0000 puts opaque red on the paint and passes alpha 0x80 to
     * setAlpha.
     */
    fun updateFill() {
        var fillChanged = false

        fillColor?.apply {
            fillPaint?.let {
                val newColor = this.getColorForState(this@IconTextDrawable.state, this.defaultColor)
                val rgb = Color.rgb(Color.red(newColor), Color.green(newColor), Color.blue(newColor))
                if (rgb != it.color) {
                    it.color = rgb
                    fillChanged = true
                }

                // 更新透明度
                val newAlpha  = Color.alpha(newColor)
                if (newAlpha != alpha) {
                    // setAlpha invalidates by itself, so the else branch only covers the case
                    // where the RGB changed and the alpha did not.
                    setAlpha(newAlpha)
                } else if (fillChanged) {
                    invalidateSelf()
                }
            }
        }
    }

    /**
     * Moves the existing path to the new centre, using the textBounds from the last rebuild.
     */
    override fun onBoundsChange(bounds: Rect) {
        centerPath(bounds)
        textPath?.close()
        super.onBoundsChange(bounds)
    }

    /**
     * Re-resolves every stateful colour, returning true when any may have changed. The tint filter
     * is rebuilt on every state change whenever both a tint list and a mode exist.
     */
    override fun onStateChange(stateArr: IntArray): Boolean {
        var invalidateSelf = false

        fillColor?.apply {
            if (this.isStateful) {
                updateFill()
                invalidateSelf = true
            }
        }

        backgroundColor?.apply {
            backgroundPaint?.let {
                if (this.isStateful) {
                    updateBackground()
                    invalidateSelf = true
                }
            }
        }
        tintList?.let { list ->
            tintMode?.let { mode ->
                tintFilter = createTintFilter(list, mode)
                invalidateSelf()
                invalidateSelf = true
            }
        }
        return invalidateSelf
    }

    override fun setAlpha(alpha: Int) {
        fillPaint?.alpha = alpha
        this.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        this.colorFilter = colorFilter
        invalidateSelf()
    }

    /**
     * Reports a change whenever the fill is stateful or any filter is present, even if the new
     * state matched the old one.
     */
    override fun setState(stateArr: IntArray): Boolean {
        val superHasAttribute = super.setState(stateArr)
        var colorFilterHasRegisterState = false
        // check to see if the ColorFilter(or its fillColor) is stateful
        when {
            fillColor?.isStateful == true ||
            colorFilter != null ||
            tintFilter != null -> {
                colorFilterHasRegisterState = true
            }
        }
        return superHasAttribute || colorFilterHasRegisterState
    }

    override fun setTint(tintColor: Int) {
        setTintList(ColorStateList.valueOf(tintColor))
    }

    override fun setTintList(list: ColorStateList?) {
        tintList = list
        tintFilter = createTintFilter(tintList, tintMode)
        invalidateSelf()
    }

    override fun setTintMode(mode: PorterDuff.Mode?) {
        tintMode = mode
        tintFilter = createTintFilter(tintList, tintMode)
        invalidateSelf()
    }

    override fun isStateful(): Boolean {
        // Always true, so views keep passing their state changes to this drawable.
        return true
    }
}
