/*
 * Builds string maps of subscription and payment analytics and sends them all through the private
 * reportEvent. reportEvent logs each event and drops it when no app context is available.
 * Otherwise it notifies each callback registered with addCallback and hands the event to
 * Teemo.trackEvent with source 1018. The public methods differ only in the keys they set and the
 * event id and type they pass; logMaterialEvent is the shared builder behind the half-window,
 * nullable and VIP variants. The callback set is the only state, and no method of this object
 * removes entries from it.
 */
package app.analytics

import android.content.Intent
import android.util.Log
import agent.Teemo
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsub.bean.EventData
import event.AnalyticsEvent
import config.AppConfig

/**
 * Statistics
 */
@Suppress("MemberVisibilityCanBePrivate", "unused")
object MtSubAnalytics {

    private const val TAG = "Statis"

    /**
     * Insertion-ordered set, so callbacks run in the order they were added, and adding the same
     * instance twice still notifies it only once per event.
     */
    private var callbacks: LinkedHashSet<MTSub.EventCallback> = LinkedHashSet()

    /**
     * 记录事件
     *
     * @param mapParams 数据
     * @param eventId   事件id
     */
    private fun reportEvent(eventId: String, eventType: Int, mapParams: HashMap<String, String>) {
        // This log line comes before the context check, so events dropped below still appear in
        // the log with their parameters.
        AnalyticsLogger.d(
            TAG,
            "eventSource = [1018], " +
                    "eventId = [" + eventId + "], " +
                    "eventType = [" + eventType + "], " +
                    "eventParams = [" + mapParams + "]"
        )

        val context = AppConfig.getAppContext()
        // Without an app context the event is neither given to the callbacks nor tracked; only a
        // warning is logged.
        if (context == null) {
            AnalyticsLogger.w(TAG, null, "appContext null, eventId = [$eventId]")
            return
        }

        // Callbacks receive the same mutable map that is sent on afterwards, so a callback that
        // changes it changes what Teemo receives.
        for (callback in callbacks) {
            callback.onEvent(eventId, mapParams)
        }

        // 构建的 Intent 未被发送
        val intent = Intent("com.renvozo.library.analytics.ACTION_EVENT_POST")
        intent.putExtra(
            "KEY_LOG_EVENT_SOURCE",
            1018
        )
        intent.putExtra(
            "KEY_LOG_EVENT_TYPE",
            eventType
        )
        intent.putExtra("KEY_LOG_EVENT_ID", eventId)
        intent.putExtra("KEY_LOG_EVENT_PARAMS", mapParams)

        // Each entry becomes an EventParam of key and value, and the "" + concatenation gives the
        // value's string form.
        val params = if (AnalyticsLogger.getLevel() <= Log.DEBUG) {
            mapParams.entries.mapIndexed { _, entry ->
                AnalyticsEvent.EventParam(entry.key, "" + entry.value)
            }.toTypedArray()
        } else {
            mapParams.entries.mapIndexed { _, entry ->
                AnalyticsEvent.EventParam(entry.key, "" + entry.value)
            }.toTypedArray()
        }

        // The duration comes from the map's duration_time key, which logEventData fills from
        // eventData.time; when the key is absent 0 is passed, and a value that isn't a decimal
        // long makes toLong throw NumberFormatException out to the caller.
        Teemo.trackEvent(
            eventType,
            1018,
            eventId,
            mapParams["duration_time"]?.toLong() ?: 0,
            0,
            *params
        )
    }

    fun logGooglePlayVersion(
        eventId: String,
        googlePlayVersion: String,
    ) {
        val map = HashMap<String, String>()
        map["google_play_version"] = googlePlayVersion
        reportEvent(
            eventId,
            3,
            map
        )
    }

