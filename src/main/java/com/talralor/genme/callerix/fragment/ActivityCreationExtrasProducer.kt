/*
 * Supplies CreationExtras for a fragment's activity-scoped view models, using the given producer
 * when there is one and the host activity's defaults otherwise.
 */
package com.talralor.genme.callerix.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.functions.Function0

class ActivityCreationExtrasProducer(
    private val producer: Function0<CreationExtras>?,
    private val fragment: Fragment,
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        // The fallback runs only when producer is null; requireActivity throws if the fragment is
        // detached.
        return if (producer != null) producer.invoke() else fragment.requireActivity().defaultViewModelCreationExtras
    }
}
