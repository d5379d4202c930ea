/*
 * Lifts views into the overlay of the activity's content view so they draw above the layout, then
 * puts them back where they were. animateOut records each view's parent and child index by view
 * id, and animateIn restores the view from those records and then drops them.
 */
package com.talralor.genme.utils.animator.helper

import android.util.SparseArray
import android.util.SparseIntArray
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroupOverlay
import android.view.ViewParent
import androidx.fragment.app.FragmentActivity
import com.talralor.genme.utils.animator.callback.ViewAnimatorCallback

class OverlayHelper(
    private var activity: FragmentActivity
) : ViewAnimatorCallback {

    private val overlay: ViewGroupOverlay =
        activity.window.decorView.findViewById<ViewGroup>(android.R.id.content).overlay

    private val viewParents: SparseArray<ViewParent> by lazy {
        SparseArray(8)
    }

    private val viewIndexes: SparseIntArray by lazy {
        SparseIntArray(8)
    }

    /**
     * 移动View到浮层
     */
    override fun animateOut(vararg views: View) {
        views.forEach { view ->
            if (view != null && viewParents.indexOfKey(view.id) < 0) {
                // Entries are keyed by view id, so a view whose id is already stored is not moved;
                // the parent is recorded before overlay.add, which detaches the view from it.
                viewParents.put(view.id, view.parent)
                viewIndexes.put(view.id, (view.parent as? ViewGroup)?.indexOfChild(view) ?: -1)
                overlay.add(view)
            }
        }
    }

    /**
     * 移动 View回原处
     */
    override fun animateIn(vararg views: View) {
        views.forEach { view ->
            if (view != null) {
                // A view with no recorded ViewGroup parent is only removed from the overlay and
                // stays detached.
                overlay.remove(view)
                // 从保存的 View层次结构中取回原始 ViewGroup，并在这层添加回来
                if (viewParents.get(view.id) is ViewGroup) {
                    val parent = viewParents.get(view.id) as ViewGroup
                    // The saved index is clamped to the parent's current child count; for example,
                    // a saved index of 3 with only 2 children left inserts at 2, the end.
                    parent.addView(view, viewIndexes.get(view.id, -1).coerceAtMost(parent.childCount))
                    viewParents.remove(view.id)
                    viewIndexes.delete(view.id)
                }

            }
        }
    }
}
