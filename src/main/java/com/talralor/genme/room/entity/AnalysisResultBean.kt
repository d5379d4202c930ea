/*
 * Holds analysis scores and remarks as strings, with final_score and potential_score read into
 * totalScore and potentialScore.
 */
package com.talralor.genme.room.entity

import com.google.gson.annotations.SerializedName
import com.talralor.genme.data.bean.BaseBean

data class AnalysisResultBean(
    val composition: String?,
    val emotion: String?,
    @SerializedName("final_score")
    val totalScore: String?,
    val light: String?,
    @SerializedName("potential_score")
    val potentialScore: String?,
    val quality: String?
) : BaseBean() {
    /**
     * Gives a minus b with a sign: b 70 and a 85 give +15, b 70 and a 60 give -10, and equal
     * values give +0.
     */
    fun calculateDifferenceString(b: Int, a: Int): String {
        return (if (a - b >= 0) "+" else "") + (a - b)
    }
}
