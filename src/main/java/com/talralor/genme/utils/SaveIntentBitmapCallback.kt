/*
 * Satisfies a (String, Bitmap) -> Unit parameter while discarding both arguments.
 */
package com.talralor.genme.utils

import android.graphics.Bitmap

/**
 * 默认的空回调
 */
internal object SaveIntentBitmapCallback : (String, Bitmap) -> Unit {
    override fun invoke(path: String, bitmap: Bitmap) {

    }
}
