/*
 * Returns the ViewModelStore of the lazily resolved owner; the first call resolves the Lazy, and
 * later calls reuse that same owner.
 */
package com.talralor.genme.edit.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreProducer(
        private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}
