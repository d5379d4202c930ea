package com.talralor.genme.callerix.viewmodel

import androidx.lifecycle.z_2
import com.talralor.genme.room.entity.CalleRixCateMaterialBean

class CalleRixRecommendViewModel : GeMixBaseViewModel() {
    private val materialList: z_2<List<CalleRixCateMaterialBean>> = z_2<List<CalleRixCateMaterialBean>>()
    private val isLoading: z_2<Boolean> = z_2<Boolean>()
    private val isEmpty: z_2<Boolean> = z_2<Boolean>()

    private val selectedMaterial: z_2<CalleRixCateMaterialBean> = z_2<CalleRixCateMaterialBean>()

    fun getMaterialList2() = materialList

    fun loadRandomData() {
        getCateDataFormDb { cateList ->
            val totalList = ArrayList<CalleRixCateMaterialBean>()
            cateList.forEach {
                // A category with a null materialList contributes nothing.
                totalList.addAll(it.materialList ?: emptyList())
            }
            // Up to three random materials that are not operation entries
            val filteredList = totalList.filter {
                !it.operationType()
            }.shuffled()
            // Fewer than three, or an empty list, when not enough materials pass the filter.
            getMaterialList2().l(filteredList.take(3).toMutableList())
        }
    }
}
