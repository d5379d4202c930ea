/*
 * Listens to an enter or exit animation. When it ends or is cancelled, the listener asks the
 * callback whether it will take over the views, makes the anchor view visible again, and otherwise
 * hides the container and removes it from rootView. reset lets one instance be reused for a new
 * animation.
 */
package app.anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewGroup

/**
 * 入、出场特效动画的 AnimatorListener
 */
class TransitionListener(
    private var container: View,
    private var rootView: ViewGroup,
    private var anchorView: View?,
    private var callback: AnimationCallback?
): AnimatorListenerAdapter() {

    companion object {
        const val ANIMATION_TIME = 300
    }

    /**
     * 是否已经取消
     */
    private var cancelled = false

    /**
     * 复用时重置状态和参数
     * @param container View
     * @param rootView ViewGroup
     * @param anchorView View?
     */
    fun reset(
        container: View,
        rootView: ViewGroup,
        anchorView: View?,
        callback: AnimationCallback?
    ) {
        cancelled = false
        this.container = container
        this.rootView = rootView
        this.anchorView = anchorView
        this.callback = callback
    }

    private fun notifyFinished(
        isCancel: Boolean,
    ) {
        // Once a cancel has been reported, the end event that Android delivers after it is
        // ignored, so the finish handling runs once.
        if (cancelled) {
            return
        }

        // 先，判定外层需不需要接管特效
        val externalNeedTransition =
            callback?.onAnimationFinish(ANIMATION_TIME, isCancel, container, rootView) ?: false
        anchorView?.visibility = View.VISIBLE
        // A missing callback counts as false, so the container is removed.
        if (!externalNeedTransition) {
            container.alpha = 0f
            rootView.removeView(container)
        }
    }

    override fun onAnimationCancel(animation: Animator
    ) {
        super.onAnimationCancel(animation)
        notifyFinished(true)
        // Set after notifying, so the cancel report itself goes through and only the later
        // onAnimationEnd is suppressed.
        cancelled = true
    }

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        notifyFinished(false)
    }
}
