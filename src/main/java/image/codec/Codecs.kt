package image.codec

import android.graphics.Bitmap
import android.os.Build
import cpp.bmp.i.ImgFormat
import java.io.FileNotFoundException

/**
 * Whether the failure is the system refusing access to a file (a path the app may only reach
 * through a content Uri).
 */
fun isPermissionDenied(e: Throwable): Boolean {
    var t: Throwable? = e
    while (t != null) {
        if (t is SecurityException) return true
        val msg = t.message ?: ""
        if (t is FileNotFoundException && (msg.contains("EACCES") || msg.contains("Permission denied"))) return true
        t = t.cause
    }
    return false
}

fun ImgFormat.toCompressFormat(): Bitmap.CompressFormat = when (this) {
    ImgFormat.JPEG -> Bitmap.CompressFormat.JPEG
    ImgFormat.PNG -> Bitmap.CompressFormat.PNG
    ImgFormat.WEBP -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) Bitmap.CompressFormat.WEBP_LOSSY
        else @Suppress("DEPRECATION") Bitmap.CompressFormat.WEBP
    ImgFormat.HEIF -> throw IllegalArgumentException("HEIF can't be written.")
}

/**
 * The code the native encoder takes for a format: 0 JPEG, 1 PNG, 2 WEBP (lossy), 3 WEBP lossless.
 */
fun Bitmap.CompressFormat.toFormatCode(): Int = when (this.name) {
    "JPEG" -> 0
    "PNG" -> 1
    "WEBP", "WEBP_LOSSY" -> 2
    else -> 3
}
