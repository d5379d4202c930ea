/*
 * Drives a shared-element style transition frame by frame. configure records the position and size
 * differences between two PreViewInfoBean snapshots, and setViews supplies the views to move. On
 * each ValueAnimator update, the animated fraction goes to the subclass's applyProgress. Calling
 * either configure or setViews re-arms a one-shot hook that runs after the first applied frame.
 */
package app.anim

import android.animation.ValueAnimator
import android.view.View
import com.talralor.genme.data.bean.PreViewInfoBean

abstract class BaseShareAnimator : ValueAnimator.AnimatorUpdateListener {

    protected var fromView: View? = null
        private set
    protected var toView: View? = null
        private set

    protected var deltaX: Int = 0
        private set
    protected var deltaY: Int = 0
        private set

    protected var extraDeltaX: Int = 0
        private set
    protected var extraDeltaY: Int = 0
        private set

    protected var toWidth: Int = 0
        private set
    protected var toHeight: Int = 0
        private set

    protected var fromWidth: Int = 0
        private set
    protected var fromHeight: Int = 0
        private set

    protected var toExtraWidth: Int = 0
        private set
    protected var toExtraHeight: Int = 0
        private set

    protected var fromExtraWidth: Int = 0
        private set
    protected var fromExtraHeight: Int = 0
        private set

    private var progressListener: AnimationCallback? = null

    /**
     * Deltas are target minus source, so a from location of [10, 20] and a to location of [110,
     * 220] give deltaX 100 and deltaY 200. The main view and the extra view each get their own
     * pair.
     */
    open fun configure(from: PreViewInfoBean, to: PreViewInfoBean) {
        this.deltaX = to.location[0] - from.location[0]
        this.deltaY = to.location[1] - from.location[1]

        this.extraDeltaX = to.extraViewLocation[0] - from.extraViewLocation[0]
        this.extraDeltaY = to.extraViewLocation[1] - from.extraViewLocation[1]

        toWidth = to.width
        toHeight = to.height

        fromWidth = from.width
        fromHeight = from.height

        toExtraWidth = to.extraViewWidth
        toExtraHeight = to.extraViewHeight

        fromExtraWidth = from.extraViewWidth
        fromExtraHeight = from.extraViewHeight

        fisrtFrameAction = true
    }

    private var fisrtFrameAction = true

    open fun setProgressListener(listener: AnimationCallback?) {
        this.progressListener = listener
    }

    open fun setViews(from: View?, to: View?) {
        this.fromView = from
        this.toView = to
        fisrtFrameAction = true
    }

    protected open fun onFirstFrame() {}

    /**
     * The animator must emit Float values, for example from ValueAnimator.ofFloat, or the cast
     * throws. The progress listener sees each value only after the subclass has applied it, and
     * onFirstFrame runs after the first applied frame.
     */
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Float
        applyProgress(value)
        progressListener?.onProgress(value)
        if (fisrtFrameAction) {
            fisrtFrameAction = false
            onFirstFrame()
        }
    }

    abstract fun applyProgress(progress: Float)
}
