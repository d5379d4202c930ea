package com.talralor.genme.callerix.bean

import com.talralor.genme.data.bean.BaseBean

data class ResultSideMenuResponse(
    var list: List<ResultSideMenuItem>? = null,
) : BaseBean()
