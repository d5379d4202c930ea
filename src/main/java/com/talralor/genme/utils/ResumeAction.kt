/*
 * Callable wrapper that forwards each invocation to the tracker's onDataChanged.
 */
package com.talralor.genme.utils

internal class ResumeAction(private val receiver: VisibleItemTracker<*>) : () -> Unit {
    override fun invoke() {
        receiver.onDataChanged()
    }
}
