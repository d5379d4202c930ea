/*
 * Builds the parameters for the account balance detail query, sending only the app id taken from
 * AppConfig.
 */
package com.renvozo.library.mtsub.core.api

import config.AppConfig

class AccountBalanceDetailRequest :
    SubRequest("/v1/virtual/account/balance/query_detail.json") {
  override fun buildParams(): Map<String, String> {
    val map = HashMap<String, String>(4)
    map["app_id"] = AppConfig.getAppId()
    return map
  }

  override fun getTag(): String {
    return "mtsub_query_account_balance"
  }
}
