/*
 * Keeps the current expand ratio and generation mode as shared state and sends them with the
 * ai_expand tab and fill click events. Set the ratio with changeExpandRatio and the mode with
 * setFillMode before tracking; otherwise events carry an empty ratio and "fill".
 */
package analytics2

import analytics4.EventTracker
import event.AnalyticsEvent.EventParam

object AiExpandAnalytics : EventTracker() {

    private val featureName = "ai_expand"
    var expandRatio: String = ""

    /**
     * 生图方式
     */
    var mode: String = "fill"
        private set

    fun trackExpandTabClick() {
        logEventWithParams(
            eventId = "${featureName}_tab_click",
            params = mutableListOf(
                EventParam("expand_ratio", expandRatio)
            )
        )
    }

    fun trackExpandFillClick() {
        logEventWithParams(
            eventId = "${featureName}_fill_click",
            params = mutableListOf(
                EventParam("expand_ratio", expandRatio),
                EventParam("mode", mode),
            )
        )
    }

    fun changeExpandRatio(expandRatio: String) {
        this.expandRatio = expandRatio
    }

    /**
     * 用于埋点的标记
     */
    fun setFillMode(fill: Boolean) {
        // A false argument reports "refill" until this is called again with true.
        mode = if (fill) "fill" else "refill"
    }

}
