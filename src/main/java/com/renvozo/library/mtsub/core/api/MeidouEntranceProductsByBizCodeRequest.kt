/*
 * Builds parameters for fetching products by entrance business code, reading the platform value
 * and the purchased product ids from AppConfig when buildParams runs rather than from the
 * constructor.
 */
package com.renvozo.library.mtsub.core.api

import com.renvozo.library.mtsub.MTSubAppOptions
import config.AppConfig

import java.util.HashMap

internal class MeidouEntranceProductsByBizCodeRequest(
    private val appId: String,
    private val entranceBizCode: String,
    private val verifyUserPromotion: Boolean,
    private val platform: MTSubAppOptions.Channel
) :
    SubRequest("/v1/meidou/entrance/products_by_biz_code.json") {

    override fun buildParams(): Map<String, String> {
        // This value is chosen each time buildParams runs, so a channel change after construction
        // is reflected.
        val handledPlatform = if (AppConfig.isMtpCurrentChannel()) "3" else "1"

        val productIds = AppConfig.purchasedVipProductIds()

        return HashMap<String, String>(8).apply {
            put("app_id", appId)
            put("entrance_biz_code", entranceBizCode)
            put("platform", handledPlatform)
            put("verify_user_promotion", verifyUserPromotion.toString())
            // A null id string leaves purchased_product_ids out entirely.
            productIds?.let {
                put("purchased_product_ids", it)
            }
        }
    }

    override fun getTag() = "mtsub_md_entrance_by_biz_code"
}
