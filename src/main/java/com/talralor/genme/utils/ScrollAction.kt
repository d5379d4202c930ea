/*
 * Callable wrapper that forwards each invocation to the tracker's onScrollIdle.
 */
package com.talralor.genme.utils

internal class ScrollAction(private val receiver: VisibleItemTracker<*>) : () -> Unit {
    override fun invoke() {
        receiver.onScrollIdle()
    }
}
