/*
 * Resource wrapping a video file, with a cache key computed once on first read.
 */
package com.renvozo.library.mtaigc.resource

import android.content.Context
import java.io.File

open class VideoAigcResource internal constructor(context: Context, internal val file: File, thumbnail: VideoAigcResource?) : AigcResource() {
    override val cacheKey: String by lazy(VideoAigcResourceCacheKey(this))
}
