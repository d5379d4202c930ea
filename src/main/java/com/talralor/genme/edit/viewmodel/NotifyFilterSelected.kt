/*
 * Posts the chosen filter to filterSelected, then calls tryGetEffect.
 */
package com.talralor.genme.edit.viewmodel

import com.talralor.genme.room.entity.FilterBean

fun EditMainViewModel.notifyFilterSelected(cacheFilter: FilterBean) {
    filterSelected.postValue(cacheFilter)
    tryGetEffect()
}
