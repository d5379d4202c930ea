/*
 * Parses one token entry: the order array lists key names, and each key present in the object
 * becomes a TokenItem in that order, with its active URL toggled and its expiry set.
 */
package com.renvozo.library.mtaigc.token

import com.google.gson.JsonObject
import com.renvozo.library.mtaigc.http.GsonManager

/**
 * 按 order 顺序解析出的多个 token 配置
 *
 */
class TokenBean internal constructor(json: JsonObject) {

    val tokenItems: List<TokenItem>

    /**
     * bean 的构造逻辑
     */
    init {
        val items: MutableList<TokenItem> = ArrayList()
        val jsonArray = json.getAsJsonArray("order")
        if (jsonArray != null && jsonArray.size() > 0) {
            for (index in 0 until jsonArray.size()) {
                val asString = jsonArray[index].asString
                val tokenJson = json[asString]
                // Names in order that are missing from the object are skipped without error.
                if (tokenJson != null) {
                    val tokenItem = GsonManager.gson.fromJson(tokenJson, TokenItem::class.java)
                    tokenItem!!.toggleActiveUrl()
                    // ttl is in seconds, so a ttl of 600 parsed at time T gives expiredTime T +
                    // 600000 ms.
                    tokenItem.expiredTime = System.currentTimeMillis() + tokenItem.ttl * 1000L
                    items.add(tokenItem)
                }
            }
        }
        tokenItems = items
    }
}
