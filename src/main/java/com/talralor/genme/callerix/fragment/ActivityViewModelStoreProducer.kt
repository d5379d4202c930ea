/*
 * Gives a fragment the host activity's ViewModelStore, so view models kept through it belong to
 * the activity rather than the fragment.
 */
package com.talralor.genme.callerix.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.functions.Function0

class ActivityViewModelStoreProducer(private val fragment: Fragment) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        val owner = fragment.requireActivity()
        return owner.viewModelStore
    }
}
