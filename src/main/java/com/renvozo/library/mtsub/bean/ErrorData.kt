/*
 * Error code and message for a failure; isPayFinish starts true and lies outside data-class
 * equality.
 */
package com.renvozo.library.mtsub.bean

import com.google.gson.annotations.SerializedName

data class ErrorData(
    @SerializedName("error_code")
    var error_code: String,

    @SerializedName("message")
    var message: String
) {
    @SerializedName("isPayFinish")
    var isPayFinish: Boolean = true
}
