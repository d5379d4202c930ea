/*
 * Holds a request description that Gson serializes under fixed JSON keys: url, method, a header
 * map, timeout, a string data map and uid.
 */
package com.renvozo.library.mtsub.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CommandRequestData(
    @SerializedName("url")
    var url: String,
    @SerializedName("method")
    var method: String,
    @SerializedName("header")
    var header: Map<String, String>,
    @SerializedName("timeout")
    var timeout: Long,
    @SerializedName("data")
    var data: HashMap<String, String>,
    @SerializedName("uid")
    var uid: String
)
