/*
 * Holds a single non-null integer status, which has no default value.
 */
package com.talralor.genme.callerix.bean

import com.talralor.genme.data.bean.BaseBean

data class CheckCreateProfileResponse(
    val status: Int
) : BaseBean()
