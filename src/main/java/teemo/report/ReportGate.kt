/*
 * Reports a missing TeemoCore instance and SDK report retries as analytics events, using a new
 * Tracker for each call. isContextReady checks TeemoCore.getInstance(), sends an exp_context_null
 * event naming the caller when it is null, and returns whether the instance exists. reportError
 * sends the same event with caller-supplied text.
 */
package teemo.report

import analytics.collector.Tracker
import event.AnalyticsEvent as TrackEvent
import event.AnalyticsEvent.EventParam
import app.device.Diagnostics
import teemo.TeemoCore

class ReportGate {
    companion object ReportHelper {
        private var _gateway = true

        private fun trackNullContext(errorInfo: String) {
            // Only the first null-context report since the companion loaded passes 5 as the first
            // TrackEvent argument and clears _gateway; every later one passes 2.
            var ii = 2
            if (_gateway) {
                _gateway = false
                ii = 5
            }

            Tracker().also { tracker ->
                tracker.track(
                    TrackEvent(
                        ii, 1,
                        "exp_context_null",
                        0,
                        0,
                        EventParam("error_info", errorInfo),
                        EventParam("detail", Diagnostics.detail())
                    )
                )
            }
        }

        @JvmStatic
        fun isContextReady(className: String, methodName: String): Boolean {
            val instance = TeemoCore.getInstance()
            if (instance == null) {
                val ms = "${className}.${methodName}: TeemoContext.instance() == null"
                trackNullContext(ms)
            }
            return instance != null
        }

        fun trackSdkReportRetry(
            apiPath: String?,
            retryCount: Int,
            countryCode: String?,
            hasAppStart: Boolean,
            responseCode: Int,
        ) {
            // Event keys differ from the parameter names: apiPath goes under "reason",
            // responseCode under "result" and countryCode under "logID"; has_app_start is "1" or
            // "0".
            Tracker().also { tracker ->
                tracker.track(
                    TrackEvent(
                        2, 1, "sdk_report_retry", 0, 0,
                        EventParam("num", retryCount.toString()),
                        EventParam("reason", apiPath),
                        EventParam("result", responseCode.toString()),
                        EventParam("logID", countryCode),
                        EventParam("has_app_start", if (hasAppStart) "1" else "0")
                    )
                )
            }
        }

        @JvmStatic
        fun reportError(errorInfo: String) {
            trackNullContext(errorInfo)
        }
    }
}
