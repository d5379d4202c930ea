package com.talralor.genme.callerix.api

import com.talralor.genme.callerix.bean.FeedBackBean
import com.talralor.genme.callerix.bean.UnreadCountBean
import com.talralor.genme.data.resp.BaseJsonResp
import com.talralor.genme.net.CommonRetrofit
import com.talralor.genme.room.entity.HomeCalleRixResponse
import com.talralor.genme.room.entity.HomeDiscoverResponse
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit interface for the home, material, unread-count, feedback and profile-deletion
 * endpoints.
 */
interface HomeApi {
    @GET("/operation/home.json")
    suspend fun fetchHome(@Query("update_time") updateTime: String): BaseJsonResp<HomeDiscoverResponse?>

    @GET("/act/ai_photo_v2/photo_unread_count.json")
    suspend fun fetchUnreadCount(): BaseJsonResp<UnreadCountBean?>

    /**
     * Unlike the other calls, the body is parsed directly into FeedBackBean with no BaseJsonResp
     * wrapper.
     */
    @POST("/feedback/create.json")
    @FormUrlEncoded
    suspend fun createFeedBack(
        @Field("type") type: String,
        @Field("content") content: String,
        @Field("contact") contact: String,
        @Field("track_from") trackFrom: String = "feedback"
    ): FeedBackBean?

    @GET("/act/ai_photo_v2/material_list_v2.json")
    suspend fun fetchMaterialList(
        @Query("update_time") updateTime: String
    ): BaseJsonResp<HomeCalleRixResponse>

    /**
     * With the default empty map, the form body carries no fields.
     */
    @POST("/act/ai_photo_v2/del_profile.json")
    @FormUrlEncoded
    suspend fun deleteProfile(@FieldMap map: MutableMap<String, String> = mutableMapOf()): BaseJsonResp<*>

    companion object {

        val api: HomeApi by lazy {
            CommonRetrofit.retrofit.create(HomeApi::class.java)
        }

        // Same interface bound to CommonRetrofit.feedBackRetrofit, so its calls use that
        // instance's base URL and client.
        val feedBackApi: HomeApi by lazy {
            CommonRetrofit.feedBackRetrofit.create(HomeApi::class.java)
        }

    }


}
