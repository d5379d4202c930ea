/*
 * Reads AI filter categories from the Room database inside launchOnMain, takes only the first
 * category's materials, appends that list three times and posts the result to filterList. For
 * example, a category with 4 materials yields 12 entries.
 */
package com.talralor.genme.callerix.retake

import androidx.lifecycle.MutableLiveData
import com.talralor.genme.lifecycle.BaseViewModel
import com.talralor.genme.room.GemixDB
import com.talralor.genme.room.entity.AiFilterBean
import com.talralor.genme.room.entity.AiFilterCateBean

class RetakePortrialtViewModel : BaseViewModel() {
    private val filterListLiveData = MutableLiveData<List<AiFilterBean>>()

    /**
     * The getter returns the same MutableLiveData, so callers can also write to it.
     */
    val filterList: MutableLiveData<List<AiFilterBean>>
        get() = filterListLiveData

    fun loadData() {
        launchOnMain {
            val filterCategoryList = GemixDB.dbLazy.getCateV2Dao().getAll()
            val categories = mutableListOf<AiFilterCateBean>()
            val temp = mutableListOf<AiFilterBean>()

            // getOrNull means an empty table, or a null material list, posts an empty list rather
            // than throwing.
            filterCategoryList.getOrNull(0)?.let {
                val list = it.materialList
                if (list != null) {
                    temp.addAll(list)
                    temp.addAll(list)
                    temp.addAll(list)
                }
            }

            // postValue delivers the list to observers on the main thread, whichever thread calls
            // it.
            filterList.postValue(temp)
        }
    }
}
