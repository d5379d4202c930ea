/*
 * Immutable settings for one AIGC task: media inputs, task identity strings, request parameters
 * and image compression values. The constructor is private, so instances come only from the nested
 * Builder, which takes task, taskType and tokenType up front, collects optional values through
 * chained with* calls, and copies them into a new config in build().
 */
package com.talralor.genme.aigc

import android.graphics.Bitmap
import org.json.JSONObject

/**
 * AIGC 任务配置
 */
class AigcConfig private constructor(
    val videoPathList: List<String>?,
    val imagePaths: List<String>?,
    val imageBitmaps: List<Bitmap>?,
    val imageUrls: String?,
    val tokenType: String,
    val taskType: String,
    val task: String,
    val aigcParams: String,
    val context: String?,
    val isCacheable: Boolean,
    val profileJson: JSONObject?,
    val isCompressible: Boolean,
    val halCutThresholdValue: Int,
    val maxLongSizeValue: Int,
    val dstWidthRatio: Int,
    val dstHeightRatio: Int,
    val jpegQuality: Int
) {
    companion object {

    }

    /**
     * Each with* call overwrites the earlier value and returns the same builder, so calls chain in
     * any order and the last call for a field wins.
     */
    class Builder(
        private val task: String,
        private val taskType: String,
        private val tokenType: String
    ) {
        /**
         * Starts as an empty string, so a built config never carries a null aigcParams.
         */
        private var aigcParams = ""
        private var context: String? = null
        private var imagePaths: List<String>? = null
        private var videoPathList: List<String>? = null
        /**
         * Starts at 100; the size, threshold and ratio values below start at 0 and compression
         * starts off.
         */
        private var jpegQuality = 100
        private var halCutThresholdValue = 0
        private var maxLongSizeValue = 0
        private var imageUrls: String? = null
        private var dstWidthRatio = 0
        private var dstHeightRatio = 0
        private var isCompressible = false
        /**
         * Caching is on unless the builder is told otherwise.
         */
        private var isCacheable = true
        private var imageBitmaps: List<Bitmap>? = null
        private var profileJson: JSONObject? = null


        /**
         * @param aigcParams aigc 参数
         * @return this
         */
        fun withAigcParams(aigcParams: String): Builder {
            this.aigcParams = aigcParams
            return this
        }

        /**
         * 扩展字段
         * @param context 扩展字段
         * @return this
         */
        fun withContext(context: String): Builder {
            this.context = context
            return this
        }

        /**
         * 图片路径
         * @param imagePathList 图片路径列表
         * @return this
         */
        fun withImagePaths(imagePathList: List<String>): Builder {
            // Keeps the caller's list reference, which build passes on unchanged, so a mutable
            // list edited afterwards is seen by the config.
            imagePaths = imagePathList
            return this
        }

        /**
         * 是否缓存
         * @param cacheable 是否缓存
         * @return this
         */
        fun withCacheable(cacheable: Boolean): Builder {
            isCacheable = cacheable
            return this
        }

        fun withMaxLongSizeValue(maxLongSizeValue: Int): Builder {
            this.maxLongSizeValue = maxLongSizeValue
            return this
        }

        /**
         * Passing null clears any profile set earlier.
         */
        fun withProfileJson(profileJson: JSONObject?): Builder {
            this.profileJson = profileJson
            return this
        }

        fun withVideoPaths(pathList: List<String>): Builder {
            videoPathList = pathList
            return this
        }

        /**
         * Creates a new config from the builder's current values on each call, so one builder can
         * produce several configs; lists and the JSONObject are shared, not copied.
         */
        fun build(): AigcConfig {
            return AigcConfig(
                videoPathList,
                imagePaths,
                imageBitmaps,
                imageUrls,
                tokenType,
                taskType,
                task,
                aigcParams,
                context,
                isCacheable,
                profileJson,
                isCompressible,
                halCutThresholdValue,
                maxLongSizeValue,
                dstWidthRatio,
                dstHeightRatio,
                jpegQuality
            )
        }
    }

    /**
     * Wraps string-like fields in single quotes, prints null fields as null and writes profileJson
     * as its full JSON text.
     */
    override fun toString(): String {
        return "AigcConfig{" +
                "videoPathList=" + videoPathList +
                ", imagePaths='" + imagePaths + '\'' +
                ", imageBitmaps=" + imageBitmaps +
                ", imageUrls='" + imageUrls + '\'' +
                ", tokenType='" + tokenType + '\'' +
                ", taskType='" + taskType + '\'' +
                ", task='" + task + '\'' +
                ", aigcParams='" + aigcParams + '\'' +
                ", context='" + context + '\'' +
                ", isCacheable=" + isCacheable +
                ", profileJson='" + profileJson + '\'' +
                ", isCompressible=" + isCompressible +
                ", halCutThresholdValue=" + halCutThresholdValue +
                ", maxLongSizeValue=" + maxLongSizeValue +
                ", dstWidthRatio=" + dstWidthRatio +
                ", dstHeightRatio=" + dstHeightRatio +
                ", jpegQuality=" + jpegQuality +
                '}'
    }
}
