package com.talralor.genme.utils

import androidx.constraintlayout.motion.widget.MotionLayout

/**
 * A null layout counts as not being at the start state.
 */
fun isAtStartState(layout: MotionLayout?): Boolean {
    if (layout == null) return false
    return layout.startState == layout.currentState
}
