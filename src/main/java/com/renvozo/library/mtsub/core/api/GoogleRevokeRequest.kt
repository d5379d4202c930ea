/*
 * Builds the refund notice request, sending only the order id under the key orderId.
 */
package com.renvozo.library.mtsub.core.api

/**
 * 退款通知
 */
class GoogleRevokeRequest(private val orderId: String) : SubRequest("/v2/sub/google/revoke.json") {
  override fun buildParams(): Map<String, String> {
    val map = HashMap<String, String>(2)
    map["orderId"] = orderId
    return map
  }

  override fun getTag() = "mtsub_google_revoke"
}
