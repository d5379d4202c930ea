/*
 * Registers an image file in the MediaStore images table so it shows in the gallery. flushPhoto
 * skips empty paths and forwards to insertImage. insertImage builds ContentValues from the file
 * name, path and dimensions, filling the dimensions through fillImageValues. It then checks that
 * the external images provider exists and inserts a row. Exceptions inside insertImage are logged
 * and give a null Uri.
 */
package com.talralor.genme.utils

import android.content.ContentValues
import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.provider.MediaStore
import android.text.TextUtils
import com.renvozo.library.application.BaseApplication
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.utils.coroutine.CoroutineScopes
import kotlinx.coroutines.launch

object MediaStoreInserter {
    /**
     * Flush 相册
     */
    fun flushPhoto(path: String, picWidth: Int, picHeight: Int) {
        if (TextUtils.isEmpty(path)) {
            return
        }
        // On the main looper the insert is wrapped in a coroutine launched on
        // CoroutineScopes.mainScope; on any other thread it runs directly on the caller.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            CoroutineScopes.mainScope.launch {
                insertImage(
                    path,
                    BaseApplication.getApplication(),
                    picWidth,
                    picHeight,
                )
            }
        } else {
            insertImage(
                path,
                BaseApplication.getApplication(),
                picWidth,
                picHeight,
            )
        }
    }


    /**
     * save image to album
     */
    fun insertImage(
        fpath: String,
        context: Context,
        width: Int = -1,
        height: Int = -1,
    ): Uri? {
        var newUri: Uri? = null
        try {
            val values = ContentValues()
            // Takes the text after the last '/', so "/sdcard/a.jpg" gives "a.jpg"; with no slash,
            // lastIndexOf is -1 and the whole path is used.
            val displayName = fpath.substring(fpath.lastIndexOf("/") + 1)
            values.put(MediaStore.Images.Media.TITLE, displayName)
            values.put(MediaStore.Images.Media.DISPLAY_NAME, displayName)
            // The MIME type is fixed to image/jpeg whatever the file's real format.
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            values.put(MediaStore.MediaColumns.DATA, fpath)
            fillImageValues(fpath, values, width, height)
            // A missing resolver, or a null provider client, ends the method with null before
            // anything is inserted; the client is acquired only as a check and closed at once.
            val resolver = context.contentResolver ?: return null
            //判断ContentProvider是否存在
            resolver.acquireContentProviderClient(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                ?.also { client ->
                    client.close()
                } ?: return null
            newUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        } catch (e: java.lang.Exception) {
            Debug.u(e)
        }
        return newUri
    }

    fun fillImageValues(
        fpath: String,
        values: ContentValues,
        width: Int,
        height: Int,
    ) {
        var widthIn = width
        var heightIn = height
        // 优先采用外部传入的参数
        if (widthIn == -1 || heightIn == -1) {
            // Runs when either size is -1. Both sizes are then read from the file header, because
            // inJustDecodeBounds fills outWidth and outHeight without allocating pixels. An
            // undecodable file leaves them at -1.
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            options.inSampleSize = 1
            BitmapFactory.decodeFile(fpath, options)
            widthIn = options.outWidth
            heightIn = options.outHeight
        }
        values.put(MediaStore.Images.Media.WIDTH, widthIn)
        values.put(MediaStore.Images.Media.HEIGHT, heightIn)
        // DATE_TAKEN is stamped with the current time only on API 29 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(
                MediaStore.Images.ImageColumns.DATE_TAKEN,
                System.currentTimeMillis()
            )
        }
    }
}
