/*
 * Models the popup-config query result: a show_popup flag plus a nested PopupConfig holding text,
 * a background image URL and a list of Banner materials, each field bound to its JSON key by
 * Gson's SerializedName.
 */
package com.renvozo.library.mtsub.bean

import com.google.gson.annotations.SerializedName

/**
 * 弹窗配置 - 查询结果
 */
data class PopupConfigData(
    @SerializedName("show_popup")
    var show_popup: Boolean,
    @SerializedName("popup_config")
    var popup_config: PopupConfig = PopupConfig(),
) {
    /**
     * Every field has a default, so PopupConfig() builds an empty config with blank strings and no
     * banners, which PopupConfigData uses when popup_config is not passed.
     */
    data class PopupConfig(
        @SerializedName("popup_key")
        var popup_key: String = "", // 配置key
        @SerializedName("main_text")
        var main_text: String = "", // 主标题
        @SerializedName("sub_text")
        var sub_text: String = "", // 副标题
        @SerializedName("btn_text")
        var btn_text: String = "", // 按钮文案
        @SerializedName("background_pic_url")
        var background_pic_url: String = "", // 背景图片地址
        @SerializedName("banners")
        var banners: List<Banner> = emptyList(), // 物料列表
    ) {
        /**
         * Only material_type and promote_material_id default to 0, while the five URL and text
         * strings have no default and must be given when a Banner is built in code.
         */
        data class Banner(
            @SerializedName("material_type")
            var material_type: Int = 0, // 物料类型
            @SerializedName("promote_material_id")
            var promote_material_id: Long = 0, // 物料 ID
            @SerializedName("file_url")
            var file_url: String, // 物料文件地址
            @SerializedName("cover_url")
            var cover_url: String, // 封面地址
            @SerializedName("skip_url")
            var skip_url: String, // 跳转链接
            @SerializedName("banner_title")
            var banner_title: String, // 标题
            @SerializedName("tab_button_text")
            var tab_button_text: String, // 物料按钮文案
        )
    }
}
