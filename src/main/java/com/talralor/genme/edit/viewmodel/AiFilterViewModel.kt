/*
 * Holds the state of an AI filter picker and loads its filter list. loadDataFromDB reads
 * categories from the local database on an IO coroutine, then passes the first category's
 * materials, or placeholders when there are none, to one of two callbacks on the main thread.
 * updateFilterDataFromServer signals refreshLiveData only while that list is still empty.
 */
package com.talralor.genme.edit.viewmodel

import livedata.EffectLiveData
import app.modules.ModuleIdMapper
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.edit.api.AiFilterApiHelper
import com.talralor.genme.lifecycle.BaseViewModel
import com.talralor.genme.room.GemixDB
import com.talralor.genme.room.entity.AiFilterBean
import com.talralor.genme.room.entity.AiFilterCateBean

class AiFilterViewModel : BaseViewModel() {
    companion object

    var enabled: Boolean = false
    private var cacheKey: String? = null

    var selectedFilter: AiFilterBean? = null
    var defaultFilter: AiFilterBean? = null

    var filterCategories: List<AiFilterCateBean>? = null
    var materialList: List<AiFilterBean>? = null
    var selectedIds: ArrayList<String>? = null

    var lastQuery: String? = null
    var maxCount: Int = ModuleIdMapper.Level.ZERO
    var selectedIndex: Int = ModuleIdMapper.TypeIds.ONE

    var backPress: () -> Unit = {}
    var sourceName: String? = null
    var currentTitle: String? = null
    val tagsLiveData = EffectLiveData<ArrayList<String>>()
    val titleLiveData = EffectLiveData<String>()
    val refreshLiveData = EffectLiveData<Boolean>()

    fun loadDataFromDB(
        effectiveData: (List<AiFilterBean>) -> Unit = NoOpEffectiveDataCallback,
        virtualData: (List<AiFilterBean>) -> Unit = NoOpVirtualDataCallback
    ) {
        launchOnIO {
            // Only the first category's materials are used; with no categories, getOrNull(0) gives
            // null, so materialList becomes null and the placeholder branch runs.
            filterCategories = GemixDB.dbLazy.cateV2Dao.getAll()
            materialList = filterCategories?.getOrNull(0)?.materialList
            // Both callbacks run on the main thread: the screen builds its list views in them.
            launchOnMain {
                // True for a null list and for an empty one, such as a first category that has no
                // materials.
                if (materialList.isNullOrEmpty()) {
                    // 让列表有项目
                    if (AppConfigHelper.isNetworkModeOne()) {
                        Debug.b("loadDataFromDB 虚拟数据")
                    }
                    virtualData(createPlaceholderList())
                } else {
                    // 反之
                    if (AppConfigHelper.isNetworkModeOne()) {
                        Debug.b("loadDataFromDB 有数据")
                    }
                    effectiveData(materialList!!)
                }
            }
        }
    }

    /**
     * Builds six entries, each AiFilterBean.noneItem, which are passed to virtualData when no real
     * materials exist.
     */
    fun createPlaceholderList(): MutableList<AiFilterBean> {
        val preList = mutableListOf<AiFilterBean>()
        repeat(6) {
            preList.add(AiFilterBean.noneItem)
        }
        return preList
    }

    fun updateFilterDataFromServer() {
        launchOnMain {
            AiFilterApiHelper.loadAiFilterData { success, update ->
                if (AppConfigHelper.isNetworkModeOne()) {
                    Debug.c("loadAiFilterDataFromNet", "success:${success}   update:${update}")
                }
                // A refresh is posted only when the request succeeded, reported an update and no
                // real materials are loaded, e.g. after loadDataFromDB fell back to placeholders.
                if (success && update && materialList.isNullOrEmpty()) {
                    if (AppConfigHelper.isNetworkModeOne()) {
                        Debug.b("loadDataFromDB updateFilterDataFromServer-》通知刷新")
                    }
                    refreshLiveData.postValue(true)
                }

            }
        }
    }

    /**
     * Drops the cached filters, key and lists; selectedIds and the LiveData fields are left
     * unchanged.
     */
    override fun onCleared() {
        super.onCleared()
        defaultFilter = null
        selectedFilter = null
        cacheKey = null
        filterCategories = null
        materialList = null
    }
}
