/*
 * Loads filter categories from the Room database, falling back to a bundled JSON asset when the
 * table is empty. It then flattens all categories into one list of filters with divider entries
 * between them. The work runs inside launchOnIO, and the result reaches a callback through
 * launchOnMain. The loaded lists and the current selection live in fields that onCleared drops.
 */
package com.talralor.genme.edit.viewmodel

import com.google.gson.reflect.TypeToken
import com.renvozo.library.application.BaseApplication
import com.talralor.genme.edit.api.EditApiHelper
import com.talralor.genme.edit.bean.FilterDividerBean
import com.talralor.genme.lifecycle.BaseViewModel
import com.talralor.genme.room.GemixDB
import com.talralor.genme.room.entity.BaseFilterBean
import com.talralor.genme.room.entity.FilterBean
import com.talralor.genme.room.entity.FilterCateBean
import com.talralor.genme.room.entity.FilterMaterialResponse
import com.talralor.genme.utils.GsonManager
import java.io.IOException

class FilterViewModel : BaseViewModel() {

    /**
     * Reads the whole asset into a buffer sized by available() and decodes it with Kotlin's
     * default UTF-8 charset. Any IOException is printed and turned into null.
     */
    private fun readDefaultJson(): String? {
        return try {
            val inputStream = BaseApplication.getApplication().assets
                .open("json/filterDefaultData.json")
            val bytes = ByteArray(inputStream.available())
            inputStream.read(bytes)
            inputStream.close()
            String(bytes)
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * The TypeToken gives the parser the full Type of FilterMaterialResponse. A null string from
     * readDefaultJson makes this return null, and the return inside let leaves the function
     * directly.
     */
    fun parseDefaultFilterData(): FilterMaterialResponse? {
        val jsonStr = readDefaultJson()
        return jsonStr?.let {
            val type = object : TypeToken<FilterMaterialResponse>() {}.type
            return GsonManager.fromJson5(jsonStr, type)
        }
    }

    var selectedFilter: FilterBean? = null
    var lastFilterKey: String? = null
    var cateList: List<FilterCateBean>? = null
    var materialList: MutableList<BaseFilterBean>? = null
    /**
     * Replaces cateList and materialList on every call. If neither the database nor the asset
     * yields categories, the callback receives null and an empty list.
     */
    fun loadFilterDataFromDB(
        getDataAction: (List<FilterCateBean>?, List<BaseFilterBean>?) -> Unit,
    ) {
        launchOnIO {
            cateList = GemixDB.dbLazy.filterCateDao.getAll()
            // Nothing stored yet: fall back to the bundled default filter data
            if (cateList.isNullOrEmpty()) {
                val response = parseDefaultFilterData()
                val list = response?.cateList
                EditApiHelper.handleCateList(list, false)
                cateList = list
            }
            // For categories A, B and C the result is A's filters, a divider, B's filters, a
            // divider, then C's filters. A category with no materialList still gets its divider
            // unless it is last.
            materialList = mutableListOf()
            cateList?.forEachIndexed { index, cate ->
                cate.materialList?.let { list ->
                    materialList?.addAll(list)
                }
                // A divider follows every category except the last one
                if (index != cateList?.size?.minus(1)) {
                    materialList?.add(FilterDividerBean())
                }
            }

            // Only FilterBean entries get initCurValue; divider entries are skipped.
            materialList?.forEach {
                if (it is FilterBean) {
                    it.initCurValue()
                }
            }

            // The callback builds the list's views: it runs on the main thread.
            launchOnMain {
                getDataAction(cateList, materialList)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        selectedFilter = null
        lastFilterKey = null
        cateList = null
        materialList = null
    }

    /**
     * The elvis operator binds before the comparison, so a null selection counts as 0 and this
     * returns false.
     */
    fun hasFilterValue(): Boolean {
        return selectedFilter?.curValue ?: 0 > 0
    }

    companion object
}
