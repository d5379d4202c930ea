/*
 * Receives the signal that VideoContainerLayout accepted a double tap.
 */
package com.talralor.genme.widget.video

interface DoubleTapListener {
    fun onDoubleTapAccepted()
}
