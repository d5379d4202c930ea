/*
 * Holds media size and stream details, which Gson reads under snake_case keys; toJson writes the
 * same keys, with bitRate under data_rate.
 */
package com.renvozo.library.mtaigc.aigc

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

data class AigcResourceMetadata(
    val width: Int = 0,
    val height: Int = 0,
    val size: Long? = null,
    @SerializedName("frame_num")
    val frameNum: Int? = null,
    @SerializedName("frame_rate")
    val frameRate: Int? = null,
    @SerializedName("data_rate")
    val bitRate: Long? = null,
    val duration: Long? = null
) {
    companion object

    /**
     * Width and height are always written, and null optional fields are left out; a JSONException
     * gives null rather than a partial object.
     */
    fun toJson(): JSONObject? {
        return runCatching {
            val json = JSONObject()
            json.put("width", width)
            json.put("height", height)
            frameNum?.let { json.put("frame_num", it) }
            size?.let { json.put("size", it) }
            frameRate?.let { json.put("frame_rate", it) }
            bitRate?.let { json.put("data_rate", it) }
            duration?.let { json.put("duration", it) }
            json
        }.getOrNull()
    }
}
