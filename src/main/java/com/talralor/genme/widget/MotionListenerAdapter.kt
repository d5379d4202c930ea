/*
 * Gives every MotionLayout transition callback an empty body, so a subclass can override only the
 * callbacks it needs.
 */
package com.talralor.genme.widget

import androidx.constraintlayout.motion.widget.MotionLayout

open class MotionListenerAdapter : MotionLayout.TransitionListener {
    override fun onTransitionChange(motionLayout: MotionLayout, startId: Int, endId: Int, progress: Float) {}

    override fun onTransitionStarted(motionLayout: MotionLayout, startId: Int, endId: Int) {}

    override fun onTransitionTrigger(motionLayout: MotionLayout, triggerId: Int, positive: Boolean, progress: Float) {}

    override fun onTransitionCompleted(motionLayout: MotionLayout, currentId: Int) {}
}
