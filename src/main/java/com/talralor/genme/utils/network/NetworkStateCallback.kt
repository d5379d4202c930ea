/*
 * Listener told whether the device counts as connected after a report.
 */
package com.talralor.genme.utils.network

interface NetworkStateCallback {
    fun onNetworkStateChanged(connected:Boolean)
}
