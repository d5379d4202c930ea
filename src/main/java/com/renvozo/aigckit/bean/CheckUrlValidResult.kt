/*
 * Holds the outcome of checking one address, with its retry count and a result code taken from the
 * companion constants.
 */
package com.renvozo.aigckit.bean

/**
 * 检查一个地址是否有效后的结果
 */
data class CheckUrlValidResult(
    val url: String?,
    val retryTimes: Int,
    /**
     * 1：成功
     * 2：无 URL
     * 3：全都失败
     * 4：未知
     */
    val result: Int,
) {
    /**
     * Null unless result equals RESULT_SUCCESS, even when url is set.
     */
    val successUrl: String?
        get() = url.takeIf { result == RESULT_SUCCESS }

    companion object {
        const val RESULT_SUCCESS = 1
        const val RESULT_NO_URL = 2
        const val RESULT_URL_INVALID = 3
        const val RESULT_UNKNOWN = 4
    }
}
