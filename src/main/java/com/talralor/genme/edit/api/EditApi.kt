/*
 * Declares Retrofit GET endpoints for the background-change and filter material lists, each
 * wrapping its response type in BaseJsonResp, and exposes a shared client built lazily from
 * CommonRetrofit on first access.
 */
package com.talralor.genme.edit.api

import com.talralor.genme.data.resp.BaseJsonResp
import com.talralor.genme.net.CommonRetrofit
import com.talralor.genme.room.entity.BackgroundMaterialResponse
import com.talralor.genme.room.entity.FilterMaterialResponse
import retrofit2.http.GET

interface EditApi {
    @GET("/material/change_background/material_list.json")
    suspend fun getBackgroundMaterialList(): BaseJsonResp<BackgroundMaterialResponse>

    @GET("/material/filter/material_list.json")
    suspend fun getFilterMaterialList(): BaseJsonResp<FilterMaterialResponse>

    companion object {
        val api: EditApi by lazy {
            CommonRetrofit.retrofit.create(EditApi::class.java)
        }
    }
}
