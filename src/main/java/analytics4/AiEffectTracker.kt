/*
 * Builds analytics events for AI effect processing, attribution postbacks, paywall closes, retry
 * pops and media saves. Each event goes out through the inherited EventTracker helpers, which send
 * it to both AnalyticsWrapper and AppsFlyerHelper. Several calls share object-level state.
 * markStartTime must run before a success or fail report, because appendConsumingTime stamps the
 * end time itself. musclesLevel and the two subfunction maps are filled by callers and read when
 * parameter lists are built, until reset clears them. The enabled flag and the values stored in
 * AppConfigStore gate the one-shot attribution postback, whose source data cacheMediaSource
 * stores.
 */
package analytics4

import com.google.gson.JsonObject
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.bean.TrackParams
import com.talralor.genme.init.ApmLog
import org.json.JSONObject
import app.prefs.AppConfigStore
import event.AnalyticsEvent
import kotlin.math.max

//生成统计
object AiEffectTracker : EventTracker() {

    /**
     * This object reads only the keys of both maps, joined with commas; the values are never read
     * here.
     */
    private val filterSubfunctions = mutableMapOf<String, String>()
    private val bodySubfunctions = mutableMapOf<String, String>()

    @JvmStatic
    fun reportPostback() {
        val fromGuideAppsFlyer = AppConfigStore.appsFlyerFromGuide
        val appsFlyerDataEventPost = AppConfigStore.appsFlyerDataEventPost
        val campaign = AppConfigStore.appsFlyerCampaign
        val mediaSource = AppConfigStore.appsFlyerMediaSource
        val startTime = AppConfigStore.appsFlyerStartTime
        val endTime = AppConfigStore.appsFlyerEndTime
        // Sends at most once: the stored flag is set before logging, so a later call finds
        // appsFlyerDataEventPost true and does nothing, and nothing is sent while mediaSource is
        // empty. Duration is clamped at zero, so start 5000 and end 3000 give "0", while start
        // 1000 and end 4000 give "3000".
        if (enabled && fromGuideAppsFlyer && !appsFlyerDataEventPost && mediaSource.isNotEmpty()) {
            AppConfigStore.appsFlyerDataEventPost = true
            logEventWithParams(
                "tech_af_sdk_data_postback", mutableListOf<AnalyticsEvent.EventParam?>(
                    AnalyticsEvent.EventParam("media_source", mediaSource),
                    AnalyticsEvent.EventParam("campaign", campaign),
                    AnalyticsEvent.EventParam("duration", max(0L, endTime - startTime).toString())
                )
            )
        }
    }

    @JvmStatic
    fun cacheMediaSource(campaign: String?, mediaSource: String?, endTime: Long) {
        // The first non-null media source wins: once a value is stored, later calls leave the
        // source, end time and campaign unchanged, and a null campaign keeps any earlier campaign.
        if (AppConfigStore.appsFlyerMediaSource.isEmpty() && mediaSource != null) {
            AppConfigStore.appsFlyerMediaSource = mediaSource
            AppConfigStore.appsFlyerEndTime = endTime
            campaign?.let { AppConfigStore.appsFlyerCampaign = it }
        }
    }

    //功能申请成功
    fun reportApplySuccess(
        function: String? = null,
        muscles: String? = null,
        fillMode: String? = null,
        expandRatio: String? = null,
        materialId: String? = null,
        triggerType: String = "normal",
    ) {
        // Optional values are added only when non-null, while function and trigger_type are always
        // present; consuming_time is appended last and runs from markStartTime to this call.
        val list = mutableListOf<AnalyticsEvent.EventParam?>(
            AnalyticsEvent.EventParam("function", function),
        )
        muscles?.let { list.add(AnalyticsEvent.EventParam("muscles_level", it)) }
        fillMode?.let { list.add(AnalyticsEvent.EventParam("fill_mode", it)) }
        expandRatio?.let { list.add(AnalyticsEvent.EventParam("expand_ratio", it)) }
        materialId?.let { list.add(AnalyticsEvent.EventParam("material_id", it)) }
        list.add(AnalyticsEvent.EventParam("trigger_type", triggerType))
        list.appendConsumingTime()
        logEventWithParams("ai_effect_apply_success", list)
    }

