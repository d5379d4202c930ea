package com.talralor.genme.callerix.api

import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.data.resp.BaseJsonResp
import com.talralor.genme.net.errorMeta
import com.talralor.genme.room.GemixDB
import com.talralor.genme.room.entity.CalleRixResponseBannerBean
import com.talralor.genme.room.entity.CalleRixResponseBubbleBean
import com.talralor.genme.room.entity.CalleRixResponseCateBean
import com.talralor.genme.room.entity.HomeDiscoverResponse
import com.talralor.genme.utils.UpdateTimeHelper

object HomeApiHelper {

    private val TAG: String = "HomeApiHelper"

    /**
     * While this is set, another loadHomeData call returns immediately without invoking its
     * callback.
     */
    private var loading = false

    private suspend fun handleBannerList(list: List<CalleRixResponseBannerBean>?) {
        // Banners are cleared even for a null list. Bubbles and categories keep their old rows on
        // null or empty.
        GemixDB.dbLazy.bannerDao.deleteAll()
        if (list == null) return
        GemixDB.dbLazy.bannerDao.insertAll(list)
    }

    private suspend fun handleBubbleList(list: List<CalleRixResponseBubbleBean>?) {
        if (list.isNullOrEmpty()) return
        GemixDB.dbLazy.bubbleDao.deleteAll()
        GemixDB.dbLazy.bubbleDao.insertAll(list)
    }

    private suspend fun handleCateList(list: List<CalleRixResponseCateBean>?) {
        val bs = list ?: return
        if (bs.isEmpty()) return
        GemixDB.dbLazy.cateDao.deleteAll()
        bs.forEach { bean ->
            bean.materialList?.forEach { materialBean ->
                if (materialBean.materialType()) {
                    val materialId = materialBean.material_id
                    if (materialId != null) {
                        // The previous materialId is kept in historyId before material_id replaces
                        // it.
                        materialBean.historyId = materialBean.materialId
                        materialBean.materialId = materialId
                        if (AppConfigHelper.isNetworkModeOne()) {
                            Debug.b(
                                "HomeApiHelper " +
                                    "当前替换id素材 ${materialBean.name} " +
                                    "material_id=${materialBean.material_id} " +
                                    "id=${materialBean.historyId}",
                            )
                        }
                    }
                }
                // Every material gets its parent category id, whatever its type.
                materialBean.cateId = bean.id
            }
        }
        GemixDB.dbLazy.cateDao.insertAll(bs)
    }

    suspend fun loadHomeData(function: (Boolean, Boolean) -> Unit) {
        if (loading) {
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.c(TAG, "HomeApiHelper -> loadHomeData")
            }
            return
        }
        loading = true
        var isUpdate = false
        val updateTime = UpdateTimeHelper.getUpdateTime2(TAG)
        val resp: BaseJsonResp<HomeDiscoverResponse?> = try {
            HomeApi.api.fetchHome(updateTime)
        } catch (e: Exception) {
            Debug.g("requestApi", "exception:" + e.message)
            e.printStackTrace()
            // Exceptions become an error response, so they reach the failure callback below.
            BaseJsonResp(errorMeta)
        }
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.c(TAG, "loadInteractParams:$resp")
        }
        if (!resp.isSuccess) {
            function(false, isUpdate)
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.c(TAG, "resp: error")
            }
            loading = false
            return
        }

        val data = resp.response
        if (data == null) {
            // 不更新 不视为失败
            function(true, isUpdate)
            loading = false
            return
        }

        // A missing isUpdate counts as an update.
        isUpdate = data.isUpdate ?: true
        try {
            handleBannerList(data.bannerList)
            handleCateList(data.cateList)
            handleBubbleList(data.bubbleList)
            // The new update time is stored only after all three tables are written, so a failed load
            // reuses the old value next time.
            UpdateTimeHelper.recordUpdateTime(data.updateTime.toString(), TAG)
            function(true, isUpdate)
        } finally {
            loading = false
        }
    }
}
