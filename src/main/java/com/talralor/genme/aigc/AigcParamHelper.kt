/*
 * Resolves server-side AIGC SDK parameters for each client feature key and turns them into an
 * AigcConfig.Builder. The companion's paramMap links each client key to an AigcServerParam holding
 * the feature name to request and the last accepted aigcSdkParams. requestAigcSdkParams returns
 * that stored value or fetches the feature's config, and applyResponse spreads every valid section
 * of the reply across the matching entries. createBuilderWithServer then hands the result to
 * createBuilder, which adjusts the bean per key, merges the profile JSON, adds a version and
 * builds the config; accepted durations are also written to preferences.
 */
package com.talralor.genme.aigc

import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.data.resp.BaseJsonResp
import com.talralor.genme.net.errorMeta
import com.talralor.genme.utils.SPUtil
import com.talralor.genme.utils.buildKey
import org.json.JSONObject

class AigcParamHelper {

    companion object {

        /**
         * Several client keys share one request feature, for example the three ai_repair_image_new
         * keys. One fetch through any of them lets applyResponse fill all the sibling entries. The
         * map itself is read-only, but its values are mutable holders, so the cache lives in these
         * AigcServerParam objects for as long as the companion does.
         */
        private val paramMap = mapOf(
            "KEY_EYE_CORRECTION" to AigcServerParam("eye_correction"),
            "key_eye_img_remove_watermark" to AigcServerParam("img_remove_watermark"),
            "key_eye_video_remove_watermark" to AigcServerParam("video_remove_watermark"),
            "key_eye_img_remove_subtitle" to AigcServerParam("img_remove_subtitle"),
            "key_eye_video_remove_subtitle" to AigcServerParam("video_remove_subtitle"),
            "KEY_AI_ERASE_PEN" to AigcServerParam("ai_eraser_pen"),
            "ai_sod".buildKey("face_sod") to AigcServerParam("ai_sod"),
            "ai_eliminate".buildKey("super_eliminate") to AigcServerParam("ai_eliminate"),
            "ai_repair_image_new".buildKey("portrait") to AigcServerParam("ai_repair_image_new"),
            "ai_repair_image_new".buildKey(
                "high_definition"
            ) to AigcServerParam("ai_repair_image_new"),
            "ai_repair_image_new".buildKey(
                "super_definition"
            ) to AigcServerParam("ai_repair_image_new"),
            "ai_repair_video_new".buildKey("portrait") to AigcServerParam("ai_repair_video_new"),
            "ai_repair_video_new".buildKey(
                "high_definition"
            ) to AigcServerParam("ai_repair_video_new"),
            "ai_repair_video_new".buildKey(
                "super_definition"
            ) to AigcServerParam("ai_repair_video_new"),
            "ai_repair_fill_frame_new".buildKey(
                "middle"
            ) to AigcServerParam("ai_repair_fill_frame_new"),
            "ai_repair_fill_frame_new".buildKey(
                "high"
            ) to AigcServerParam("ai_repair_fill_frame_new"),
            "KEY_AI_IMAGE_SOD" to AigcServerParam("image_sod"),
            "ai_repair_img_super_resolution".buildKey(
                "resolution_1080"
            ) to AigcServerParam("ai_repair_img_super_resolution"),
            "ai_repair_img_super_resolution".buildKey(
                "resolution_2k"
            ) to AigcServerParam("ai_repair_img_super_resolution"),
            "ai_repair_img_super_resolution".buildKey(
                "resolution_4k"
            ) to AigcServerParam("ai_repair_img_super_resolution"),
            "ai_repair_video_super_resolution".buildKey(
                "resolution_1080"
            ) to AigcServerParam("ai_repair_video_super_resolution"),
            "ai_repair_video_super_resolution".buildKey(
                "resolution_2k"
            ) to AigcServerParam("ai_repair_video_super_resolution"),
            "ai_repair_video_super_resolution".buildKey(
                "resolution_4k"
            ) to AigcServerParam("ai_repair_video_super_resolution"),
            "ai_image_expand" to AigcServerParam("ai_image_expand"),
            "body_buttock_detect" to AigcServerParam("body_buttock_detect"),
            "body_belly_detect" to AigcServerParam("body_belly_detect"),
            "ai_increase".buildKey("increase_muscle_high") to AigcServerParam("ai_increase"),
            "ai_increase".buildKey("increase_muscle_middle") to AigcServerParam("ai_increase"),
            "ai_increase".buildKey("increase_muscle_low") to AigcServerParam("ai_increase"),
        )

        /**
         * Mutates paramBean in place before reading its fields into the builder.
         * updateAigcParamsByKey assigns a brand-new profileJson to the bean, so it has to run
         * before mergeProfileJson and addVersion; in the other order, whatever those two put into
         * profileJson could be replaced.
         */
        fun createBuilder(
            key: String,
            extraParam: String = "",
            profileJson: JSONObject? = null,
            paramBean: AigcSdkParamBean,
            cacheable: Boolean = true,
        ): AigcConfig.Builder {
            // The bean is dumped to the log only when network mode one is on.
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.m("AigcParamHelper", "createBuilder $paramBean")
            }

            updateAigcParamsByKey(
                key = key,
                paramBean = paramBean,
                extraParam = extraParam,
            )
            paramBean.mergeProfileJson(profileJson)
            paramBean.addVersion()
            // The builder is built from the bean after the per-key changes, so values such as the
            // 1920 maxLongSizeValue take effect here.
            return AigcConfig.Builder(paramBean.task, paramBean.taskType, paramBean.tokenType)
                .withCacheable(cacheable)
                .withMaxLongSizeValue(paramBean.maxLongSizeValue)
                .withContext(paramBean.context)
                .withAigcParams(paramBean.aigcParams)
                .withProfileJson(paramBean.profileJson)
        }

