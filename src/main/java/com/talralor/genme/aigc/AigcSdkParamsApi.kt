/*
 * Defines a Retrofit endpoint that fetches an AIGC effect configuration, along with the data
 * classes its response maps into. requestEffectConfig starts a coroutine on
 * CoroutineScopes.mainScope and sends AigcParamHelper.getAbilityNames as the features query. If
 * the wrapper's response is non-null, it passes it to AigcParamHelper.applyResponse. The response
 * groups AigcSdkParams entries by feature, either directly or inside per-level holder classes.
 * Each AigcSdkParams can be copied with cloneAigcSdkParams or turned into an AigcSdkParamBean,
 * which needs a non-empty task, task_type and token_type.
 */
package com.talralor.genme.aigc

import com.google.gson.annotations.SerializedName
import com.talralor.genme.data.bean.BaseBean
import com.talralor.genme.data.resp.BaseJsonResp
import com.talralor.genme.net.CommonRetrofit
import com.talralor.genme.utils.coroutine.CoroutineScopes
import kotlinx.coroutines.launch
import retrofit2.http.GET
import retrofit2.http.Query

interface AigcSdkParamsApi {

    @GET("/operation/aigc_effect_config.json")
    suspend fun fetchEffectConfig(
        @Query("features") features: String,
    ): BaseJsonResp<AigcSdkParamsResp>

