/*
 * Receives a loaded bitmap, or null when none could be produced.
 */
package com.talralor.genme.glide

import android.graphics.Bitmap

interface BitmapCallback {
    fun onBitmapResult(bitmap: Bitmap?)
}
