package com.renvozo.lib.videocache3.cache

import com.google.gson.Gson

/** The video cache's one Gson. */
object GsonFactory {
    private val gson = Gson()

    @JvmStatic
    fun getGson(): Gson = gson
}
