/*
 * Gson model pairing a right code with a right id.
 */
package com.talralor.genme.room.entity

import com.google.gson.annotations.SerializedName
import com.talralor.genme.data.bean.BaseBean

/**
 * Both fields are nullable strings and are null when their JSON keys are missing.
 */
data class MaterialRights(
    @SerializedName("right_code")
    var rightCode: String? = null,
    @SerializedName("right_id")
    var rightId: String? = null,
) : BaseBean()
