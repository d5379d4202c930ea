/*
 * Merges tracking parameters, a JSON big-data string, and business and open parameters.
 * fillPointArgs writes them into a subscription window config's point arguments, while
 * buildBigData builds and returns a standalone map. In both methods the given big data takes
 * precedence, and the old data is used only when the given string is empty. businessData and
 * openParams are written last, so they override same-named keys.
 */
package app.web

import app.analytics.AnalyticsLogger
import com.renvozo.library.mtsub.core.gson.GsonHolder
import com.renvozo.library.mtsub.core.gson.JsonMapUtils
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import java.util.concurrent.ConcurrentHashMap

object TrackParamsUtils {

    /**
     * @param mtSubWindowConfigTemp MTSubWindowConfigForServe
     * @param trackParams HashMap<String, String>
     * @param orderBigData String
     */
    fun fillPointArgs(
        mtSubWindowConfigTemp: MTSubWindowConfigForServe,
        trackParams: HashMap<String, String>,
        orderBigData: String,
        businessData: String,
        openParams: String,
        oldBigData: HashMap<String, String>,
        needBigData: Boolean,
    ) {
        // The old map, serialized to JSON, is used only when no order data is given; an empty old
        // map leaves bigData empty and skips parsing.
        var bigData = orderBigData
        if (bigData.isEmpty() && oldBigData.isNotEmpty()) {
            bigData = GsonHolder.get().toJson(oldBigData)
        }

        try {
            // Every track param overwrites customParams. A param goes into transferData only when
            // needBigData is set and the key is absent, so existing values win. Any error is
            // logged and the rest of the method still runs.
            for (entry in trackParams.entries) {
                mtSubWindowConfigTemp.pointArgs.customParams[entry.key] = entry.value
                if (needBigData && !mtSubWindowConfigTemp.pointArgs.transferData.containsKey(entry.key)) {
                    mtSubWindowConfigTemp.pointArgs.transferData[entry.key] = entry.value
                }
            }
        } catch (e: Throwable) {
            AnalyticsLogger.error("MTSubH5ArgsUtils", e, e.message)
        }
        // Parsed JSON entries overwrite transferData without checks, so they beat track params
        // with the same key; a null parse adds nothing.
        if (bigData.isNotEmpty()) {
            val map = JsonMapUtils.parseToMap(bigData)
            if (map != null) {
                for (entry in map.entries) {
                    mtSubWindowConfigTemp.pointArgs.transferData[entry.key] = entry.value
                }
            }
        }

        // Written after the JSON, so these keys replace any same-named entry from it.
        if (businessData.isNotEmpty()) {
            mtSubWindowConfigTemp.pointArgs.transferData["businessData"] = businessData
        }
        if (openParams.isNotEmpty()) {
            mtSubWindowConfigTemp.pointArgs.transferData["openParams"] = openParams
        }
        // When needBigData is false, both flags keep whatever values the config already had.
        if (needBigData) {
            mtSubWindowConfigTemp.isFillBigDataAll = true
            mtSubWindowConfigTemp.isFillBigData = true
        }
    }

    /**
     * @param bigData String
     * @param trackParams HashMap<String, String>
     * @param businessData String
     * @param openParams String
     * @param oldBigData String
     * @param needBigData Boolean
     * @return ConcurrentHashMap<String, String>
     */
    fun buildBigData(
        bigData: String,
        trackParams: HashMap<String, String>,
        businessData: String,
        openParams: String,
        oldBigData: String,
        needBigData: Boolean,
    ): ConcurrentHashMap<String, String> {
        // The oldBigData string is used as is, and only when bigData is empty.
        var realBigData = bigData
        if (realBigData.isEmpty() && oldBigData.isNotEmpty()) {
            realBigData = oldBigData
        }
        var realCustomerMap = ConcurrentHashMap<String, String>()
        if (realBigData.isNotEmpty()) {
            val map = JsonMapUtils.parseToMap(realBigData)
            // A null parse keeps the empty map; otherwise the parsed map becomes the result and is
            // filled further.
            realCustomerMap = map ?: realCustomerMap
        }
        if (needBigData) {
            // Unlike fillPointArgs, JSON values win here because track params only fill missing
            // keys. Example: JSON {a:1} with params {a:2,b:3} gives a=1 and b=3.
            for (entry in trackParams.entries) {
                if (!realCustomerMap.containsKey(entry.key)) {
                    realCustomerMap[entry.key] = entry.value
                }
            }
        }
        // Empty strings are skipped, so they never clear an existing key.
        if (businessData.isNotEmpty()) {
            realCustomerMap["businessData"] = businessData
        }
        if (openParams.isNotEmpty()) {
            realCustomerMap["openParams"] = openParams
        }
        return realCustomerMap
    }
}
