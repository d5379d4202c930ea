/*
 * Records one event: an id, numeric and string codes, a message, string arguments, a long time and
 * optional data text.
 */
package com.renvozo.library.mtsub.bean

import com.google.gson.annotations.SerializedName

import java.util.HashMap

data class EventData(
    @SerializedName("event_id")
    var event_id: String,
    @SerializedName("code")
    var code: Int,
    @SerializedName("error_code")
    var error_code: String,
    @SerializedName("message")
    var message: String,
    @SerializedName("args")
    var args: HashMap<String, String>,
    @SerializedName("time")
    var time: Long,
    @SerializedName("data")
    var data: String = ""
)
