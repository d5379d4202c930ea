package device

import android.content.Context
import android.content.res.Resources
import android.os.Build

/** The device's make and screen metrics. */
object DensityUtils {
    private val metrics get() = Resources.getSystem().displayMetrics

    @JvmStatic
    fun dpToPx(dp: Float): Int = (dp * metrics.density + 0.5f).toInt()

    @JvmStatic
    fun dpToPxFloat(dp: Float): Float = dp * metrics.density

    @JvmStatic
    fun pxToDp(px: Int): Int = (px / metrics.density + 0.5f).toInt()

    @JvmStatic
    fun getScreenWidth(): Int = metrics.widthPixels

    @JvmStatic
    fun getDensityDpi(): Int = metrics.densityDpi

    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    @JvmStatic
    fun getBrand(): String? = Build.BRAND

    @JvmStatic
    fun getModel(): String? = Build.MODEL

    @JvmStatic
    fun getManufacturer(): String? = Build.MANUFACTURER

    @JvmStatic
    fun getOsVersion(): String? = Build.VERSION.RELEASE

    /** The app reads no device identifier, so there is none to give. */
    @JvmStatic
    fun getImei(): String? = null
}
