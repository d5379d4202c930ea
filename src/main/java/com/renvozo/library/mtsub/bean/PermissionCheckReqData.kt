/*
 * Holds a permission query made of product id, buyer type and buyer id, serialized under
 * snake_case names. Equality and hashing use all three fields.
 */
package com.renvozo.library.mtsub.bean

import com.google.gson.annotations.SerializedName

data class PermissionCheckReqData(
    @SerializedName("product_id")
    var product_id: String,
    @SerializedName("buyer_type")
    var buyer_type: Int,
    @SerializedName("buyer_id")
    var buyer_id: String,
) {

    /**
     * The fields are var, so changing one after the object is used as a map key or set entry
     * changes its hash and can make it unfindable.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PermissionCheckReqData) return false

        if (product_id != other.product_id) return false
        if (buyer_type != other.buyer_type) return false
        if (buyer_id != other.buyer_id) return false

        return true
    }

    override fun hashCode(): Int {
        var result = product_id.hashCode()
        // Each step multiplies by 31 before adding, so swapping the product_id and buyer_id values
        // usually changes the hash.
        result = 31 * result + buyer_type.hashCode()
        result = 31 * result + buyer_id.hashCode()
        return result
    }


}
