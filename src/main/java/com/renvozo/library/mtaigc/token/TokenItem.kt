/*
 * Holds one Gson-mapped token entry: credentials, service URLs, paths, timeouts and retry
 * settings. It also keeps local expiry and active-URL state that serialization skips.
 */
package com.renvozo.library.mtaigc.token

import android.text.TextUtils
import com.google.gson.annotations.SerializedName

data class TokenItem(
    val credentials: AigcCredentials? = null,
    val url: String? = null,
    @SerializedName("backup_url")
    val backupUrl: String? = null,
    val region: String? = null,
    val ttl: Int = 0,
    @SerializedName("push_path")
    val pushPath: String? = null,
    @SerializedName("status_path")
    val statusPath: String? = null,
    @SerializedName("cancel_path")
    val cancelPath: String? = null,
    val retry: TokenRetry? = null,
    @SerializedName("sync_timeout")
    val syncTimeout: Int,
    @SerializedName("connect_timeout")
    val connectTimeout: Int,
    @SerializedName("socket_timeout")
    val socketTimeout: Int,
    @SerializedName("status_query")
    val statusQuery: StatusQuery? = null,
    @SerializedName("storage_type")
    val uploadTokenType: String? = null,
) {

    /**
     * Read by TokenCache.isTokenValid as a millisecond time compared with
     * System.currentTimeMillis().
     */
    @Transient
    var expiredTime = 0L

    @Transient
    var currentActiveUrl: String? = null

    fun availableUrlCount(): Int {
        return if (TextUtils.isEmpty(backupUrl)) 1 else 2
    }

    fun toggleActiveUrl() {
        // Starting from null the result is url. From url it moves to backupUrl when one is set,
        // and from backupUrl it goes back to url.
        currentActiveUrl = if (currentActiveUrl == url && !TextUtils.isEmpty(backupUrl)) {
            backupUrl
        } else {
            url
        }
    }
}
