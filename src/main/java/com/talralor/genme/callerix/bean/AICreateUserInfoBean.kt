/*
 * Holds a path, original path, URL and index for one entry, and every field defaults to null.
 */
package com.talralor.genme.callerix.bean

import com.talralor.genme.data.bean.BaseBean

data class AICreateUserInfoBean(
    var path: String? = null,
    var originPath: String? = null,
    var url: String? = null,
    var index: Int? = null
) : BaseBean()
