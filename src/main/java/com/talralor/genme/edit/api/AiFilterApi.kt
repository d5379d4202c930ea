/*
 * Declares one Retrofit GET endpoint for the AI filter material list and exposes a shared client
 * for it.
 */
package com.talralor.genme.edit.api

import com.talralor.genme.data.resp.BaseJsonResp
import com.talralor.genme.net.CommonRetrofit
import com.talralor.genme.room.entity.AiFilterMaterialResponse
import retrofit2.http.GET

interface AiFilterApi {
    @GET("/material/ai_filter/material_list.json")
    suspend fun fetchMaterialList(): BaseJsonResp<AiFilterMaterialResponse>

    companion object {
        // Built once, on first access, from the shared CommonRetrofit instance.
        val api: AiFilterApi by lazy {
            CommonRetrofit.retrofit.create(AiFilterApi::class.java)
        }
    }
}
