/*
 * Resource wrapping a Uri, with a cache key computed once on first read.
 */
package com.renvozo.library.mtaigc.resource

import android.content.Context
import android.net.Uri

open class UriAigcResource internal constructor(context: Context, internal val uri: Uri) : AigcResource() {
    override val cacheKey: String by lazy(UriAigcResourceCacheKey(this))
}
