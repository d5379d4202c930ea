package com.renvozo.lib.videocache3.util

import com.renvozo.lib.videocache3.main.CacheLogger

/** Finds objects dropped without being closed: [track] records where, [untrack] clears it, [check] logs it if still set. */
class ObjectTracker private constructor() {
    @Volatile
    private var site: Throwable? = null

    fun track(closeMethod: String) {
        site = Throwable("explicit '$closeMethod' was not called")
    }

    fun untrack() {
        site = null
    }

    fun check() {
        site?.let { CacheLogger.logError("an object was released without closing", it) }
    }

    companion object {
        @JvmStatic
        fun create() = ObjectTracker()
    }
}
