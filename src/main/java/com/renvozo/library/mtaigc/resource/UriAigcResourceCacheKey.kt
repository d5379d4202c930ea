/*
 * For file URIs the key sums the hash codes of length, modification time and path, so edits to the
 * file change it; any other scheme uses the Uri's own hashCode.
 */
package com.renvozo.library.mtaigc.resource

import java.io.File

internal class UriAigcResourceCacheKey(private val resource: UriAigcResource) : () -> String {
    override fun invoke(): String {
        return buildString {
            append("AigcFile:")
            val uri = resource.uri
            val hashCode = if (uri.scheme == "file") {
                val file = File(uri.path!!)
                file.length().hashCode() + file.lastModified().hashCode() + file.path.hashCode()
            } else {
                uri.hashCode()
            }
            append(hashCode)
        }
    }
}
