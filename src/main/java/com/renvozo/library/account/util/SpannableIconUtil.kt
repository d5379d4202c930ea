/*
 * Appends two spaces to non-empty text and places an image span of the drawable on the second
 * space, leaving the first as a gap.
 */
package com.renvozo.library.account.util

import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan

fun appendIconSpan(text: String?, drawable: Drawable): SpannableString {
    if (text.isNullOrEmpty()) {
        return SpannableString("")
    }
    val result = SpannableString("$text  ")
    // Example: text Hi becomes Hi plus two spaces, with length 4, and the span covers index 3 to
    // 4.
    result.setSpan(ImageSpan(drawable), text.length + 1, text.length + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    return result
}
