/*
 * User info reply: Gson reads profile, vip_status and updateable, and vip() turns the integer
 * status into a flag.
 */
package com.talralor.genme.callerix.bean

import com.google.gson.annotations.SerializedName
import com.talralor.genme.data.bean.BaseBean

class AIUserInfoResponseData(
    @SerializedName(value = "profile")
    var profile: AIUserInfoResponseProfileData? = null,
    @SerializedName(value = "vip_status")
    var vipStatus: Int,
    @SerializedName(value = "updateable")
    val updateable: Boolean
) : BaseBean() {
    /**
     * Only a vipStatus of exactly 1 counts as VIP, so 0, 2 or any other value returns false.
     */
    fun vip(): Boolean {
        return vipStatus == 1
    }
}
