/*
 * Sends analytics events for the photo features. Most methods build an ordered list of EventParam
 * and send it either through the logEvent2 and logEventWithParams helpers inherited from
 * EventTracker or straight to both AnalyticsWrapper and AppsFlyerHelper. The singleton also holds
 * one shared profile-creation timing session. A caller runs startTimers, optionally
 * startCheckTimer, then the setters and the stop methods, and finishes with
 * reportProfileCreateDuration. Home function exposures are sent only once per key for the life of
 * the object.
 */
package com.talralor.genme.callerix

import analytics4.AnalyticsWrapper
import analytics4.AppsFlyerHelper
import analytics4.EventTracker
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.callerix.viewmodel.HomeViewModel
import com.talralor.genme.appconfig.AppConfigHelper
import event.AnalyticsEvent

/**
 * 自拍（AI照片）相关事件上报
 */
object CalleRixTracker : EventTracker() {
    /**
     * uploadCount, checkCount and hasPay are written only by their setters and read only by
     * trackProfileCreateDuration. resetTimers zeroes them, and startTimers calls resetTimers, so a
     * setter call made before startTimers is lost.
     */
    private var uploadCount: Int = 0
    private var checkCount: Int = 0
    private var hasPay: Boolean = false
    /**
     * Holds the keys of the home function exposures already sent. trackHomeFunctionBtnExposure
     * checks this list and adds to it, and no shown method removes entries; resetTimers does not
     * clear it either.
     */
    private val themeExpKeys = mutableListOf<String>()

    /**
     * 记录时长计时（用于上报），格式为 开始时间 to 结束时间
     */
    private var durationPair = 0L to 0L
    /**
     * Uses the same start-to-end layout as durationPair. Only startTimers stamps its start, and
     * only stopUploadTimer stamps its end.
     */
    private var uploadPair= 0L to 0L
    /**
     * Only startCheckTimer stamps its start. The pair stays 0L to 0L when no check was started
     * after the last reset.
     */
    private var checkPair = 0L to 0L
    /**
     * cate_id(String)：模板一级目录；theme_id(String)：模板二级目录；function_type(String)：功能类型；is_watermark(String)：isWatermark 为 true 时 0，否则 1；task_id(String)：任务ID;
     */
    fun trackPhotoSave(cateId: String,
                       themeId: String,
                       functionType: String = "ai_photo",
                       isWatermark: Boolean? = null,
                       taskId: String? = null) {
        // task_id and is_watermark are left out entirely when their arguments are null, rather
        // than sent with a default. The same list goes to both analytics sinks.
        ArrayList<AnalyticsEvent.EventParam>().apply {
            add(AnalyticsEvent.EventParam("cate_id", cateId))
            add(AnalyticsEvent.EventParam("theme_id", themeId))
            add(AnalyticsEvent.EventParam("function_type", functionType))
            if (taskId != null) add(AnalyticsEvent.EventParam("task_id", taskId))
            if (isWatermark != null) {
                add(AnalyticsEvent.EventParam("is_watermark", if (isWatermark) "0" else "1"))
            }
        }.let {
            AnalyticsWrapper.trackEventList("photo_save", it)
            AppsFlyerHelper.logEventWithParams("photo_save", it)
        }
    }

    fun trackWatermarkClick(function: String = "ai_photo") {
        logEventWithParams("photo_watermark_click", ArrayList<AnalyticsEvent.EventParam>().apply {
            add(AnalyticsEvent.EventParam("function", function))
        })
    }

    fun trackPrivacyPopClick(clickType: String) {
        ArrayList<AnalyticsEvent.EventParam>().apply {
            add(AnalyticsEvent.EventParam("click_type", clickType))
        }.let {
            AnalyticsWrapper.trackEventList("privacy_pop_click", it)
            AppsFlyerHelper.logEventWithParams("privacy_pop_click", it)
        }
    }

    fun trackPrivacyPopExposure() {
        AnalyticsWrapper.track("privacy_pop_exp")
        AppsFlyerHelper.logEvent("privacy_pop_exp")
    }

