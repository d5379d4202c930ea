/*
 * Fetches the home material catalog from HomeApi, replaces the cached categories in the Room
 * database, and stores the upload limits and update time from the reply. handleCalleRixData does
 * the work. loadHomeData wraps it with the homeLoading flag so a second call made while one is
 * running returns at once. loadIfNeeded wraps it with dataLoaded so it skips once a load has
 * succeeded. Callbacks receive whether the request succeeded and whether the server reported
 * changed data.
 */
package com.talralor.genme.callerix.api

import app.prefs.AppConfigStore
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.data.resp.BaseJsonResp
import com.talralor.genme.net.errorMeta
import com.talralor.genme.room.GemixDB
import com.talralor.genme.room.entity.CalleRixResponseCateBeanCalleRix
import com.talralor.genme.utils.UpdateTimeHelper

object HomeCalleRixApiHelper {
    private var dataLoaded = false
    private var homeLoading = false

    /**
     * A call rejected because a load is already running returns without invoking dataCallback.
     */
    suspend fun loadHomeData(dataCallback: ((Boolean, Boolean) -> Unit)?) {
        if (homeLoading) {
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.c("HomeCalleRixApiHelper", "HomeApiHelper -> loadHomeData")
            }
            return
        }

        homeLoading = true

        try {
            handleCalleRixData(dataCallback)
        } finally {
            homeLoading = false
        }
    }

    suspend fun loadIfNeeded(dataCallback: ((isSuc: Boolean, isUpdated: Boolean) -> Unit)? = null) {
        if (dataLoaded) {
            return
        }
        handleCalleRixData(dataCallback)
    }

    suspend fun handleCalleRixData(dataCallback: ((isSuc: Boolean, isUpdated: Boolean) -> Unit)?) {
        var isUpdated = false
        val updateTime = UpdateTimeHelper.getUpdateTime2("HomeCalleRixApiHelper")
        // The previous update time is sent along. Any exception is replaced by a response carrying
        // errorMeta instead of escaping to the caller.
        val infoResp = try {
            HomeApi.api.fetchMaterialList(updateTime)
        } catch (exception: Exception) {
            Debug.g("requestApi", "exception:${exception.message}")
            exception.printStackTrace()
            BaseJsonResp(meta = errorMeta)
        }
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.c("HomeCalleRixApiHelper","loadInteractParams:$infoResp")
        }

        if (!infoResp.isSuccess) {
            dataCallback?.invoke(false, isUpdated)

            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.c("HomeCalleRixApiHelper","resp: error")
            }

            return
        }

        // This is set on any successful reply, even one with a null body. In that case the
        // callback gets (true, false).
        dataLoaded = true
        infoResp.response?.let {
            // A missing update flag counts as updated
            isUpdated = it.isUpdate ?: true

            handleCateList(it.cateList)

            // Zero or negative limits leave the previously stored values unchanged.
            if (it.maxUploadNum > 0) {
                AppConfigStore.maxUploadNum = it.maxUploadNum
            }

            if (it.minUploadNum > 0) {
                AppConfigStore.minUploadNum = it.minUploadNum
            }

            // The time is stored under the same key read above, so the next fetch sends it.
            UpdateTimeHelper.recordUpdateTime(
                it.updateTime.toString(),
                "HomeCalleRixApiHelper"
            )
        }

        dataCallback?.invoke(true, isUpdated)
    }

    private suspend fun handleCateList(cateList: List<CalleRixResponseCateBeanCalleRix>?) {
        val dbCateBean = cateList
        // A null or empty list returns early and keeps the existing cached categories.
        if (dbCateBean?.isEmpty() != false) {
            return
        }

        // All old rows are deleted before the insert. Each material is stamped with its parent
        // category id so the rows can be linked back.
        GemixDB.dbLazy.getCateDao().deleteAllPhotos()

        dbCateBean.forEach { cate ->
            cate.materialList?.forEach { photoBean ->
                photoBean.cateId = cate.id
            }
        }

        GemixDB.dbLazy.getCateDao().insertPhotos(dbCateBean)
    }
}
