/*
 * Invokes the optional action; a null action makes this a no-op.
 */
package com.talralor.genme.edit.viewmodel

fun runAfterAction(afterAction: (() -> Unit)?) {
    afterAction?.invoke()
}
