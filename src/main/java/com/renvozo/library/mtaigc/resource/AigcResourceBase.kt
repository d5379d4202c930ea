/*
 * Sealed root giving each resource a cacheKey and optional extension JSON.
 */
package com.renvozo.library.mtaigc.resource

import org.json.JSONObject

sealed class AigcResourceBase {

    abstract val cacheKey: String

    /** 任意的用户扩展JSON */
    var json: JSONObject? = null
}
