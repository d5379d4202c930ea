/*
 * Single-field Gson bean whose level has no default, so callers must supply it.
 */
package com.renvozo.library.mtsub.bean

import com.google.gson.annotations.SerializedName

data class RenewLevelData(
    @SerializedName("level")
    var level: Int
)
