/*
 * Wraps a list of MaterialRights entries as a BaseBean.
 */
package com.talralor.genme.room.entity

import com.talralor.genme.data.bean.BaseBean

data class ProductRightsBean(
    val rights: List<MaterialRights>
) : BaseBean()