    //功能申请失败
    fun reportApplyFail(
        function: String? = null,
        materialId: String?=null,
        errorCode: Int,
        errorMsg: String,
        triggerType: String = "normal",
        expandRatio: String? = null,
        fillMode: String? = null,
    ) {
        val list = mutableListOf<AnalyticsEvent.EventParam?>(
            AnalyticsEvent.EventParam("function", function),
        )
        materialId?.let { list.add(AnalyticsEvent.EventParam("material_id", it)) }
        list.add(AnalyticsEvent.EventParam("error_code", errorCode.toString()))
        list.add(AnalyticsEvent.EventParam("error_msg", errorMsg))
        // Reads the shared musclesLevel field rather than an argument, so the level must be set
        // before the fail report is built.
        musclesLevel?.let { list.add(AnalyticsEvent.EventParam("muscles_level", it)) }
        expandRatio?.let { list.add(AnalyticsEvent.EventParam("expand_ratio", it)) }
        fillMode?.let { list.add(AnalyticsEvent.EventParam("fill_mode", it)) }
        list.add(AnalyticsEvent.EventParam("trigger_type", triggerType))
        list.appendConsumingTime()
        logEventWithParams("ai_effect_apply_fail", list)
    }
    //触发功能
    fun reportEffectStart(
        function: String,
        materialId:String?=null,
        fillMode: String?=null,
        expandRatio: String?=null,
        triggerType: String = "normal"
    ) {
        // Unlike the success and fail reports, fill_mode, material_id and expand_ratio are listed
        // even when null; muscles_level again comes from the shared field.
        val paramList: MutableList<AnalyticsEvent.EventParam?> = mutableListOf(
            AnalyticsEvent.EventParam("function", function),
            AnalyticsEvent.EventParam("fill_mode", fillMode),
            AnalyticsEvent.EventParam("material_id", materialId ),
            AnalyticsEvent.EventParam("expand_ratio", expandRatio),
        )
        musclesLevel?.let { paramList.add(AnalyticsEvent.EventParam("muscles_level", it)) }
        paramList.add(AnalyticsEvent.EventParam("trigger_type", triggerType))
        logEventWithParams("ai_effect_start", paramList)
    }

    var waitTime = 0L
    /**
     * Shared muscles level, set by callers and attached by reportApplyFail, reportEffectStart and
     * appendFilterSubfunctions; reset sets it back to null.
     */
    var musclesLevel: String? = null

    private var fillStartTime = 0L
    fun markFillStart() {
        fillStartTime = System.currentTimeMillis()
    }

    private var startTime = 0L
    private var endTime = 0L

    fun markStartTime() {
        startTime = System.currentTimeMillis()
    }

    fun markEndTime() {
        endTime = System.currentTimeMillis()
    }

    /**
     * Milliseconds between the start and end marks, never negative: start 1000 and end 3500 give
     * "2500". If markStartTime was never called, startTime is 0 and the value is the full epoch
     * time of the end mark.
     */
    val consumingTimeValue: String
        get() = max(0L, endTime - startTime).toString()

