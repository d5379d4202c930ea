package com.renvozo.lib.videocache3.main

/** Names the cache file of a source url. */
interface CacheFactory {
    fun generateKey(url: String): String
}
