/*
 * Extracts each zip entry under a destination directory, creating directories as needed and
 * streaming file entries through a 4 KB buffer. Entry names containing "../" are skipped, or end
 * extraction with a thrown error when isNetStateB holds. Every Throwable is logged and turns into
 * a false result instead of propagating. Both streams are closed in finally.
 */
package com.talralor.genme.utils

import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

object ZipUtils {
    /**
     * @param zipFile Path of the zip file
     * @param destPath Directory of material files after decompression
     * @return true if at least one file was extracted
     * */
    fun unzip(zipFile: String?, destPath: String): Boolean {
        // A trailing slash lets entry names append as path segments, e.g. "/data/m" plus "a/b.png"
        // gives "/data/m/a/b.png".
        val targetPathFix = if (destPath.endsWith("/")) destPath else "$destPath/"
        val buffer = ByteArray(4096)
        var successful = false

        var outputStream: OutputStream? = null
        var zipFileInputStream: ZipInputStream? = null

        try {
            zipFileInputStream = ZipInputStream(BufferedInputStream(FileInputStream(zipFile)))
            var zipEntry: ZipEntry? = null

            while (zipFileInputStream.nextEntry.also { zipEntry = it } != null) {
                val zipEntryName = zipEntry!!.name
                //Security verification. You must ensure that the file name does not have "../"
                if (zipEntryName.contains("../")) {
                    Debug.warn("MaterialUtil", "material unZip exception. file name contains '../' !")
                    if (AppConfigHelper.isNetStateB()) {
                        // This is caught below, so the call returns false, and files already
                        // extracted stay on disk.
                        throw RuntimeException("material unZip exception. file name contains '../' !")
                    }
                    continue
                }

                val file = File(targetPathFix + zipEntryName)

                if (zipEntry!!.isDirectory) {
                    val result = file.mkdirs()
                    Debug.debug("MaterialUtil", "file.mkdirs result=$result")
                } else {
                    val parent = file.parentFile
                    if (!parent.exists()) {
                        val result = parent.mkdirs()
                        Debug.debug("MaterialUtil", "parent.mkdirs result=$result")
                    }

                    // Reassigned for each file entry and closed after writing; the last one is
                    // closed again in finally.
                    outputStream = BufferedOutputStream(FileOutputStream(file), 4096)
                    var read: Int
                    // read stops at -1, the end of the current entry rather than the whole
                    // archive.
                    while (zipFileInputStream.read(buffer, 0, 4096).also { read = it } != -1) {
                        outputStream.write(buffer, 0, read)
                    }
                    outputStream.flush()
                    outputStream.close()
                }

                zipFileInputStream.closeEntry()
            }

            // True once any file entry was written; an empty zip, or one holding only directories,
            // returns false without an error.
            successful = outputStream != null
        } catch (t: Throwable) {
            Debug.printThrowable(t)
        } finally {
            closeQuietly(outputStream)
            closeQuietly(zipFileInputStream)
        }

        return successful
    }

    /**
     * Null is ignored, and an IOException from close is only printed.
     */
    private fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
