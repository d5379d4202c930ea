/*
 * Quality-analysis reply: Gson reads badList from bad_list and the integer isBlack from is_black,
 * which defaults to zero.
 */
package com.talralor.genme.callerix.bean

import com.google.gson.annotations.SerializedName
import com.talralor.genme.data.bean.BaseBean

data class AIImageQualityAnalysis(
    @SerializedName(value = "bad_list")
    val badList: List<QualityAnalysis>,
    @SerializedName(value = "is_black")
    val isBlack: Int = 0,
) : BaseBean()
