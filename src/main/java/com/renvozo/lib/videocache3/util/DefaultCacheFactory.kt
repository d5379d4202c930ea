package com.renvozo.lib.videocache3.util

import com.renvozo.lib.videocache3.main.CacheFactory
import java.security.MessageDigest

/** Keys a url by its MD5, so one url always maps to the same cache file. */
class DefaultCacheFactory : CacheFactory {
    override fun generateKey(url: String): String =
        MessageDigest.getInstance("MD5").digest(url.toByteArray()).joinToString("") { "%02x".format(it) }
}
