/*
 * Carries a pay request's app id, product ids and client id, with appId serialized under "appId"
 * by Gson and defaulting to -1 when not passed.
 */
package com.renvozo.library.mtsub.bean

import com.google.gson.annotations.SerializedName

data class MDPayReqData(@SerializedName("appId") val appId: Long = -1L,
                        val productIds: Array<String>,
                        val bizClientId: String) {

    // bizClientId is not part of equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MDPayReqData

        if (appId != other.appId) return false
        // Arrays are compared element by element in order, so ["a","b"] equals another ["a","b"]
        // but not ["b","a"].
        if (!productIds.contentEquals(other.productIds)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = appId.hashCode()
        // Hashes the array content so requests that are equal here also hash alike.
        result = 31 * result + productIds.contentHashCode()
        return result
    }
}
