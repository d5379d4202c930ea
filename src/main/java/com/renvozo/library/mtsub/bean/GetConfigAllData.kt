package com.renvozo.library.mtsub.bean

import com.google.gson.annotations.SerializedName

/**
 * 获取全量配置返回数据
 */
data class GetConfigAllData(
    @SerializedName("code")
    var code: Int = 0,         /*返回码*/
    @SerializedName("error_code")
    var error_code: String = "",    /*错误码如有*/
    @SerializedName("message")
    var message: String = "",      /*错误信息*/
    @SerializedName("data")
    var data: Data? = null             /*返回data*/
) {
    /**
     * Every field has a default, so a response without data fields yields no configs, a false flag
     * and an empty etag.
     */
    data class Data(
        @SerializedName("is_etag_not_change")
        var is_etag_not_change: Boolean = false,
        @SerializedName("configs")
        var configs: List<ServerConfigs> = listOf(),
        @SerializedName("etag")
        var etag: String = ""
    ) {
        /**
         * Each entry is a string key and value tagged with a scene code, and nothing here stops
         * the same key from appearing under several scenes.
         */
        data class ServerConfigs(
            @SerializedName("key")
            var key: String = "",
            @SerializedName("value")
            var value: String = "",
            @SerializedName("scene_biz_code")
            var scene_biz_code: String = ""
        )
    }

}
