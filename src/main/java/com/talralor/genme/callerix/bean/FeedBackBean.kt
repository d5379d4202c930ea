/*
 * Nullable reqid, code and message, with data defaulting to false.
 */
package com.talralor.genme.callerix.bean

import com.talralor.genme.data.bean.BaseBean

data class FeedBackBean(
    val reqid: String?, val code: Int?, val message: String?,
    val data: Boolean = false
) : BaseBean()
