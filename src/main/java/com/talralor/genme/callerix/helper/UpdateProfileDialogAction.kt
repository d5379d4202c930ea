/*
 * A private action that does nothing when invoked.
 */
package com.talralor.genme.callerix.helper

private object UpdateProfileDialogAction : () -> Unit {
    override fun invoke() {}
}
