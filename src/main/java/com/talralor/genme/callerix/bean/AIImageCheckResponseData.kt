/*
 * Carries a nullable hit flag and a nullable list of strings that Gson reads from the
 * sensitive_images key.
 */
package com.talralor.genme.callerix.bean

import com.google.gson.annotations.SerializedName
import com.talralor.genme.data.bean.BaseBean

class AIImageCheckResponseData(
    var hit: Boolean? = null,
    @SerializedName(value = "sensitive_images")
    var sensitiveImages: List<String>? = null,
) : BaseBean()
