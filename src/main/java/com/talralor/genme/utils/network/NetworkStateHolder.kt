/*
 * Holds the current connection flags and network type and tells listeners about reports.
 * onNetworkChanged compares incoming wifi and mobile flags with the stored ones. Only on a change
 * does it store them, re-query the type and notify the whole list, then the changed-only list; the
 * whole list also hears unchanged reports. isConnected and getNetworkType return stored values
 * without querying the system.
 */
package com.talralor.genme.utils.network

import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import com.renvozo.library.application.BaseApplication
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper
import network.NetworkUtils

object NetworkStateHolder {
    //是否连接
    private var connected = false
    //是否wifi连接
    private var wifiConnected = false
    //网络类型
    private var networkType = "";



    private val networkCallbacks: ArrayList<NetworkStateCallback> = ArrayList()
    private val wholeCallbacks: ArrayList<NetworkStateCallback> = ArrayList()

    init {
        NetworkStateManager.updateNetworkState();
    }

    @JvmStatic
    val isConnected: Boolean get() = connected

    @JvmStatic
    fun isNetworkConnected(context: Context?) : Boolean {
        return connected;
    }

    @JvmStatic
    fun getNetworkType() : String {
        // Maps the stored raw type to display text: empty gives the no-network text, lowercase
        // wifi becomes WIFI, and an unlisted value such as LTE becomes other.
        return when (networkType) {
            "" -> "无"
            "2G" -> "2G"
            "3G" -> "3G"
            "4G" -> "4G"
            "5G" -> "5G"
            "wifi" -> "WIFI"

            else -> "other"
        }
    }

    /**
     * 回调当前网络状态给全量回调接口
     */
    private fun notifyWholeCallbacks() {
        try {
            // A throwing listener is logged, and the listeners after it are skipped for this
            // round.
            wholeCallbacks.forEach {
                it.onNetworkStateChanged(connected)
            }
        } catch (e:Exception) {
            Debug.h("NetworkState", "onWholeCallback exception", e)
        }
    }

    private fun queryNetworkType(): String {
        // vender api
        var type = NetworkUtils.getNetworkType(BaseApplication.getApplication())
        // A non-empty vendor result wins. The ConnectivityManager check runs only when it is
        // empty, and the result stays empty unless that check finds NR.
        if (type != "") {
            return type
        }
        return try {
            // 5g
            val connMgr = BaseApplication.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            //连接状态
            val nInfo = connMgr.activeNetworkInfo
            if (nInfo != null) {
                val k = nInfo.type == ConnectivityManager.TYPE_MOBILE
                        && nInfo.isAvailable && nInfo.isConnected
                        && nInfo.subtype == TelephonyManager.NETWORK_TYPE_NR
                // 5G network
                if (k) {
                    type = "5G"
                }
            }
            type
        } catch (e: Throwable) {
            type
        }
    }


    fun addNetworkCallback(callback: NetworkStateCallback) {
        networkCallbacks.add(callback)
    }

    fun onNetworkChanged(isWifiConnected: Boolean, isMobileConnected: Boolean) {
        val isConnected = (isWifiConnected || isMobileConnected)
        //状态没有变，不需要回调
        if (isConnected == connected && isWifiConnected == wifiConnected) {
            this.notifyWholeCallbacks()
            return;
        }

        connected = isConnected
        wifiConnected = isWifiConnected

        // The type is refreshed only here, so a mobile move from 4G to 5G with unchanged flags
        // keeps the old type.
        networkType = queryNetworkType()

        if (AppConfigHelper.isNetworkModeOne) {
            Debug.m("NetworkState", "onChanged isConnected:$connected isWifiConnected:$isWifiConnected networkType:$networkType")
        }

        try {
            notifyWholeCallbacks();

            // A throw from the whole list inside notifyWholeCallbacks is already caught there, so
            // these listeners still run.
            networkCallbacks.forEach { it.onNetworkStateChanged(connected) }

        } catch (e:Exception) {
            Debug.h("NetworkState", "onChanged mNetworkChangeCallbacks exception", e)
        }
    }

    fun removeNetworkCallback(callback: NetworkStateCallback) {
        networkCallbacks.remove(callback)
    }


}
