/*
 * Bitmap helpers for recycling, validity checks, downscaling to fit a box, reading image bounds
 * without decoding pixels, computing a crop size that fits a target aspect, and writing a bitmap
 * to a file. scaleBitmap recycles its input whenever it returns a new bitmap, and
 * decodeScaledBitmap relies on this to free the full-size decode. The two extension functions also
 * log the recycle when AppConfigHelper.isNetworkModeOne() is true.
 */
package com.talralor.genme.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.renvozo.core.types.NativeBitmap
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

object BitmapUtil {
    private const val TAG = "BitmapUtil"

    fun recycleBitmap(bitmap: Bitmap?) {
        if (bitmap != null && !bitmap.isRecycled) {
            bitmap.recycle()
        }
    }

    fun isValid(bitmap: Bitmap?): Boolean {
        return null != bitmap && !bitmap.isRecycled && bitmap.width > 0 && bitmap.height > 0
    }

    fun scaleBitmap(bitmap: Bitmap, width: Int, height: Int): Bitmap? {
        // An invalid bitmap, which may be null-checked or already recycled, is returned as it is.
        if (!isValid(bitmap)) {
            return bitmap
        }
        val bitmapTemp = bitmap
        val bitmapWidth = bitmapTemp.width
        val bitmapHeight = bitmapTemp.height
        val wRatio = bitmapWidth / width.toFloat()
        val hRatio = bitmapHeight / height.toFloat()
        // The larger ratio marks the limiting side. A ratio of 1 or less means the bitmap already
        // fits, and the same object is returned without being recycled.
        val ratio = kotlin.math.max(wRatio, hRatio)
        if (ratio <= 1) return bitmapTemp
        val destWidth: Int
        val destHeight: Int
        // Example: 4000x3000 into 1000x1000 gives wRatio 4 and hRatio 3, so the result is
        // 1000x750. Equal ratios take the else branch.
        if (wRatio > hRatio) {
            destWidth = width
            destHeight = (bitmapHeight / wRatio).toInt()
        } else {
            destWidth = (bitmapWidth / hRatio).toInt()
            destHeight = height
        }
        val destBitmap = Bitmap.createScaledBitmap(bitmapTemp, destWidth, destHeight, true)
        // The caller's bitmap is recycled, so only the returned bitmap may be drawn after this.
        recycleBitmap(bitmapTemp)
        return destBitmap
    }

    /**
     * return width,height
     */
    fun getImageSize(imagePath: String?): Pair<Int, Int>? {
        if (imagePath.isNullOrEmpty()) {
            return null
        }
        val options = BitmapFactory.Options()
        options.inSampleSize = 1
        // inJustDecodeBounds fills outWidth and outHeight without allocating pixels. A missing or
        // undecodable file leaves them non-positive, and the method returns null.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(imagePath, options)
        if (options.outWidth > 0 && options.outHeight > 0) {
            return Pair(options.outWidth, options.outHeight)
        }
        return null
    }

    fun decodeScaledBitmap(imagePath: String?, size: Int): Bitmap? {
        // decodeFile returns null for an unreadable or undecodable path, and that null is passed
        // on.
        val originalBitmap: Bitmap = BitmapFactory.decodeFile(imagePath) ?: return null
        return scaleBitmap(originalBitmap, size, size)
    }

    fun calculateScaledSize(width: Int, height: Int, targetWidth: Int, targetHeight: Int): Pair<Int, Int> {
        // The smaller ratio gives the largest rectangle of the target's shape that fits inside the
        // source. Example: 1000x800 with a 4x3 target gives t = min(250, 266.67) = 250, so the
        // result is 1000x750.
        val t = kotlin.math.min(width / targetWidth.toFloat(), height / targetHeight.toFloat())
        val nw = (targetWidth * t).toInt()
        val nh = (targetHeight * t).toInt()
        return Pair(nw, nh)
    }

    fun saveBitmap(
        bmp: Bitmap,
        filename: String?,
        format: Bitmap.CompressFormat?,
        quality: Int
    ): Boolean {
        val file = File(filename)
        try {
            // createNewFile() returning false for an existing file is ignored. The stream below
            // then overwrites that file.
            file.createNewFile()
        } catch (e: IOException) {
            Debug.u(e)
            return false
        }
        val fos: FileOutputStream
        try {
            fos = FileOutputStream(file)
        } catch (e: FileNotFoundException) {
            Debug.u(e)
            return false
        }
        // compress() returns false when encoding fails. That value is returned only if flushing
        // and closing the stream also succeed.
        val compressed = bmp.compress(format, quality, fos)
        try {
            fos.flush()
            fos.close()
        } catch (e: IOException) {
            Debug.u(e)
            return false
        }
        return compressed
    }

    /**
     * Declared on a nullable receiver, so it can be called directly on a null Bitmap.
     */
    fun Bitmap?.recycleSafely() {
        val bitmap = this
        if (bitmap != null && !bitmap.isRecycled) {
            bitmap.recycle()
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.b("toRecycle -> Bitmap")
            }
        }
    }

    /**
     * Same as recycleSafely, but for the native bitmap type.
     */
    fun NativeBitmap?.recycleNative() {
        val bitmap = this
        if (bitmap != null && !bitmap.isRecycled) {
            bitmap.recycle()
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.b("toRecycle -> Bitmap")
            }
        }
    }

}
