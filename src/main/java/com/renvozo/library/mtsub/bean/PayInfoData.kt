/*
 * Holds a transaction id, a data string and a nullable order id as Gson-named mutable fields.
 * Equality and hashing cover all three fields.
 */
package com.renvozo.library.mtsub.bean

import com.google.gson.annotations.SerializedName

data class PayInfoData(
    @SerializedName("transactionId")
    var transactionId: String = "",
    @SerializedName("data")
    var data: String = "",
    @SerializedName("orderId")
    var orderId: String? = ""
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PayInfoData) return false

        if (transactionId != other.transactionId) return false
        if (data != other.data) return false
        // Two null orderId values are equal, but null and an empty string are not.
        if (orderId != other.orderId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = transactionId.hashCode()
        result = 31 * result + data.hashCode()
        // A null orderId adds 0 to the hash instead of throwing.
        result = 31 * result + (orderId?.hashCode() ?: 0)
        return result
    }

}
