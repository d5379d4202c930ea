/*
 * Returns the fragment it was built with on every call.
 */
package com.talralor.genme.edit.fragment

import androidx.fragment.app.Fragment

internal class FragmentProducer(private val thisViewModels: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment = thisViewModels
}
