package com.talralor.genme.utils

import android.content.Context
import android.os.Environment
import android.os.StatFs
import com.renvozo.library.application.BaseApplication
import java.io.File

/**
 * The app's storage roots: its private root, named sub-directories of it, and the album's camera
 * directory.
 */
object DirPathProvider {

    /** Root of the app's own files: external files dir when mounted, else internal files dir. */
    @JvmStatic
    fun getRootDir(context: Context): String {
        val dir = (if (isStorageAvailable()) context.getExternalFilesDir(null) else null) ?: context.filesDir
        return dir.absolutePath
    }

    /** A named directory under the root, created when missing. */
    @JvmStatic
    fun getDirPath(context: Context, name: String): String {
        val dir = File(getRootDir(context), name)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir.absolutePath
    }

    @JvmStatic
    fun isStorageAvailable(): Boolean = Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()

    @JvmStatic
    fun getDcimDir(): String =
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath

    /** The album's camera directory, ending with a separator. */
    @JvmStatic
    fun getCameraDir(): String {
        val dir = File(getDcimDir(), "Camera")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir.absolutePath + File.separator
    }

    /** Free bytes under the app's root. */
    @JvmStatic
    fun availableSpace(): Long {
        return try {
            StatFs(getRootDir(BaseApplication.getApplication())).availableBytes
        } catch (e: Exception) {
            0L
        }
    }

    @JvmStatic
    fun getAvailableStorageKb(): Long = availableSpace() / 1024
}
