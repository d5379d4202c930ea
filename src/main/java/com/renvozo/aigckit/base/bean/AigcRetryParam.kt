/*
 * Counts retries against a maximum with a fixed interval. createNoRetryParam sets all three values
 * to zero.
 */
package com.renvozo.aigckit.base.bean

/**
 * aigc重试参数
 * */
data class AigcRetryParam(
    var retryTimes: Int, //重试次数
    val maxRetryTimes: Int, //最大重试次数
    val retryInterval: Long, //重试间隔
) {
    companion object {
        fun createNoRetryParam(): AigcRetryParam {
            return AigcRetryParam(0, 0, 0)
        }
    }
}