    /**
     * Each duration is end minus start in milliseconds. For example, a start of 1000 and an end of
     * 4500 report "3500". The numbers depend on the matching start and stop calls having run since
     * the last resetTimers; an end left at 0 against a stamped start gives a negative value.
     */
    fun trackProfileCreateDuration() {
        // 如果没有上传，则清空上传时间
        if (uploadCount == 0) uploadPair = 0L to 0L
        // Because of the clearing above, uploadDuration is "0" whenever uploadCount is 0, whatever
        // stamps were set.
        ArrayList<AnalyticsEvent.EventParam>().apply {
            add(AnalyticsEvent.EventParam("duration", (durationPair.second - durationPair.first).toString()))
            add(AnalyticsEvent.EventParam("uploadDuration", (uploadPair.second - uploadPair.first).toString()))
            add(AnalyticsEvent.EventParam("uploadCount", uploadCount.toString()))
            add(AnalyticsEvent.EventParam("checkDuration", (checkPair.second - checkPair.first).toString()))
            add(AnalyticsEvent.EventParam("checkCount", checkCount.toString()))
            add(AnalyticsEvent.EventParam("hasPay", if (hasPay) "1" else "0"))
        }.let {
            // This event goes only to AnalyticsWrapper, not to AppsFlyerHelper.
            AnalyticsWrapper.trackEventList("profile_create_duration", it)
        }
    }

    fun trackPropagandaPopClick() {
        logEvent2("propaganda_pop_click")
    }

    fun trackPropagandaPopExposure() {
        logEvent2("propaganda_pop_exp")
    }

    fun trackRecommendThemeClick(cateId: String, themeId: String) {
        ArrayList<AnalyticsEvent.EventParam>().apply {
            add(AnalyticsEvent.EventParam("cate_id", cateId))
            add(AnalyticsEvent.EventParam("theme_id", themeId))
        }.let {
            AnalyticsWrapper.trackEventList("recommend_theme_click", it)
            AppsFlyerHelper.logEventWithParams("recommend_theme_click", it)
        }
    }

    /**
     * Each stop method keeps the start and stamps the current time as the end. A second call
     * overwrites the earlier end.
     */
    fun stopDurationTimer() {
        durationPair = durationPair.first to System.currentTimeMillis()
    }
    fun stopCheckTimer() {
        checkPair = checkPair.first to System.currentTimeMillis()
    }
    fun stopUploadTimer() {
        uploadPair = uploadPair.first to System.currentTimeMillis()
    }

    /**
     * Clears every pair, counter and the pay flag, then stamps the duration and upload starts. The
     * check timer is not started here, so startCheckTimer must follow if the check is to be timed.
     */
    fun startTimers() {
        resetTimers()
        durationPair = System.currentTimeMillis() to durationPair.second
        uploadPair = System.currentTimeMillis() to uploadPair.second
    }
    fun startCheckTimer() {
        checkPair = System.currentTimeMillis() to checkPair.second
    }
    /**
     * Leaves themeExpKeys untouched, so exposure deduplication survives a reset.
     */
    fun resetTimers() {
        durationPair = 0L to 0L
        uploadPair = 0L to 0L
        checkPair = 0L to 0L
        uploadCount = 0
        checkCount = 0
        hasPay = false
    }

    /**
     * Null ids are sent as empty strings, so both keys are always present.
     */
    fun trackResultFuncIconClick(iconId: String?, themeId: String?) {
        ArrayList<AnalyticsEvent.EventParam>().apply {
            add(AnalyticsEvent.EventParam("icon_id", iconId ?: ""))
            add(AnalyticsEvent.EventParam("theme_id", themeId ?: ""))
        }.let {
            logEventWithParams("result_photo_func_icon_click", it)
        }
    }

    fun trackResultIconExposure(iconId: String?) {
        ArrayList<AnalyticsEvent.EventParam>().apply {
            add(AnalyticsEvent.EventParam("icon_id", iconId ?: ""))
        }.let {
            logEventWithParams("result_photo_func_icon_exp", it)
        }
    }

