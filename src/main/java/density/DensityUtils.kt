package density

import android.content.Context
import android.content.res.Resources

/**
 * dp to pixel conversions and screen sizes, with the system display metrics.
 */
object DensityUtils {
    private val metrics get() = Resources.getSystem().displayMetrics

    @JvmStatic
    fun dip2px(dp: Float): Int = (dp * metrics.density + 0.5f).toInt()

    @JvmStatic
    fun dpToPxF(dp: Float): Float = dp * metrics.density

    @JvmStatic
    fun dp(dp: Float): Float = dpToPxF(dp)

    @JvmStatic
    fun dpToPx(dp: Float): Int = dip2px(dp)

    @JvmStatic
    fun dpToPxInt(dp: Float): Int = dip2px(dp)

    @JvmStatic
    fun dp2px(dp: Float): Int = dip2px(dp)

    @JvmStatic
    fun dp2px(context: Context, dp: Float): Float = dp * context.resources.displayMetrics.density

    @JvmStatic
    fun getScreenDensity(): Float = metrics.density

    @JvmStatic
    fun getScreenWidth(): Int = metrics.widthPixels

    @JvmStatic
    fun getScreenHeight(): Int = metrics.heightPixels

    @JvmStatic
    fun screenWidth(): Int = getScreenWidth()

    @JvmStatic
    fun screenHeight(): Int = getScreenHeight()

    /** The status bar's height from the platform's dimension, 0 where there is none. */
    @JvmStatic
    fun getStatusBarHeight(context: Context? = null): Int {
        val res = context?.resources ?: Resources.getSystem()
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }

    /** The screen's width: the album's only caller sizes its detail pages by it (a portrait page's width, a landscape page's height). */
    @JvmStatic
    fun statusBarHeight(): Int = getScreenWidth()
}
