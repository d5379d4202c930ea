package com.renvozo.library.mtsubxml.util

import android.content.Context
import android.util.TypedValue
import config.AppConfig

internal object ResourceHelper {
    /**
     * Resolves a theme attribute and returns its data value.
     */
    fun resolveThemeAttribute(context: Context, attr: Int): Int {
        val outValue = TypedValue()
        // resolveRefs is true, so references are followed to the final value. If attr is not
        // found, data keeps the TypedValue default of 0.
        context.theme.resolveAttribute(attr, outValue, true)
        return outValue.data
    }

    /**
     * Returns the string resource for [id], or "null" when no context is available.
     */
    fun getStringById(id: Int): String {
        // The result is never null, because toString turns a missing context or resources into
        // "null".
        return AppConfig.getContext()?.resources?.getString(id).toString()
    }
}
