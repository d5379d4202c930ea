/*
 * Builds a small random recommendation list. Category data from the database is flattened into one
 * list, operation entries are dropped, and the shuffled result is posted to materialList.
 */
package com.talralor.genme.callerix.viewmodel

import androidx.lifecycle.MutableLiveData
import com.talralor.genme.room.entity.CalleRixCateMaterialBean

class CalleRixRecommendViewModel : GeMixBaseViewModel() {
    private val materialList: MutableLiveData<List<CalleRixCateMaterialBean>> = MutableLiveData<List<CalleRixCateMaterialBean>>()
    private val isLoading: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    private val isEmpty: MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    private val selectedMaterial: MutableLiveData<CalleRixCateMaterialBean> = MutableLiveData<CalleRixCateMaterialBean>()

    fun getMaterialList() = materialList

    fun loadRandomData() {
        getCateDataFormDb { cateList ->
            val totalList = ArrayList<CalleRixCateMaterialBean>()
            cateList.forEach {
                // A category whose material list is null adds nothing.
                totalList.addAll(it.materialList ?: emptyList())
            }
            // Up to three random materials that are not operation entries
            val filteredList = totalList.filter {
                !it.operationType()
            }.shuffled()
            // If fewer than three materials are left, all of them are posted, and an empty result
            // posts an empty list.
            getMaterialList().postValue(filteredList.take(3).toMutableList())
        }
    }
}
