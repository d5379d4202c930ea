/*
 * Reads an image's stored size and EXIF rotation and packs them into ImageCompressParams.
 * getPictureInfo runs on Dispatchers.IO with the shared exception handler. It gives null for a
 * null path or an unreadable size.
 */
package com.talralor.genme.utils

import androidx.exifinterface.media.ExifInterface
import com.talralor.genme.bean.ImageCompressParams
import com.talralor.genme.utils.coroutine.CoroutineScopes
import kotlinx.coroutines.withContext
import java.io.File
import kotlinx.coroutines.Dispatchers

object PictureUtils {
    suspend fun getPictureInfo(path: String?) = withContext(Dispatchers.IO + CoroutineScopes.exceptionHandler) {

        path ?: return@withContext null

        val size = BitmapUtil.getImageSize(path) ?: return@withContext null
        val degree = getExifRotation(path)

        // For 90 or 270, degree % 180 is 90. A stored 4000x3000 image then reports width 3000 and
        // height 4000, while origWidth and origheight keep the stored order.
        val isChangeArea = degree % 180 != 0

        val width = if (isChangeArea) size.second else size.first

        val height = if (isChangeArea) size.first else size.second

        val param = ImageCompressParams(
            width = width,
            height = height,
            origWidth = size.first,
            origheight = size.second,
            path = path,
            rotation = degree,
        )

        // cacheKey is the file length formatted as a size string.
        param.cacheKey = AppFileUtils.formatFileSize(File(path).length())

        return@withContext param
    }

    fun getExifRotation(path: String?): Int {
        path ?: return 0
        val intice = ExifInterface(path).getAttributeInt(
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.ORIENTATION_NORMAL
        )
        var rotation = 0
        // Any orientation other than the three rotations, flips included, leaves rotation at 0.
        when (intice) {
            ExifInterface.ORIENTATION_ROTATE_90 -> {
                rotation = 90
            }
            ExifInterface.ORIENTATION_ROTATE_180 -> {
                rotation = 180
            }
            ExifInterface.ORIENTATION_ROTATE_270 -> {
                rotation = 270
            }
        }
        return rotation
    }
}
