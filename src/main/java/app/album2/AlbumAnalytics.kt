/*
 * Sends album analytics events. trackEnter reports album_enter with function_source create_facial
 * only for types 1 and 2, and sends nothing for any other type.
 */
package app.album2

import analytics4.AnalyticsWrapper

object AlbumAnalytics {

    fun trackEnter(type: Int) {
        sourceOf(type)?.let {
            AnalyticsWrapper.trackEvent("album_enter", "function_source", it)
        }
    }

    private fun sourceOf(type: Int): String? {
        return when (type) {
            1, 2 -> "create_facial"
            else -> null
        }
    }

    fun trackAllClick() {
        AnalyticsWrapper.track("album_all_click")
    }
}
