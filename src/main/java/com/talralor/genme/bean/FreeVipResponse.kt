/*
 * Holds a free VIP status reply, with Gson mapping snake_case keys to fields, and any field may be
 * null.
 */
package com.talralor.genme.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class FreeVipResponse(
    @SerializedName("is_free_vip")
    val isFreeVip: Boolean?,

    @SerializedName("invalid_time")
    val invalidTime: Int?,

    @SerializedName("title")
    val title: String?

) : Serializable
