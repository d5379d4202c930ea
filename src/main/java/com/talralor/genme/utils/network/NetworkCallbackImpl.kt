/*
 * Turns Android network callbacks into wifi and mobile flags for
 * NetworkStateManager.onNetworkChanged. onAvailable reports by legacy network type.
 * onCapabilitiesChanged keeps the last internet-capable capabilities, and onLost uses them to tell
 * which link went away. All reports go through one Handler that cancels pending posts, so only the
 * newest event within the delay is delivered.
 */
package com.talralor.genme.utils.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Handler
import android.telephony.TelephonyManager
import com.renvozo.library.application.BaseApplication
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper

object NetworkCallbackImpl : ConnectivityManager.NetworkCallback() {

    /**
     * Last capabilities that had internet; it is not cleared on loss, so onLost may read
     * capabilities seen for a different network.
     */
    private var lastCapabilities: NetworkCapabilities? = null

    /**
     * Built with the looper of the thread that first touches this object, so posted reports run on
     * that thread.
     */
    private val handler:Handler = Handler()

    /**
     * True when telephony reports mobile data as connected or connecting.
     */
    private fun isMobileDataActive(): Boolean {
        val tManager = BaseApplication.getApplication().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        return tManager.dataState == TelephonyManager.DATA_CONNECTED || tManager.dataState == TelephonyManager.DATA_CONNECTING
    }

    private fun dispatchNetworkChangeDelayed(isWifi:Boolean, isMobileData:Boolean, delayTime:Long = 1000) {
        // Dropping every pending post turns a burst of events into one report. For example, a loss
        // posted for 1000 ms is replaced by a wifi arrival posted for 1 ms.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed(Runnable { notifyNetworkChanged(isWifi, isMobileData) }, delayTime)
    }

    private fun notifyNetworkChanged(isWifi:Boolean, isMobileData:Boolean) {
        NetworkStateManager.onNetworkChanged(isWifi, isMobileData)
    }


    fun register() {
        val connectivityManager = BaseApplication.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Requests a network with the builder's default capabilities and routes its callbacks to
        // this object.
        connectivityManager.requestNetwork(NetworkRequest.Builder().build(), this)
        if (AppConfigHelper.isNetworkModeOne) {
            Debug.m("NetworkCallbackImpl", "register")
        }
    }

    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        val connectivityManager = BaseApplication.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.getNetworkInfo(network)
        networkInfo?.apply {
            if (AppConfigHelper.isNetworkModeOne) {
                Debug.m("NetworkCallbackImpl", "onAvailable type:${networkInfo.type}")
            }
            // Only wifi and mobile types report, after 1 ms; other types, or a null network info,
            // send nothing.
            if (ConnectivityManager.TYPE_WIFI == networkInfo.type) {
                dispatchNetworkChangeDelayed(true, false, 1)
            }
            else if (ConnectivityManager.TYPE_MOBILE == networkInfo.type) {
                dispatchNetworkChangeDelayed(false, true, 1)
            }
        }
    }

    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        super.onCapabilitiesChanged(network, networkCapabilities)
        if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            lastCapabilities = networkCapabilities
        }
    }

    override fun onLost(network: Network) {
        super.onLost(network)

        val isLastWifi: Boolean? = lastCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
        val isLastMobile: Boolean? = lastCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)

        if (AppConfigHelper.isNetworkModeOne) {
            Debug.m("NetworkCallbackImpl", "onLost isLastWifi:$isLastWifi isLastMobile:$isLastMobile")
        }
        // A lost wifi report waits the default 1000 ms, but its mobile flag is read from telephony
        // now, not when the report runs.
        if (isLastWifi == true) {
            dispatchNetworkChangeDelayed(false, isMobileDataActive())  //通过接口判断是否同时有移动数据
        }
        else if (isLastMobile == true) {
            // A lost mobile link reports fully disconnected after 1 ms, without checking whether
            // wifi is still up.
            dispatchNetworkChangeDelayed(false, false, 1)
        }
        else {
            // With no known transport, this is treated like a wifi loss.
            dispatchNetworkChangeDelayed(false, isMobileDataActive())  //通过接口判断是否同时有移动数据
        }
    }
}
