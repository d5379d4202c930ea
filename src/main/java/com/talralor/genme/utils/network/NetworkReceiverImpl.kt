/*
 * Broadcast receiver that, once registered on the application context for connectivity changes,
 * asks NetworkStateManager to update the network state.
 */
package com.talralor.genme.utils.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import com.renvozo.library.application.BaseApplication
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper

object NetworkReceiverImpl : BroadcastReceiver() {
    fun register() {
        val intentFilter = IntentFilter().apply {
            //网络状态
            addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        }

        // Registered on the application context, so it is not tied to any activity and stays until
        // unregistered.
        BaseApplication.getApplication().registerReceiver(this, intentFilter)

        if (AppConfigHelper.isNetworkModeOne) {
            Debug.m("NetworkReceiverImpl", "register")

        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        handleReceive(context, intent)
    }

    fun handleReceive(context: Context, intent: Intent) {
        val action = intent.action
        // Only CONNECTIVITY_ACTION is registered, so the wifi action matches only when
        // handleReceive is called directly; any other action is ignored.
        if (ConnectivityManager.CONNECTIVITY_ACTION == action || WifiManager.NETWORK_STATE_CHANGED_ACTION == action) {
            NetworkStateManager.updateNetworkState()
        }
    }
}
