/*
 * Small top-level extensions used around UI code. The click throttle reads and writes the one
 * timestamp kept in ClickTimeStore. The EventBus pair checks registration first, so repeated
 * register or unregister calls do nothing.
 */
package com.talralor.genme.utils

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import org.greenrobot.eventbus.EventBus as EventCenter

fun Float.clampFloat(min: Float, max: Float): Float {
    return when {
        this < min -> min
        this > max -> max
        else -> this
    }
}

fun Long.clampLong(min: Long, max: Long): Long {
    return when {
        this < min -> min
        this > max -> max
        else -> this
    }
}

/**
 * Returns true only when 1 to intervalMs-1 ms have passed since the last accepted click; otherwise
 * it stores the new time. E.g. with interval 500, a click 200 ms later is rejected and leaves the
 * stored time unchanged; a diff of 0 or a clock moved backwards counts as accepted.
 */
fun isClickTooFrequent(intervalMs: Long): Boolean {
    val currentTime = System.currentTimeMillis()
    val timeDiff = currentTime - ClickTimeStore.clickTime
    return if (timeDiff in 1 until intervalMs) {
        true
    } else {
        ClickTimeStore.clickTime = currentTime
        false
    }
}

fun Any.registerEventBus() {
    if (!EventCenter.getDefault().isRegistered(this)) {
        EventCenter.getDefault().register(this)
    }
}

fun postToMainThread(task: () -> Unit) {
    MainHandlerUtils.runOnMainThread { task() }
}

fun EditText.showKeyboard() {
    requestFocus()
    val imm = context?.applicationContext?.getSystemService(
        Context.INPUT_METHOD_SERVICE
    ) as? InputMethodManager
    imm?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

/**
 * Goes through scaleInt, so the number is taken as dp and turned into pixels by DensityUtils.
 */
fun Number.toIntRounded(): Int = toFloat().scaleInt()

fun Any.unregisterEventBus() {
    if (EventCenter.getDefault().isRegistered(this)) {
        EventCenter.getDefault().unregister(this)
    }
}
