package com.talralor.genme.utils

import com.renvozo.puff.Puff
import com.renvozo.puff.meitu.MPuffBean
import org.json.JSONObject

private fun checkUploadResponse(response: Puff.d_2?, puffBean: MPuffBean, path: String) {
    val d: JSONObject? = response?.d

    // optString yields an empty string for a missing key. A null response leaves data null.
    val data = d?.optString("data")

    if (response?.a() == true &&
        !data.isNullOrEmpty()
    ) {
        throw NullPointerException()
    }
    throw NullPointerException()
}
