package com.talralor.genme.utils

import android.graphics.Bitmap
import android.graphics.Color

/** Colour helpers for preview backgrounds and effect strokes. */
object ColorUtils {

    /** The pixel at the bitmap's centre. */
    fun getCenterPixelColor(bitmap: Bitmap): Int = bitmap.getPixel(bitmap.width / 2, bitmap.height / 2)

    /** Darkens the colour by a fifth, opaque, so it can sit behind light text as a backdrop. */
    fun adjustColor(color: Int): Int = Color.rgb(
        (Color.red(color) * 0.8f).toInt(),
        (Color.green(color) * 0.8f).toInt(),
        (Color.blue(color) * 0.8f).toInt()
    )

    /** Packs components given from 0 to 1 into an ARGB int. */
    fun argb(alpha: Float, red: Float, green: Float, blue: Float): Int = Color.argb(
        (alpha * 255f + 0.5f).toInt(),
        (red * 255f + 0.5f).toInt(),
        (green * 255f + 0.5f).toInt(),
        (blue * 255f + 0.5f).toInt()
    )
}
