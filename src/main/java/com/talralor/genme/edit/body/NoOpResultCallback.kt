/*
 * Callback taking a Boolean that ignores it and does nothing.
 */
package com.talralor.genme.edit.body

internal object NoOpResultCallback : (Boolean) -> Unit{
    override fun invoke(p1: Boolean) {

    }
}
