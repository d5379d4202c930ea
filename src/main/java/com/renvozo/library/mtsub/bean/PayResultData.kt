/*
 * Reports a pay outcome as two flags, plus optional errorData that is declared in the class body.
 */
package com.renvozo.library.mtsub.bean

import com.google.gson.annotations.SerializedName

data class PayResultData(
    @SerializedName("isSucceed")
    val isSucceed: Boolean,
    @SerializedName("isClick")
    val isClick: Boolean,
) {

    /**
     * Because it is declared outside the constructor, it is left out of equals, hashCode, toString
     * and copy().
     */
    @SerializedName("errorData")
    var errorData: ErrorData? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PayResultData) return false

        if (isSucceed != other.isSucceed) return false
        if (isClick != other.isClick) return false

        return true
    }

    override fun hashCode(): Int {
        // For example, isSucceed true and isClick false give 31 * 1 + 0 = 31.
        var result = if (isSucceed) 1 else 0
        result = 31 * result + (if (isClick) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "PayResultData(isSucceed=$isSucceed, isClick=$isClick)"
    }

}
