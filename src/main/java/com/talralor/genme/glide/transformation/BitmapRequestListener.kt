/*
 * Bridges Glide's RequestListener to a single bitmap hook, onBitmapLoaded, while leaving Glide's
 * own target handling in place.
 */
package com.talralor.genme.glide.transformation

import android.graphics.Bitmap
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * 获取bitmap回调
 */
open class BitmapRequestListener : RequestListener<Bitmap> {
    /**
     * The base version throws, so a subclass must override it before being attached to a request
     * that succeeds.
     */
    open fun onBitmapLoaded(bitmap: Bitmap) {
        throw NullPointerException()
    }

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Bitmap>,
        isFirstResource: Boolean
    ): Boolean {
        return false
    }

    override fun onResourceReady(
        resource: Bitmap,
        model: Any,
        target: Target<Bitmap>,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        onBitmapLoaded(resource)
        // Returning false lets Glide go on to deliver the bitmap to its target.
        return false
    }

}
