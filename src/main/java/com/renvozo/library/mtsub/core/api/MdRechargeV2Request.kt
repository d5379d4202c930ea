package com.renvozo.library.mtsub.core.api

internal class MdRechargeV2Request(appId: String, count: Int?, cursor: String?) :
    MdLogRequest("/v1/meiye/account/recharge/log.json", "mtsub_my_recharge", appId, count, cursor)
