/*
 * Observes the account library's connectivity LiveData and starts a phone number pre-fetch through
 * QuickLoginUtils.preGetPhone when the network comes up and either a retry is pending or the
 * mobile operator has changed. The singleton keeps its state in flags: callers set retryPending,
 * networkChanged accumulates operator changes until a pre-fetch starts, and retrying blocks new
 * pre-fetches while it is true. When retrying drops to false, the last network state is replayed.
 * init must run first so the application context is available and the observer is registered.
 * getNetworkType separately reports a code built from permissions and network capabilities.
 */
package app.prefetch

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.renvozo.library.account.util.AccountSdkLog
import com.renvozo.library.account.util.MobileOperatorHelper
import com.renvozo.library.account.util.NetworkStateReceiver as NetworkStateMonitor
import com.renvozo.library.account.util.login.QuickLoginUtils

object NetworkStateReceiver : Observer<Boolean> {

    private var application: Application? = null
    private var retryPending = false
    private var networkChanged = false
    private var retrying = false
    private var lastState = false

    @JvmStatic
    private fun getNetworkCapabilities(
        connectivityManager: ConnectivityManager,
        network: Network
    ): NetworkCapabilities? {
        var capabilities: NetworkCapabilities? = null
        try {
            // Any exception yields null, and the caller then skips that network.
            capabilities = connectivityManager.getNetworkCapabilities(network)
        } catch (e: Exception) {
        }
        return capabilities
    }

    /**
     * 返回 -2 缺少网络权限，0 无可用网络，1 仅移动数据，2 仅 WiFi，3 WiFi 与移动数据均可用。
     */
    @JvmStatic
    fun getNetworkType(context: Context): Int {
        var type = 1
        // Both permissions must be granted (0 is PackageManager.PERMISSION_GRANTED); otherwise the
        // result is -2 without querying any network.
        if (ContextCompat.checkSelfPermission(context, "android.permission.CHANGE_NETWORK_STATE") == 0 &&
            ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_NETWORK_STATE") == 0
        ) {
            val connectivityManager = context.getSystemService("connectivity") as ConnectivityManager
            var hasMobile = false
            var hasWifi = false
            connectivityManager.allNetworks.forEach {
                val capabilities = getNetworkCapabilities(connectivityManager, it)
                if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                    // WiFi is tested first, so a network reporting both transports counts only as
                    // WiFi.
                    if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        hasWifi = true
                    } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        hasMobile = true
                    }
                }
            }
            // On API 26 and above, having the mobile data switch on counts as mobile even without
            // an internet-capable cellular network. For example, WiFi connected with data enabled
            // gives 3.
            if (!hasMobile) {
                try {
                    val telephonyManager = context.getSystemService("phone") as TelephonyManager
                    if (Build.VERSION.SDK_INT >= 26) {
                        hasMobile = telephonyManager.isDataEnabled
                    }
                } catch (e: Throwable) {
                }
            }
            if (hasWifi && hasMobile) {
                type = 3
            } else if (hasWifi) {
                type = 2
            } else if (!hasMobile) {
                type = 0
            }
        } else {
            type = -2
        }
        return type
    }

    @JvmStatic
    fun isRetrying(): Boolean {
        return retrying
    }

    @JvmStatic
    fun init(context: Context) {
        application = context.applicationContext as Application
        // observeForever must be called on the main thread, so calls from other threads post the
        // registration to the main looper.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler(Looper.getMainLooper()).post(Runnable {
                NetworkStateMonitor.networkLiveData.observeForever(NetworkStateReceiver)
            })
        } else {
            NetworkStateMonitor.networkLiveData.observeForever(NetworkStateReceiver)
        }
    }

    @JvmStatic
    fun setRetryPending(pending: Boolean) {
        retryPending = pending
    }

    @JvmStatic
    fun setRetrying(value: Boolean) {
        val wasRetrying = retrying
        retrying = value
        // Only the change from retrying to not retrying replays the last state, so a pre-fetch
        // that was skipped during the retry starts now.
        if (wasRetrying && !value) {
            onNetworkChanged(lastState)
        }
    }

    override fun onChanged(value: Boolean) {
        onNetworkChanged(value)
    }

    fun onNetworkChanged(state: Boolean) {
        lastState = state
        if (!state) {
            return
        }
        // Compares the cached operator with a fresh query. The result is OR-ed in, so an earlier
        // change stays flagged until a pre-fetch is started.
        networkChanged =
            (MobileOperatorHelper.getCachedOperator() != MobileOperatorHelper.queryMobileOperator(
                application
            )) or networkChanged
        if (!(retryPending || networkChanged)) {
            return
        }
        if (retrying) {
            return
        }
        if (AccountSdkLog.getDebugLevel() !== AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.debug("AccountNetworkStateReceiver retry to get phone from network changed")
        }
        val application = application
        if (application != null) {
            QuickLoginUtils.preGetPhone(application, 1)
        }
        // retryPending is not cleared here; it changes only through setRetryPending.
        networkChanged = false
    }

}
