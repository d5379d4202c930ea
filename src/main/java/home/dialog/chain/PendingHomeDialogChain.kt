/*
 * Steps through a fixed list of HomeDialog objects, one per create call. Each call takes the
 * dialog at the current index and advances the index. It then calls that dialog's createNext with
 * this chain, and returns null once the list is exhausted. resetIndex rewinds the chain so the
 * same list can be replayed.
 */
package home.dialog.chain

import androidx.fragment.app.FragmentActivity
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper
import home.dialog.HomeDialog
import home.dialog.HomeDialogFactory

/**
 * 依序弹出List<HomeDialog>里面的弹窗
 */
class PendingHomeDialogChain(
    private var mPendingHomeDialogs: List<HomeDialog> = ArrayList(),
    private var index: Int = 0
) : HomeDialogFactory {

    companion object {}

    override fun create(activity: FragmentActivity, onCreate: Boolean): HomeDialog? {
        return if (index < mPendingHomeDialogs.size) {
            val cur = mPendingHomeDialogs[index]
            // Logs the position and dialog class only when AppConfigHelper.isNetworkModeOne() is
            // true.
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.c(
                    "HomeDialogChain",
                    "index: $index cur: ${cur.javaClass}" + " onCreate:$onCreate"
                )
            }
            // The index advances before createNext runs, so a nested create call through this
            // chain gets the following dialog.
            index++
            cur.createNext(activity, onCreate, this)
        } else null
    }

    fun resetIndex() {
        index = 0
    }
}
