/*
 * Reads image metadata from a file path without loading pixels: the EXIF rotation in degrees and
 * the pixel dimensions.
 */
package com.renvozo.aigckit.ext

import android.graphics.BitmapFactory
import androidx.exifinterface.media.ExifInterface

/**
 * 获取图片exif的方向值
 *
 * @return 顺时针方向角度值
 */
internal fun String?.getExifRotation(): Int {
    if (this == null) return 0
    // Building ExifInterface from a path can throw IOException for a file that cannot be read, and
    // that exception reaches the caller. A missing tag defaults to normal orientation.
    val orientation = ExifInterface(this).getAttributeInt(
        ExifInterface.TAG_ORIENTATION,
        ExifInterface.ORIENTATION_NORMAL
    )
    // Mirrored and transposed orientations match no branch here, so they give 0.
    return when (orientation) {
        ExifInterface.ORIENTATION_ROTATE_90 -> 90
        ExifInterface.ORIENTATION_ROTATE_180 -> 180
        ExifInterface.ORIENTATION_ROTATE_270 -> 270
        else -> 0
    }
}

/**
 * 获取图片的尺寸
 *
 * @return (图片宽度，图片高度)；获取失败返回 null
 */
fun getImageSize(path: String?): Pair<Int, Int>? {
    if (path == null || path.isEmpty()) {
        return null
    }

    // 只解码边界，不加载像素
    val defaultOpts = BitmapFactory.Options().apply {
        inSampleSize = 1
        inJustDecodeBounds = true
    }

    BitmapFactory.decodeFile(path, defaultOpts)
    return if (defaultOpts.outWidth > 0 && defaultOpts.outHeight > 0) {
        Pair(defaultOpts.outWidth, defaultOpts.outHeight)
    } else null
}
