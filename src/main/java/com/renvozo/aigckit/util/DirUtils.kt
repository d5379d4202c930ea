/*
 * Builds storage path strings for the app from the external storage root and the application
 * context. Fallback strings under Android/data/<package> are computed as soon as the companion is
 * first used. The app-specific directories are resolved lazily when first read. resolvePath and
 * isInAppStorage read the external cache and files paths. Those fall back to the precomputed
 * strings when the platform returns no directory.
 */
package com.renvozo.aigckit.util

import android.os.Build
import android.os.Environment
import com.renvozo.library.application.BaseApplication
import java.io.File

class DirUtils {
    companion object {
        private val externalStorageRoot = Environment.getExternalStorageDirectory().absolutePath

        /**
         * The package name is read during companion initialization, so
         * BaseApplication.getApplication() must already return the application before any DirUtils
         * member is touched.
         */
        private val appDataPath: String = "$externalStorageRoot/Android/data/${BaseApplication.getApplication().packageName}"

        private val cachePath: String = "$appDataPath/cache"

        private val filesPath: String = "$appDataPath/files"

        private val dcimPathLazy = lazy { Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() }

        private val scopedStorageLazy = lazy { Build.VERSION.SDK_INT >= Build.VERSION_CODES.R }

        private val externalPathLazy = lazy { appDataPath }

        private val externalFilesPathLazy = lazy {
            BaseApplication.getApplication().getExternalFilesDir(null)?.absolutePath ?: filesPath
        }

        private val externalCachePathLazy = lazy {
            BaseApplication.getApplication().externalCacheDir?.absolutePath ?: cachePath
        }

        private val filesDirLazy = lazy { BaseApplication.getApplication().filesDir.absolutePath }

        private val cacheDirLazy = lazy { BaseApplication.getApplication().cacheDir.absolutePath }

        /**
         * Joins the relative path unchanged under the external cache directory, e.g. "img/a.png"
         * gives <externalCachePath>/img/a.png.
         */
        fun resolvePath(relativePath: String): String =
            externalCachePath + File.separator + relativePath

        /**
         * Tests by plain string prefix with no path normalization. The last check accepts any path
         * that contains the package name anywhere.
         */
        fun isInAppStorage(path: String): Boolean =
            path.startsWith(externalCachePath) || path.startsWith(externalFilesPath)
                    || path.startsWith(filesDir) || path.startsWith(cacheDir)
                    || path.contains(BaseApplication.getApplication().packageName)

        val externalCachePath: String get() = externalCachePathLazy.value
        val externalFilesPath: String get() = externalFilesPathLazy.value
        val filesDir: String get() = filesDirLazy.value
        val cacheDir: String get() = cacheDirLazy.value
    }
}