    fun MutableList<AnalyticsEvent.EventParam?>.appendConsumingTime() {
        // The end time is stamped here, so each success or fail report measures up to the moment
        // its list is built.
        markEndTime()
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.b("aiEffectApplySuccess->fillAIgcProcessTime= ${consumingTimeValue}")
        }
        add(AnalyticsEvent.EventParam("consuming_time", consumingTimeValue))
    }

    fun reportWrongPath(path: String?, albumPath: String?) {
        val paramList: MutableList<AnalyticsEvent.EventParam?> = mutableListOf(
            AnalyticsEvent.EventParam("path", path ?: ""),
            AnalyticsEvent.EventParam("albumPah", albumPath ?: ""),
        )

        logEventWithParams("ai_filter_path_wrong", paramList)
    }

    fun reportFunctionStart(functionType: Int) {
        // Any other number, such as 7, yields an empty function name, and the start event is still
        // reported.
        val function = when (functionType) {
            6 -> "remove"
            9 -> "super_remove"
            10 -> "muscles"
            13 -> "ai_retake"
            3 -> "enhance"
            else -> ""
        }
        reportEffectStart(function)
    }

    private var cachedValue = ""
    fun setCachedValue(value: String) {
        cachedValue = value
    }

    fun reportTaskBtnClick(clickType: String, function: String) {
        val list = mutableListOf<AnalyticsEvent.EventParam?>(
            AnalyticsEvent.EventParam("click_type", clickType),
            AnalyticsEvent.EventParam("function", function)
        )
        logEventWithParams("task_btn_click", list)
    }

    private var bodyMusclesLevel: String? = null
    fun setBodyMusclesLevel(level: String?) {
        this.bodyMusclesLevel = level
    }

    /**
     * Returns the live map rather than a copy, so callers add subfunctions directly into the
     * shared state that reset clears.
     */
    fun getFilterSubfunctions() = filterSubfunctions
    fun getBodySubfunctions() = bodySubfunctions

    /**
     * Gates only reportPostback; every other report is sent regardless of this flag.
     */
    private var enabled = false

    fun setEnabled(value: Boolean) {
        enabled = value
    }

    /**
     * Clears the per-session effect parameters only; timing marks, waitTime, cachedValue and
     * enabled keep their values.
     */
    fun reset() {
        musclesLevel = null
        bodyMusclesLevel = null
        bodySubfunctions.clear()
        filterSubfunctions.clear()
    }

    fun MutableList<AnalyticsEvent.EventParam?>.appendBodySubfunctions() {
        bodyMusclesLevel?.let {
            add(AnalyticsEvent.EventParam("muscles_level", it))
        }
        // mutableMapOf keeps insertion order, so keys added as slim and then tall give
        // "slim,tall"; the parameter is added even when the map is empty.
        val subfunctions = bodySubfunctions.keys.joinToString(",")
        add(AnalyticsEvent.EventParam("body_subfunction", subfunctions))
    }

    fun MutableList<AnalyticsEvent.EventParam?>.appendFilterSubfunctions() {
        musclesLevel?.let {
            add(AnalyticsEvent.EventParam("muscles_level", it))
        }
        // Unlike appendBodySubfunctions, this list gets body_subfunction only when the joined
        // filter keys form a non-empty string.
        val subfunctions = filterSubfunctions.keys.joinToString(",")
        if (subfunctions.isNotEmpty()) {
            add(AnalyticsEvent.EventParam("body_subfunction", subfunctions))
        }
    }

    fun reportPathWrong(path: String?) {
        logEventWithParam(
            "galley_path_wrong",
            "path",
            path ?: ""
        )
    }

    fun reportIntentWrong() {
        logEvent2("galley_intent_wrong")
    }

    fun reportVipHalfwindowClose(params: TrackParams?, firstPaidGuide: Boolean) {
        // The first-paid-guide flag is sent as "1" or "0"; source, touch type and location follow
        // only when params is non-null, and the permission and material ids only when each is set.
        val list = mutableListOf<AnalyticsEvent.EventParam?>(
            AnalyticsEvent.EventParam("is_first_paid_guide_page", if (firstPaidGuide) "1" else "0")
        )
        params?.let { trackParams ->
            list.add(AnalyticsEvent.EventParam("source", trackParams.source.toString()))
            list.add(AnalyticsEvent.EventParam("touch_type", trackParams.touch_type.toString()))
            list.add(AnalyticsEvent.EventParam("location", trackParams.location.toString()))
            trackParams.permission_id?.also {
                list += (AnalyticsEvent.EventParam("permission_id", it))
            }
            trackParams.material_id?.also {
                list += (AnalyticsEvent.EventParam("material_id", it))
            }
        }
        logEventWithParams(
            "vip_halfwindow_close",
            list
        )
    }


    fun reportRetryPopClick(errorCode: String?, clickType: String) {
        val list = mutableListOf<AnalyticsEvent.EventParam?>()
        // error_code is left out entirely when null, while click_type is always sent.
        errorCode?.also {
            list.add(AnalyticsEvent.EventParam("error_code", errorCode))
        }
        list.add(AnalyticsEvent.EventParam("click_type", clickType))
        logEventWithParams(
            "tools_background_retry_pop_click",
            list)
    }

    fun reportRetryPopExposure(errorCode: String) {
        logEventWithParams(
            "tools_background_retry_pop_exp",
            mutableListOf<AnalyticsEvent.EventParam?>(AnalyticsEvent.EventParam("error_code", errorCode))
        )
    }

    fun reportMediaSave(aigcTaskId: String?) {
        // The argument is resolved through AppConfigStore.getTaskId and shadowed; when that yields
        // no id, nothing is reported to either destination.
        val aigcTaskId = AppConfigStore.getTaskId(aigcTaskId)
        if (aigcTaskId.isNullOrEmpty()) return;
        val jsonObject = JsonObject().apply {
            addProperty("type", "media_save")
            addProperty("save", 1)
            addProperty("task_id", aigcTaskId)
        }
        // The same event goes to ApmLog as JSON, where save is the number 1, and to the analytics
        // trackers, where it is the string "1".
        ApmLog.report("aigc_sdk_after_event", JSONObject(jsonObject.toString()), true)

        logEventWithParams(
            "aigc_sdk_after_event",
            mutableListOf<AnalyticsEvent.EventParam?>(
                AnalyticsEvent.EventParam("type", "media_save"),
                AnalyticsEvent.EventParam("save", "1"),
                AnalyticsEvent.EventParam("task_id", aigcTaskId),
            )
        )
    }

    fun reportMediaDownload(downloadTime: String?, aigcTaskId: String) {
        // Unlike reportMediaSave, no task id check is made here, and a null download time is
        // passed to both destinations unchanged.
        ApmLog.report("aigc_sdk_after_event", JSONObject(JsonObject().apply {
            addProperty("type", "media_download")
            addProperty("task_id", aigcTaskId)
            addProperty("download_time", downloadTime)
        }.toString()), true)

        logEventWithParams(
            "aigc_sdk_after_event", mutableListOf<AnalyticsEvent.EventParam?>(AnalyticsEvent.EventParam("type", "media_download"), AnalyticsEvent.EventParam("task_id", aigcTaskId), AnalyticsEvent.EventParam("download_time", downloadTime))
        )
    }

    /**
     * Translates ratio labels into reported names: "4:5" becomes "portrait" and "1:1" becomes
     * "square", while any unlisted value or null returns null.
     */
    fun convertRatio(ratio: String?): String? {
        var ratioName: String? = null
        when (ratio) {
            "EQUALSCALECUSTOM" -> ratioName = "ratio"
            "1:1" -> ratioName = "square"
            "3:4" -> ratioName = "3:4"
            "4:5" -> ratioName = "portrait"
            "9:16" -> ratioName = "story"
            "16:9" -> ratioName = "16:9"
            "wallpaper" -> ratioName = "wallpaper"
            "free" -> ratioName = "free"
        }
        return ratioName
    }
}
