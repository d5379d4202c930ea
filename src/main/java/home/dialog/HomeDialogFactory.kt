/*
 * Creates a home dialog for an activity, or returns null.
 */
package home.dialog

import androidx.fragment.app.FragmentActivity

interface HomeDialogFactory {
    fun create(
        fragmentActivity: FragmentActivity,
        onCreate: Boolean
    ): HomeDialog?
}
