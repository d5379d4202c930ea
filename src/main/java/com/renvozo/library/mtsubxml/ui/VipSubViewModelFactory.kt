/*
 * Creates VipSubViewModel instances bound to either a Fragment or a FragmentActivity, each
 * configured by a VipSubViewModelOptions value.
 */
package com.renvozo.library.mtsubxml.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

interface VipSubViewModelFactory {
    fun createForFragment(
        fragment: Fragment,
        options: VipSubViewModel.VipSubViewModelOptions
    ): VipSubViewModel

    fun createForActivity(
        activity: FragmentActivity,
        options: VipSubViewModel.VipSubViewModelOptions
    ): VipSubViewModel
}
