/*
 * Supplies the sign-in result from the HuaWei platform as an access token. getAccessToken puts the
 * fields into a JSON object and returns its Base64 encoding.
 */
package com.renvozo.library.account.open

import android.util.Base64

import com.renvozo.library.account.util.AccountSdkLog

import org.json.JSONObject

data class HuaWeiPlatformToken(val idToken: String,
                               val appId: String,
                               val unionId: String,
                               val displayName: String,
                               val avatar: String?
) : PlatformToken() {
    override fun getAccessToken(): String {
        val json = JSONObject()
        json.put("id_token", idToken)
        json.put("aud", appId)
        json.put("union_id", unionId)
        json.put("display_name", displayName)
        // The avatar key is left out entirely when it is null, and is not written as a JSON null.
        if (avatar != null) {
            json.put("avatar", avatar)
        }
        // The JSON and the encoded token are logged only when the debug level is not NONE.
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.debug("HuaWei getAccessToken json:$json")
        }
        // Base64.DEFAULT wraps lines and ends with a newline, so the token can contain line
        // breaks.
        val base64 = Base64.encodeToString(json.toString().toByteArray(), Base64.DEFAULT)
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.debug("HuaWei getAccessToken: \n $base64")
        }
        return base64
    }
}
