/*
 * Resource addressed by a URL: equality and hashing use only url, and the cache key is Md5Util.md5
 * of "AigcUrl:" plus the URL, computed once.
 */
package com.renvozo.library.mtaigc.resource

import util.Md5Util

open class UrlAigcResource(override val url: String) : AigcUrlResourceBase() {

    val originalUrl: String get() = url

    private val cacheKeyLazy = lazy {
        Md5Util.md5("AigcUrl:$originalUrl")
    }

    override val cacheKey: String by cacheKeyLazy

    override fun equals(other: Any?): Boolean {
        return other is UrlAigcResource && url == other.url
    }

    override fun hashCode(): Int {
        return url.hashCode()
    }
}
