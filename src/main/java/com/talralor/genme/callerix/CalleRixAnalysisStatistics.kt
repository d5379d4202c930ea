/*
 * Reports photo analysis analytics through the logging methods inherited from EventTracker. It
 * covers processing start, success and failure, photo upload click, success and failure, the
 * scores of a finished analysis, and theme clicks and exposures on the result page. Events with
 * one parameter use logEventWithParam. Events with several build an EventParam list and pass it to
 * logEventWithParams. Nullable text is sent as an empty string, so each event keeps the same keys.
 * The object holds no state of its own.
 */
package com.talralor.genme.callerix

import analytics4.EventTracker
import event.AnalyticsEvent
import com.talralor.genme.room.entity.CalleRixCateMaterialBean
import com.talralor.genme.room.entity.PhotoAnalysisHistoryBean

object CalleRixAnalysisStatistics : EventTracker() {

    /**
     * Null code or message becomes an empty string, so the fail event always carries
     * function_type, error_code and error_msg.
     */
    fun reportAnalysisFail(errorCode: String?, errorMsg: String?) {
        val params = mutableListOf<AnalyticsEvent.EventParam>()
        params.add(AnalyticsEvent.EventParam("function_type", "photo_analysis"))
        params.add(AnalyticsEvent.EventParam("error_code", errorCode ?: ""))
        params.add(AnalyticsEvent.EventParam("error_msg", errorMsg ?: ""))
        logEventWithParams("ai_tool_process_fail", params)
    }

    fun trackAnalysisStart() {
        logEventWithParam("ai_tool_process_start", "function_type", "photo_analysis")
    }

    fun reportAnalysisSuccess() {
        logEventWithParam("ai_tool_process_success", "function_type", "photo_analysis")
    }

    /**
     * The page defaults to photo_analysis but lets other screens reuse the same upload events
     * under their own function_type.
     */
    fun trackUploadClick(page: String = "photo_analysis") {
        logEventWithParam("photo_upload_click", "function_type", page)
    }

    fun trackUploadFail(errorCode: String?, errorMsg: String?, page: String = "photo_analysis") {
        val params = mutableListOf<AnalyticsEvent.EventParam>()
        params.add(AnalyticsEvent.EventParam("function_type", page))
        params.add(AnalyticsEvent.EventParam("error_code", errorCode ?: ""))
        params.add(AnalyticsEvent.EventParam("error_msg", errorMsg ?: ""))
        logEventWithParams("photo_upload_fail", params)
    }

    fun trackUploadSuccess(page: String = "photo_analysis") {
        logEventWithParam("photo_upload_success", "function_type", page)
    }

    /**
     * Nothing is logged when analysisResult is null. Each null score is sent empty, so a result
     * with only totalScore set logs total with its value and five empty keys. Event keys differ
     * from field names: quality is sent as clarity, emotion as expression, and light as lighting.
     */
    fun trackAnalysisResult(photoAnalysisHistoryBean: PhotoAnalysisHistoryBean) {
        val analysisResult = photoAnalysisHistoryBean.analysisResult
        analysisResult?.also { result ->
            val params = mutableListOf<AnalyticsEvent.EventParam>()
            params.add(AnalyticsEvent.EventParam("total", result.totalScore ?: ""))
            params.add(AnalyticsEvent.EventParam("potential", result.potentialScore ?: ""))
            params.add(AnalyticsEvent.EventParam("clarity", result.quality ?: ""))
            params.add(AnalyticsEvent.EventParam("expression", result.emotion ?: ""))
            params.add(AnalyticsEvent.EventParam("lighting", result.light ?: ""))
            params.add(AnalyticsEvent.EventParam("composition", result.composition ?: ""))
            logEventWithParams("photo_analysis_result", params)
        }
    }

    /**
     * A null function type is logged as an empty string rather than skipping the event.
     */
    fun trackResultPhotoFuncClick(functionTyp: String?) {
        logEventWithParam("photo_analysis_result_photo_func_click", "function_type", functionTyp ?: "")
    }

    fun trackResultPageThemeClick(themeId: String) {
        val params = mutableListOf<AnalyticsEvent.EventParam>()
        params.add(AnalyticsEvent.EventParam("theme_id", themeId))
        params.add(AnalyticsEvent.EventParam("function_type", "photo_analysis"))
        logEventWithParams("result_page_theme_click", params)
    }

    /**
     * A null list logs nothing, while an empty list still logs the event with an empty theme_id.
     * Material ids are joined by commas, for example ids 12 and 34 give "12,34".
     */
    fun trackResultPageThemeExp(themeMaterialList: List<CalleRixCateMaterialBean>?) {
        if (themeMaterialList != null) {
            val params = mutableListOf<AnalyticsEvent.EventParam>()
            val themeIdStr = themeMaterialList.joinToString(separator = ",") {
                it.materialId
            }
            params.add(AnalyticsEvent.EventParam("theme_id",themeIdStr))
            params.add(AnalyticsEvent.EventParam("function_type","photo_analysis"))
            logEventWithParams("result_page_theme_exp", params)
        }
    }
}
