/*
 * Snapshots a thumbnail view's drawable, window position and size, plus an optional extra view's
 * position and size, when constructed. The other fields are plain mutable values left at their
 * defaults. getLocationFromView is true when either view supplied geometry.
 */
package com.talralor.genme.data.bean

import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView

class PreViewInfoBean(
    var preView: View?,
    thumbnailView: ImageView?,
    extraView: View? = null
) {
    var thumbnail: Drawable? = null
    var orientation: Int = Configuration.ORIENTATION_PORTRAIT
    var location: IntArray = IntArray(2)
    var width: Int = 0
    var height: Int = 0
    var originalWidth: Int = 0
    var originalHeight: Int = 0
    var scaleType: ImageView.ScaleType = ImageView.ScaleType.FIT_CENTER
    var targetScaleType: ImageView.ScaleType = ImageView.ScaleType.FIT_CENTER
    var extraViewLocation: IntArray = IntArray(2)
    var extraViewWidth: Int = 0
    var extraViewHeight: Int = 0
    var extraViewBackground: Drawable? = null
    var extraViewBackgroundColor: Int? = null
    var getLocationFromView: Boolean = false

    constructor() : this(null, null, null)

    /**
     * Each view is read once, so later layout changes are not reflected.
     */
    init {
        if (thumbnailView != null) {
            thumbnail = thumbnailView.drawable
            thumbnailView.getLocationInWindow(location)
            width = thumbnailView.width
            height = thumbnailView.height
            getLocationFromView = true
        }
        if (extraView != null) {
            extraView.getLocationInWindow(extraViewLocation)
            extraViewWidth = extraView.width
            extraViewHeight = extraView.height
            getLocationFromView = true
        }
    }

    /**
     * The zero defaults mean unknown, so both sides must be positive.
     */
    fun hasOriginalSize(): Boolean {
        return originalWidth > 0 && originalHeight > 0
    }

    /**
     * INVISIBLE keeps the preview's layout space, and a null preView makes this do nothing.
     */
    fun setVisible(visible: Boolean) {
        preView?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }
}
