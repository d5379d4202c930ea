/*
 * Callback with no arguments that does nothing when invoked.
 */
package com.talralor.genme.edit.body

internal object NoOpNoNetCallback : () -> Unit{
    override fun invoke() {

    }
}
