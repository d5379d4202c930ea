/*
 * Builds the balance query for the given app id, which is sent as the only parameter, app_id.
 */
package com.renvozo.library.mtsub.core.api

class MeidouBalanceRequest(private val appId: String) : SubRequest("/v1/meidou/account/balance.json") {
  override fun buildParams(): Map<String, String> {
    return HashMap<String, String>(2).apply {
      put("app_id", appId)
    }
  }

  override fun getTag(): String {
    return "mtsub_get_md_balance"
  }
}
