/*
 * Keys only on the file path, so a file rewritten at the same path keeps its key.
 */
package com.renvozo.library.mtaigc.resource

internal class VideoAigcResourceCacheKey(private val resource: VideoAigcResource) : () -> String {
    override fun invoke(): String {
        return buildString {
            append("AigcVideo:")
            append(resource.file.path)
        }
    }
}
