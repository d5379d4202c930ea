/*
 * Watches every network the system reports and uses it for two things: rerunning the configuration
 * refresh after a failed attempt, and publishing cellular internet availability. register keeps
 * one process-wide instance; later calls only update its refreshPending flag, which
 * refreshConfiguration sets from its own result. Callbacks record which networks are cellular so a
 * later loss can still be classified. Each event also refreshes the device's network type.
 */
package com.renvozo.library.account.util

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.renvozo.library.account.open.AccountLogReport
import network.NetworkMonitor

/**
 * 网络状态监听,网络可用时重新请求配置接口
 *
 */
class NetworkStateReceiver(
    private var application: Application,
    private var refreshPending: Boolean
) : ConnectivityManager.NetworkCallback() {
    private val connectivityManager =
        application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    /**
     * Maps a network handle to true for networks seen as cellular in onAvailable. onLost does not
     * query capabilities, so it reads this map instead; an unseen handle yields null.
     */
    private val networkHandles = HashMap<Long, Boolean>()

    companion object {
        val networkLiveData = MutableLiveData<Boolean>()
        var instance: NetworkStateReceiver? = null

        // Synchronized on the companion so that concurrent refreshes cannot register two
        // callbacks.
        @Synchronized
        fun register(context: Context, liveNetworkState: Boolean) {
            val appContext = context.applicationContext as Application
            if (instance != null) {
                instance?.refreshPending = liveNetworkState
                return
            }
            try {
                val connectivityManager = appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val hasPermission = ContextCompat.checkSelfPermission(
                    appContext,
                    Manifest.permission.ACCESS_NETWORK_STATE
                )

                // Without ACCESS_NETWORK_STATE nothing is registered and instance stays null, so
                // the next call tries again.
                if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                    if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                        AccountSdkLog.debug("AccountNetworkStateReceiver has no permission")
                    }
                } else {
                    val receiver = NetworkStateReceiver(appContext, liveNetworkState)
                    connectivityManager.registerNetworkCallback(
                        NetworkRequest.Builder().build(), receiver
                    )
                    // instance is set only after registerNetworkCallback returns. If that call
                    // throws, the catch reports it and instance stays null.
                    instance = receiver
                    NetworkMonitor.init(context)
                }
            } catch (e: Exception) {
                AccountLogReport.report(
                    AccountLogReport.Level.E,
                    AccountLogReport.Sense.QUICK_LOGIN,
                    AccountLogReport.Field.ERROR_INFO,
                    "AccountNetworkStateReceiver#registerNetworkCallback",
                    e.toString()
                )
            }
        }
    }

    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.debug("AccountNetworkStateReceiver: onAvailable $network")
        }
        val capabilities = connectivityManager.getNetworkCapabilities(network)
        val hasCellularTransport = capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
        val hasInternetCapability = capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        if (hasCellularTransport == true) {
            networkHandles[network.networkHandle] = true
        }
        updateNetworkState(hasCellularTransport, hasInternetCapability)
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.debug("AccountNetworkStateReceiver: onLost")
        }
        // Yields true for a lost network recorded as cellular, otherwise null. Internet is passed
        // as false, so a lost cellular network posts false and never triggers a refresh.
        val result = networkHandles[network.networkHandle]
        updateNetworkState(result, false)
    }

    private fun updateNetworkState(hasCellularTransport: Boolean?, hasInternet: Boolean?) {
        val isAvailable = (hasInternet == true)
        // Example: refreshPending is true and a Wi-Fi network with INTERNET arrives. The flag is
        // cleared before refreshConfiguration runs, so later networks do not refresh again unless
        // that refresh fails and sets the flag back to true.
        if (isAvailable && refreshPending) {
            refreshPending = false
            AccountSdkConfigurationUtil.refreshConfiguration(application)
        }

        if (hasCellularTransport == true) {
            AccountSdkLog.debug("AccountNetworkStateReceiver: checkNetworkState $hasInternet")
            networkLiveData.postValue(hasInternet ?: false)
        }

        DeviceInfoUtil.refreshNetworkType(application)
    }
}