        /**
         * Returns null when the key is not in paramMap, when the request fails or has no usable
         * section for the key, or when toAigcSdkParamBean yields null. On success it builds with
         * cacheable left at its default of true.
         */
        suspend fun createBuilderWithServer(
            key: String,
            extraParam: String,
            profileJson: JSONObject?,
        ): AigcConfig.Builder? {
            return requestAigcSdkParams(key)?.toAigcSdkParamBean()?.let { paramBean ->
                createBuilder(key, extraParam, profileJson, paramBean)
            }
        }

        /**
         * Produces a single comma-joined string of twelve feature names, beginning
         * "eye_correction,img_remove_watermark,...". ai_sod, ai_eliminate, ai_image_expand, the
         * body detection features and ai_increase appear in paramMap but are not in this list.
         */
        fun getAbilityNames(): String {
            return listOf(
                "eye_correction",
                "img_remove_watermark",
                "video_remove_watermark",
                "img_remove_subtitle",
                "video_remove_subtitle",
                "ai_repair_image_new",
                "ai_repair_video_new",
                "ai_repair_fill_frame_new",
                "image_sod",
                "ai_eraser_pen",
                "ai_repair_video_super_resolution",
                "ai_repair_img_super_resolution",
            ).joinToString(",")
        }

        /**
         * Works cache-first: once an entry holds accepted params, later calls return them with no
         * network request.
         */
        suspend fun requestAigcSdkParams(
            key: String
        ): AigcSdkParamsApi.AigcSdkParams? {
            // An unknown key returns null before any request is made.
            val item = paramMap[key] ?: return null
            if (item.aigcSdkParams != null) {
                return item.aigcSdkParams
            }
            // Any exception from the fetch is logged and swallowed. A response built from
            // errorMeta takes its place, so the failure goes through the same isSuccess check as a
            // server error.
            val resp = try {
                AigcSdkParamsApi.api.fetchEffectConfig(item.requestFeature)
            } catch (e: Exception) {
                Debug.g("requestApi", "exception:" + e.message)
                e.printStackTrace()
                BaseJsonResp<AigcSdkParamsApi.AigcSdkParamsResp>(errorMeta)
            }
            if (!resp.isSuccess) {
                return null
            }
            // applyResponse updates every key the response covers, not only the one requested. A
            // successful reply with a null body leaves the cache as it was.
            resp.response?.let {
                applyResponse(it)
            }
            // Reads the map again instead of trusting the response. If applyParams rejected this
            // key's section, the result is still null even though the request succeeded.
            return paramMap[key]?.aigcSdkParams
        }


