/*
 * Writes images into the shared MediaStore image collection under the directory name from
 * StoragePathUtils.getCameraDirName(), either by copying a file or by compressing a bitmap. Both
 * entry points need DirUtils.isScopedStorage() to be true. They then create a row with
 * insertMediaImage, open an output stream on its Uri and fill it, with copyStream doing the byte
 * copy for files.
 */
package com.talralor.genme.utils

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.provider.MediaStore.Images
import com.renvozo.library.application.BaseApplication
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper
import java.io.BufferedInputStream
import java.io.FileInputStream
import java.io.OutputStream

object ScopeSaveUtils {

    /**
     * The Uri comes back together with the copy result even when the copy fails; an early exit or
     * an exception gives (false, null).
     */
    fun copyFileToAlbum(filePath: String, fileName: String, width: Int, height: Int): Pair<Boolean, Uri?> {
        if (!DirUtils.isScopedStorage()) {
            return Pair(false, null)
        }
        try {
            val galleryCreateDir: String = StoragePathUtils.getCameraDirName()
            var uri = insertMediaImage(fileName, galleryCreateDir, width, height)
            if (uri == null) {
                return Pair(false, null)
            }
            val outputStream = BaseApplication.getApplication().contentResolver.openOutputStream(uri)
            if (outputStream != null) {
                // If the source cannot be opened, the output stream is closed before the rethrow,
                // and the outer catch then returns (false, null).
                val inputStream = try {
                    FileInputStream(filePath)
                } catch (e: Exception) {
                    outputStream.close()
                    throw e
                }
                return Pair(copyStream(BufferedInputStream(inputStream), outputStream), uri)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return Pair(false, null)
    }

    /**
     * No width or height is passed, so the row gets no size columns; a null Uri fails the !! check
     * and leaves false.
     */
    fun saveBitmapToAlbum(
        bmp: Bitmap,
        picName: String,
        quality: Int
    ): Boolean {
        if (!DirUtils.isScopedStorage()) {
            return false
        }
        var result = false
        val galleryCreateDir: String = StoragePathUtils.getCameraDirName()
        var stream: OutputStream? = null
        try {
            val uri = insertMediaImage(picName, galleryCreateDir)
            val contentResolver = BaseApplication.getApplication().contentResolver
            stream = contentResolver.openOutputStream(uri!!)
            // result takes the compress outcome only after both compress and close finish without
            // throwing.
            val compressed = bmp.compress(Bitmap.CompressFormat.JPEG, quality, stream)
            stream!!.close()
            result = compressed
        } catch (e: Exception) {
            e.toString()
            e.printStackTrace()
        } finally {
            try {
                stream?.close()
            } catch (e2: Exception) {
                // ignore
            }
        }
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.m("ScopeSaveUtils", "addPictureToAlbum result: $result , picName:$picName")
        }
        return result
    }

    /**
     * Gives null below API 29, which added RELATIVE_PATH, and for an empty relativePath; otherwise
     * it returns whatever the resolver insert returns.
     */
    fun insertMediaImage(
        picName: String,
        relativePath: String,
        width: Int = -1,
        height: Int = -1
    ): Uri? {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return null
        }
        if (relativePath.isEmpty()) {
            return null
        }
        val values = ContentValues()
        // Display name and description drop everything from the first dot, and the MIME type is
        // always image/jpeg whatever the extension of picName.
        val dispName = stripExtension(picName)
        values.put(MediaStore.Images.Media.DISPLAY_NAME, dispName)
        values.put(MediaStore.Images.Media.DESCRIPTION, dispName)
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        values.put(MediaStore.Images.Media.RELATIVE_PATH, relativePath)
        // 参数有效时，才设置该字段下的值
        if (width != -1 && height != -1) {
            // Both values must differ from -1: width 1080 with height -1 writes neither column.
            values.put(MediaStore.Images.Media.WIDTH, width)
            values.put(MediaStore.Images.Media.HEIGHT, height)
        }
        val context: Context = BaseApplication.getApplication()
        return context.contentResolver.insert(
            Images.Media.EXTERNAL_CONTENT_URI,
            values
        )
    }

    /**
     * Copies in 1024-byte chunks, flushing after each one and giving listener each chunk's byte
     * count rather than a running total. Both streams are closed on return, and any Throwable
     * gives false.
     */
    fun copyStream(
        bufferedInputStream: BufferedInputStream,
        outputStream: OutputStream,
        listener: OnTimeTickListener? = null
    ): Boolean {
        try {
            bufferedInputStream.use { input ->
                outputStream.use { output ->
                    val buffer = ByteArray(1024)
                    var len: Int
                    while (input.read(buffer).also { len = it } != -1) {
                        output.write(buffer, 0, len)
                        output.flush()
                        listener?.onTick(len.toLong())
                    }
                }
            }
        } catch (e: Throwable) {
            return false
        } finally {
            bufferedInputStream.close()
            outputStream.close()
        }
        return true
    }

    /**
     * Keeps the text before the first dot: photo.v2.jpg gives photo, a name without a dot is
     * returned unchanged, and .jpg gives an empty string.
     */
    private fun stripExtension(str: String): String {
        var str = str
        if (str.isNotEmpty()) {
            val dot = str.indexOf('.')
            if (dot > -1 && dot < str.length) {
                str = str.substring(0, dot)
            }
        }
        return str
    }
}
