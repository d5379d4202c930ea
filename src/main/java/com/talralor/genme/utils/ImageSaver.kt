/*
 * Saves a bitmap either into the system album or as a JPEG at a file path, and reports which route
 * ran. saveImage picks the album only when DirUtils.isScopedStorage() and needGallery are both
 * true. Otherwise it writes through saveToDisk. SaveResult records success plus a type of 1 for
 * album or 0 for path.
 */
package com.talralor.genme.utils

import android.annotation.SuppressLint
import android.graphics.Bitmap
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper

object ImageSaver {
    private fun saveToDisk(bitmap: Bitmap, targetPath: String, quality: Int): Boolean {
        val result = BitmapUtil.saveBitmap(
            bitmap,
            targetPath,
            Bitmap.CompressFormat.JPEG,
            quality
        )
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.m("PictureSaveUtils", "saveImageToDisk result: $result , filePath:$targetPath")
        }
        return result
    }

    @SuppressLint("NewApi")
    fun saveImage(
        bitmap: Bitmap,
        targetFolderPath: String,
        quality: Int,
        finalPicName: String,
        needGallery: Boolean
    ): SaveResult {
        val albumSaveSuccess: Boolean
        if (DirUtils.isScopedStorage() && needGallery) {
            albumSaveSuccess = ScopeSaveUtils.saveBitmapToAlbum(
                bitmap,
                finalPicName,
                quality
            )
            return SaveResult(albumSaveSuccess, 1)
        } else {
            // In this branch targetFolderPath itself is the path handed to BitmapUtil.saveBitmap,
            // and finalPicName is not used.
            albumSaveSuccess = saveToDisk(bitmap, targetFolderPath, quality)
            return SaveResult(albumSaveSuccess, 0)
        }
    }

    class SaveResult(private val success: Boolean, private val type: Int) {
        /**
         * Example: a successful album save gives SaveResult(true, 1), so getSuccess() is true but
         * isSavedToPath is false.
         */
        val isSavedToPath: Boolean
            get() = success && type == 0

        fun getSuccess(): Boolean {
            return success
        }

        override fun toString(): String {
            return "SaveResult{" +
                    "success=" + success +
                    ", type=" + type +
                    '}'
        }
    }
}
