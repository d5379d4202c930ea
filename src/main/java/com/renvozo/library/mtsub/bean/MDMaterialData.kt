/*
 * Describes a material query response as classes that Gson fills from JSON, with a list of items
 * that each pair one material (id, name, thumbnail) with the product that sells it and an int
 * rights state. Each product carries three prices of the same shape, and the companion constants
 * name the known values of rights_type and pay_scene.
 */
package com.renvozo.library.mtsub.bean

import com.google.gson.annotations.SerializedName

data class MDMaterialData(
    @SerializedName("data")
    var data: List<Item> = emptyList()
) {
    /**
     * rights_type is matched against the RIGHTS_TYPE_* constants below, which are usable, already
     * owned and unusable.
     */
    data class Item(
        @SerializedName("material")
        var material: Material,
        @SerializedName("product")
        var product: Product,
        @SerializedName("rights_type")
        var rights_type: Int
    )

    data class Material(
        @SerializedName("material_id")
        var material_id: String,
        @SerializedName("material_name")
        var material_name: String,
        @SerializedName("thumbnail")
        var thumbnail: Thumbnail,
    )

    data class Thumbnail(
        @SerializedName("url")
        var url: String,
        @SerializedName("width")
        var width: Int,
        @SerializedName("height")
        var height: Int,
        @SerializedName("bg_color")
        var bg_color: String,
    )

    /**
     * pay_scene is matched against PAY_SCENE_MD or PAY_SCENE_MY, and the three price fields all
     * use the ProductPrice shape.
     */
    data class Product(
        @SerializedName("product_id")
        var product_id: String,
        @SerializedName("product_name")
        var product_name: String,
        @SerializedName("product_price")
        var product_price: ProductPrice,
        @SerializedName("meidou_product_price")
        var meidou_product_price: ProductPrice,
        @SerializedName("meiye_product_price")
        var meiye_product_price: ProductPrice,
        @SerializedName("pay_scene")
        var pay_scene: Int,
    )

    /**
     * Both amounts are whole Long numbers that keep the list price apart from the charged price.
     */
    data class ProductPrice(
        @SerializedName("original_price")
        var original_price: Long,
        @SerializedName("price")
        var price: Long
    )

    companion object {
        // 权益类型，可用
        const val RIGHTS_TYPE_NORMAL = 1
        // 权益类型，已拥有
        const val RIGHTS_TYPE_OWNED = 2
        // 权益类型，不可用
        const val RIGHTS_TYPE_INVALID = 3

        // 支付场景
        const val PAY_SCENE_MD = 1
        const val PAY_SCENE_MY = 2
    }
}