        /**
         * Round-trips aigcParams through Gson: it parses the string into an AigcParameter, lets
         * onUpdate change the object, and writes it back as a JSON string. If parsing throws,
         * aigcParams keeps its old value and the error is logged only in network mode one.
         */
        fun setAigcParamsByKey(
            paramBean: AigcSdkParamBean,
            onUpdate: (AigcSdkParamsApi.AigcParameter) -> AigcSdkParamsApi.AigcParameter
        ) {
            runCatching {
                com.renvozo.webview.utils.JsonUtils.getGson().fromJson(
                    paramBean.aigcParams,
                    AigcSdkParamsApi.AigcParameter::class.java
                )
            }.onSuccess {
                paramBean.aigcParams = com.renvozo.webview.utils.JsonUtils.getGson().toJson(onUpdate.invoke(it))
            }.onFailure {
                if (AppConfigHelper.isNetworkModeOne()) {
                    Debug.c("AigcParamHelper", "setAigcParamsByKey->error " + it.message)
                }
            }
        }

        /**
         * A null bean returns at once with nothing changed. Otherwise a new profileJson containing
         * only media_profiles is assigned at the end whatever the key, so any profileJson already
         * on the bean is dropped. For example, "KEY_AI_IMAGE_SOD" ends with maxLongSizeValue =
         * 1920 and profileJson = {"media_profiles": ...}.
         */
        fun updateAigcParamsByKey(
            key: String,
            paramBean: AigcSdkParamBean?,
            extraParam: String
        ) {
            if (paramBean == null) {
                return
            }
            val profileJson = JSONObject()
            profileJson.put("media_profiles", paramBean.getServerMediaProfiles())

            // Keys not listed here, such as the repair and super-resolution keys, fall through
            // without change apart from the profileJson assignment below.
            when (key) {
                "ai_increase".buildKey("increase_muscle_low"),
                "ai_increase".buildKey("increase_muscle_middle"),
                "ai_increase".buildKey("increase_muscle_high"),
                "KEY_AI_IMAGE_SOD",
                "KEY_AI_ERASE_PEN", "ai_eliminate".buildKey("super_eliminate") -> {
                    // Caps the long side value at 1920 for the muscle, image SOD, eraser pen and
                    // super-eliminate keys.
                    paramBean.maxLongSizeValue = 1920
                }

                "key_eye_img_remove_subtitle" -> {
                    // Copies the caller's extraParam into parameter.userboxes. If parameter is
                    // null, nothing is set, but aigcParams is still serialized again.
                    setAigcParamsByKey(paramBean) {
                        it.parameter?.userboxes = extraParam
                        it
                    }
                }

                "key_eye_video_remove_watermark" -> {
                    // do nothing
                }

                "key_eye_img_remove_watermark" -> {
                    // The image watermark key gets the same 1920 cap as the group above; the video
                    // watermark key keeps whatever the bean already had.
                    paramBean.maxLongSizeValue = 1920
                }

                "key_eye_video_remove_subtitle" -> {
                    setAigcParamsByKey(paramBean) {
                        it.parameter?.userboxes = extraParam
                        it
                    }
                }
            }

            paramBean.profileJson = profileJson
        }

