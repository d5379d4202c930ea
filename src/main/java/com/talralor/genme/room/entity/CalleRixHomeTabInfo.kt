/*
 * Holds one home tab's fragment, label, and selected and unselected icon resources, with type
 * defaulting to 1.
 */
package com.talralor.genme.room.entity

import com.talralor.genme.baseapp.base.BaseFragment
import com.talralor.genme.data.bean.BaseBean

class CalleRixHomeTabInfo(
    val fragment: BaseFragment,
    val name: String,
    val srcSelect: Int,
    val srcUnSelect: Int,
    val type: Int = 1
) : BaseBean()
