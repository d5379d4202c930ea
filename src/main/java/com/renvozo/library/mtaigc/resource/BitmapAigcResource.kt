/*
 * Resource wrapping a possibly null bitmap, with a cache key built once on first read.
 */
package com.renvozo.library.mtaigc.resource

import android.content.Context
import android.graphics.Bitmap

open class BitmapAigcResource internal constructor(context: Context, internal val bitmap: Bitmap?) : AigcResource() {
    override val cacheKey: String by lazy(BitmapAigcResourceCacheKey(this))
}
