/*
 * Inflates a layout with this ViewGroup's context and layout params, without attaching it.
 */
package com.talralor.genme.utils

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

fun ViewGroup.inflateLayout(layoutResId: Int): View {
    return LayoutInflater.from(this.context)
        .inflate(layoutResId, this, false)
}
