/*
 * Fetches filter and background material lists from the edit API and saves them in the local Room
 * database. loadBackgroundData and loadFilterData each block overlapping calls with a flag and
 * turn a request exception into an error response. A successful payload goes to
 * handleBackGroundList or handleCateList, the result goes to the refresh callback, and a finally
 * block clears the flag. Background loading then posts a BackgroundDataEvent.
 */
package com.talralor.genme.edit.api

import android.text.TextUtils
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.data.resp.BaseJsonResp
import com.talralor.genme.net.errorMeta
import com.talralor.genme.room.GemixDB
import com.talralor.genme.room.entity.BackgroundBean
import com.talralor.genme.room.entity.BackgroundMaterialResponse
import com.talralor.genme.room.entity.FilterBean
import com.talralor.genme.room.entity.FilterCateBean
import com.talralor.genme.room.entity.FilterMaterialResponse
import app.event.BackgroundDataEvent
import org.greenrobot.eventbus.EventBus

object EditApiHelper {

    /**
     * While true, a new loadFilterData call returns at once, without a request or a refresh
     * callback.
     */
    private var filterLoading = false

    private var backgroundLoading = false

    fun isBackgroundLoading(): Boolean = backgroundLoading

    suspend fun parseDefaultValues(materialList: List<FilterBean>?) {
        materialList?.forEach { material ->
            if (material.defaultValue < 0) {
                material.parser?.parse(material)
            }
        }
    }

    //处理掉已经下载好的Bean
    suspend fun handleBackGroundList(materialList: List<BackgroundBean>?) {
        val data = materialList ?: return
        val temp: MutableList<BackgroundBean> = mutableListOf()
        val dao = GemixDB.dbLazy.getBackgroundDao()
        val oldList = dao.getAll()
        // If ids repeat in the stored rows, associateBy keeps the last row for each id.
        val oldMap = oldList.associateBy { it.id }
        //注意！！！ 下载记录都存在了数据中，所以处理时要做个上次记录迁移
        data.forEach { item ->
            val oldItem = oldMap[item.id]
            // Ids that are new keep the downloadState that came from the server.
            if (oldItem != null) {
                // TextUtils.equals treats two null URLs as equal, so the old state carries over.
                if (TextUtils.equals(oldItem.zipUrl, item.zipUrl)) {
                    //相同的zip地址，状态迁移
                    item.downloadState = oldItem.downloadState
                } else {
                    //更新了zip地址，要清空下载状态
                    item.downloadState = 0
                }
            }
            temp.add(item)
        }

        // Index follows server order, so the third item gets index 2.
        temp.forEachIndexed { index, data ->
            data.index = index
        }

        // Clearing the table first drops rows whose ids are missing from the new list, together
        // with their download state.
        dao.deleteAll()
        //保存到数据库
        dao.insertAll(temp)
    }

    suspend fun handleCateList(
        cateList: List<FilterCateBean>? = null,
        isInsert: Boolean = true
    ) {
        val data = cateList ?: return
        // With isInsert false, materials are still parsed and given cateId, but nothing is
        // written.
        if (isInsert) {
            GemixDB.dbLazy.getFilterCateDao().deleteAll()
        }
        data.forEach { cate ->
            parseDefaultValues(cate.materialList)
            cate.materialList?.forEach {
                it.cateId = cate.cateId
            }
        }
        if (isInsert) {
            GemixDB.dbLazy.getFilterCateDao().insertAll(data)
        }
    }


    suspend fun loadBackgroundData(
        refresh: (success: Boolean) -> Unit
    ) {
        if (backgroundLoading) {
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.c("EditApiHelper", "EditApiHelper -> loadBackgroundData")
            }
            return
        }
        backgroundLoading = true
        // A thrown request becomes BaseJsonResp(errorMeta), so the failure branch runs instead of
        // the exception spreading.
        val resp: BaseJsonResp<BackgroundMaterialResponse> = try {
            EditApi.api.getBackgroundMaterialList()
        } catch (e: Exception) {
            Debug.g("requestApi", "exception:${e.message}")
            e.printStackTrace()
            BaseJsonResp(errorMeta)
        }
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.c("EditApiHelper", "loadInteractParams:${resp}")
        }
        try {
        if (resp.isSuccess) {
            // Only the first category's materials are saved. With no category, nothing is written,
            // yet refresh(true) is still called.
            resp.response?.cateList?.getOrNull(0)?.materialList?.let {
                handleBackGroundList(it)
            }
            refresh(true)
        } else {
            refresh(false)
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.c("EditApiHelper", "resp: error")
            }
        }
        } finally {
            backgroundLoading = false
        }
        // Posted after success or failure. It is not posted on the early return or if handling
        // throws.
        EventBus.getDefault().post(BackgroundDataEvent())
    }

    suspend fun loadFilterData(
        refresh: (success: Boolean) -> Unit
    ) {
        if (filterLoading) {
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.c("EditApiHelper", "EditApiHelper -> loadFilterData")
            }
            return
        }
        filterLoading = true
        val resp: BaseJsonResp<FilterMaterialResponse> = try {
            EditApi.api.getFilterMaterialList()
        } catch (e: Exception) {
            Debug.g("requestApi", "exception:${e.message}")
            e.printStackTrace()
            BaseJsonResp(errorMeta)
        }
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.c("EditApiHelper", "loadInteractParams:${resp}")
        }
        try {
        if (resp.isSuccess) {
            // A null response is still reported as success.
            resp.response?.let {
                handleCateList(it.cateList)
            }
            refresh(true)
        } else {
            refresh(false)
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.c("EditApiHelper", "resp: error")
            }
        }
        } finally {
            filterLoading = false
        }
    }
}
