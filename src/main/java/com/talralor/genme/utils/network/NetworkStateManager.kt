package com.talralor.genme.utils.network

import android.content.Context
import android.net.ConnectivityManager
import com.renvozo.library.application.BaseApplication

/**
 * Reads the active connection and hands the Wi-Fi / mobile flags to [NetworkStateHolder],
 * which keeps the state and calls the listeners.
 */
object NetworkStateManager {
    fun updateNetworkState() {
        val info = try {
            (BaseApplication.getApplication()
                ?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.activeNetworkInfo
        } catch (e: SecurityException) {
            null
        }
        val up = info?.isConnected == true
        onNetworkChanged(up && info?.type == ConnectivityManager.TYPE_WIFI,
            up && info?.type == ConnectivityManager.TYPE_MOBILE)
    }

    /** Called when the app comes to the foreground: the state may have changed meanwhile. */
    fun checkNetworkState() = updateNetworkState()

    fun onNetworkChanged(isWifiConnected: Boolean, isMobileConnected: Boolean) =
        NetworkStateHolder.onNetworkChanged(isWifiConnected, isMobileConnected)
}
