package com.renvozo.webview.protocol

import com.google.gson.annotations.SerializedName
import com.renvozo.webview.utils.UnProguard

/**
 * The answer to one JS command, posted to the page as MTJs.postMessage({handler, meta, response}).
 */
class JsCallbackScript @JvmOverloads constructor(
    @SerializedName("handler") val handler: String,
    @SerializedName("meta") val meta: Meta = Meta(),
    @SerializedName("response") val response: Any? = null
) : UnProguard
