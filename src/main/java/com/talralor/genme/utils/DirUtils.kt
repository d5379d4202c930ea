/*
 * Builds absolute paths under the app's external cache and files directories. When the system
 * reports no external directory, it falls back to fixed paths under Android/data/<package> on
 * shared storage. Base paths are resolved once, on first use, and reused; the build helpers join a
 * base and a relative path with the platform separator. isScopedStorage reports whether the device
 * runs Android Q or later.
 */
package com.talralor.genme.utils

import android.os.Build
import android.os.Environment
import com.renvozo.library.application.BaseApplication
import java.io.File

class DirUtils {

    companion object {

        /**
         * Lazy so that cachePath, declared further down in the companion, is already assigned when
         * this runs; an eager initializer here would read that field before its assignment.
         */
        private val externalCachePath: Lazy<String> = lazy {
            BaseApplication.getApplication().externalCacheDir?.absolutePath ?: cachePath
        }

        private val externalFilesPath: Lazy<String> = lazy {
            BaseApplication.getApplication().getExternalFilesDir(null)?.absolutePath
                ?: filesPath
        }

        @JvmStatic
        fun getExternalCachePath(): String = externalCachePath.value

        @JvmStatic
        fun getExternalFilesPath(): String = externalFilesPath.value

        /**
         * For example, "img/a.png" becomes the cache base followed by "/img/a.png"; the relative
         * part is appended exactly as given.
         */
        fun buildExternalCacheFile(relativePath: String): String = "${getExternalCachePath()}${File.separator}${relativePath}"

        fun buildExternalFilesFile(relativePath: String): String = "${getExternalFilesPath()}${File.separator}${relativePath}"

        /** A named folder under the external cache. */
        fun getDirPath(name: String): String = buildExternalCacheFile(name)

        fun isScopedStorage() : Boolean = isScoped.value

        /**
         * Computed eagerly when the companion first loads, unlike the lazy bases above, and used
         * to build the fallback paths.
         */
        private val externalStoragePath = Environment.getExternalStorageDirectory().absolutePath
        private val appDataPath = "${externalStoragePath}/Android/data/${BaseApplication.getApplication().packageName}"
        private val cachePath = "${externalStoragePath}/Android/data/${BaseApplication.getApplication().packageName}/cache"
        private val filesPath = "${externalStoragePath}/Android/data/${BaseApplication.getApplication().packageName}/files"
        private val isScoped: Lazy<Boolean> = lazy {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
        }
        private val externalPath: Lazy<String> = lazy {
            appDataPath
        }
        private val filesDir = lazy {
            BaseApplication.getApplication().filesDir.absolutePath
        }
    }
}
