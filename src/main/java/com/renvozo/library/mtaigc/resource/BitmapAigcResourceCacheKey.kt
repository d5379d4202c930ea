/*
 * Builds the key from the bitmap's hashCode, so a null bitmap yields "AigcBitmap:0".
 */
package com.renvozo.library.mtaigc.resource

import java.util.Objects

internal class BitmapAigcResourceCacheKey(private val resource: BitmapAigcResource) : () -> String {
    override fun invoke(): String {
        return buildString {
            append("AigcBitmap:")
            append(Objects.hashCode(resource.bitmap))
        }
    }
}
