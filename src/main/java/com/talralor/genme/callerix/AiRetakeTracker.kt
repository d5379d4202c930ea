/*
 * Sends analytics events for the AI retake feature through methods inherited from EventTracker.
 * Some events carry no parameters, most carry a click_type, and the generating-page click also
 * carries a function_type. No state is kept between calls.
 */
package com.talralor.genme.callerix

import analytics4.EventTracker
import event.AnalyticsEvent

/**
 * AI Retake 相关事件上报
 */
object AiRetakeTracker : EventTracker() {

    fun trackAiRetakeGenerateAgain() {
        logEvent2("ai_retake_generate_again")
    }

    fun trackAiRetakeConfirmPageBtnClick(type: String) {
        logEventWithParam("ai_retake_photo_confirm_page_btn_click", "click_type", type)
    }

    /**
     * @param clickType close, create
     */
    fun trackAiRetakeProfileTipsClick(clickType: String) {
        ArrayList<AnalyticsEvent.EventParam>().apply {
            add(AnalyticsEvent.EventParam("click_type", clickType))
        }.let {
            logEventWithParams("ai_retake_profile_tips_halfwindow_click", it)
        }
    }

    fun trackAiRetakeProfileTipsExposure() {
        logEvent2("ai_retake_profile_tips_halfwindow_exp")
    }

    fun trackAiRetakeProfileTipsChoice(isClose: Boolean) {
        // Sends the same event name as trackAiRetakeProfileTipsClick, with the flag mapped to a
        // click type: true gives "close" and false gives "create".
        logEventWithParam("ai_retake_profile_tips_halfwindow_click", "click_type", if (isClose) "close" else "create")
    }

    fun trackAiRetakeProfileTipsImpression() {
        // Sends the same event name as trackAiRetakeProfileTipsExposure.
        logEvent2("ai_retake_profile_tips_halfwindow_exp")
    }

    /**
     * 生成页按钮点击
     * 事件: generating_page_btn_click
     */
    fun trackGeneratingPageBtnClick(clickType: String, functionType: String) {
        // The list keeps insertion order, so click_type comes before function_type.
        ArrayList<AnalyticsEvent.EventParam>().apply {
            add(AnalyticsEvent.EventParam("click_type", clickType))
            add(AnalyticsEvent.EventParam("function_type", functionType))
        }.let {
            logEventWithParams("generating_page_btn_click", it)
        }
    }
}