    /**
     * Records a payment outcome under the caller's event id, with the booleans stored as "true" or
     * "false".
     */
    fun logPayResult(
        eventId: String,
        initResult: Boolean,
        googlePlayVersion: String,
        payMessage: String,
        isSub: Boolean,
        billingResponseCode: String,
        payActionState: String,
        errorMsg: String,
    ) {
        val map = HashMap<String, String>()
        map["google_play_version"] = googlePlayVersion
        map["google_pay_init_result"] = initResult.toString()
        map["payMessage"] = payMessage
        map["isSubType"] = isSub.toString()
        map["billingResponseCode"] = billingResponseCode
        map["payActionState"] = payActionState
        map["errorMsg"] = errorMsg
        reportEvent(
            eventId,
            3,
            map
        )
    }

    /**
     * Reported under the fixed id mtsub_google_pay_start, with no payment-result fields.
     */
    fun logGooglePayStart(
        initResult: Boolean,
        googlePlayVersion: String,
        skuBean: String,
        isSub: Boolean,
    ) {
        val map = HashMap<String, String>()
        map["google_play_version"] = googlePlayVersion
        map["google_pay_init_result"] = initResult.toString()
        map["skuBean"] = skuBean
        map["isSubType"] = isSub.toString()
        reportEvent(
            "mtsub_google_pay_start",
            3,
            map
        )
    }

    fun logEventData(eventData: EventData) {
        // Keys are added to the map taken from eventData.args; time is the wall clock at logging,
        // while duration_time carries eventData.time.
        val map = eventData.args
        map["code"] = eventData.code.toString()
        map["time"] = System.currentTimeMillis().toString()
        map["duration_time"] = eventData.time.toString()
        map["sub_data"] = eventData.data
        // Error fields are added only for code 1; for example, code 0 sends just the original args
        // plus code, time, duration_time and sub_data.
        if (eventData.code == 1) {
            map["error_code"] = eventData.error_code
            map["message"] = eventData.message
        }
        reportEvent(eventData.event_id, 3, map)
    }

    fun logException(map: HashMap<String, String>, exceptionType: String) {
        // Writes into the caller's own map, so the map keeps exception_type after the call; the
        // event goes out as mtsub_exception with type 1.
        map["exception_type"] = exceptionType
        reportEvent("mtsub_exception", 1, map)
    }

    fun logPayFlowTime(
        openingStartTime: Long,
        preCheckStartTime: Long,
        preCheckEndTime: Long,
        endTime: Long,
        payChannel: String,
        productId: String,
        productType: Int,
    ) {
        // Nothing is reported when any of the three later timestamps is 0; openingStartTime is not
        // checked, so a 0 there makes all_time equal endTime.
        if (preCheckStartTime == 0L || preCheckEndTime == 0L || endTime == 0L) {
            return
        }
        val map = HashMap<String, String>()
        // Example: opening 1000, pre-check from 1200 to 1500 and end 2000 give all_time 1000,
        // pay_time 300 and sub_time 700.
        val payAllTime = endTime - openingStartTime
        map["all_time"] = payAllTime.toString()
        val payTime = preCheckEndTime - preCheckStartTime
        map["sub_time"] = (payAllTime - payTime).toString()
        map["pay_time"] = payTime.toString()
        map["pay_channel"] = payChannel
        map["product_id"] = productId
        map["product_type"] = productType.toString()
        reportEvent("mtsub_flow_time", 3, map)
    }

    /**
     * Sent as an mtsub_exception event with exception_type 3, not under an event id of its own.
     */
    fun logWindowOpen(appID: String, cfKey: String, callerType: String, windowType: String) {
        val map = HashMap<String, String>()
        map["app_id"] = appID
        map["cf_key"] = cfKey
        map["caller"] = callerType
        map["window_type"] = windowType
        logException(map, "3")
    }

    fun logProgressCheckRetry(payChannel: String, productId: String, productType: Int) {
        val map = HashMap<String, String>()
        map["pay_channel"] = payChannel
        map["product_id"] = productId
        map["product_type"] = productType.toString()
        reportEvent(
            "mtsub_progress_check_retry",
            3,
            map
        )
    }

    fun addCallback(callback: MTSub.EventCallback) {
        callbacks.add(callback)
    }

