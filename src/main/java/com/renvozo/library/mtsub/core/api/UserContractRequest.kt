/*
 * Builds the user contract query parameters from a UserContractReqData, reducing platform to one
 * of two values and adding google_id only when it is present.
 */
package com.renvozo.library.mtsub.core.api

import android.text.TextUtils

import com.renvozo.library.mtsub.bean.UserContractReqData

import java.util.HashMap

internal class UserContractRequest(private val request: UserContractReqData) : SubRequest("/v2/sub/user/contract.json") {
    override fun buildParams(): Map<String, String> {
        return HashMap<String, String>(8).apply {
            put("app_id", request.app_id.toString())
            put("account_id", request.account_id)
            put("account_type", request.account_type.toString())
            // Any platform other than 1 is sent as "3"; for example, 1 gives "1", while 0 or 2
            // both give "3".
            put("platform", if (request.platform == 1) "1" else "3")
            if (!TextUtils.isEmpty(request.google_id)) {
                put("google_id", request.google_id)
            }
        }
    }

    override fun getTag() = "mtsub_user_contract"
}
