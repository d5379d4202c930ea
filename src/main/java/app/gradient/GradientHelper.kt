/*
 * Applies styled XML attributes to a GradientDrawable and blends ARGB colors.
 * applyGradientAttributes copies every attribute into locals and recycles the TypedArray. It then
 * mutates and returns the drawable it was given: a gradient when start and end colors both exist,
 * otherwise a solid color state list, followed by corner radii and stroke.
 */
package app.gradient

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import com.talralor.genme.framework.R

object GradientHelper {

@JvmStatic
fun clamp(value: Float, min: Float, max: Float) = when {
    value < min -> min
    value > max -> max
    else -> value
}

@JvmStatic
fun blendColor(from: Int, to: Int, fraction: Float): Int {
    // Fractions outside 0..1 are pinned to the nearest end, so 1.5 yields exactly the to color.
    val clampedFraction = clamp(fraction, 0f, 1f)
    // Each channel moves by fraction of its difference, truncated toward zero: 255 to 0 at 0.5
    // gives 255 + (-127) = 128, while 0 to 255 at 0.5 gives 127.
    val alpha = Color.alpha(from) + (clampedFraction * (Color.alpha(to) - Color.alpha(from))).toInt()
    val red = Color.red(from) + (clampedFraction * (Color.red(to) - Color.red(from))).toInt()
    val green = Color.green(from) + (clampedFraction * (Color.green(to) - Color.green(from))).toInt()
    val blue = Color.blue(from) + (clampedFraction * (Color.blue(to) - Color.blue(from))).toInt()
    return Color.argb(alpha, red, green, blue)
}

@JvmStatic
fun applyGradientAttributes(
    drawable: GradientDrawable,
    context: Context,
    attrs: AttributeSet?
): GradientDrawable { with(drawable) {
    val typedArray = context.obtainStyledAttributes(attrs, R.styleable.GradientDrawable)
    val backgroundColor = typedArray.getColorStateList(R.styleable.GradientDrawable_roundBackgroundColor)
    val cornerRadius = typedArray.getDimensionPixelOffset(R.styleable.GradientDrawable_roundCornerRadius, 0)
    val topLeftRadius = typedArray.getDimensionPixelSize(R.styleable.GradientDrawable_roundTopLeftRadius, 0)
    val topRightRadius = typedArray.getDimensionPixelSize(R.styleable.GradientDrawable_roundTopRightRadius, 0)
    val bottomLeftRadius = typedArray.getDimensionPixelSize(R.styleable.GradientDrawable_roundBottomLeftRadius, 0)
    val bottomRightRadius = typedArray.getDimensionPixelSize(R.styleable.GradientDrawable_roundBottomRightRadius, 0)
    // The -1 defaults never take effect on their own; the hasValue checks below decide whether
    // these colors are used.
    val colorFrom = typedArray.getColor(R.styleable.GradientDrawable_roundStartColor, -1)
    val colorCenter = typedArray.getColor(R.styleable.GradientDrawable_roundCenterColor, -1)
    val colorTo = typedArray.getColor(R.styleable.GradientDrawable_roundEndColor, -1)
    val hasColorFrom = typedArray.hasValue(R.styleable.GradientDrawable_roundStartColor)
    val hasColorCenter = typedArray.hasValue(R.styleable.GradientDrawable_roundCenterColor)
    val hasColorTo = typedArray.hasValue(R.styleable.GradientDrawable_roundEndColor)
    val colorAngle = typedArray.getInt(R.styleable.GradientDrawable_roundColorAngle, 0)
    val strokeWidth = typedArray.getDimensionPixelSize(R.styleable.GradientDrawable_roundStrokeWidth, 0)
    val strokeColor = typedArray.getColor(R.styleable.GradientDrawable_roundStrokeColor, 0)
    typedArray.recycle()
    // With only one of start and end set, that lone color is ignored and the background color is
    // used instead.
    if (hasColorFrom && hasColorTo) {
        this.colors = if (hasColorCenter) intArrayOf(colorFrom, colorCenter, colorTo) else intArrayOf(colorFrom, colorTo)
        // Only exact multiples of 45 pick a direction; 0, 360 or 30 all give left-to-right.
        this.orientation = when (colorAngle) {
            45 -> GradientDrawable.Orientation.BL_TR
            90 -> GradientDrawable.Orientation.BOTTOM_TOP
            135 -> GradientDrawable.Orientation.BR_TL
            180 -> GradientDrawable.Orientation.RIGHT_LEFT
            225 -> GradientDrawable.Orientation.TR_BL
            270 -> GradientDrawable.Orientation.TOP_BOTTOM
            315 -> GradientDrawable.Orientation.TL_BR
            else -> GradientDrawable.Orientation.LEFT_RIGHT
        }
    } else {
        this.setColor(backgroundColor)
    }

    // Any positive per-corner radius makes roundCornerRadius ignored and leaves unset corners
    // square, so topLeft 8 alone rounds only the top-left corner.
    if (topLeftRadius <= 0 && topRightRadius <= 0 && bottomLeftRadius <= 0 && bottomRightRadius <= 0) {
        this.cornerRadius = cornerRadius.toFloat()
    } else {
        // The order is top-left, top-right, bottom-right, bottom-left, each given as an x and a y
        // radius.
        this.cornerRadii = floatArrayOf(
            topLeftRadius.toFloat(),
            topLeftRadius.toFloat(),
            topRightRadius.toFloat(),
            topRightRadius.toFloat(),
            bottomRightRadius.toFloat(),
            bottomRightRadius.toFloat(),
            bottomLeftRadius.toFloat(),
            bottomLeftRadius.toFloat()
        )
    }
    // This runs even without stroke attributes, leaving a zero-width stroke.
    this.setStroke(strokeWidth, strokeColor)
    return this
}
}
}
