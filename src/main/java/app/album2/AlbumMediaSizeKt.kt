/*
 * Fills in an AlbumMedia's width and height, first from the shared path-to-size cache and
 * otherwise by reading the image file. It then sets isSizeFixed so that fillSizeIfNeeded skips the
 * item next time. fillSizeIfNeeded measures only items of type 0.
 */
package app.album2

import android.util.Size
import com.talralor.genme.data.bean.album.AlbumMedia
import com.talralor.genme.utils.BitmapUtil

fun AlbumMedia.fillSize() {
    val imagePath = this.imagePath ?: return
    val sizeCache = AlbumSizeCache.getSizeCache()
    val cache = sizeCache[imagePath]
    if (cache != null) {
        this.width = cache.width
        this.height = cache.height
        this.isSizeFixed = true
        return
    }

    val result = BitmapUtil.getImageSize(imagePath)
    // If the size can't be read, isSizeFixed stays false, so a later call tries again.
    if (result == null) {
        return
    }
    this.width = result.first
    this.height = result.second
    sizeCache[imagePath] = Size(result.first, result.second)
    this.isSizeFixed = true
}

fun AlbumMedia.fillSizeIfNeeded() {
    if (this.isSizeFixed) {
        return
    }
    if (this.type == 0) {
        fillSize()
    }
}
