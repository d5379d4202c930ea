/*
 * Callback taking an Int that ignores it and does nothing.
 */
package com.talralor.genme.edit.body

internal object NoOpProgressCallback : (Int) -> Unit{
    override fun invoke(p1: Int) {

    }
}