    fun trackResultShareClick(cateId: String, themeId: String, status: String) {
        ArrayList<AnalyticsEvent.EventParam>().apply {
            add(AnalyticsEvent.EventParam("cate_id", cateId))
            add(AnalyticsEvent.EventParam("theme_id", themeId))
            add(AnalyticsEvent.EventParam("photo_view_state", status))
        }.let {
            AnalyticsWrapper.trackEventList("result_photo_share_click", it)
            AppsFlyerHelper.logEventWithParams("result_photo_share_click", it)
        }
    }

    fun trackResultSlide(cateId: String, themeId: String, slideType: String) {
        ArrayList<AnalyticsEvent.EventParam>().apply {
            add(AnalyticsEvent.EventParam("cate_id", cateId))
            add(AnalyticsEvent.EventParam("theme_id", themeId))
            add(AnalyticsEvent.EventParam("slide_type", slideType))
        }.let {
            AnalyticsWrapper.trackEventList("result_photo_slide", it)
            AppsFlyerHelper.logEventWithParams("result_photo_slide", it)
        }
    }

    /**
     * 结果页曝光
     * @param themeId 模板id
     * @param status 状态，默认 normal
     */
    fun trackResultView(
        themeId: String? = null,
        status: String = "normal",
        functionType: String = "ai_photo",
        taskId: String? = null
    ) {
        // photo_view_state and function_type are always sent; theme_id and task_id appear only
        // when non-null.
        ArrayList<AnalyticsEvent.EventParam>().apply {
            add(AnalyticsEvent.EventParam("photo_view_state", status))
            if (themeId != null) add(AnalyticsEvent.EventParam("theme_id", themeId))
            add(AnalyticsEvent.EventParam("function_type", functionType))
            if (taskId != null) add(AnalyticsEvent.EventParam("task_id", taskId))
        }.let {
            logEventWithParams("result_photo_view", it)
        }
    }

    /**
     * The value is only stored here and reported later by trackProfileCreateDuration.
     */
    fun setCheckCount(count: Int) {
        checkCount = count
    }

    fun setHasPay(pay: Boolean) {
        hasPay = pay
    }

    fun setUploadCount(count: Int) {
        uploadCount = count
    }

    fun trackSettingsBtnClick(btnName: String, switchOn: Boolean? = null) {
        ArrayList<AnalyticsEvent.EventParam>().apply {
            add(AnalyticsEvent.EventParam("btn_name", btnName))
            // The switch_status key is added only when switchOn is given, with true mapped to
            // "on".
            if (switchOn != null) add(AnalyticsEvent.EventParam("switch_status", if (switchOn) "on" else "off"))
        }.let {
            logEventWithParams("settings_btn_click", it)
        }
    }

    fun trackHomeFunctionBtnClick(cateId: String,
                                  themeId: String = "",
                                  isOperate: Boolean = false,
                                  index: Int = 0,
                                  pageLocation: String = "",
                                  themeIdOverride: String? = null) {
        ArrayList<AnalyticsEvent.EventParam>().apply {
            add(AnalyticsEvent.EventParam("page_location", pageLocation))
            add(AnalyticsEvent.EventParam("cate_id", cateId))
            // location is one-based: index 0 is sent as "1".
            add(AnalyticsEvent.EventParam("location", (index + 1).toString()))
            // isOperate takes precedence over themeIdOverride. In that branch themeId is sent as
            // operate_id and no theme_id key is added. Otherwise a non-null override replaces
            // themeId.
            if (isOperate) {
                // 运营位点击
                add(AnalyticsEvent.EventParam("operate_id", themeId))
            } else if (themeIdOverride != null) {
                add(AnalyticsEvent.EventParam("theme_id", themeIdOverride))
            } else {
                add(AnalyticsEvent.EventParam("theme_id", themeId))
            }
        }.let {
            logEventWithParams("home_function_btn_click", it)
        }
    }

