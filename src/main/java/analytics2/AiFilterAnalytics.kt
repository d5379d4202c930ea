/*
 * Sends the AI filter analytics events: exposure, click, save, redo, album entry, and the
 * change-photo popup's exposure and click. Each method builds its parameter list and passes it to
 * the inherited logEventWithParams. The save event reads the mutable sourceFrom when it fires, so
 * callers set that value first. filterSource is the default source for album entry clicks.
 */
package analytics2

import analytics4.EventTracker
import com.talralor.genme.room.entity.AiFilterBean
import event.AnalyticsEvent.EventParam

/**
 * AI 滤镜相关埋点
 */
object AiFilterAnalytics : EventTracker() {

    /**
     * Defaults to "home_page". Because the object is a singleton, an assigned value stays for all
     * later saves until it is reassigned.
     */
    var sourceFrom = "home_page"

    var filterSource = "ai_filter"
        private set

    /**
     * 保存图片埋点
     */
    fun trackAiFiltersPhotoSave(filterId: String?) {
        // A null filterId is reported as "original".
        logEventWithParams(
            eventId = "ai_filters_photo_save",
            params = mutableListOf(
                EventParam("filter_id", filterId ?: "original"),
                EventParam("source_from", sourceFrom)
            )
        )
    }

    fun trackAiFiltersExposure(filterList: List<AiFilterBean>) {
        // All ids go into one comma-joined value, so ids a and b become "a,b". An empty list sends
        // an empty string.
        logEventWithParams(
            eventId = "ai_filters_exp",
            params = mutableListOf(
                EventParam("filter_id", filterList.map { it.id }.joinToString(","))
            )
        )
    }

    fun trackAiFiltersClick(filterBean: AiFilterBean) {
        logEventWithParams(
            eventId = "ai_filters_click",
            params = mutableListOf(
                EventParam("filter_id", filterBean.id)
            )
        )
    }

    /**
     * 相册入口点击
     */
    fun trackAlbumEntryClick(source: String = filterSource) {
        logEventWithParams(
            eventId = "album_entry_click",
            params = mutableListOf(
                EventParam("source", source),
            )
        )
    }

    /**
     * Redo点击
     */
    fun trackAiFilterRedoClick(filterId: String) {
        logEventWithParams(
            eventId = "ai_filter_redo_click",
            params = mutableListOf(
                EventParam("filter_id", filterId),
            )
        )
    }

    /**
     * Change photo曝光
     */
    fun trackAiFilterChangePhotoExpose(filterId: String?) {
        // A null id is sent as an empty string, unlike the save event.
        logEventWithParams(
            eventId = "ai_filter_change_photo_pop_exp",
            params = mutableListOf(
                EventParam("filter_id", filterId ?: ""),
            )
        )
    }

    /**
     * Change photo点击
     */
    fun trackAiFilterChangePhotoClick(filterId: String?, clickType: String) {
        logEventWithParams(
            eventId = "ai_filter_change_photo_pop_click",
            params = mutableListOf(
                EventParam("filter_id", filterId ?: ""),
                EventParam("click_type", clickType),
            )
        )
    }

}
