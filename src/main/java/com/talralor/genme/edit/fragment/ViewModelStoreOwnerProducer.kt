/*
 * Forwards each call to the wrapped owner producer and does not cache the result.
 */
package com.talralor.genme.edit.fragment

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreOwnerProducer(private val ownerProducer: Function0<ViewModelStoreOwner>) :
        Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
