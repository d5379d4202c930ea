/*
 * Collects file helpers for copying, moving, deleting, listing, sizing and reading files, plus
 * saving an image into the device gallery. saveToGallery picks its route from
 * DirUtils.isScopedStorage(). With scoped storage it hands the copy to ScopeSaveUtils and reads
 * the new file's path back from MediaStore through queryFilePath. Otherwise it copies with the
 * channel-based copyFile into the camera directory, then registers the copy with
 * MediaStoreInserter. Many helpers answer false, null, 0 or an empty result for a null or empty
 * path, and many turn exceptions into a false result instead of throwing.
 */
package com.talralor.genme.utils

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import com.renvozo.library.application.BaseApplication
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.data.bean.MediaSaveResult
import java.io.BufferedReader
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.nio.channels.FileChannel

object AppFileUtils {
    /**
     * Closes c if present; an IOException from close is printed rather than rethrown, so the
     * caller's cleanup carries on.
     */
    fun closeQuietly(c: Closeable?) {
        if (c != null) {
            try {
                c.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Copies source to dest with one FileChannel.transferFrom call from offset 0 for the source's
     * full size, overwriting dest. Any exception leaves success false. Each channel is closed in
     * its own try in finally, so a failure closing one still lets the other close. The result
     * carries dest.path even when the copy failed.
     */
    fun copyFile(source: File, dest: File): MediaSaveResult {
        var success = false
        var inChannel: FileChannel? = null
        var outChannel: FileChannel? = null
        try {
            //复制文件
            inChannel = FileInputStream(source).channel
            outChannel = FileOutputStream(dest).channel
            outChannel.transferFrom(
                inChannel,
                0,
                inChannel.size()
            )
            success = true
        } catch (e: Exception) {
        } finally {
            try {
                inChannel?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                outChannel?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return MediaSaveResult(success, dest.path)
    }

    /**
     * Width and height default to -1 and are passed through to the save helpers. With scoped
     * storage, result.first is the success flag and result.second the MediaStore Uri; its file
     * path is looked up and becomes "" when it cannot be found.
     */
    fun saveToGallery(path: String, fileName: String, width: Int = -1, height: Int = -1): MediaSaveResult {
        if (DirUtils.isScopedStorage()) {
            val result = ScopeSaveUtils.copyFileToAlbum(path, fileName, width, height)
            val path = queryFilePath(BaseApplication.getApplication().contentResolver, result.second, true)
                ?: ""
            return MediaSaveResult(result.first, path)
        }
        // Plain string concatenation, so fileName is appended directly to whatever getCameraDir()
        // returns.
        val cameraPath = DirPathProvider.getCameraDir() + fileName
        val file = copyFile(File(path), File(cameraPath))

        // The copy is registered with the media store only when it succeeded; both branches return
        // the same copy result.
        return if (file.success) {
            MediaStoreInserter.flushPhoto(cameraPath, width, height)
            file
        } else {
            file
        }

    }


    /**
     * Deletes only the plain files directly inside dirPath and leaves subdirectories and their
     * contents in place. A missing path, a non-directory or an empty listing returns at once.
     * Exceptions are swallowed and each delete result is ignored.
     */
    fun deleteFilesInDir(dirPath: String) {
        try {
            val dir = File(dirPath)
            if (!dir.exists()) {
                return
            }

            if (!dir.isDirectory) {
                return
            }

            val files = dir.listFiles()
            if (files == null || files.isEmpty()) {
                return
            }

            for (file in files) {
                if (file.isFile) {
                    file.delete()
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Divides by 1024 while size is strictly above 1024 and a larger unit remains. So 1536 gives
     * "1.5KB", exactly 1024 stays "1024.0B", and past TB only the number grows. String.format uses
     * the default locale, so the decimal separator can differ.
     */
    fun formatFileSize(length: Long): String {
        val suffixes = arrayOf("B", "KB", "MB", "GB", "TB")

        var size = length.toDouble()
        var suffixIndex = 0

        // 转换单位直到规模适合显示
        while (size > 1024 && suffixIndex < suffixes.size - 1) {
            size /= 1024
            suffixIndex++
        }

        // 格式化为1位小数
        return String.format("%.1f%s", size, suffixes[suffixIndex])
    }

    /**
     * Rejoins the lines with '\n', so "\r\n" endings become '\n' and a trailing newline is
     * dropped. An IOException goes to Debug.u, and the text read so far is returned, which is ""
     * if the file could not be opened.
     */
    fun readTextFile(filePath: String?): String {
        val content = StringBuilder()
        var fileInputStream: FileInputStream? = null

        try {
            fileInputStream = FileInputStream(filePath)

            val reader = BufferedReader(
                InputStreamReader(
                    fileInputStream
                )
            )
            var line: String?
            var first = true
            while ((reader.readLine().also { line = it }) != null) {
                if (!first) content.append('\n')
                content.append(line)
                first = false
            }
        } catch (e: IOException) {
            Debug.u(e)
        } finally {
            closeQuietly(fileInputStream)
        }

        return content.toString()
    }

    /**
     * Returns the MediaStore DATA value from the first row, or null for a null uri, a null cursor
     * or no rows. getColumnIndexOrThrow throws if the provider lacks a DATA column, and use closes
     * the cursor either way.
     */
    fun queryFilePath(contentResolver: ContentResolver, uri: Uri?, sourceFile: Boolean): String? {
        if (uri == null) return null
        val projection = arrayOf(MediaStore.MediaColumns.DATA)

        @SuppressLint("Recycle") val cursor = contentResolver.query(uri, projection, null, null, null)
        return cursor?.use {
            if (it.moveToFirst()) {
                it.getString(it.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))
            } else {
                null
            }
        }
    }

    /**
     * Also returns false whenever external storage is not mounted, whatever the path points to.
     */
    @JvmStatic
    fun isFileExists(file: String?): Boolean {
        if (file.isNullOrBlank()) return false
        return if (StoragePathUtils.isExternalStorageMounted()) {
            File(file).exists()
        } else {
            false
        }
    }

    /**
     * Tries three checks in turn: a case-sensitive ".gif" suffix, then the MIME type BitmapFactory
     * reports from a bounds-only decode that allocates no pixels, then the raw bytes. The byte
     * check needs the first six bytes to read "GIF87a" or "GIF89a" and the last byte to be ';',
     * the GIF trailer. The skip of available()-1 bytes moves from the header to that final byte.
     * Any exception while reading gives false.
     */
    fun isGifFile(file: String?): Boolean {
        if (file == null) return false
        if (file.endsWith(".gif")) return true
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(file, options)
        if ("image/gif" == options.outMimeType) return true
        try {
            FileInputStream(file).use { `is` ->
                val head = IntArray(7)
                head[0] = `is`.read()
                head[1] = `is`.read()
                head[2] = `is`.read()
                head[3] = `is`.read()
                head[4] = `is`.read()
                head[5] = `is`.read()
                `is`.skip((`is`.available() - 1).toLong())
                head[6] = `is`.read()
                return head[0] == 'G'.code && head[1] == 'I'.code && head[2] == 'F'.code && head[3] == '8'.code && (head[4] == '7'.code || head[4] == '9'.code) && head[5] == 'a'.code && head[6] == ';'.code
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    fun String?.isNameEndingWith(format: String): Boolean {
        if (this == null) return false
        return this.endsWith(format, true)
    }

    /**
     * Unlike isFileExists, this ignores whether external storage is mounted.
     */
    @JvmStatic
    fun exists(path: String?): Boolean = !path.isNullOrEmpty() && File(path).exists()

    @JvmStatic
    fun isFileExist(path: String?): Boolean = isFileExists(path)

    /** Creates the directory and its parents; true when it exists afterwards. */
    @JvmStatic
    fun createDir(path: String?): Boolean = !path.isNullOrEmpty() && (File(path).isDirectory || File(path).mkdirs())

    @JvmStatic
    fun mkdirs(path: String?): Boolean = createDir(path)

    /**
     * File.delete removes a file or an empty directory only; a non-empty directory stays and false
     * is returned.
     */
    @JvmStatic
    fun deleteFile(path: String?): Boolean = !path.isNullOrEmpty() && File(path).delete()

    /** The file's size divided by unit (1024 gives KB); 0 for a missing file. */
    @JvmStatic
    fun getFileSize(path: String?, unit: Int): Double =
        if (path.isNullOrEmpty()) 0.0 else File(path).length().toDouble() / unit

    @JvmStatic
    fun getFileForPath(path: String?): File? = if (path.isNullOrEmpty()) null else File(path)

    /** Deletes what the directory holds, and the directory itself when deleteSelf. */
    @JvmStatic
    fun clearDirectory(dir: File, deleteSelf: Boolean) {
        // Subdirectories are recursed into with deleteSelf true, so each is removed once emptied.
        // A null listing skips straight to the optional self-delete, and all delete results are
        // ignored.
        dir.listFiles()?.forEach { if (it.isDirectory) clearDirectory(it, true) else it.delete() }
        if (deleteSelf) {
            dir.delete()
        }
    }

    /**
     * deleteRecursively removes a file or a whole tree and gives false if any part could not be
     * deleted.
     */
    @JvmStatic
    fun delete(path: String?): Boolean = !path.isNullOrEmpty() && File(path).deleteRecursively()

    @JvmStatic
    fun delete(file: File?): Boolean = file != null && file.deleteRecursively()

    @JvmStatic
    fun deleteDir(dir: File?): Boolean = delete(dir)

    /** Empties the directory, keeping it. */
    @JvmStatic
    fun clearDir(path: String) = clearDirectory(File(path), false)

    /**
     * Creates dest's parent directories and overwrites an existing dest; any exception, such as a
     * missing source, gives false.
     */
    @JvmStatic
    fun copyFile(source: String, dest: String): Boolean = try {
        File(dest).parentFile?.mkdirs()
        File(source).copyTo(File(dest), true)
        true
    } catch (e: Exception) {
        false
    }

    /** Copies a file or a whole directory. */
    @JvmStatic
    fun copyPath(source: String, dest: String): Boolean = try {
        File(source).copyRecursively(File(dest), true)
    } catch (e: Exception) {
        false
    }

    @JvmStatic
    fun moveFile(source: String, dest: String): Boolean {
        File(dest).parentFile?.mkdirs()
        // A rename is tried first. If it fails, the file is copied and the source deleted, and the
        // move counts only when both steps succeed.
        return File(source).renameTo(File(dest)) || (copyFile(source, dest) && File(source).delete())
    }

    /** The directory's entries, or every file under it when recursive. */
    @JvmStatic
    fun listFiles(path: String, recursive: Boolean): List<File> {
        val dir = File(path)
        // The non-recursive listing includes subdirectories and is empty when the directory cannot
        // be listed; the recursive walk keeps regular files only.
        return if (recursive) dir.walkTopDown().filter { it.isFile }.toList() else dir.listFiles()?.toList() ?: emptyList()
    }

    /** "a/b.tar.gz" gives "gz"; no dot gives "". */
    @JvmStatic
    fun getFileExtension(name: String?): String = name?.substringAfterLast('/')?.substringAfterLast('.', "") ?: ""
}
