package com.talralor.genme.utils

import android.os.SystemClock
import android.view.View

/** Click listeners that drop taps coming sooner than the interval after the last handled one. */
fun View?.setOnClickListenerWithInterval(intervalMs: Long, block: (View) -> Unit) {
    var last = -intervalMs
    this?.setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - last >= intervalMs) {
            last = now
            block(it)
        }
    }
}

fun View?.setOnClick(block: (View) -> Unit) = setOnClickListenerWithInterval(500L, block)

fun View?.setOnClickSingleListener(block: (View) -> Unit) = setOnClickListenerWithInterval(500L, block)

@JvmName("setOnClickOf")
fun setOnClick(view: View?, block: (View) -> Unit) = view.setOnClick(block)

fun View?.setOnViewClick(block: (View) -> Unit) = setOnClickListenerWithInterval(500L, block)

fun View?.onViewClick(block: (View) -> Unit) = setOnClickListenerWithInterval(500L, block)

@JvmName("setClickListenerOf")
fun setClickListener(view: View?, block: (View) -> Unit) = view.setOnClick(block)

fun View?.setClickListener(block: (View) -> Unit) = setOnClick(block)

fun View?.throttleClick(intervalMs: Long, block: (View) -> Unit) = setOnClickListenerWithInterval(intervalMs, block)

fun View?.setSafeClickListener(block: (View) -> Unit) = setOnClickListenerWithInterval(500L, block)
fun View?.setOnSafeClickListener(block: (View) -> Unit) = setOnClickListenerWithInterval(500L, block)
