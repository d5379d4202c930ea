/*
 * Builds the parameters for "/v2/sub/google/get_gid.json": purchase_tokens as it is and app_id as
 * a string, the same pair DeviceChangeRequest sends.
 */
package com.renvozo.library.mtsub.core.api

import com.renvozo.library.mtsub.bean.GetTransactionIdReqData
import okhttp3.Request

internal class GetGidsRequest(private val transactionIdRequestData: GetTransactionIdReqData) : SubRequest("/v2/sub/google/get_gid.json") {
    override fun buildParams(): MutableMap<String, String> {
        return HashMap<String, String>(4).apply {
          put("purchase_tokens", transactionIdRequestData.purchase_tokens)
          put("app_id", transactionIdRequestData.app_id.toString())
        }
    }

    /**
     * This override only calls super, so the builder is left exactly as the base class configures
     * it.
     */
    override fun configureBuilder(requestBuilder: Request.Builder) {
        super.configureBuilder(requestBuilder)
    }

    override fun getTag(): String {
        return "mtsub_get_gids"
    }
}
