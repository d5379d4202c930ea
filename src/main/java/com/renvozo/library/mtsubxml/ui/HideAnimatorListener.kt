/*
 * Hides the given LinearLayout when an animation it listens to ends, including after the animation
 * is cancelled.
 */
package com.renvozo.library.mtsubxml.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.widget.LinearLayout
import com.renvozo.library.mtsubxml.util.hide

class HideAnimatorListener(private val layout: LinearLayout) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        layout.hide()
    }
}