        /**
         * Maps each response section to its client key. For a nested section, a null parent skips
         * all of its children, and a null leaf is ignored inside applyParams. Some section names
         * differ from their keys: ai_increase_muscle fills the "ai_increase" keys, and
         * ai_base_detect fills the two body detection keys.
         */
        fun applyResponse(resp: AigcSdkParamsApi.AigcSdkParamsResp) {
            resp.eye_correction.applyParams("KEY_EYE_CORRECTION")
            resp.img_remove_watermark.applyParams("key_eye_img_remove_watermark")
            resp.video_remove_watermark.applyParams("key_eye_video_remove_watermark")
            resp.img_remove_subtitle.applyParams("key_eye_img_remove_subtitle")
            resp.video_remove_subtitle.applyParams("key_eye_video_remove_subtitle")
            resp.ai_eraser_pen.applyParams("KEY_AI_ERASE_PEN")
            // Only the mask_image part of image_sod is stored, under KEY_AI_IMAGE_SOD.
            resp.image_sod?.mask_image.applyParams("KEY_AI_IMAGE_SOD")
            resp.ai_repair_video_super_resolution?.apply {
                resolution_1080.applyParams(
                    "ai_repair_video_super_resolution".buildKey(
                        "resolution_1080"
                    )
                )
                resolution_2k.applyParams(
                    "ai_repair_video_super_resolution".buildKey(
                        "resolution_2k"
                    )
                )
                resolution_4k.applyParams(
                    "ai_repair_video_super_resolution".buildKey(
                        "resolution_4k"
                    )
                )
            }
            resp.ai_repair_img_super_resolution?.apply {
                resolution_1080.applyParams(
                    "ai_repair_img_super_resolution".buildKey(
                        "resolution_1080"
                    )
                )
                resolution_2k.applyParams(
                    "ai_repair_img_super_resolution".buildKey(
                        "resolution_2k"
                    )
                )
                resolution_4k.applyParams(
                    "ai_repair_img_super_resolution".buildKey(
                        "resolution_4k"
                    )
                )
            }
            resp.ai_repair_image_new?.apply {
                portrait.applyParams(
                    "ai_repair_image_new".buildKey(
                        "portrait"
                    )
                )
                super_definition.applyParams(
                    "ai_repair_image_new".buildKey(
                        "super_definition"
                    )
                )
                high_definition.applyParams(
                    "ai_repair_image_new".buildKey(
                        "high_definition"
                    )
                )
            }
            resp.ai_sod?.face_sod.applyParams("ai_sod".buildKey("face_sod"))
            resp.ai_eliminate?.super_eliminate.applyParams(
                "ai_eliminate".buildKey(
                    "super_eliminate"
                )
            )
            resp.ai_repair_video_new?.apply {
                portrait.applyParams(
                    "ai_repair_video_new".buildKey(
                        "portrait"
                    )
                )
                super_definition.applyParams(
                    "ai_repair_video_new".buildKey(
                        "super_definition"
                    )
                )
                high_definition.applyParams(
                    "ai_repair_video_new".buildKey(
                        "high_definition"
                    )
                )
            }
            resp.ai_repair_fill_frame_new?.apply {
                high.applyParams("ai_repair_fill_frame_new".buildKey("high"))
                middle.applyParams(
                    "ai_repair_fill_frame_new".buildKey(
                        "middle"
                    )
                )
            }
            resp.ai_image_expand.applyParams("ai_image_expand")
            resp.ai_base_detect?.apply {
                body_belly_detect.applyParams("body_belly_detect")
                body_buttock_detect.applyParams("body_buttock_detect")
            }
            resp.ai_increase_muscle?.apply {
                increase_muscle_high.applyParams(
                    "ai_increase".buildKey(
                        "increase_muscle_high"
                    )
                )
                increase_muscle_middle.applyParams(
                    "ai_increase".buildKey(
                        "increase_muscle_middle"
                    )
                )
                increase_muscle_low.applyParams(
                    "ai_increase".buildKey(
                        "increase_muscle_low"
                    )
                )
            }
        }

        /**
         * Accepts the receiver only if it is non-null and task, task_type and token_type are all
         * non-empty. A section that fails any check leaves the previously stored params for the
         * key in place.
         */
        private fun AigcSdkParamsApi.AigcSdkParams?.applyParams(key: String) {
            if (this?.task.isNullOrEmpty()){
                return
            }
            if (this?.task_type.isNullOrEmpty()){
                return
            }
            if (this?.token_type.isNullOrEmpty()){
                return
            }
            // A key missing from paramMap stores nothing here, but its duration can still be saved
            // on the next line.
            paramMap[key]?.aigcSdkParams = this
            // The duration is saved only when it is non-null. With key "KEY_AI_ERASE_PEN" it goes
            // to the preference "KEY_AI_ERASE_PEN_DURATION".
            this?.duration?.toInt()?.let { saveIntToSp(key, "_DURATION", it) }
        }

        /**
         * Writes to the "AigcParamSp" preference file under key followed by prefix, so the prefix
         * argument ends up after the key.
         */
        private fun saveIntToSp(key: String, prefix: String, value: Int) {
            SPUtil.writePrefWithDefaults(
                "AigcParamSp",
                key + prefix,
                value,
            )
        }

        /**
         * Returns the receiver unchanged, so a key passed through it matches paramMap exactly as
         * written.
         */
        fun String.asParamKey(): String {
            return this
        }
    }
}
