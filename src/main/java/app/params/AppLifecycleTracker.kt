/*
 * Follows foreground and background changes through lifecycle callbacks. It then builds a JSON
 * report string from user info, the SDK version, stored global params, trace info and a background
 * flag of 1 or 0.
 */
package app.params

import app.device.JsonWrapper
import callback.LifecycleListener
import trace.TraceInfoProvider
import user.UserInfo

/**
 * Track application's lifecycle
 */
object AppLifecycleTracker : LifecycleListener {
    private val sharedPrefs = JsonWrapper.of("")

    override fun onForeground() {
        isBackground = false
    }

    override fun onBackground() {
        isBackground = true
    }

    @JvmStatic
    fun buildReportParams() = JsonWrapper.wrap(UserInfo.buildJson()).apply {
        put("sdk_version", "7.0.2-beta-2")
        //now the global params
        put("app_global_params", sharedPrefs.getString("global_params", null))
        put("trace_info", TraceInfoProvider.getTraceInfo())
        putInt("is_background", if (isBackground) 1 else 0)
    }.toString()

    /**
     * Starts as true, so a report built before any onForeground call shows is_background 1.
     */
    private var isBackground = true

    @JvmStatic
    fun putParam(key: String, value: String) {
        sharedPrefs.put(key, value)
    }

}
