/*
 * Gson fills detectResult from the JSON key detect_result as a list of ImageCheckResult entries.
 */
package com.talralor.genme.callerix.bean

import com.google.gson.annotations.SerializedName
import com.talralor.genme.data.bean.BaseBean

data class AIImageCheckResponse(
    @SerializedName(value = "detect_result")
    val detectResult: List<ImageCheckResult>,
) : BaseBean()
