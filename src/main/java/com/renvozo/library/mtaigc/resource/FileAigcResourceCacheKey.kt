/*
 * Joins length, modification time and path with no separators, so a 10-byte file modified at 5 at
 * /a gives "AigcFile:105/a" and rewriting the file changes the key.
 */
package com.renvozo.library.mtaigc.resource

internal class FileAigcResourceCacheKey(private val resource: FileAigcResource) : () -> String {
    override fun invoke(): String {
        return buildString {
            append("AigcFile:")
            val file = resource.file
            val length = file.length()
            val lastModified = file.lastModified()
            append(length)
            append(lastModified)
            append(file.path)
        }
    }
}
