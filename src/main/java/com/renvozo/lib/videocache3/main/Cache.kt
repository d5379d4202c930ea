package com.renvozo.lib.videocache3.main

/** The bytes one preload config has put into the cache so far. */
class Cache {
    @Volatile
    var cachedBytes: Long = 0L
}
