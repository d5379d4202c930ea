package com.renvozo.lib.videocache3.util

import android.content.Context
import java.io.File

object CacheDirs {
    /** The app's cache folder for videos, used when the config names none. */
    @JvmStatic
    fun getDefaultCacheDir(context: Context): File = File(context.cacheDir, "video-cache")
}
