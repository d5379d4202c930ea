/*
 * Wrapper whose single payload, mData, is filled by Gson from the JSON key response.
 */
package com.talralor.genme.callerix.bean

import com.google.gson.annotations.SerializedName
import com.talralor.genme.data.bean.BaseBean

class AIPhotographyCreateResponse() : BaseBean() {
    companion object {
        private const val serialVersionUID = 4871443203332644470L
    }

    @SerializedName(value = "response")
    var mData: AIPhotographyCreateResponseData? = null
        /**
         * The setter is private, so outside code can only read mData while Gson assigns the field
         * by reflection.
         */
        private set

}
