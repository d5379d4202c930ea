package com.talralor.genme.utils

/**
 * Forwards every call to the held helper's recordScroll.
 */
internal class ScrollAction(private val receiver: RecyclerViewExposureHelper<*>) : () -> Unit {
    override fun invoke() {
        receiver.recordScroll()
    }
}
