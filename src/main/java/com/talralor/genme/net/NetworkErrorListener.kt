/*
 * Reports each failed OkHttp call to the supplied callback as a short label naming the kind of
 * failure, and logs it first when network mode one is on.
 */
package com.talralor.genme.net

import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper
import okhttp3.Call
import okhttp3.EventListener
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class NetworkErrorListener(private val callback: (String) -> Unit) : EventListener() {

    override fun callFailed(call: Call, ioe: IOException) {
        super.callFailed(call, ioe)
        // None of the three named types subclasses another, so branch order does not change the
        // label; any other IOException becomes HttpException.
        val error = when (ioe) {
            is SocketTimeoutException -> "SocketTimeoutException"
            is ConnectException -> "ConnectException"
            is UnknownHostException -> "UnknownHostException"
            else -> "HttpException"
        }
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.b("HttpException->$error")
        }
        callback(error)
    }

    companion object {
    }

}
