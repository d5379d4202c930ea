/*
 * Generic envelope pairing server metadata with a typed, serializable payload.
 */
package com.talralor.genme.data.resp

import java.io.Serializable

/**
 * json返回默认实体
 */
class BaseJsonResp<T: Serializable?>() {

    var meta: MetaResp? = null

    var response: T? = null

    constructor(meta: MetaResp): this() {
        this.meta = meta
    }

    /**
     * True only for code 0; a missing meta or code yields false.
     */
    val isSuccess: Boolean
        get() = meta?.code == 0

    override fun toString(): String {
        return "Meta:$meta, response:$response"
    }

}
