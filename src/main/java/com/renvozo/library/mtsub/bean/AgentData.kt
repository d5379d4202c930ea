/*
 * Holds an untyped response body, its status code and optional OkHttp headers, with field names
 * mapped for Gson.
 */
package com.renvozo.library.mtsub.bean

import com.google.gson.annotations.SerializedName

import okhttp3.Headers

data class AgentData(
    @SerializedName("data")
    var data: Any,

    @SerializedName("statusCode")
    var statusCode: Number,

    @SerializedName("header")
    var header: Headers?
)
