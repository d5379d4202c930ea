/*
 * Loads images through Glide as bitmaps, either asynchronously into a callback or by blocking for
 * the result. Both entry points first resolve a RequestManager from an untyped host (activity,
 * fragment, view or wrapped context) and get null when the owning activity is finishing or
 * destroyed. Blank paths return before Glide is touched.
 */
package com.talralor.genme.glide

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions
import com.renvozo.library.util.Debug.Debug
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

object GlideExt {

    /**
     * Int.MIN_VALUE equals Glide's Target.SIZE_ORIGINAL, so by default the bitmap keeps its source
     * dimensions.
     */
    fun loadBitmap(
        activity: Any?,
        path: String?,
        option: RequestOptions = RequestOptions(),
        width: Int = Int.MIN_VALUE,
        height: Int = Int.MIN_VALUE,
        bitmapGetter: BitmapCallback
    ) {
        if (path.isNullOrBlank()) {
            bitmapGetter.onBitmapResult(null)
            return
        }
        // When no RequestManager is found, the chain stops at null and bitmapGetter is never
        // called.
        getRequestManager(activity)
            ?.asBitmap()
            ?.load(path)
            ?.apply(option)
            ?.into(BitmapTarget(width, height, bitmapGetter))
    }

    fun fetchBitmap(
        activity: Any?,
        path: String?,
        option: RequestOptions = RequestOptions(),
        width: Int = Int.MIN_VALUE,
        height: Int = Int.MIN_VALUE,
    ): Bitmap? {
        if (path.isNullOrBlank()) {
            return null
        }
        // get() blocks the calling thread until the load finishes; any exception from it,
        // including a failed load, is logged and becomes null.
        return try {
            getRequestManager(activity)
                ?.asBitmap()
                ?.load(path)
                ?.apply(option)
                ?.submit(width, height)
                ?.get()
        } catch (e: Exception) {
            Debug.i("GlideExt", e)
            null
        }
    }

    fun isActivityAlive(activity: Activity?): Boolean {
        return activity != null && !activity.isFinishing && !activity.isDestroyed
    }

    private fun findActivity(context: Context?): Activity? {
        var current = context
        while (current is ContextWrapper) {
            if (current is Activity) return current
            current = current.baseContext
        }
        return null
    }

    fun getRequestManager(activity: Any?): RequestManager? {
        // Order matters: Activity is tested before ContextWrapper because every Activity is also a
        // ContextWrapper, so a finished Activity falls through to the last branch and recurses
        // into its base context.
        return when {
            activity == null -> null
            activity is Activity && isActivityAlive(activity) -> Glide.with(activity)
            activity is Fragment && isActivityAlive(activity.activity) -> Glide.with(activity)
            activity is androidx.fragment.app.Fragment && isActivityAlive(activity.activity) -> Glide.with(
                activity
            )
            // A View's context may be a wrapper such as a themed context, so the owning Activity
            // is searched for before the liveness check.
            activity is View && isActivityAlive(findActivity(activity.context)) -> Glide.with(activity)
            activity is ContextWrapper -> getRequestManager(activity.baseContext)
            else -> null
        }
    }

    fun toFileUri(path: String) = "file://$path"

    class BitmapTarget(
        width: Int,
        height: Int,
        private val callback: BitmapCallback
    ) :
        CustomTarget<Bitmap>(width, height) {

        override fun onLoadCleared(placeholder: Drawable?) {
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            super.onLoadFailed(errorDrawable)
            // Failure reaches the callback as null, the same result a blank path gives.
            callback.onBitmapResult(null)
        }

        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            callback.onBitmapResult(resource)
        }
    }
}
