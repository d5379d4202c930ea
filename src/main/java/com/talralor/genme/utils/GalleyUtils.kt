/*
 * Resolves an image Uri to a file-system path by querying MediaStore. On Android Q and above, a
 * document Uri whose ID reads "type:id" with type "image" is looked up in the external images
 * table by _ID. Any other Uri is first queried for its _ID, rebuilt as an external images Uri and
 * then queried for DATA. Whatever that yields, null included, then passes through resolvePath for
 * fallbacks, and below Q only resolvePath runs. Queries use the application's ContentResolver; the
 * activity serves only the document check and UriPathUtils.
 */
package com.talralor.genme.utils

import android.content.ContentResolver
import android.net.Uri
import android.os.Build
import android.provider.DocumentsContract
import android.provider.MediaStore
import androidx.activity.ComponentActivity
import com.renvozo.library.application.BaseApplication

object GalleyUtils {

    /**
     * 获取uri的文件绝对路径
     * @param selectedImageUri Uri
     * @return String?
     */
    fun getPathFromUri(selectedImageUri: Uri, activity: ComponentActivity?): String? {
        // A null activity returns null before any lookup.
        if (activity == null) return null
        var result: String? = null
        val context = BaseApplication.getBaseApplication().contentResolver
        // Any exception inside lands in onFailure, such as split[1] on a document ID with no
        // colon. resolvePath then still runs with whatever result was set before the failure.
        runCatching {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (DocumentsContract.isDocumentUri(
                        activity,
                        selectedImageUri
                    )
                ) {
                    // A document ID such as "image:42" splits into type "image" and id "42", and
                    // "42" becomes the argument for the "_id=?" selection.
                    val wholeID = DocumentsContract.getDocumentId(selectedImageUri)

                    // Split at colon, use second item in the array
                    val split: List<String> = wholeID.split(":")
                    val type = split[0]
                    val id = split[1]

                    // Types other than "image" leave result null, so the path comes from
                    // resolvePath alone.
                    when (type) {
                        "image" -> {
                            // 处理图片类型文档
                            // 指定查询的条件，例如根据文档ID查询相应的媒体文件
                            val selection = MediaStore.Images.Media._ID + "=?"
                            val selectionArgs = arrayOf(id)
                            val cursor = context.query(

                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                null,
                                selection,
                                selectionArgs,
                                null
                            )
                            if (cursor?.moveToFirst() == true) {
                                // 从Cursor中获取文件的路径
                                val columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                                result = cursor.getString(columnIndex)
                            }
                            cursor?.close()
                        }
                    }
                } else {
                    // For a non-document Uri, its _ID is read and appended to EXTERNAL_CONTENT_URI
                    // as a path segment, and that Uri is queried for DATA. Both cursors are closed
                    // in finally blocks.
                    val cursor = context.query(
                        selectedImageUri,
                        arrayOf(MediaStore.Images.ImageColumns._ID),
                        null,
                        null,
                        null
                    )

                    try {
                        if (cursor != null && cursor.moveToFirst()) {
                            val columnIndex =
                                cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID)
                            val imageId = cursor.getLong(columnIndex)
                            val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                                .buildUpon().appendPath(imageId.toString()).build()

                            val dataCursor = context.query(
                                uri, arrayOf(MediaStore.Images.ImageColumns.DATA),
                                null,
                                null,
                                null
                            )
                            try {
                                if (dataCursor?.moveToFirst() == true) {
                                    result = dataCursor.getString(dataCursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA))
                                }
                            } finally {
                                dataCursor?.close()
                            }
                        }
                    } finally {
                        cursor?.close()
                    }
                }
            }
            // Runs even after a path was found; resolvePath hands a non-null result back
            // unchanged.
            result = resolvePath(result, selectedImageUri, activity, context)
        }.onFailure {
            result = resolvePath(result, selectedImageUri, activity, context)
        }

        return result
    }

    private fun resolvePath(
        result: String?,
        selectedImageUri: Uri,
        activity: ComponentActivity,
        context: ContentResolver,
    ): String? {
        // Tries in order: the path passed in, UriPathUtils, a direct DATA query on the Uri,
        // then UriPathUtils again. Each later step runs only while the path is still null.
        var path = result
        if (path == null) {
            path = UriPathUtils.getPathFromUri(selectedImageUri, activity)
        }
        if (path == null) {
            //自己处理
            val cursor = context.query(
                selectedImageUri,
                arrayOf(MediaStore.Images.Media.DATA),
                null,
                null,
                null
            )
            if (cursor != null && cursor.moveToFirst()) {
                val columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                path = cursor.getString(columnIndex)
            }
            cursor?.close()
        }
        return path ?: UriPathUtils.getPathFromUri(selectedImageUri, activity)
    }
}
