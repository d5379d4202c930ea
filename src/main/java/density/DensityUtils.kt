package density

import android.content.res.Resources

/**
 * dp to pixel conversions with the system display density.
 */
object DensityUtils {
    @JvmStatic
    fun dip2px(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun dpToPxF(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density
}
