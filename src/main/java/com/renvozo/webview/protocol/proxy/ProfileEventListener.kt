package com.renvozo.webview.protocol.proxy

import com.google.gson.annotations.SerializedName
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import okhttp3.Call
import okhttp3.EventListener

/**
 * Records when each proxied call started and ended, for the page's "profile" answer.
 */
object ProfileEventListener : EventListener() {

    private val profiles = ConcurrentHashMap<Call, Profile>()

    class Profile {
        @SerializedName("startTime")
        var startTime: Long = 0

        @SerializedName("endTime")
        var endTime: Long = 0

        @SerializedName("duration")
        var duration: Long = 0
    }

    override fun callStart(call: Call) {
        profiles[call] = Profile().apply { startTime = System.currentTimeMillis() }
    }

    override fun callEnd(call: Call) = finish(call)

    override fun callFailed(call: Call, ioe: IOException) = finish(call)

    private fun finish(call: Call) {
        profiles[call]?.let {
            it.endTime = System.currentTimeMillis()
            it.duration = it.endTime - it.startTime
        }
    }

    /** The call's profile; it is forgotten once read. */
    fun getProfile(call: Call): Profile = profiles.remove(call) ?: Profile()
}
