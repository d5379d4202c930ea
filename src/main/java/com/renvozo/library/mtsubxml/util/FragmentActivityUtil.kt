package com.renvozo.library.mtsubxml.util

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** The host activity of a fragment while it is usable (attached and not finishing). */
object FragmentActivityUtil {
    @JvmStatic
    fun findActivity(fragment: Fragment?): FragmentActivity? {
        val activity = fragment?.activity ?: return null
        return if (activity.isFinishing || activity.isDestroyed) null else activity
    }

    @JvmStatic
    fun getActivity(fragment: Fragment?): FragmentActivity? = findActivity(fragment)

    @JvmStatic
    fun getActivityOrNull(fragment: Fragment?): FragmentActivity? = findActivity(fragment)

    @JvmStatic
    fun isFragmentActive(fragment: Fragment?): Boolean =
        fragment != null && fragment.isAdded && !fragment.isDetached && findActivity(fragment) != null

    @JvmStatic
    fun isDialogAlive(fragment: DialogFragment?): Boolean = isFragmentActive(fragment) && fragment?.dialog?.isShowing == true
}
