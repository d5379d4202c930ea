/*
 * Suspends the caller for 200 ms, then switches to the main dispatcher and allocates an empty Rect
 * there.
 */
package com.talralor.genme.widget

import android.graphics.Rect
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun calculationKeyboardHeight() {
    delay(200)
    withContext(Dispatchers.Main) {
        val r = Rect()
        throw NullPointerException()
    }
}
