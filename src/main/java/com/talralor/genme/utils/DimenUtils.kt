package com.talralor.genme.utils

import android.content.res.Resources

/** dp to pixel conversions with the device's display density. */
object DimenUtils {

    private val density: Float
        get() = Resources.getSystem().displayMetrics.density

    @JvmStatic
    fun dp(value: Float): Float = value * density

    @JvmStatic
    fun dp(value: Int): Int = (value * density + 0.5f).toInt()

    @JvmStatic
    fun dpInt(value: Int): Int = dp(value)

    @JvmStatic
    fun dpToPx(value: Float): Float = dp(value)

    @JvmStatic
    fun dpToPx(value: Int): Int = dp(value)

    @JvmStatic
    fun dpToPxFloat(value: Float): Float = dp(value)

    @JvmStatic
    fun dpToPxInt(value: Int): Int = dp(value)

    @JvmStatic
    fun dp2px(value: Float): Float = dp(value)

    @JvmStatic
    fun dp2px(value: Int): Int = dp(value)
}
