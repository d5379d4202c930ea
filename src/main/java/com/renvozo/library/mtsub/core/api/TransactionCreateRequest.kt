/*
 * Builds the parameter map for creating a transaction from a TransactionCreateReqData, putting the
 * buyer fields under the account_type and account_id keys and omitting optional fields when unset.
 */
package com.renvozo.library.mtsub.core.api

import android.text.TextUtils

import com.renvozo.library.mtsub.bean.TransactionCreateReqData

import java.util.HashMap

internal class TransactionCreateRequest(private val request: TransactionCreateReqData) : SubRequest("/v2/transaction/create.json") {
    override fun buildParams(): Map<String, String> {
        return HashMap<String, String>(8).apply {
            put("product_id", request.product_id)
            put("account_type", request.buyer_type.toString())
            put("account_id", request.buyer_id)
            // A promotion_id of -1 means none, so the key is left out.
            if (request.promotion_id != -1L) {
                put("promotion_id", request.promotion_id.toString())
            }
            // TextUtils.isEmpty treats null and empty alike, so either case skips transfer_id.
            if (!TextUtils.isEmpty(request.transfer_id)) {
                put("transfer_id", request.transfer_id)
            }
            put("is_outer_show", request.is_outer_show.toString())
            if (request.outer_show_channel.isNotEmpty()) {
                put("outer_show_channel", request.outer_show_channel)
            }
        }
    }

    override fun getTag() = "mtsub_get_create_trade"
}
