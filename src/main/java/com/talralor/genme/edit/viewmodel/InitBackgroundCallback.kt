/*
 * Wraps an optional action as a function object; invoking with null does nothing.
 */
package com.talralor.genme.edit.viewmodel

private class InitBackgroundCallback(private val action: (() -> Unit)?) : () -> Unit {
    override fun invoke() {
        action?.invoke()
    }
}
