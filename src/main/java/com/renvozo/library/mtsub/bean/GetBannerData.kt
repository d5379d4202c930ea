/*
 * Gson maps the banner response to a nullable Banner, whose optional material list holds entries
 * with a type, a promoted material id and four URL strings.
 */
package com.renvozo.library.mtsub.bean

import com.google.gson.annotations.SerializedName

data class GetBannerData(
    @SerializedName("banner")
    var banner: Banner?
) {


    /**
     * The material list defaults to null, so readers must handle a missing banner and a missing
     * list separately.
     */
    data class Banner(
        @SerializedName("material_list")
        var material_list: List<ListData>? = null,
    ) {

        /**
         * The type and id default to zero, but the four URL strings have no defaults, so building
         * one in Kotlin needs all four.
         */
        data class ListData(
            @SerializedName("banner_material_type")
            var banner_material_type: Int = 0,
            @SerializedName("promote_material_id")
            var promote_material_id: Long = 0L,
            @SerializedName("cover_url")
            var cover_url: String,
            @SerializedName("file_url")
            var file_url: String,
            @SerializedName("skip_url")
            var skip_url: String,
            @SerializedName("front_picture_url")
            var front_picture_url: String
        )
    }
}
