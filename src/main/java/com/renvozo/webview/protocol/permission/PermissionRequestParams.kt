package com.renvozo.webview.protocol.permission

import com.google.gson.annotations.SerializedName
import com.renvozo.webview.utils.UnProguard

/**
 * A page's question about, or change to, one privacy permission flag of the app.
 */
class PermissionRequestParams : UnProguard {
    @SerializedName("type")
    var type: String = ""

    @SerializedName("status")
    var status: Boolean? = null
}
