/*
 * Singleton callback that takes a menu item list and does nothing with it.
 */
package com.talralor.genme.callerix.viewmodel

import com.talralor.genme.callerix.bean.ResultSideMenuItem

// CalleRixResultViewModel：loadMenuData 的默认空回调
internal object LoadMenuDataNoOp : (List<ResultSideMenuItem>) -> Unit {
    override fun invoke(it: List<ResultSideMenuItem>) {}
}
