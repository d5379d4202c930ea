package abtest

import android.content.Context

/** Network state for the A/B requests. */
object NetworkUtils {
    @JvmStatic
    fun isNetworkAvailable(context: Context?): Boolean =
        context != null && apm.util.NetworkUtils.isNetworkConnected(context)

    /** Runs the action that waited for the network, if any. */
    @JvmStatic
    fun onNetworkConnected(context: Context?, pending: Runnable?) {
        pending?.run()
    }
}
