/*
 * Reads the success flag and the "data" string of a Puff upload result's JSON response, then
 * throws NullPointerException on both branches.
 */
package com.talralor.genme.utils

import com.renvozo.puff.Puff
import com.renvozo.puff.meitu.MPuffBean
import org.json.JSONObject

private fun checkUploadResponse(response: Puff.Result?, puffBean: MPuffBean, path: String) {
    val d: JSONObject? = response?.response

    val data = d?.optString("data")

    if (response?.isSuccess == true &&
        !data.isNullOrEmpty()
    ) {
        throw NullPointerException()
    }
    throw NullPointerException()
}