    fun trackUnlockTouchoff(themeId: String?, source: String) {
        ArrayList<AnalyticsEvent.EventParam>().apply {
            // themeId is passed as is, without the empty-string fallback that some other methods
            // use.
            add(AnalyticsEvent.EventParam("theme_id", themeId))
            add(AnalyticsEvent.EventParam("source", source))
        }.let {
            logEventWithParams("ai_photo_unlock_touchoff", it)
        }
    }

    fun trackUnlockRetainHalfwindowClick(themeId: String?, clickType: String) {
        ArrayList<AnalyticsEvent.EventParam>().apply {
            add(AnalyticsEvent.EventParam("theme_id", themeId))
            add(AnalyticsEvent.EventParam("click_type", clickType))
        }.let {
            logEventWithParams("ai_photo_unlock_retain_halfwindow_click", it)
        }
    }

    fun trackThemeDetailPopClick(cateId: String, themeId: String, clickType: String, location: String) {
        ArrayList<AnalyticsEvent.EventParam>().apply {
            add(AnalyticsEvent.EventParam("cate_id", cateId))
            add(AnalyticsEvent.EventParam("theme_id", themeId))
            add(AnalyticsEvent.EventParam("click_type", clickType))
            add(AnalyticsEvent.EventParam("location", location))
        }.let {
            AnalyticsWrapper.trackEventList("theme_detail_pop_click", it)
            AppsFlyerHelper.logEventWithParams("theme_detail_pop_click", it)
        }
    }

    fun trackUnlockRetainHalfwindowExposure(themeId: String?) {
        ArrayList<AnalyticsEvent.EventParam>().apply {
            add(AnalyticsEvent.EventParam("theme_id", themeId))
        }.let {
            logEventWithParams("ai_photo_unlock_retain_halfwindow_exp", it)
        }
    }

    fun trackThemeDetailPopExposure(
        cateId: String,
        themeId: String,
        location: String,
        themeExpType: String = "normal",
        withExpType: Boolean = false
    ) {
        ArrayList<AnalyticsEvent.EventParam>().apply {
            add(AnalyticsEvent.EventParam("cate_id", cateId))
            add(AnalyticsEvent.EventParam("theme_id", themeId))
            add(AnalyticsEvent.EventParam("location", location))
            // theme_exp_type is sent only when withExpType is true. Otherwise themeExpType,
            // including its "normal" default, is ignored.
            if (withExpType) {
                add(AnalyticsEvent.EventParam("theme_exp_type", themeExpType))
            }
        }.let {
            AnalyticsWrapper.trackEventList("theme_detail_pop_exp", it)
            AppsFlyerHelper.logEventWithParams("theme_detail_pop_exp", it)
        }
    }

    /**
     * Does not reset the timers. A second call re-stamps the end and reports a longer duration
     * measured from the same starts.
     */
    fun reportProfileCreateDuration() {
        // The duration end is stamped before reporting, and the check end only when the check timer
        // was started. The upload end is not stamped here, so it must come from an earlier
        // stopUploadTimer call.
        if (checkPair.first != 0L) stopCheckTimer()
        stopDurationTimer()
        trackProfileCreateDuration()
    }

    /**
     * @param isLimit 是否限制
     */
    fun trackFacialProfileClick(clickType: String, isLimit: Boolean = false) {
        ArrayList<AnalyticsEvent.EventParam>().apply {
            add(AnalyticsEvent.EventParam("click_type", clickType))
            add(AnalyticsEvent.EventParam("is_limit", if (isLimit) "1" else "0"))
        }.let {
            logEventWithParams("facial_profile_click", it)
        }
    }

