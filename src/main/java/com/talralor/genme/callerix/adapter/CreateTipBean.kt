/*
 * Pairs an example string with an identifier name as a BaseBean.
 */
package com.talralor.genme.callerix.adapter

import com.talralor.genme.data.bean.BaseBean

data class CreateTipBean(
    val example: String,
    val identifierName: String,
):BaseBean()
