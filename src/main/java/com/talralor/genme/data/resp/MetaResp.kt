/*
 * Metadata block from the server, read by BaseJsonResp.isSuccess through its code.
 */
package com.talralor.genme.data.resp

import com.google.gson.annotations.SerializedName

/**
 * 元数据
 */
class MetaResp{
    var code: Int? = null
    var error: String? = null
    var msg: String? = null
    /**
     * Maps the JSON key request_uri onto requestUrl.
     */
    @SerializedName("request_uri")
    var requestUrl: String? = null
    var reqid: String? = null
    /**
     * Null fields print as "null".
     */
    override fun toString(): String {
        return "code:" + code +
                ",msg:" + msg +
                ",error:" + error +
                ",requestUrl:" + requestUrl +
                ",reqid:" + reqid
    }
}
