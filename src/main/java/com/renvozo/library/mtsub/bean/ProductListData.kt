/*
 * Describes the JSON shape of a product list response so that Gson can map it into Kotlin objects
 * by the @SerializedName keys. The top-level object carries two lists of ListData. Each ListData
 * nests optional price, promotion, explanation, checkbox and channel objects that are declared
 * alongside it. Every field is a var with a default, so a key missing from the JSON keeps its
 * default and callers can change values after parsing. Nothing here runs logic; the classes only
 * hold values.
 */
package com.renvozo.library.mtsub.bean

import com.google.gson.annotations.SerializedName

/**
 * Only the "data" list is a constructor parameter, so it alone takes part in the generated equals,
 * hashCode, toString and copy. Two instances with the same data but different products therefore
 * compare equal.
 */
data class ProductListData(
    @SerializedName("data")
    var data: List<ListData> = emptyList()
) {
    /**
     * Because this property is declared in the class body, Gson still fills it from the "products"
     * key, but copy() builds a new instance whose products starts again as an empty list.
     */
    @SerializedName("products")
    var products: List<ListData> = emptyList()

    /**
     * One product entry. Nested objects typed nullable (product_price, promote_product_price,
     * promotions, button_explain, bottom_explain, outer_show_channel, promotion_authority,
     * combination_product) stay null when their key is missing, so readers must null-check them.
     * check_box, commodity_config, meidou_rights and protocol_info instead start as fresh default
     * instances. preferred, pay_scene and quantity start at -1 rather than 0, so an unset value
     * differs from an explicit 0, and promotion_switch starts at 1. combination_product holds
     * another ListData, so entries can nest as deep as the JSON goes.
     */
    data class ListData(
        @SerializedName("product_id")
        var product_id: String = "",
        @SerializedName("app_id")
        var app_id: String = "",
        @SerializedName("platform")
        var platform: Int = 0,
        @SerializedName("country_code")
        var country_code: String = "",
        @SerializedName("product_type")
        var product_type: Int = 0,
        @SerializedName("product_style")
        var product_style: Int = 0,
        @SerializedName("sub_period")
        var sub_period: Int = 0,
        @SerializedName("sub_period_duration")
        var sub_period_duration: Int = 0,
        @SerializedName("third_product_id")
        var third_product_id: String = "",
        @SerializedName("group_id")
        var group_id: String = "",
        @SerializedName("third_group_id")
        var third_group_id: String = "",
        @SerializedName("product_name")
        var product_name: String = "",
        @SerializedName("product_desc")
        var product_desc: String = "",
        @SerializedName("label_old_user")
        var label_old_user: String = "",
        @SerializedName("label_new_user")
        var label_new_user: String = "",
        @SerializedName("common_desc")
        var common_desc: String = "",
        @SerializedName("customize_desc")
        var customize_desc: String = "",
        @SerializedName("promotion_banner")
        var promotion_banner: String = "",
        @SerializedName("mating_desc")
        var mating_desc: String = "",
        @SerializedName("assist_desc")
        var assist_desc: String = "",
        @SerializedName("group_name")
        var group_name: String = "",
        @SerializedName("product_status")
        var product_status: Int = 0,
        @SerializedName("preferred")
        var preferred: Int = -1,
        @SerializedName("member_type")
        var member_type: Int = 0,
        @SerializedName("countdown_flag")
        var countdown_flag: Int = 0,
        @SerializedName("countdown_time")
        var countdown_time: Long = 0,
        @SerializedName("price_show_text")
        var price_show_text: String = "",
        @SerializedName("price_delete_line_text")
        var price_delete_line_text: String = "",
        @SerializedName("product_price")
        var product_price: ProductPrice? = null,
        @SerializedName("pay_scene")
        var pay_scene: Int = -1,
        @SerializedName("title")
        var title: String = "",
        @SerializedName("explain")
        var explain: String = "",
        @SerializedName("explain_line")
        var explain_line: Boolean = false,
        @SerializedName("quantity")
        var quantity: Int = -1,
        @SerializedName("promote_product_price")
        var promote_product_price: PromoteProductPrice? = null,
        @SerializedName("promotions")
        var promotions: List<PromotionData>? = null,
        @SerializedName("button_explain")
        var button_explain: ButtonExplain? = null,
        @SerializedName("combination_product")
        var combination_product: ListData? = null,
        @SerializedName("promotion_explain")
        var promotion_explain: String = "",
        @SerializedName("promotion_switch")
        var promotion_switch: Int = 1,
        @SerializedName("bottom_explain")
        var bottom_explain: BottomExplain? = null,
        @SerializedName("check_box")
        var check_box: CheckBoxInfo = CheckBoxInfo(),
        @SerializedName("meidou_quantity")
        var meidou_quantity: Long = 0,
        @SerializedName("commodity_config")
        var commodity_config: CommodityConfig = CommodityConfig(),
        @SerializedName("coin_singular_value")
        var coin_singular_value: String = "",
        @SerializedName("coin_plular_value")
        var coin_plular_value: String = "",
        @SerializedName("outer_show_channel")
        var outer_show_channel: OuterShowChannel? = null,
        @SerializedName("popup_keys")
        var popup_keys: List<String> = emptyList(),
        @SerializedName("promotion_authority")
        var promotion_authority: PromotionAuthority? = null,
        @SerializedName("meidou_rights")
        var meidou_rights: MeidouRights = MeidouRights(),
        @SerializedName("protocol_info")
        var protocol_info: ProtocolInfo = ProtocolInfo()
    )

    /**
     * Held by ListData.protocol_info, which defaults to an instance with both strings empty, so a
     * missing key yields blank text rather than null.
     */
    data class ProtocolInfo(
        @SerializedName("name")
        var name: String = "",
        @SerializedName("url")
        var url: String = ""
    )

    /**
     * count is kept as a String rather than a number, so it reaches the caller exactly as sent;
     * when the key is missing it is an empty string.
     */
    data class MeidouRights(
        @SerializedName("count")
        var count: String = "",
    )

    /**
     * promotion_type defaults to -1, so a response without this key can be told apart from any
     * type code the server sends, including 0.
     */
    data class PromotionAuthority(
        @SerializedName("promotion_type")
        var promotion_type: Int = -1, // 促销权益类型
        @SerializedName("main_tip_text")
        var main_tip_text: String = "", // 主要文案
        @SerializedName("second_tip_text")
        var second_tip_text: String = "", // 次要文案
        @SerializedName("button_text")
        var button_text: String = "" // 按钮文案
    )

    /**
     * All five values default to 0. Because ListData.commodity_config always starts with an
     * instance, code reading it gets zeros rather than null when the key is missing.
     */
    data class CommodityConfig(
        @SerializedName("count")
        var count: Int = 0,
        @SerializedName("unit")
        var unit: Int = 0,
        @SerializedName("limit_type")
        var limit_type: Int = 0,
        @SerializedName("duration")
        var duration: Int = 0,
        @SerializedName("period")
        var period: Int = 0
    )

    /**
     * Holds two explanation/icon pairs; icon and icon2 are Int values that read as 0 when their
     * keys are absent.
     */
    data class BottomExplain(
        @SerializedName("explain")
        var explain: String = "",
        @SerializedName("icon")
        var icon: Int = 0,
        @SerializedName("explain2")
        var explain2: String = "",
        @SerializedName("icon2")
        var icon2: Int = 0
    )

    /**
     * Amounts are raw Long values with no formatting, and money_unit and money_symbol arrive as
     * separate strings, so display code has to combine them. Once the object exists, a missing
     * amount reads as 0.
     */
    data class ProductPrice(
        @SerializedName("price")
        var price: Long = 0,
        @SerializedName("single_price")
        var single_price: Long = 0,
        @SerializedName("original_price")
        var original_price: Long = 0,
        @SerializedName("money_unit")
        var money_unit: String = "",
        @SerializedName("money_symbol")
        var money_symbol: String = ""
    )

    /**
     * Unlike ProductPrice, this carries explanation texts and price_show_flag. That flag defaults
     * to true, so it stays true unless the response sends false.
     */
    data class PromoteProductPrice(
        @SerializedName("price")
        var price: Long = 0,
        @SerializedName("original_price")
        var original_price: Long = 0,
        @SerializedName("money_unit")
        var money_unit: String = "",
        @SerializedName("money_symbol")
        var money_symbol: String = "",
        @SerializedName("price_explain")
        var price_explain: String = "",
        @SerializedName("price_show_flag")
        var price_show_flag: Boolean = true, // 价格是否显示
        @SerializedName("product_price_explain")
        var product_price_explain: String = ""
    )

    /**
     * One entry of ListData.promotions, which is itself nullable. promotion_price,
     * promotion_duration and outer_show_channel inside are nullable too, so each level needs its
     * own null check.
     */
    data class PromotionData(
        @SerializedName("promotion_id")
        var promotion_id: Long = 0, // 促销id
        @SerializedName("promotion_name")
        var promotion_name: String = "", // 促销价名称
        @SerializedName("third_promotion_code")
        var third_promotion_code: String = "",
        @SerializedName("promotion_type")
        var promotion_type: Int = 0,
        @SerializedName("promotion_price")
        var promotion_price: PromotionPrice? = null,
        @SerializedName("promotion_duration")
        var promotion_duration: PromotionDuration? = null,
        @SerializedName("outer_show_channel")
        var outer_show_channel: OuterShowChannel? = null,
    ) {
        // Same price, money_symbol and money_unit trio as ProductPrice, without single_price or
        // original_price.
        data class PromotionPrice(
            @SerializedName("price")
            var price: Long = 0,
            @SerializedName("money_symbol")
            var money_symbol: String = "",
            @SerializedName("money_unit")
            var money_unit: String = ""
        )

        // duration and period are both 0 when absent; CommodityConfig carries fields with the same
        // two names.
        data class PromotionDuration(
            @SerializedName("duration")
            var duration: Int = 0,
            @SerializedName("period")
            var period: Int = 0
        )
    }

    /**
     * Both texts default to empty strings when the key is absent.
     */
    data class ButtonExplain(
        @SerializedName("main_explain")
        var main_explain: String = "",
        @SerializedName("extra_explain")
        var extra_explain: String = ""
    )

    /**
     * must_check defaults to true while show_flag defaults to false. A response that omits both
     * keys therefore yields show_flag false with must_check still true. ListData.check_box always
     * starts with an instance of this class.
     */
    data class CheckBoxInfo (
        @SerializedName("show_flag")
        var show_flag: Boolean = false,
        @SerializedName("must_check")
        var must_check: Boolean = true,
        @SerializedName("explain")
        var explain: String = "",
        @SerializedName("link_words")
        var link_words: String = "",
        @SerializedName("question_mark_flag")
        var question_mark_flag: Boolean = false,
        @SerializedName("link_url")
        var link_url: String = "",
        @SerializedName("check_tips")
        var check_tips: String = "",
        @SerializedName("protocol_words")
        var protocol_words: String = "",
        @SerializedName("protocol_type")
        var protocol_type: Int = 0
    )

    /**
     * Shared by ListData and PromotionData under the same "outer_show_channel" key. In both places
     * the field is nullable, so a missing key gives null rather than an empty instance.
     */
    data class OuterShowChannel(
        @SerializedName("pay_channel")
        var pay_channel: String = "",
        @SerializedName("marketing_tip")
        var marketing_tip: String = "",
        @SerializedName("channel_name")
        var channel_name: String = "",
    )
}
