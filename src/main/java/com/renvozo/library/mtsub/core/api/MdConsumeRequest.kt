package com.renvozo.library.mtsub.core.api

internal class MdConsumeRequest(appId: String, count: Int?, cursor: String?) :
    MdLogRequest("/v1/meidou/account/consume/log.json", "mtsub_md_consume", appId, count, cursor)
