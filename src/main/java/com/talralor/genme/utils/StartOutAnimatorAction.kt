/*
 * Resets a view to 0.7 scale and zero alpha, then runs the optional end callback.
 */
package com.talralor.genme.utils

import android.view.View

internal class StartOutAnimatorAction(private val view: View?, private val end: (() -> Unit)?) :
    Function0<Unit> {
    override fun invoke() {
        view?.scaleX = 0.7f
        view?.scaleY = 0.7f
        view?.alpha = 0f
        end?.invoke()
    }
}
