package com.renvozo.aigckit.bean

/**
 * 检查一组地址是否有效后的结果
 */
data class CheckMultiUrlValidResult(
    val validUrls: List<String>,   // 有效的 Url
    val retryTimes: Int,           // 重试次数
    /**
     * 1：成功
     * 2：无 URL
     * 3：全都失败
     * 4：未知
     * @see CheckUrlValidResult.RESULT_SUCCESS
     * @see CheckUrlValidResult.RESULT_UNKNOWN
     * @see CheckUrlValidResult.RESULT_NO_URL
     * @see CheckUrlValidResult.RESULT_URL_INVALID
     */
    val result: Int,
    val invalidUrl: String?,  //检查是无效的 URL
    val unknownUrl: String?, //检查是未知结果的 URL
) {
    /**
     * Returns an empty string, never null, when there are no valid URLs, so callers must check for
     * emptiness rather than null.
     */
    fun firstValidUrl() = validUrls.firstOrNull() ?: ""

    /**
     * 是否检查成功。
     */
    fun isSuccess() = result == CheckUrlValidResult.RESULT_SUCCESS
}
