package com.talralor.genme.utils

import android.view.View

/** Visibility helpers, as extensions and as calls on several views at once; null views are skipped. */
fun View?.visible() {
    this?.visibility = View.VISIBLE
}

fun View?.invisible() {
    this?.visibility = View.INVISIBLE
}

fun View?.gone() {
    this?.visibility = View.GONE
}

fun View?.show() = visible()

fun View?.hide() = gone()

fun View?.showView() = visible()

fun View?.hideView() = gone()

fun visible(vararg views: View?) = views.forEach { it.visible() }

fun invisible(vararg views: View?) = views.forEach { it.invisible() }

fun gone(vararg views: View?) = views.forEach { it.gone() }

fun showView(vararg views: View?) = views.forEach { it.visible() }

fun hideView(vararg views: View?) = views.forEach { it.gone() }

fun hide(vararg views: View?) = views.forEach { it.gone() }

fun show(vararg views: View?) = views.forEach { it.visible() }

fun View?.goneView() = gone()

/** Animates alpha 0 to 1 over the duration, handing each value to setAlpha, then calls onFadeInEnd. */
fun View?.fadeIn(durationMillis: Long, setAlpha: (Float) -> Unit, onFadeInEnd: () -> Unit = {}) =
    animateAlpha(0f, 1f, durationMillis, setAlpha, onFadeInEnd)

/** Animates alpha 1 to 0 over the duration, handing each value to setAlpha, then calls onFadeOutEnd. */
fun View?.fadeOut(durationMillis: Long, setAlpha: (Float) -> Unit, onFadeOutEnd: () -> Unit = {}) =
    animateAlpha(1f, 0f, durationMillis, setAlpha, onFadeOutEnd)

private fun animateAlpha(from: Float, to: Float, durationMillis: Long, setAlpha: (Float) -> Unit, onEnd: () -> Unit) {
    android.animation.ValueAnimator.ofFloat(from, to).apply {
        duration = durationMillis
        addUpdateListener { setAlpha(it.animatedValue as Float) }
        addListener(object : android.animation.AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: android.animation.Animator) = onEnd()
        })
        start()
    }
}

fun View?.isViewVisible(): Boolean = this != null && visibility == View.VISIBLE

/** Shows the view, fading it in when anim is set. */
fun View?.showViewAnimated(anim: Boolean) {
    this ?: return
    if (anim && !isVisible()) alpha = 0f
    visible()
    if (anim) animate().alpha(1f).start()
}

/** Hides the view, fading it out first when anim is set. */
fun View?.hideViewAnimated(anim: Boolean) {
    this ?: return
    if (anim) animate().alpha(0f).withEndAction { gone(); alpha = 1f }.start() else gone()
}
