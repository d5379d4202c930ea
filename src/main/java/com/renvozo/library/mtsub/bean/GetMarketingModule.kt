/*
 * Models the JSON response for marketing slot configuration, with each property mapped to its JSON
 * key through Gson's @SerializedName. GetMarketingModule wraps a nullable MarketingInfo, which
 * holds three nullable slots of the same TopBannerPosition shape. Each slot carries display
 * settings and a nullable list of ListData materials, so readers must null-check every level
 * before reaching a material.
 */
package com.renvozo.library.mtsub.bean

import com.google.gson.annotations.SerializedName

/**
 * Root of the response; marketing_info is nullable, so every reader has to handle the case where
 * it is null.
 */
data class GetMarketingModule(
        /**
         * 营销位置信息
         */
        @SerializedName("marketing_info")
        var marketing_info: MarketingInfo?
) {

    /**
     * All three slots reuse TopBannerPosition, although only the first is a top banner, so any
     * change to that class also changes the VIP slot and the left-right picture slot.
     */
    data class MarketingInfo(
            /**
             * 顶部banner位
             */
            @SerializedName("top_banner_position")
            var top_banner_position: TopBannerPosition?,
            /**
             * vip会员位置
             */
            @SerializedName("vip_right_position")
            var vip_right_position: TopBannerPosition?,
            /**
             * 左右图片位
             */
            @SerializedName("left_right_picture")
            var left_right_picture: TopBannerPosition?
    )

    /**
     * promote_material_height is kept as a String, so callers must parse it before using it as a
     * size. material_list defaults to null rather than an empty list.
     */
    data class TopBannerPosition(
            /**
             * 位置标题
             */
            @SerializedName("position_title")
            var position_title: String = "",
            /**
             * 标题图标地址
             */
            @SerializedName("title_icon_url")
            var title_icon_url: String = "",
            /**
             * banner导航开关
             */
            @SerializedName("banner_nav_switch")
            var banner_nav_switch: Int = 0,
            /**
             * 素材高度
             */
            @SerializedName("promote_material_height")
            var promote_material_height: String = "",
            /**
             * 素材信息
             */
            @SerializedName("material_list")
            var material_list: List<ListData>? = null
    ) {
        /**
         * One material entry. front_picture_url is the only property without a default, so Kotlin
         * code that builds a ListData must pass it explicitly.
         */
        data class ListData(
                /**
                 * 素材类型
                 */
                @SerializedName("material_type")
                var material_type: Int = 0,
                /**
                 * 素材id
                 */
                @SerializedName("promote_material_id")
                var promote_material_id: Long = 0L,
                /**
                 * 封面地址
                 */
                @SerializedName("cover_url")
                var cover_url: String = "",
                /**
                 * 素材地址
                 */
                @SerializedName("file_url")
                var file_url: String = "",
                /**
                 * 跳转地址
                 */
                @SerializedName("skip_url")
                var skip_url: String = "",
                /**
                 * 按钮文案
                 */
                @SerializedName("tab_button_text")
                var tab_button_text: String = "",
                /**
                 * 海报地址
                 */
                @SerializedName("front_picture_url")
                var front_picture_url: String,
                /**
                 * 标题文案
                 */
                @SerializedName("banner_title")
                var banner_title: String = ""
        )
    }
}
