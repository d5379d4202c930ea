/*
 * Gson-mapped task status result: an id, optional URL and base64 lists, parameters, media info
 * read from "media_info", and raw data.
 */
package com.renvozo.library.mtaigc.aigc

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class AigcStatusResult(
    val id: String,
    val urls: List<String>? = null,
    val base64: List<String>? = null,
    val parameters: JsonObject?,
    @SerializedName("media_info")
    val mediaInfoList: List<AigcMediaInfo>? = null,
    val data: JsonObject?
)
