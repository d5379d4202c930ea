/*
 * Carries the out_pay_id value from JSON as outPayId, which is non-null.
 */
package com.talralor.genme.callerix.bean

import com.google.gson.annotations.SerializedName
import com.talralor.genme.data.bean.BaseBean

data class AcquirePermissionBean(
    @SerializedName("out_pay_id")
    val outPayId: String
) : BaseBean()
