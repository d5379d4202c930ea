/*
 * Animates a dialog card and its dim mask together over 300ms, with one ValueAnimator driving
 * both. Showing starts with the card one screen height below its place and the mask transparent,
 * then slides the card up as alpha rises. Hiding runs from 1 to 0 and slides the card down by its
 * own height. When hiding ends, the loading dialog and the fragment are dismissed, allowing state
 * loss.
 */
package com.renvozo.library.mtsubxml.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import androidx.fragment.app.DialogFragment
import com.renvozo.library.mtsubxml.util.LoadingDialogManager

internal object DialogAnimator {

    private class DismissOnEndListener(private val fragment: DialogFragment) : AnimatorListenerAdapter() {
        /**
         * Animator also calls onAnimationEnd after a cancel, so a cancelled hide still dismisses.
         */
        override fun onAnimationEnd(animation: Animator) {
            LoadingDialogManager.dismissLoading()
            fragment.dismissAllowingStateLoss()
        }
    }

    /**
     * By using property animation, synchronize the View and the maskBackground
     */
    fun showWithAnimation(
        contentView: View, maskBackground: View, dialogCard: View
    ) {
        maskBackground.alpha = 0f
        val cardHeight = getScreenHeight(contentView).toFloat()
        dialogCard.translationY = cardHeight

        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.addUpdateListener { anim ->
            applyShowFrame(maskBackground, dialogCard, cardHeight, anim)
        }
        animator.setDuration(300).start()
    }

    /**
     * By using property animation, synchronize the View and the maskBackground
     */
    fun hideWithAnimation(
        maskBackground: View, dialogCard: View, fragment: DialogFragment
    ) {
        val cardHeight = dialogCard.height.toFloat()

        val animator = ValueAnimator.ofFloat(1f, 0f)
        animator.addUpdateListener { anim ->
            applyHideFrame(maskBackground, dialogCard, cardHeight, anim)
        }
        val endListener = DismissOnEndListener(fragment)
        animator.addListener(endListener)
        animator.setDuration(300).start()
    }

    private fun getScreenHeight(view: View): Int {
        return view.resources.displayMetrics.heightPixels
    }

    private fun applyShowFrame(
        maskBackground: View, dialogCard: View, cardHeight: Float, anim: ValueAnimator
    ) {
        // Frames whose value isn't a Float are skipped.
        val value = anim.animatedValue as? Float ?: return
        maskBackground.alpha = value
        // Example: at value 0.25 on a 2000px screen the card sits 1500px down and the mask is at
        // 25% alpha.
        dialogCard.translationY = (1f - value) * cardHeight
    }

    private fun applyHideFrame(
        maskBackground: View, dialogCard: View, cardHeight: Float, anim: ValueAnimator
    ) {
        val value = anim.animatedValue as? Float ?: return
        maskBackground.alpha = value
        dialogCard.translationY = (1f - value) * cardHeight
    }
}
