package analytics4

import event.AnalyticsEvent

/**
 * 此类负责让2个统计同时统计
 */
open class EventTracker {
    /**
     * Each call reports to both trackers with the same event id.
     */
    fun logEvent2(eventId: String) {
        AnalyticsWrapper.track(eventId)
        AppsFlyerHelper.logEvent(eventId)
    }

    // Other JVM names than AppsFlyerHelper's static methods of the same names, which Java can't hide.
    @JvmName("trackWithParam")
    fun logEventWithParam(eventId: String, key: String, value: String?) {
        // A null value is sent as an empty string rather than dropped.
        logEventWithParams(eventId, mutableListOf<AnalyticsEvent.EventParam?>(AnalyticsEvent.EventParam(key, value?:"")))
    }

    @JvmName("trackWithParams")
    fun logEventWithParams(eventId: String, params: List<AnalyticsEvent.EventParam?>) {
        // The same list instance is passed to both trackers.
        AnalyticsWrapper.trackEventList(eventId, params)
        AppsFlyerHelper.logEventWithParams(eventId, params)
    }
}
