package app.album2

import analytics4.AnalyticsWrapper

object AlbumAnalytics {

    fun trackEnter(type: Int) {
        // Types without a mapped source send no event; types 1 and 2 both report create_facial.
        sourceOf(type)?.let {
            AnalyticsWrapper.trackEvent(
                key = "album_enter",
                paramKey = "function_source",
                paramValue = it
            )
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
