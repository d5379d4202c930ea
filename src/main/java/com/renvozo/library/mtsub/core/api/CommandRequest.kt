/*
 * Sends a caller-chosen url with a caller-supplied parameter map and header map. Before the map is
 * returned, platform, account_type and account_id are stamped into it according to
 * AppConfig.isOverseas().
 */
package com.renvozo.library.mtsub.core.api

import com.renvozo.library.mtsub.bean.CommandRequestData
import config.AppConfig
import okhttp3.Request

/**
 * 通用请求接口
 */
internal class CommandRequest(private val commandRequestData: CommandRequestData) : SubRequest(commandRequestData.url) {

    override fun buildParams(): MutableMap<String, String> {
        // These puts write into commandRequestData.data itself, so any platform, account_type or
        // account_id already there is overwritten. Overseas gives platform "3" and account_type
        // "2"; otherwise both are "1".
        commandRequestData.data.put("platform", if (AppConfig.isOverseas()) "3" else "1")
        commandRequestData.data.put("account_type", if (AppConfig.isOverseas()) "2" else "1")
        commandRequestData.data.put(
            "account_id",
            if (AppConfig.isOverseas())
                AppConfig.overseasAccountId() else commandRequestData.uid
        )
        return commandRequestData.data
    }

    override fun configureBuilder(requestBuilder: Request.Builder) {
        super.configureBuilder(requestBuilder)
        // The headers are applied after super.configureBuilder, and Request.Builder.header
        // replaces an existing value of the same name. So a caller header wins over one the base
        // class set under that name.
        commandRequestData.header.forEach {
            requestBuilder.header(it.key, it.value)
        }
    }

    override fun getTag(): String {
        return "mtsub_command_request"
    }
}
