/*
 * One step in the home-screen dialog sequence. Each dialog reports its priority and whether it can
 * show, can create the following dialog, and reacts to dismiss and resume.
 */
package home.dialog

import androidx.fragment.app.FragmentActivity

interface HomeDialog {

    fun canShowDialog(fragmentActivity: FragmentActivity): Boolean

    fun createNext(
        fragmentActivity: FragmentActivity,
        onCreate: Boolean,
        homeDialogFactory: HomeDialogFactory
    ): HomeDialog?

    fun dismiss(fragmentActivity: FragmentActivity)

    /**
     * Sets HomeDialogChain's companion flag, which is shared by every chain instance.
     */
    fun enable() {
        HomeDialogChain.setEnabled(true)
    }

    fun onActivityResume(fragmentActivity: FragmentActivity)

    fun getPriority(): Int
}
