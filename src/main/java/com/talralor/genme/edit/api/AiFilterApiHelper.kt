/*
 * Fetches the AI filter material list, saves its categories to the local database and reports the
 * result through a callback. loadAiFilterData skips overlapping calls via the loading flag, turns
 * thrown request errors into a failed response, and stores any non-null category list before
 * calling back.
 */
package com.talralor.genme.edit.api

import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.data.resp.BaseJsonResp
import com.talralor.genme.net.errorMeta
import com.talralor.genme.room.GemixDB
import com.talralor.genme.room.entity.AiFilterCateBean
import com.talralor.genme.room.entity.AiFilterMaterialResponse

object AiFilterApiHelper {
    /**
     * Stays true from the start of a load until it ends, so a second call meanwhile returns
     * without calling back.
     */
    private var loading: Boolean = false

    // Replaces the stored categories with the given list when isUpdate is set
    suspend fun handleCateList(cateList: List<AiFilterCateBean>? = null, isUpdate: Boolean = true) {
        if (cateList == null) return
        // Deleting before inserting leaves exactly the new list; an empty list just clears the
        // table.
        if (isUpdate) GemixDB.dbLazy.cateV2Dao.deleteAll()
        if (isUpdate) GemixDB.dbLazy.cateV2Dao.insertAll(cateList)
    }

    suspend fun loadAiFilterData(function: (success: Boolean, isUpdate: Boolean) -> Unit) {
        if (loading) {
            if (AppConfigHelper.isNetworkModeOne()) Debug.c(
                "AiFilterApiHelper",
                "EditApiHelper -> loadFilterData"
            )
            return
        }
        loading = true
        val resp = try {
            AiFilterApi.api.fetchMaterialList()
        } catch (e: Exception) {
            Debug.g("requestApi", "exception:${e.message}")
            e.printStackTrace()
            // The errorMeta response sends thrown errors through the same failure branch as server
            // errors.
            BaseJsonResp<AiFilterMaterialResponse>(meta = errorMeta)
        }
        if (AppConfigHelper.isNetworkModeOne()) Debug.c(
            "AiFilterApiHelper",
            "-------------- loadInteractParams:$resp"
        )
        if (!resp.isSuccess) {
            function(false, false)
            if (AppConfigHelper.isNetworkModeOne()) Debug.c(
                "AiFilterApiHelper",
                "resp: error"
            )
            loading = false
            return
        }
        val body = resp.response
        if (body == null) {
            function(true, false)
        } else {
            try {
                // Uses the default isUpdate, so any non-null list replaces the stored categories;
                // on failure the flag is reset before rethrowing so later loads still run.
                handleCateList(body.cateList)
            } catch (e: Throwable) {
                loading = false
                throw e
            }
            function(true, body.is_update)
        }
        loading = false
    }
}
