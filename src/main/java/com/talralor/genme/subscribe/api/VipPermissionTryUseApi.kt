/*
 * Declares the Retrofit calls that fetch the free-use counts per permission, consume one use and
 * roll one back. It also holds the response types these calls decode and a lazily created shared
 * api instance.
 */
package com.talralor.genme.subscribe.api

import com.google.gson.annotations.SerializedName
import com.talralor.genme.data.bean.BaseBean
import com.talralor.genme.data.resp.BaseJsonResp
import com.talralor.genme.net.CommonRetrofit
import com.talralor.genme.subscribe.bean.VipPermissionFreeUseBean
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface VipPermissionTryUseApi {

    /**
     * 获取每个功能剩余免费次数
     * /vip/permission_free_trial.json
     */
    @GET("/vip/permission_free_trial.json")
    suspend fun fetchFreeTrial(
        @Query("permission_ids") permissionIds: String
    ): BaseJsonResp<DataResp>

    /**
     * 消耗权益
     * /vip/permission_consume.json
     */
    @FormUrlEncoded
    @POST("/vip/permission_consume.json")
    suspend fun consumePermission(
        @Field("permission_id") permissionId: String, @Field("order_id") orderId: String, @Field("ack") ack: String
    ): BaseJsonResp<ConsumeResp>

    /**
     * 回退权益
     * /vip/permission_rollback.json
     */
    @FormUrlEncoded
    @POST("/vip/permission_rollback.json")
    suspend fun rollbackPermission(
        @Field("permission_id") permissionId: String, @Field("order_id") orderId: String, @Field("ack") ack: String
    ): BaseJsonResp<ConsumeResp>



    companion object {
        // Built on first access from the shared CommonRetrofit instance, so every caller uses the
        // same proxy.
        val api: VipPermissionTryUseApi by lazy {
            CommonRetrofit.retrofit.create(VipPermissionTryUseApi::class.java)
        }
    }


    /**
     * Both the consume call and the rollback call decode into this single permission_free_trial
     * object.
     */
    data class ConsumeResp(
        @SerializedName("permission_free_trial")
        val permissionFreeTrial: PermissionFreeTrial? = null

    ) : BaseBean()

    /**
     * remain is read from limit_free_count. All three fields have defaults, so a missing key
     * leaves null or 0.
     */
    data class PermissionFreeTrial(
        @SerializedName("permission_id")
        val permissionId: String? = null,

        @SerializedName("function_code")
        val functionCode: String? = null,

        @SerializedName("limit_free_count")
        val remain: Int = 0,
    )

    /**
     * The free-trial query uses the same permission_free_trial key as ConsumeResp, but here the
     * key holds a list of VipPermissionFreeUseBean instead of a single object.
     */
    data class DataResp(
        @SerializedName("permission_free_trial")
        val list: List<VipPermissionFreeUseBean>? = null
    ) : BaseBean()
}
