/*
 * Manages a sequence of home-screen dialogs. A subclass fills the list in buildChain during
 * construction. show wraps the list in a PendingHomeDialogChain, which is created once and reused.
 * It asks that chain for the next dialog and keeps it as currentDialog. tryShow is the guarded
 * entry point: it does nothing while the current dialog can still show or clicks are throttled.
 * When no dialog results, it tells the callback that the dialogs are finished. dismiss, canShow
 * and onActivityResume2 all act on currentDialog and do nothing when it is null.
 */
package home.dialog

import androidx.fragment.app.FragmentActivity
import app.service.LoadingHost
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.baseapp.base.BaseActivity
import home.dialog.chain.PendingHomeDialogChain

open class HomeDialogChain(private val mCallback: HomeDialogCallback)  {


    private var currentDialog: HomeDialog? = null

    private var pendingChain: PendingHomeDialogChain? = null

    private val dialogs: MutableList<HomeDialog> = mutableListOf()

    init {
        // Runs during base construction, so a subclass's own properties are not yet initialised
        // when its buildChain override executes.
        this.buildChain(dialogs, mCallback)
    }

    fun dismiss(activity: FragmentActivity) {
        currentDialog?.dismiss(activity)
    }

    /**
     * The base version throws, so every subclass must override it to fill the list.
     */
    open fun buildChain(list: MutableList<HomeDialog>, callback: HomeDialogCallback) {
        throw NullPointerException()
    }

    companion object {
        private var enabled = false
        fun setEnabled(value: Boolean) {
            enabled = value
        }
    }

    fun show(activity: FragmentActivity, onCreate: Boolean, resetIndex: Boolean): Boolean {
        if (BaseActivity.ClickThrottle.isThrottled(activity)) return false
        if (pendingChain == null) {
            // Created on first use and reused afterwards; resetIndex is the only way shown here to
            // make it start over.
            pendingChain = PendingHomeDialogChain(dialogs)
        }
        if (resetIndex) {
            pendingChain?.resetIndex()
        }
        currentDialog = pendingChain!!.create(activity, onCreate)
        if (currentDialog != null) {
            // Only when a dialog was produced does it notify the activity's LoadingHost, passing
            // null.
            LoadingHost.asLoadingHost(activity)?.onLoadingState(null)
        }
        var currentDialogName = currentDialog?.javaClass ?: "No home dialog"
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.log(
                "HomeDialogChain",
                "show: $currentDialogName onCreate:$onCreate"
            )
        }
        return currentDialog != null
    }

    fun canShow(activity: FragmentActivity): Boolean {
        // Returns false when there is no current dialog.
        return currentDialog?.canShowDialog(activity) ?: false
    }

    fun clear() {
        try {
            dialogs.clear()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun onActivityResume2(activity: FragmentActivity) {
        currentDialog?.onActivityResume(activity)
    }

    open fun tryShow(activity: FragmentActivity, onCreate: Boolean, resetIndex: Boolean) : Boolean {
        // Returns false without calling the callback when the current dialog can still show or
        // when clicks are throttled.
        if (canShow(activity) || BaseActivity.ClickThrottle.isThrottled(activity)) return false
        val shown = show(activity, onCreate, resetIndex)
        if (!shown) {
            mCallback.onDialogsFinished()
        }
        return shown
    }
}
