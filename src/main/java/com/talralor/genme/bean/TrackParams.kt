/*
 * Carries tracking fields under snake_case names: location, source and touch type are required
 * ints, and the rest are optional strings that default to "".
 */
package com.talralor.genme.bean

import com.talralor.genme.data.bean.BaseBean

data class TrackParams(
    val location: Int,
    val source: Int,
    val touch_type: Int,
    val user_type: String? = "",
    var function_id: String? = "",
    var material_id: String? = "",
    var permission_id: String? = "",
    var is_first_paid_guide_page: String? = ""

) : BaseBean()
