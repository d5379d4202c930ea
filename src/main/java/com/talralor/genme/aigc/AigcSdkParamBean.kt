/*
 * Carries the task identity and parameters handed to the AIGC SDK, with a local profile JSON and a
 * server profile string. mergeProfileJson folds a server profile into the local one in place,
 * addVersion tags the profile once it has media profiles, and getServerMediaProfiles reads
 * media_profiles from the server string.
 */
package com.talralor.genme.aigc

import com.talralor.genme.utils.mergeJson
import com.talralor.genme.utils.optJsonObject
import com.talralor.genme.utils.putIfAbsent
import org.json.JSONObject

/**
 * Aigc SDK 所需要的参数
 */
data class AigcSdkParamBean(
    val task: String,
    val taskType: String,
    val tokenType: String,
    val context: String,
    var aigcParams: String,
    var maxLongSizeValue: Int = 0,
    private var serverProfileJson: String = "",
    var profileJson: JSONObject? = null,
) {
    fun addVersion() {
        // Tags only when media_profiles holds at least one key; a profile with "media_profiles":{}
        // stays untagged.
        profileJson?.let {
            val mediaProfiles = it.optJsonObject("media_profiles")
            val mediaProfilesCount = mediaProfiles?.length() ?: 0
            if (mediaProfilesCount > 0) {
                it.put("version", "v1")
            }
        }
    }

    /**
     * 合并json
     */
    fun mergeProfileJson(profileJson: JSONObject?): JSONObject? {
        if (profileJson == null) {
            return this.profileJson
        }

        if (this.profileJson == null) {
            return profileJson
        }

        // Mutates the local profile and returns that same object; a server media_profiles is
        // inserted when the local one is missing, else goes through mergeJson, and other keys go
        // through putIfAbsent.
        this.profileJson?.let { sdkJson ->
            profileJson.keys().forEach {
                if (it == "media_profiles") {
                    val sdkMediaJson = sdkJson.optJsonObject(it)
                    val serverMediaJson = profileJson.optJsonObject(it)
                    if (sdkMediaJson == null) {
                        if (serverMediaJson != null) {
                            sdkJson.put(it, serverMediaJson)
                        }
                    } else {
                        sdkMediaJson.mergeJson(serverMediaJson)
                    }
                } else {
                    sdkJson.putIfAbsent(it, profileJson[it])
                }
            }
        }
        return this.profileJson
    }

    fun getServerMediaProfiles(): JSONObject {
        // An empty or malformed server string, or one without media_profiles, yields a new empty
        // object.
        return try {
            JSONObject(serverProfileJson).getJSONObject("media_profiles")
        } catch (e: Throwable) {
            JSONObject()
        }
    }
}
