package com.talralor.genme.widget

import androidx.constraintlayout.motion.widget.MotionLayout

/**
 * Empty bodies let subclasses override only the MotionLayout callbacks they need.
 */
open class MotionListenerAdapter : MotionLayout.k_2 {
    override fun a(motionLayout: MotionLayout, startId: Int, endId: Int, progress: Float) {}

    override fun c(motionLayout: MotionLayout, startId: Int, endId: Int) {}

    override fun d(motionLayout: MotionLayout, triggerId: Int, positive: Boolean, progress: Float) {}
}
