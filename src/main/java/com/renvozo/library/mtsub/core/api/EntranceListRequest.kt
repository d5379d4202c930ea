package com.renvozo.library.mtsub.core.api

import config.AppConfig

internal class EntranceListRequest : SubRequest("/v2/entrance/list.json") {
    override fun buildParams(): MutableMap<String, String> {
        return HashMap<String, String>(2).apply {
            // The app id comes from AppConfig; this request takes no constructor arguments.
            put("app_id", AppConfig.getAppId())
        }
    }
    override fun getTag(): String {
        return "mtsub_entrance_list"
    }
}
