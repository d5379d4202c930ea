/*
 * Filter list items expose a type, normal unless a subclass overrides it.
 */
package com.talralor.genme.room.entity

import com.talralor.genme.data.bean.BaseBean

open class BaseFilterBean: BaseBean() {
    open val type get() = TYPE_NORMAL

    companion object{
        const val TYPE_NORMAL = 1
        const val TYPE_DIVIDER = 2
    }
}
