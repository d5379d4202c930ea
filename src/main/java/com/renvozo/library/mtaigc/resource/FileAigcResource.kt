/*
 * Resource wrapping a local file, with a cache key computed once on first read.
 */
package com.renvozo.library.mtaigc.resource

import android.content.Context
import java.io.File

open class FileAigcResource internal constructor(context: Context, internal val file: File) : AigcResource() {
    override val cacheKey: String by lazy(FileAigcResourceCacheKey(this))
}
