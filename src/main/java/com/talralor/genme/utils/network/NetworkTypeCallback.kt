/*
 * Listener interface with one method taking a network type string.
 */
package com.talralor.genme.utils.network

interface NetworkTypeCallback {
    fun onNetworkTypeChanged(validNetworkType:String)
}
