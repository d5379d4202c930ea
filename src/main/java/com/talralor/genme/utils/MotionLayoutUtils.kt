package com.talralor.genme.utils

import androidx.constraintlayout.motion.widget.MotionLayout

object MotionLayoutUtils {
    /** True when the layout rests in its transition's start state. */
    fun isAtStartState(motionLayout: MotionLayout?): Boolean = motionLayout != null && motionLayout.currentState == motionLayout.startState
}
