/*
 * Builds the request that ends a signed contract. It sends the contract id, the account id and the
 * integer account type as a string.
 */
package com.renvozo.library.mtsub.core.api

/**
 * 解除签约关系
 */
class RelieveContractRequest(
  private val contractId: String,
  private val account_id: String,
  private val accountType: Int
) :
  SubRequest("/v2/contract/sub/relieve_contract.json") {

  override fun buildParams(): Map<String, String> {
    val map = HashMap<String, String>(8)
    map["contract_id"] = contractId
    map["account_type"] = accountType.toString()
    map["account_id"] = account_id
    return map
  }

  override fun getTag(): String = "mtsub_relieve_contract"
}
