package com.renvozo.library.mtsubxml.util

import android.view.View
import android.view.ViewTreeObserver

import app.analytics.Logger2

/**
 * Does nothing on a null view. Visibility is written only when it actually changes.
 */
fun View?.hide() {
    if (View.GONE != this?.visibility) {
        this?.visibility = View.GONE
    }
}

fun View?.show() {
    if (View.VISIBLE != this?.visibility) {
        this?.visibility = View.VISIBLE
    }
}

fun View?.setVisibleOrGone(visible: Boolean) {
    if (visible) {
        this?.show()
    } else {
        this?.hide()
    }
}

fun View?.makeInvisible() {
    if (View.INVISIBLE != this?.visibility) {
        this?.visibility = View.INVISIBLE
    }
}

fun View?.setVisibleOrInvisible(visible: Boolean) {
    if (visible) {
        this?.show()
    } else {
        this?.makeInvisible()
    }
}

/**
 * Does nothing when the listener or view is null, or when the tree observer is no longer alive. A
 * dead ViewTreeObserver throws IllegalStateException on changes.
 */
fun View?.removeLayoutListener(globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener?) {
    val currentGlobalLayoutListener = globalLayoutListener ?: return
    this?.viewTreeObserver?.run {
        if (isAlive) {
            removeOnGlobalLayoutListener(currentGlobalLayoutListener)
            Logger2.log("ViewExt", "removeOnGlobalLayoutListener:$currentGlobalLayoutListener")
        }
    }
}

/**
 * Same guards as removal. The listener is registered only on a live observer.
 */
fun View?.addLayoutListener(globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener?) {
    val currentGlobalLayoutListener = globalLayoutListener ?: return
    this?.let {
        val viewTreeObserver = it.viewTreeObserver ?: return@let
        if (viewTreeObserver.isAlive) {
            viewTreeObserver.addOnGlobalLayoutListener(currentGlobalLayoutListener)
            Logger2.log("ViewExt", "addOnGlobalLayoutListener:$currentGlobalLayoutListener")
        }
    }
}
