/*
 * Gson-mapped response carrying a redeem code length and a mutable list of prefix entries.
 */
package com.renvozo.library.mtsub.bean

import com.google.gson.annotations.SerializedName

data class GetRedeemPrefixData(
    @SerializedName("redeem_code_length")
    var redeem_code_length: Int,
    @SerializedName("prefix_list")
    var prefix_list: MutableList<PrefixList>
) {
    /**
     * One prefix entry, with all three values kept as raw strings as received.
     */
    data class PrefixList(
        @SerializedName("prefix_regular")
        var prefix_regular: String,
        @SerializedName("prefix_code_start")
        var prefix_code_start: String,
        @SerializedName("prefix_code_end")
        var prefix_code_end: String
    )
}
