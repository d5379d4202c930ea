/*
 * Supplies CreationExtras for a ViewModel lookup by trying the explicit producer first, then the
 * owner's default extras, and finally an empty set.
 */
package com.talralor.genme.edit.fragment

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner

import androidx.lifecycle.viewmodel.CreationExtras

internal class CreationExtrasProducer(
        private val extrasProducer: Function0<CreationExtras>?,
        private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        // The lazy owner is resolved here only when no explicit producer was given.
        return extrasProducer?.invoke()
                ?: (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                ?: CreationExtras.Empty
    }
}
