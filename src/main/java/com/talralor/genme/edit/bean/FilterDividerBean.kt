/*
 * A BaseFilterBean whose type getter always returns 2.
 */
package com.talralor.genme.edit.bean

import com.talralor.genme.room.entity.BaseFilterBean

class FilterDividerBean : BaseFilterBean() {
    override val type: Int get() = 2
}
