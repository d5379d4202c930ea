package com.renvozo.webview.protocol

import com.google.gson.annotations.SerializedName

/**
 * define common part description struct
 */
data class Meta(
        @SerializedName("code") private val code: Int = 0,
        @SerializedName("message") private val message: String? = "",
        @SerializedName("params") private val params: Any? = null,
        @SerializedName("appVersion") private val appVersion: String = AppInfo.getAppVersion(),
        @SerializedName("webviewVersion") private val webViewVersion: String = "4.9.9"
) {
    /** The scripts' form Meta(data = model): the model goes in params. */
    constructor(data: Any?) : this(params = data)
}
