/*
 * A product record filled from JSON by Gson, with the snake_case keys bound through
 * SerializedName; saleType drives the charge and limited-free checks, and toString prints the key
 * fields with both results.
 */
package com.talralor.genme.bean

import com.google.gson.annotations.SerializedName

class ProductInfo {
    //"id": "122142",
    @SerializedName("id")
    var itemId: String? = null

    //"type": 2,
    @SerializedName("type")
    var type = 0

    //"is_func": 1
    @SerializedName("is_func")
    var isFunc = false

    // "product_id": "payment",
    @SerializedName("product_id")
    var productId: String? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("target")
    var target: String? = null

    @SerializedName("desc")
    var desc: String? = null

    @SerializedName("has_free_trial")
    var hasFreeTrial: Boolean? = null

    /**
     * 0为收费的，1为限真费的
     */
    @SerializedName("sale_type")
    var saleType: Int = 0

    /**
     * A saleType other than 0 or 1 makes both this and isLimitFree false.
     */
    fun isCharge(): Boolean = saleType == 0

    fun isLimitFree(): Boolean = saleType == 1

    override fun toString(): String {
        return "id = $itemId type = $type name = $name saleType = $saleType isCharge = ${isCharge()} isLimitFree = ${isLimitFree()}"
    }

    companion object
}
