/*
 * Holds a pay request body that Gson writes under the serialized names, with nested product
 * entries. Equality and hashing look only at appId and the contents of productIds.
 */
package com.renvozo.library.mtsub.bean

import com.google.gson.annotations.SerializedName
import java.util.Arrays

data class MYPayReqData(
    @SerializedName("appId")
    val appId: Long = -1,
    @SerializedName("productIds")
    val productIds: Array<String>,
    @SerializedName("bizClientId")
    val bizClientId: String,
    @SerializedName("product_infos")
    val product_infos: List<ProductInfos> = listOf(),
    @SerializedName("transferId")
    val transferId: String = "",
    @SerializedName("settlementSource")
    val settlementSource: Int = 0,//结算归属方
) {
    data class ProductInfos(
        @SerializedName("product_id")
        val product_id: String = "",//商品ID
        @SerializedName("quantity")
        val quantity: Int = 0 //购买数量
    )

    /**
     * Two requests with the same appId and equal productIds elements compare equal even if
     * bizClientId, product_infos, transferId or settlementSource differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MYPayReqData

        if (appId != other.appId) return false
        /**
         * Arrays.equals compares the elements in order, so a separate ["a","b"] array matches but
         * ["b","a"] does not.
         */
        if (!Arrays.equals(productIds, other.productIds)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = appId.hashCode()
        // Mixes in the same two fields that equals checks, so equal requests always share a hash.
        result = 31 * result + Arrays.hashCode(productIds)
        return result
    }
}
