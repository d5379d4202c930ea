package com.renvozo.library.mtsub.core.api

internal class MdRechargeRequest(appId: String, count: Int?, cursor: String?) :
    MdLogRequest("/v1/meidou/account/recharge/log.json", "mtsub_md_recharge", appId, count, cursor)
