package com.talralor.genme.utils

import android.content.res.Resources

/** Density-independent pixels to pixels. */
fun Float.dp2px(): Float = this * Resources.getSystem().displayMetrics.density

/** Density-independent pixels to whole pixels. */
val Int.dp: Int
    get() = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
