/*
 * Credentials read by Gson from snake_case JSON fields; sessionToken is the only nullable one.
 */
package com.renvozo.library.mtaigc.token

import com.google.gson.annotations.SerializedName

data class AigcCredentials(
    @SerializedName("access_key")
    val accessKey: String,
    @SerializedName("secret_key")
    val secretKey: String,
    @SerializedName("session_token")
    val sessionToken: String?
)
