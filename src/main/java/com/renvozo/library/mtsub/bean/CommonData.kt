/*
 * Gson model for code, error_code and message; every parameter has a default, so JSON keys that
 * are absent keep those defaults.
 */
package com.renvozo.library.mtsub.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CommonData(
    @SerializedName("code")
    var code: Int = 0,
    @SerializedName("error_code")
    var error_code: String = "",
    @SerializedName("message")
    var message: String = ""
)
