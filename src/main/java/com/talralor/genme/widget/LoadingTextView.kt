/*
 * Animates loading dots on a text view. Every 500 ms a posted runnable counts the dots in the
 * text, appends one while there are fewer than three, otherwise strips them, then posts itself
 * again. Attaching to a window restarts the loop, and detaching sets the flag that ends it.
 */
package com.talralor.genme.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class LoadingTextView(
    context: Context,
    attrs: AttributeSet?
) : AppCompatTextView(context, attrs) {

    private var stopped: Boolean = false

    private fun scheduleUpdate() {
        postDelayed(updateRunnable, 500L)
    }

    private val updateRunnable = Runnable { updateDots(this@LoadingTextView) }

    private fun updateDots(view: LoadingTextView) {
        val text = view.text.toString()
        // Collects every '.' in the whole text, not only trailing ones, so dots inside the base
        // text count toward the limit of three; "Loading.." yields "..".
        val dot = buildString {
            text.forEach {
                if (it == '.') {
                    append(it)
                }
            }
        }

        // Checked before rescheduling, so the loop ends on the tick after stop(); attaching the view
        // again resets stopped and restarts the loop.
        if (view.stopped) {
            return
        }

        // 点数不足 3 个时追加一个，否则移除
        view.text = if (dot.length < 3) text + "." else text.replace(dot, "", false)
        // Each tick posts exactly one follow-up, so with "Load" the cycle runs Load., Load..,
        // Load..., Load at one step per 500 ms.
        view.scheduleUpdate()
    }

    fun stop() {
        stopped = true
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        stopped = false
        // Clears any tick still queued from an earlier attachment, since stop() only ends the loop
        // on the next tick; without this a quick re-attach would run two loops and add dots twice
        // as fast.
        removeCallbacks(updateRunnable)
        scheduleUpdate()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        stop()
    }

    companion object
}
