/*
 * Reads values from the local_info JSON string; a null or malformed string, or a missing key,
 * yields a default instead of throwing.
 */
package com.renvozo.library.mtaigc.aigc.list

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

/**
 * client_info 字段
 */
data class AigcTaskClientInfo(

    @SerializedName("local_info")
    val localInfoJson: String? = null

) {

    /**
     * 获取是否可缓存
     */
    fun optIsCacheable(): Boolean {
        // A null string throws at the !! and is caught, so the result falls back to false.
        return runCatching {
            JSONObject(localInfoJson!!).getBoolean("is_cacheable")
        }.getOrDefault(false)
    }

    /**
     * 获取提交时间
     */
    fun optSubmitTime(): Long? {
        return runCatching {
            JSONObject(localInfoJson!!).getLong("submit_time")
        }.getOrNull()
    }
}
