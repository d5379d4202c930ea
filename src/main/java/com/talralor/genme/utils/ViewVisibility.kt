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
