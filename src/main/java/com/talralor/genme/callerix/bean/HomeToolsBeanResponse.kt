/*
 * Wraps the tool list, which stays null when the response omits it.
 */
package com.talralor.genme.callerix.bean

import com.talralor.genme.data.bean.BaseBean

data class HomeToolsBeanResponse(
    val list: List<HomeToolsBean>?
) : BaseBean()
