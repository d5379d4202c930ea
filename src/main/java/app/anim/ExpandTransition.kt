/*
 * Animates an expand transition by interpolating the source view's translation and size toward
 * their target values, with one progress value driving both views. The second view is moved and
 * resized in step, and the target view is hidden on the first frame.
 */
package app.anim

import android.view.View

internal class ExpandTransition : BaseShareAnimator() {

    private var targetView: View? = null

    override fun onFirstFrame() {
        super.onFirstFrame()
        targetView?.visibility = View.INVISIBLE
    }

    /**
     * Uses linear interpolation. With fromWidth 100 and toWidth 300, progress 0.5 gives width 200;
     * toInt truncates the scaled delta before the start size is added.
     */
    override fun applyProgress(progress: Float) {
        val scale = progress

        fromView?.let {
            val source = it
            source.translationX = deltaX * progress
            source.translationY = deltaY * progress

            val layoutParams = source.layoutParams
            layoutParams.width = ((toWidth - fromWidth) * scale).toInt() + fromWidth
            layoutParams.height = ((toHeight - fromHeight) * scale).toInt() + fromHeight

            // Changed layout params take effect only after requestLayout.
            source.requestLayout()
        }

        toView?.let {
            val target = it
            target.translationX = (extraDeltaX * scale)
            target.translationY = (extraDeltaY * scale)

            val lp = target.layoutParams
            lp.width = ((toExtraWidth - fromExtraWidth) * scale).toInt() + fromExtraWidth
            lp.height = ((toExtraHeight - fromExtraHeight) * scale).toInt() + fromExtraHeight
            target.requestLayout()
        }
    }

    fun setTargetView(targetView: View?) {
        this.targetView = targetView
    }
}
