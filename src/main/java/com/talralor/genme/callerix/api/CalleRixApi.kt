/*
 * Declares the Retrofit endpoints for the photo feature: profile creation and checks, permissions,
 * quality and social analysis, task lists and reads, inference, marking, products, rights, icons,
 * retakes and home tools. The companion object builds one service instance lazily from
 * CommonRetrofit.retrofit and routes its helper calls through it. doImageCheckHttp runs the
 * quality analysis, passes any returned black flag to CalleRixCreateViewModel.setBlack, and turns
 * the rejected photos into a hit flag plus a URL list. createProfile fills its is_black field from
 * CalleRixCreateViewModel.defaultBlack() unless a caller passes one.
 */
package com.talralor.genme.callerix.api

import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.callerix.CalleRixAnalysisStatistics
import com.talralor.genme.callerix.bean.AIImageCheckResponseData
import com.talralor.genme.callerix.bean.AIImageQualityAnalysis
import com.talralor.genme.callerix.bean.AIPhotographyCreateResponse
import com.talralor.genme.callerix.bean.AIPhotographyMakePhotoData
import com.talralor.genme.callerix.bean.AIUserInfoResponseData
import com.talralor.genme.callerix.bean.AcquirePermissionBean
import com.talralor.genme.callerix.bean.CheckCreateProfileResponse
import com.talralor.genme.callerix.bean.HomeToolsBeanResponse
import com.talralor.genme.callerix.bean.InferenceRetakeBean
import com.talralor.genme.callerix.bean.ProductBean
import com.talralor.genme.callerix.bean.ReTakeUnreadBean
import com.talralor.genme.callerix.bean.ResultSideMenuResponse
import com.talralor.genme.callerix.bean.UnreadPhotoBean
import com.talralor.genme.callerix.bean.UnreadPhotoResponse
import com.talralor.genme.callerix.bean.UserPhotoStatus
import com.talralor.genme.callerix.viewmodel.CalleRixCreateViewModel
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.data.bean.BaseBean
import com.talralor.genme.data.resp.BaseJsonResp
import com.talralor.genme.net.CommonRetrofit
import com.talralor.genme.room.entity.PhotoAnalysisHistoryBean
import com.talralor.genme.room.entity.ProductRightsBean
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface CalleRixApi {

    /**
     * The Kotlin defaults on this interface method apply only when a caller leaves those arguments
     * out. Retrofit turns each field into a string, so isImprove is sent as "true" or "false".
     */
    @POST("/act/ai_photo_v2/create_profile.json")
    @FormUrlEncoded
    suspend fun createProfile(
        @Field("image_urls") imageUrls: String,
        @Field("gender") gender: Int,
        @Field("is_black") isBlack: Int = CalleRixCreateViewModel.defaultBlack(),
        @Field("is_improve") isImprove: Boolean = false
    ): BaseJsonResp<AIPhotographyCreateResponse>

    @POST("/act/ai_photo_v2/check_create_profile.json")
    suspend fun checkCreateProfile(): BaseJsonResp<CheckCreateProfileResponse>

    @POST("/act/ai_photo_v2/acquire_permission.json")
    @FormUrlEncoded
    suspend fun acquirePermission(
        @Field("material_id") materialId: String,
        @Field("right_code") rightCode: String?,
        @Field("right_id") rightId: String?,
        @Field("order_id") orderId: String?
    ): BaseJsonResp<AcquirePermissionBean>

    /**
     * Unlike the ai_photo_v2 calls, this one posts to a shared service path, and the caller picks
     * the feature through source. A null urls value leaves the image_urls field out.
     */
    @FormUrlEncoded
    @POST("/service/quality_analysis.json")
    suspend fun analyzeQuality(
        @Field("source") source: String,
        @Field("image_urls") urls: String?
    ): BaseJsonResp<AIImageQualityAnalysis>

    @GET("/act/ai_photo_v2/profile.json")
    suspend fun getProfile(): BaseJsonResp<AIUserInfoResponseData>

    @GET("/act/ai_photo_v2/task_list.json")
    suspend fun getTaskList(): BaseJsonResp<UnreadPhotoResponse>

    @GET("/act/ai_photo_v2/task_info.json")
    suspend fun getTaskInfo(
        @Query("task_id") taskId: String,
    ): BaseJsonResp<UnreadPhotoBean>

    @POST("/act/ai_photo_v2/inference.json")
    @FormUrlEncoded
    suspend fun inferPhoto(
        @Field("material_id") photoId: String,
        @Field("out_pay_id") outPayId: String
    ): BaseJsonResp<AIPhotographyMakePhotoData>

    @GET("/act/ai_photo_v2/reference_situation.json")
    suspend fun getReferenceSituation(): BaseJsonResp<UserPhotoStatus>

    /**
     * The result type is a wildcard, so callers can only inspect the envelope's status and not a
     * typed body.
     */
    @FormUrlEncoded
    @POST("/act/ai_photo_v2/read_task.json")
    suspend fun readTask(
        @Field("task_id_str") taskId: String,
    ): BaseJsonResp<*>

    @FormUrlEncoded
    @POST("/act/ai_photo_v2/product_list.json")
    suspend fun getProductList(
        @Field("material_id") materialId: String,
    ): BaseJsonResp<ProductBean>

    /**
     * The index is sent as a string, while mark is an Int that Retrofit writes as its decimal
     * text.
     */
    @FormUrlEncoded
    @POST("/act/ai_photo_v2/mark.json")
    suspend fun markTask(
        @Field("task_id") taskId: String,
        @Field("index") index: String,
        @Field("mark") mark: Int
    ): BaseJsonResp<BaseBean>

    @FormUrlEncoded
    @POST("/act/ai_photo_v2/user_rights.json")
    suspend fun getUserRights(
        @Field("material_id") materialId: String,
    ): BaseJsonResp<ProductRightsBean>

    @GET("/operation/ai_icon.json")
    suspend fun getAiIcon(): BaseJsonResp<ResultSideMenuResponse>

    @POST("/act/retake/task_info.json")
    suspend fun getRetakeTaskInfo(): BaseJsonResp<ReTakeUnreadBean>

    @FormUrlEncoded
    @POST("/service/social_analysis.json")
    suspend fun analyzeSocial(
        @Field("gender") gender: Int,
        @Field("image_url") imageUrl: String
    ): BaseJsonResp<PhotoAnalysisHistoryBean>

    /**
     * This starts a retake from newly uploaded images. retryRetake reuses an existing task_id and
     * returns the same InferenceRetakeBean shape.
     */
    @FormUrlEncoded
    @POST("/act/retake/inference.json")
    suspend fun inferenceRetake(
        @Field("out_pay_id") outPayId: String,
        @Field("image_urls") imageUrls: String,
        @Field("retake_version") retakeVersion: String,
    ): BaseJsonResp<InferenceRetakeBean>

    @FormUrlEncoded
    @POST("/act/retake/acquire_permission.json")
    suspend fun acquireRetakePermission(
        @Field("order_id") orderId: String
    ): BaseJsonResp<AcquirePermissionBean>

    @FormUrlEncoded
    @POST("/act/retake/try_again.json")
    suspend fun retryRetake(
        @Field("out_pay_id") outPayId: String,
        @Field("task_id")  taskId : String
    ): BaseJsonResp<InferenceRetakeBean>

    @FormUrlEncoded
    @POST("/act/retake/read_task.json")
    suspend fun readRetakeTask(
        @Field("task_id_str") taskId: String,
    ): BaseJsonResp<*>

    @GET("/operation/tool_func.json")
    suspend fun getToolFunc(): BaseJsonResp<HomeToolsBeanResponse>

    companion object {

        suspend fun createAIPhotographyTask(
            iconList: String,
            gender: Int,
            isBlack: Int,
            isAdultCorrect: Boolean,
            diseaseDescription: String?,
            isImprove: Boolean,
        ): BaseJsonResp<AIPhotographyCreateResponse> {
            // is_black takes the interface default, CalleRixCreateViewModel.defaultBlack(), read at
            // the moment of this call.
            return calleRixApi.createProfile(
                imageUrls = iconList,
                gender = gender,
                isImprove = isImprove,
            )
        }

        // Returns null when the reply has no body or no badList. Otherwise hit is true only if at
        // least one bad photo had a URL. For example, a badList of two photos where one has a null
        // url gives sensitiveImages of size 1 and hit true, and an empty badList gives an empty
        // list and hit false. Exceptions thrown by analyzeQuality are not caught here, so they
        // reach the caller.
        suspend fun doImageCheckHttp(
            imageUrls: String?,
            isAdultCorrect: Boolean,
        ): AIImageCheckResponseData? {
            val response = calleRixApi.analyzeQuality(
                source = "ai_photo_v2",
                urls = imageUrls,
            )

            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.g(
                    "CalleRixApi",
                    "doImageCheckHttp isSuccess ${response.isSuccess}, ${response.meta?.code}" +
                            " black=${response.response?.isBlack}"
                )
            }

            // The black flag is applied whenever the body carries one, whether or not badList is
            // present, and isSuccess is not checked first.
            response.response?.isBlack?.let {
                CalleRixCreateViewModel.setBlack(it)
            }

            return response.response?.badList?.let { badPhotos ->
                val badUris = mutableListOf<String>()
                for (photo in badPhotos) {
                    photo.url?.let {
                        badUris.add(it)
                    }
                    // A photo is reported to statistics only when it has both a code and a
                    // message. This is independent of whether its URL was collected.
                    if (photo.code != null && photo.msg != null) {
                        CalleRixAnalysisStatistics.trackUploadFail(
                            errorCode = (photo.code).toString(),
                            errorMsg = photo.msg,
                            page = "facial_profile"
                        )
                    }
                }
                AIImageCheckResponseData(
                    hit = badUris.isNotEmpty(),
                    sensitiveImages = badUris,
                )
            }
        }

        // Kotlin's default lazy is synchronized, so the service is created once, on first access
        // from any of these helpers or getApi.
        private val calleRixApi by lazy {
            CommonRetrofit.retrofit.create(CalleRixApi::class.java)
        }

        fun getApi(): CalleRixApi {
            return calleRixApi
        }
    }
}
