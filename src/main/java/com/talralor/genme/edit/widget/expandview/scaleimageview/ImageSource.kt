package com.talralor.genme.edit.widget.expandview.scaleimageview

import android.graphics.Bitmap
import com.davemorrissey.labs.subscaleview.ImageSource as LibImageSource

/** The expand views' image sources for their SubsamplingScaleImageView. */
object ImageSource {
    /** A bitmap the view may recycle when it is done with it, or a cached one it leaves alone. */
    fun fromBitmap(bitmap: Bitmap, recycle: Boolean): LibImageSource =
        if (recycle) LibImageSource.bitmap(bitmap) else LibImageSource.cachedBitmap(bitmap)

    fun fromFile(path: String): LibImageSource = LibImageSource.uri(path)
}
