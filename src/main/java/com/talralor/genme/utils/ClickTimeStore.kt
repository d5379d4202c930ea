/*
 * Holds the process-wide time of the last accepted click, used by isClickTooFrequent.
 */
package com.talralor.genme.utils

class ClickTimeStore {
    companion object {
        private var lastClickTime = 0L

        var clickTime: Long
            get() = lastClickTime
            set(value) {
                lastClickTime = value
            }
    }
}
