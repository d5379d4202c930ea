/*
 * Describes one image compression request: target size, quality, sample size, source path and
 * rotation come through the constructor, and cache, location and limit options plus the result
 * path are set afterwards.
 */
package com.talralor.genme.bean

/**
 * @param path 需要压缩的本地图片路径
 */
data class ImageCompressParams(
        val width: Int,
        val height: Int,
        val quality: Int = 100, // 压缩质量
        val sampleSize: Int = 1, // 缩放比例
        val path: String,
        val rotation: Int,
        val origWidth: Int = 0,
        val origheight: Int = 0,
) {
    /**
     * Either side at zero or below makes the size unusable; for example, 1080x0 is invalid.
     */
    val isInvalidSize: Boolean
        get() = width <= 0 || height <= 0

    /**
     * Empty until a result is stored; as a body var it is left out of equals and hashCode.
     */
    var resultPath: String = ""

    // 配置项
    /**
     * 需要先判断是否存在缓存再进行压缩
     */
    var needCheckCache: Boolean = false

    /**
     * 是否端侧压缩图片
     */
    var compressInLocal = true

    /**
     * builder部分的限定值
     */
    var cacheKey: String? = null

    /**
     * 限制最大边长，左是key，右是长度，默认是最大边
     */
    var maxLimitParamPair: Pair<String, Int> = "MAX_PX_LIMIT_LONG" to 1920

    /**
     * Quality, sampleSize, the original sizes, cacheKey and resultPath are not printed.
     */
    override fun toString(): String {
        return "w=$width h=$height" +
                " path=$path" +
                " needCheckCache=$needCheckCache" +
                " compressInLocal=$compressInLocal" +
                " maxLimitParamPair=$maxLimitParamPair" +
                " rotation=$rotation"
    }
}
