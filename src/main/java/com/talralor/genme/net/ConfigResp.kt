/*
 * Gson fills appConfigure from app_configure, and its private setter blocks changes from outside
 * the class.
 */
package com.talralor.genme.net

import com.google.gson.annotations.SerializedName
import com.talralor.genme.data.bean.BaseBean

class ConfigResp : BaseBean() {
    @SerializedName("app_configure")
    var appConfigure: CommonConfig? = null
        private set
}
