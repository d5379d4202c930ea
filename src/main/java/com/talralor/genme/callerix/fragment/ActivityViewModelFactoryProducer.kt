/*
 * Gives a fragment the host activity's default view model factory, looked up again on each invoke.
 */
package com.talralor.genme.callerix.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.functions.Function0

class ActivityViewModelFactoryProducer(private val fragment: Fragment) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        // requireActivity throws while the fragment is detached.
        val owner = fragment.requireActivity()
        return owner.defaultViewModelProviderFactory
    }
}
