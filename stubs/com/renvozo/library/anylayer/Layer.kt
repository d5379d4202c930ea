// Stand-in for the AnyLayer library's base layer (served only from JitPack): a view inflated from a
// layout and laid over the activity's content until dismissed. Its view work runs on the activity's UI thread,
// whichever thread shows, fills or dismisses it.
package com.renvozo.library.anylayer

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

open class Layer(protected val activity: Activity) {
    protected var layoutId = 0
    protected var view: View? = null
    private val initializers = ArrayList<(Layer) -> Unit>()

    /** Runs [init] once the layer's view exists (at once if it is already shown). */
    fun onInitialize(init: (Layer) -> Unit): Layer {
        initializers.add(init)
        if (view != null) activity.runOnUiThread { init(this) }
        return this
    }

    /** Shows the layer. */
    fun show(): Unit = activity.runOnUiThread {
        if (view != null || layoutId == 0) return@runOnUiThread
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return@runOnUiThread
        val v = LayoutInflater.from(activity).inflate(layoutId, content, false)
        view = v
        content.addView(v, layoutParams(v))
        initializers.forEach { it(this) }
    }

    /** Dismisses the layer. */
    fun dismiss(): Unit = activity.runOnUiThread {
        val v = view ?: return@runOnUiThread
        (v.parent as? ViewGroup)?.removeView(v)
        view = null
    }

    /** Whether the layer is shown. */
    fun isShown(): Boolean = view != null

    /** The view of the layer's content with [id], or null when not shown. */
    fun <V : View> getView(id: Int): V? = view?.findViewById(id)

    protected open fun layoutParams(v: View): FrameLayout.LayoutParams =
        FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
}
