package network

import android.content.Context
import android.net.ConnectivityManager

object NTPUtils {
    /** True when the device reports an active network connection (or the state can't be read). */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun isNetworkMeet(context: Context?): Boolean {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return true
        return manager.activeNetworkInfo?.isConnected ?: false
    }
}
