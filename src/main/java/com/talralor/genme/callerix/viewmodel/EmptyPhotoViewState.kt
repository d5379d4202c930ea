/*
 * Stateless singleton lambda whose every call returns an empty string.
 */
package com.talralor.genme.callerix.viewmodel

// CalleRixResultViewModel：空照片状态
internal object EmptyPhotoViewState : () -> String {
    override fun invoke(): String = ""
}