    /**
     * 通用事件上报
     */
    fun logMaterialEvent(
        eventId: String,
        touchType: Int = -1,
        materialId: String = "",
        modelId: String = "",
        location: Int = -1,
        functionId: String = "",
        subPeriod: Int = -1,
        productType: Int = -1,
        source: Int = -1,
        subscriptionPromotionType: Int = -1,
        productId: String = "",
        activityId: String = "",
        customParams: Map<String, String> = emptyMap(),
    ) {
        // The capacity covers the built-in keys plus the custom ones, so the map rarely has to
        // grow.
        val params = HashMap<String, String>(16 + customParams.size)

        // A value of -1 for numbers, or an empty string for text, means not given, and that key is
        // left out of the event.
        if (touchType != -1) {
            params["touch_type"] = touchType.toString()
        }
        if (location != -1) {
            params["location"] = location.toString()
        }
        // sub_period is the exception: it is always sent, as an empty string when not given.
        if (subPeriod != -1) {
            params["sub_period"] = subPeriod.toString()
        } else {
            params["sub_period"] = ""
        }
        if (productType != -1) {
            params["product_type"] = productType.toString()
        }
        if (source != -1) {
            params["source"] = source.toString()
        }
        if (subscriptionPromotionType != -1) {
            params["subscription_promotion_type"] = subscriptionPromotionType.toString()
        }

        if (materialId.isNotEmpty()) {
            params["material_id"] = materialId
        }
        if (modelId.isNotEmpty()) {
            params["model_id"] = modelId
        }
        if (functionId.isNotEmpty()) {
            params["function_id"] = functionId
        }
        if (productId.isNotEmpty()) {
            params["product_id"] = productId
        }
        if (activityId.isNotEmpty()) {
            params["activity"] = activityId
        }
        // Custom params are merged last, so a custom key with a built-in name replaces it; for
        // example, a custom location overrides the location argument.
        if (customParams.isNotEmpty()) {
            params += customParams
        }

        reportEvent(
            eventId,
            1,
            params
        )
    }

    /** logMaterialEvent under the names the half-window screens call it by. */
    fun logHalfWindowEvent(
        event: String, touch: Int = -1, materialId: String = "", modelId: String = "", location: Int = -1,
        funcId: String = "", subPeriod: Int = -1, productType: Int = -1, windowsSource: Int = -1,
        promotionType: Int = -1, productId: String = "", customParams: Map<String, String> = emptyMap()
    ) = logMaterialEvent(
        event, touch, materialId, modelId, location, funcId, subPeriod, productType, windowsSource, promotionType,
        productId, customParams = customParams
    )

    /**
     * Null strings and a null map become empty, so null arguments are left out exactly like the
     * defaults.
     */
    fun onEvent(
        eventId: String, touchType: Int, materialId: String?, modelId: String?, location: Int, functionId: String?,
        subPeriod: Int, productType: Int, source: Int, promotionType: Int, productId: String?, activityId: String?,
        customParams: Map<String, String>?
    ) = logMaterialEvent(
        eventId, touchType, materialId.orEmpty(), modelId.orEmpty(), location, functionId.orEmpty(), subPeriod,
        productType, source, promotionType, productId.orEmpty(), activityId.orEmpty(), customParams.orEmpty()
    )

    /**
     * Only the name, the product id and the custom params are set; sub_period is still sent empty.
     */
    fun logVipEvent(EventName: String, ProductId: String, customParams: Map<String, String>) =
        logMaterialEvent(EventName, productId = ProductId, customParams = customParams)

    fun logVipExchangeSuccess(activityId: String, time: Long) {
        val customParams = HashMap<String, String>()
        // Integer division by 86,400,000 ms per day truncates, so 172,800,000 ms gives 2 and
        // 100,000,000 ms gives 1.
        customParams["days"] = (time / (1000 * 60 * 60 * 24)).toString()
        logMaterialEvent("vip_exchange_success", activityId = activityId, customParams = customParams)
    }
}
