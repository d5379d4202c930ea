/*
 * Holds one process-wide mutable map from image path to Size.
 */
package app.album2

import android.util.Size

internal class AlbumSizeCache {

    companion object {
        private val sizeCache = mutableMapOf<String, Size>()

        fun getSizeCache() = sizeCache
    }
}
