/*
 * Observes Glide drawable loads, logging results when network mode one is on and exposing
 * overridable hooks for the loaded URL, its drawn size and, if checkRatio is set, whether the
 * image is exactly 2:3. Both callbacks return false so Glide still delivers the result to its
 * target.
 */
package com.talralor.genme.glide.transformation

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper
import com.bumptech.glide.request.target.Target

open class PreloadListener(private val checkRatio: Boolean = false) : RequestListener<Drawable> {
    open fun onUrlLoaded(url: String) {}
    open fun onUrlDrawn(url: String, width: Int?, height: Int?, drawable: Drawable?) {}
    open fun onRatioDetected(ratio: ImageRatio) {}

    override fun onLoadFailed(
        e: GlideException?, model: Any?,
        target: Target<Drawable>, isFirstResource: Boolean
    ): Boolean {

        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.b("preload :onLoadFailed-> " + model?.toString())
        }
        return false
    }

    override fun onResourceReady(
        resource: Drawable, model: Any,
        target: Target<Drawable>,
        dataSource: DataSource, isFirstResource: Boolean
    ): Boolean {
        (model as? String)?.let {
            // 图片加载成功，才会回调这个方法
            onUrlLoaded(it)
            onUrlDrawn(it, resource?.intrinsicWidth, resource?.intrinsicHeight, resource)
        }

        // This check runs for any model type, while the URL hooks above fire only for String
        // models.
        if (checkRatio && resource != null) {
            val w = resource.intrinsicWidth
            val h = resource.intrinsicHeight
            val aspectRatio = if (h != 0) w.toFloat() / h.toFloat() else 0f
            // Exact float comparison: 200x300 or 400x600 count as 2:3, while 401x600 is other; a
            // zero height gives 0 and thus other.
            val is23 = aspectRatio == 2f / 3f
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.b("preload : $is23 aspectRatio=$aspectRatio url=${model as? String} w=$w h=$h aspectRatio=$aspectRatio")
            }
            onRatioDetected(if (is23) ImageRatio.RADIO_2_3 else ImageRatio.RADIO_OTHER)
        }
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.b("preload : " + model?.toString())
        }
        return false
    }

}
