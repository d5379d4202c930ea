/*
 * Gson model with a single boolean read from JSON key result.
 */
package com.renvozo.library.mtsub.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ConsumeData(@SerializedName("result") var result: Boolean)
