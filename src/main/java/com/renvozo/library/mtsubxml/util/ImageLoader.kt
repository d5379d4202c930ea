package com.renvozo.library.mtsubxml.util

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.signature.ObjectKey
import app.config.NumberFormatUtil

/**
 * Loads images into views with Glide.
 */
internal object ImageLoader {

    /**
     * Loads [imageStr] into [image]: a numeric string is loaded as a resource id,
     * anything else as a path or URL.
     */
    fun loadImage(context: Context, imageStr: String, image: ImageView) {
        // parseInt throws for any non-numeric string. The catch takes any Exception, so a failure
        // in the resource branch also falls through to loading imageStr as a path or URL.
        try {
            val resId: Int = Integer.parseInt(imageStr)
            Glide.with(context).load(resId)
                    .signature(ObjectKey(NumberFormatUtil.signature()))
                    .into(image)
        } catch (nfe: Exception) {// not a resource id, load the string itself
            Glide.with(context).load(imageStr)
                    .into(image)
        }
    }

    /**
     * Uses the view's own context, so callers need not pass one.
     */
    fun loadImageFromView(imageStr: String, image: ImageView) {
        loadImage(image.context, imageStr, image)
    }
}