    fun trackHomeFunctionBtnExposure(
        cateId: String, themeId: String = "",
        isOperate: Boolean = false,
        location: String = "0",
        tag: String = "THEME_ID",
        pageType: Int? = null,
        themeIdOverride: String? = null
    ) {
        // The ids are prefixed with their lengths, so different id pairs with the same tag give
        // different keys.
        val key = "${cateId.length}:$cateId${themeId.length}:$themeId$tag"
        // The key leaves out location, pageType, isOperate and themeIdOverride, so the same ids
        // and tag are logged only once even at a different location. For example, cateId "c1", an
        // empty themeId and the default tag give the key "2:c10:THEME_ID".
        val keyExist = themeExpKeys.find { it == key }
        if (keyExist != null) {
            // The debug line is written only when isNetworkModeOne returns true. The early return
            // happens either way.
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.b("themeExp,存在=$key")
            }
            return
        }
        ArrayList<AnalyticsEvent.EventParam>().apply {
            add(AnalyticsEvent.EventParam("cate_id", cateId))
            // pageType 0 maps to "ai_photos" and 1 maps to "discover". A null or any other value
            // adds no page_location key.
            val pageLocation = when (pageType) {
                0 -> "ai_photos"
                1 -> "discover"
                else -> null
            }
            if (pageLocation != null) {
                add(AnalyticsEvent.EventParam("page_location", pageLocation))
            }
            add(AnalyticsEvent.EventParam("location", location))
            // Uses the same precedence as trackHomeFunctionBtnClick: operate_id wins, then the
            // override, then themeId.
            if (isOperate) {
                add(AnalyticsEvent.EventParam("operate_id", themeId))
            } else if (themeIdOverride != null) {
                add(AnalyticsEvent.EventParam("theme_id", themeIdOverride))
            } else {
                add(AnalyticsEvent.EventParam("theme_id", themeId))
            }
        }.let {
            logEventWithParams("home_function_btn_exp", it)
            // The key is recorded only after the logging call, so a call that stops before this
            // line records nothing.
            themeExpKeys.add(key)
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.b("themeExp,加入=$key location=$location")
            }
        }
    }

    fun trackFacialProfileConfirmPopClick(type: String) {
        // Sends one click_type parameter to both sinks without building a list.
        AnalyticsWrapper.trackEvent("facial_profile_confirm_pop_click", "click_type", type)
        AppsFlyerHelper.logEventWithParam("facial_profile_confirm_pop_click", "click_type", type)
    }

    fun trackToolsFunctionBtnClick(functionId: String?, functionName: String?) {
        ArrayList<AnalyticsEvent.EventParam>().apply {
            add(AnalyticsEvent.EventParam("function_id", functionId ?: ""))
            add(AnalyticsEvent.EventParam("function_name", functionName ?: ""))
        }.let {
            logEventWithParams("tools_function_btn_click", it)
        }
    }

    fun trackFacialProfileConfirmPopExposure() {
        AnalyticsWrapper.track("facial_profile_confirm_pop_exp")
        AppsFlyerHelper.logEvent("facial_profile_confirm_pop_exp")
    }

    fun trackFacialProfileDeleteSuccess() {
        AnalyticsWrapper.track("facial_profile_delete_success")
        AppsFlyerHelper.logEvent("facial_profile_delete_success")
    }

    fun trackFirstStartClick(position: Int) {
        logEventWithParam("first_start_click", "position", position.toString())
    }

    fun trackHomeAlbumPhotoClick() {
        logEvent2("home_album_photo_click")
    }

    /**
     * @param cateId String (模板一级分类ID)
     * @param isSlide Boolean false 点击跳转 true 滑动
     */
    fun trackHomeAllBtnClick(cateId: String?, isSlide: Boolean) {
        // A null cateId sends nothing.
        if (cateId == null) return
        ArrayList<AnalyticsEvent.EventParam>().apply {
            add(AnalyticsEvent.EventParam("cate_id", cateId))
            add(AnalyticsEvent.EventParam("entry_type", if (isSlide) "slide" else "click"))
        }.let {
            logEventWithParams("home_all_btn_click", it)
        }
    }

    /**
     * @param bannerId String? (banner id)
     * @param index Int (0开始)
     */
    fun trackHomeBannerClick(bannerId: String?, index: Int) {
        ArrayList<AnalyticsEvent.EventParam>().apply {
            // Converts the zero-based index to a one-based location. bannerId is passed through
            // even when null.
            add(AnalyticsEvent.EventParam("location", (index + 1).toString()))
            add(AnalyticsEvent.EventParam("banner_id", bannerId))
        }.let {
            logEventWithParams("home_banner_click", it)
        }
    }

    /**
     * @param bannerId String? (banner id)
     * @param index Int (0开始)
     */
    fun trackHomeBannerExposure(bannerId: String?, index: Int) {
        ArrayList<AnalyticsEvent.EventParam>().apply {
            add(AnalyticsEvent.EventParam("location", (index + 1).toString()))
            add(AnalyticsEvent.EventParam("banner_id", bannerId))
        }.let {
            logEventWithParams("home_banner_exp", it)
        }
    }

    /**
     * @param tab Int 0发现，其他自拍
     */
    fun trackHomeBottomTabClick(tab: Int) {
        ArrayList<AnalyticsEvent.EventParam>().apply {
            // Only tab 0 maps to "discover". Any other value, such as 1 or 2, is sent as
            // "ai_photos".
            add(AnalyticsEvent.EventParam("tab", if (tab == 0) "discover" else "ai_photos"))
        }.let {
            logEventWithParams("home_bottom_tab_click", it)
        }
    }

    fun trackHomePhotoEditBtnClick() {
        logEvent2("home_photo_edit_btn_click")
    }

    fun trackHomeTopSettingClick() {
        AnalyticsWrapper.track("home_top_setting_click")
        AppsFlyerHelper.logEvent("home_top_setting_click")
    }

    fun trackHomeTopVipClick() {
        AnalyticsWrapper.track("home_top_vip_click")
        AppsFlyerHelper.logEvent("home_top_vip_click")
    }

    /**
     * @param isImprove Boolean true improve, false cancel
     */
    fun trackImproveProfilePopClick(themeId: String?, isImprove: Boolean) {
        ArrayList<AnalyticsEvent.EventParam>().apply {
            // The photo count is read from HomeViewModel at call time, so it reflects the count
            // when the event fires.
            add(AnalyticsEvent.EventParam("profile_photo_num", HomeViewModel.getProfilePhotoNum().toString()))
            add(AnalyticsEvent.EventParam("theme_id", themeId ?: ""))
            add(AnalyticsEvent.EventParam("click_type", if (isImprove) "improve" else "cancel"))
        }.let {
            logEventWithParams("improve_profile_pop_click", it)
        }
    }

    fun trackImproveProfilePopExposure(themeId: String?) {
        ArrayList<AnalyticsEvent.EventParam>().apply {
            add(AnalyticsEvent.EventParam("profile_photo_num", HomeViewModel.getProfilePhotoNum().toString()))
            add(AnalyticsEvent.EventParam("theme_id", themeId ?: ""))
        }.let {
            logEventWithParams("improve_profile_pop_exp", it)
        }
    }

    fun trackOutPushClick(step: String) {
        // The step argument is reported under the push_id key.
        logEventWithParam("out_push_click", "push_id", step)
    }

    fun trackPhotoFinishFuncBtnClick(clickType: String) {
        AnalyticsWrapper.trackEvent("photo_finish_func_btn_click", "click_type", clickType)
        // AppsFlyerHelper receives the parameter as a map here instead of as an EventParam list.
        mutableMapOf<String, Any>().apply {
            put("click_type", clickType)
        }.let { AppsFlyerHelper.logEventMap("photo_finish_func_btn_click", it) }
    }

    fun trackPhotoRemoveWatermarkSuccess(function: String = "ai_photo") {
        ArrayList<AnalyticsEvent.EventParam>().apply {
            add(AnalyticsEvent.EventParam("function", function))
        }.let {
            logEventWithParams("photo_remove_watermark_success", it)
        }
    }


    fun trackRetakeExposure(entrance: String, retakeCount: Int) {
        logEventWithParams(
            "ai_retake_result_exp",
            listOf(
                AnalyticsEvent.EventParam("entrance", entrance),
                AnalyticsEvent.EventParam("retake_count", retakeCount.toString())
            )
        )
    }
}