    companion object {
        // The Retrofit proxy is built on the first read of api, not when the companion loads.
        // Kotlin's default lazy is synchronized, so concurrent first reads still create only one
        // instance.
        private val apiLazy: Lazy<AigcSdkParamsApi> =
            lazy {
                CommonRetrofit.retrofit.create(
                    AigcSdkParamsApi::class.java,
                )
            }

        val api: AigcSdkParamsApi
            get() = apiLazy.value

        // Returns at once and gives the caller no result or callback. The outcome is visible only
        // through what applyResponse does with the data.
        fun requestEffectConfig() {
            CoroutineScopes.mainScope.launch {
                // Network and parsing exceptions are caught inside the coroutine and only printed,
                // so they never reach mainScope or the caller.
                try {
                    val resp = api.fetchEffectConfig(
                        features = AigcParamHelper.getAbilityNames(),
                    ).response

                    // When the wrapper carries no response, applyResponse is skipped and nothing
                    // is applied.
                    resp?.let {
                        AigcParamHelper.applyResponse(resp)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    data class Parameter(
        val rsp_media_type: String?,
        var userboxes: String?,
    ) : BaseBean()

    /**
     * Property names match the JSON keys, except aigcMediaProfiles, which SerializedName maps from
     * aigc_media_profiles.
     */
    data class AigcSdkParams(
        var token_type: String? = null,

        /**
         * 接口
         */
        var task: String? = null,

        var task_type: String? = null,

        var context: String? = null,

        var duration: Int? = null,

        /**
         * 接口参数内容
         */
        var aigc_params: String? = null,

        /**
         * 指定参数
         */
        @SerializedName("aigc_media_profiles")
        var aigcMediaProfiles: String? = null,
    ) : BaseBean() {
        /**
         * Declared in the body rather than the constructor, so the data-class equals, hashCode,
         * toString and copy leave it out. That is why cloneAigcSdkParams sets it by hand.
         */
        var cacheable: Boolean = true

        /**
         * Copies the argument, not the receiver. All fields are String or Int, so this
         * member-by-member copy gives an object whose changes do not affect the source.
         */
        fun cloneAigcSdkParams(aigcSdkParams: AigcSdkParams): AigcSdkParams {
            return AigcSdkParams(
                token_type = aigcSdkParams.token_type,
                task = aigcSdkParams.task,
                task_type = aigcSdkParams.task_type,
                context = aigcSdkParams.context,
                duration = aigcSdkParams.duration,
                aigc_params = aigcSdkParams.aigc_params,
                aigcMediaProfiles = aigcSdkParams.aigcMediaProfiles,
            ).apply {
                cacheable = aigcSdkParams.cacheable
            }
        }

        /**
         * Returns null if task, task_type or token_type is null or empty. For example, task "a",
         * task_type "" and token_type "b" stops at the emptiness check and yields null.
         */
        fun toAigcSdkParamBean(): AigcSdkParamBean? {
            val task = task ?: return null
            val taskType = task_type ?: return null
            val tokenType = token_type ?: return null
            if (task.isEmpty()
                || taskType.isEmpty()
                || tokenType.isEmpty()
            ) {
                return null
            }

            // Missing context, aigc_params or aigcMediaProfiles become empty strings. The long-side
            // limit always starts at 0, whatever the duration field holds.
            return AigcSdkParamBean(
                task = task,
                taskType = taskType,
                tokenType = tokenType,
                context = context ?: "",
                aigcParams = aigc_params ?: "",
                maxLongSizeValue = 0,
                serverProfileJson = aigcMediaProfiles ?: "",
            )
        }
    }

    data class AigcParameter(
        val parameter: Parameter?,
    ) : BaseBean()

    data class AigcAiBaseDetect(
        val body_buttock_detect: AigcSdkParams?,
        val body_belly_detect: AigcSdkParams?,
    ) : BaseBean()

    data class AigcSuperResolutionSdkData(
        // 超清画质类型
        val resolution_1080: AigcSdkParams? = null,
        val resolution_2k: AigcSdkParams? = null,
        val resolution_4k: AigcSdkParams? = null,
    ) : BaseBean()

    /**
     * Unlike its siblings this is not a data class, so equality is by identity. JvmField lets Java
     * read the two fields directly, without getters.
     */
    class AigcCutoutSdkData(
        @JvmField
        val result_image: AigcSdkParams? = null,
        @JvmField
        val mask_image: AigcSdkParams? = null,
    ) : BaseBean()

    data class AigcSodSdkData(
        // 智能扣人
        val face_sod: AigcSdkParams? = null,

        ) : BaseBean()

    data class AigcRepairSdkData(
        // 修复类型
        val portrait: AigcSdkParams? = null,
        val super_definition: AigcSdkParams? = null,
        val high_definition: AigcSdkParams? = null,
    ) : BaseBean()

    data class AigcRepairFillFrameSdkData(
        // 视频修复补帧类型
        val high: AigcSdkParams? = null,
        val middle: AigcSdkParams? = null,
    ) : BaseBean()

    data class AigcEliminateSdkData(
        // 消除笔
        val super_eliminate: AigcSdkParams? = null,
    ) : BaseBean()

    /**
     * Properties with no default, such as img_remove_watermark, must be given when this is built
     * from Kotlin. eye_correction is var and can be swapped after parsing.
     */
    data class AigcSdkParamsResp(
        val update_time: Int? = null,
        val is_update: Boolean? = null,
        var eye_correction: AigcSdkParams? = null,
        // 图片去水印
        val img_remove_watermark: AigcSdkParams?,
        // AI扩图
        val ai_image_expand: AigcSdkParams?,
        // 视频去水印
        val video_remove_watermark: AigcSdkParams?,
        // 图片去字幕
        val img_remove_subtitle: AigcSdkParams?,
        // 视频去字幕
        val video_remove_subtitle: AigcSdkParams?,
        // 探测
        val ai_base_detect: AigcAiBaseDetect?,
        // 消除笔
        val ai_eraser_pen: AigcSdkParams?,
        // 智能扣像
        val image_sod: AigcCutoutSdkData? = null,
        // 视频画质
        val ai_repair_video_super_resolution: AigcSuperResolutionSdkData? = null,
        // 图片画质
        val ai_repair_img_super_resolution: AigcSuperResolutionSdkData? = null,
        // 视频修复
        val ai_repair_video_new: AigcRepairSdkData? = null,
        // 图片修复
        val ai_repair_image_new: AigcRepairSdkData? = null,
        // 视频修复之补帧
        val ai_repair_fill_frame_new: AigcRepairFillFrameSdkData? = null,
        // 智能扣像
        val ai_sod: AigcSodSdkData? = null,
        val ai_eliminate: AigcEliminateSdkData? = null,
        val ai_increase_muscle: AigcIncreaseMuscleData? = null,
    ) : BaseBean()

    /**
     * Holds three strength levels of increase_muscle, each an optional AigcSdkParams defaulting to
     * null.
     */
    data class AigcIncreaseMuscleData(
        // 弱
        val increase_muscle_low: AigcSdkParams? = null,
        // 中
        val increase_muscle_middle: AigcSdkParams? = null,
        // 强
        val increase_muscle_high: AigcSdkParams? = null,
    ) : BaseBean()
}
