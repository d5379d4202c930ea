/*
 * Supplies a fresh Paint with bitmap filtering and dithering on each call.
 */
package com.talralor.genme.glide.transformation

import android.graphics.Paint

private val BordTransformationMPaint2 = { Paint(Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG) }
