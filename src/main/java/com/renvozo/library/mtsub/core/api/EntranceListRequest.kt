package com.renvozo.library.mtsub.core.api

internal class EntranceListRequest : SubRequest("/v2/entrance/list.json") {
    override fun buildParams(): MutableMap<String, String> {
        return HashMap<String, String>(2).apply {
            // app_id is a fixed literal; this request takes no constructor arguments.
            put("app_id", "YOUR_APP_ID")
        }
    }
    override fun getTag(): String {
        return "mtsub_entrance_list"
    }
}
