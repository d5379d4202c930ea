/*
 * Resolves a Uri to a file-system path string. A file Uri gives its path directly. Document Uris
 * from the external-storage, downloads and media providers become either a path or a content Uri,
 * which queryDataColumn then queries. Other content Uris are queried as they are. queryDataColumn
 * reads the DATA column from the first row through the ContentResolver, and every case that
 * matches nothing returns null.
 */
package com.talralor.genme.utils

import android.content.Context
import android.content.ContentUris
import android.net.Uri
import android.os.Environment
import android.provider.BaseColumns
import android.provider.DocumentsContract
import android.provider.MediaStore

object UriPathUtils {
    //Query file path by URI
    fun getPathFromUri(uri: Uri, context: Context): String? {

        var filePath: String? = null

        if ("file" == uri.scheme) {
            filePath = uri.path
        } else if (DocumentsContract.isDocumentUri(context, uri)) {
            // ExternalStorageProvider
            if (isExternalStorageDocument(uri)) {
                val docId = DocumentsContract.getDocumentId(uri)
                val split =
                    docId.split(":")
                        .toTypedArray()
                // Ids look like "primary:DCIM/a.jpg": the part before the colon names the volume,
                // and only "primary" maps to the external storage root, giving ".../DCIM/a.jpg".
                // Any other volume leaves null.
                val type = split[0]
                if ("primary".equals(type, ignoreCase = true)) {
                    filePath = "${Environment.getExternalStorageDirectory()}/${split[1]}"
                }

                // DownloadsProvider
            } else if (isDownloadsDocument(uri)) {

                val id = DocumentsContract.getDocumentId(uri)
                // Expects a numeric document ID, which is appended to the public downloads content
                // URI; any other ID returns null.
                val contentUri = id.toLongOrNull()?.let {
                    ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), it
                    )
                }
                filePath = contentUri?.let { queryDataColumn(context, it, null, null) }

                // MediaProvider
            } else if (isMediaDocument(uri)) {
                val docId = DocumentsContract.getDocumentId(uri)
                val split =
                    docId.split(":")
                        .toTypedArray()
                // Media ids look like "image:42". The type picks the MediaStore table, and the
                // number after the colon becomes the _ID selection argument. An unknown type gives
                // a null Uri and so a null path.
                val type = split[0]

                val contentUri: Uri? = when (type) {
                    "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    else -> null
                }

                val selection = BaseColumns._ID + "=?"
                val selectionArgs = arrayOf(split[1])
                filePath = contentUri?.let { queryDataColumn(context, it, selection, selectionArgs) }
            }
        } else {
            // Non-document Uris are queried only for the content scheme; any other scheme returns
            // null.
            if ("content" == uri.scheme) {
                filePath = queryDataColumn(context, uri, null, null)
            }

        }

        return filePath
    }

    /**
     * Projects only the DATA column and reads the first row. A null cursor or an empty result
     * gives null. use closes the cursor even on the early return.
     */
    private fun queryDataColumn(
        context: Context, uri: Uri,
        selection: String?, selectionArgs: Array<String>?
    ): String? {

        val projection = arrayOf(MediaStore.Images.ImageColumns.DATA)

        context.contentResolver
            .query(uri, projection, selection, selectionArgs, null)?.use {
                if (it.moveToFirst()) {
                    // A provider result without a DATA column yields null.
                    val index = it.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                    if (index >= 0) {
                        return it.getString(index)
                    }
                }
            }

        return null
    }

    private fun isExternalStorageDocument(uri: Uri): Boolean {
        return "com.android.externalstorage.documents" == uri.authority
    }

    private fun isDownloadsDocument(uri: Uri): Boolean {
        return "com.android.providers.downloads.documents" == uri.authority
    }

    private fun isMediaDocument(uri: Uri): Boolean {
        return "com.android.providers.media.documents" == uri.authority
    }


}
