/*
 * Yields successive waits between status queries from the token's list, then retry rounds
 * separated by the retry duration, and returns -1 once retries run out.
 */
package com.renvozo.library.mtaigc.aigc

import app.aigc3.AigcLog
import com.renvozo.library.mtaigc.AigcException
import com.renvozo.library.mtaigc.token.TokenItem

internal class StatusQueryIntervalController(private val tokenItem: TokenItem) {

    private var retryCount: Int = 0
    private val maxRetries: Int = tokenItem.retry?.times ?: 3

    /**
     * A non-null durations string is split on commas, skipping empty parts. A parse failure keeps
     * the numbers read so far. An empty result is filled with defTimes copies of defDuration, for
     * example 3 × 2000.
     */
    private val retryDurations: List<Int> by lazy {
        val list = mutableListOf<Int>()
        var defDuration = 2000
        var defTimes = 3

        try {
            val durations = tokenItem.statusQuery?.durations
            if (durations != null) {
                // 逗号分隔的间隔列表
                durations.split(",").forEach {
                    if (it.isNotEmpty()) list.add(it.toInt())
                }
            } else {
                // 使用默认配置
                defDuration = tokenItem.statusQuery?.default?.toInt() ?: 2000
                defTimes = tokenItem.statusQuery?.times ?: 3
            }
        } catch (e: Exception) {
            if (AigcLog.isDebugEnabled()) {
                AigcLog.warn("retry durations parse error")
            }
        }

        // 未得到任何间隔时按默认配置填充
        if (list.isEmpty()) {
            for (i in 0 until defTimes) {
                list.add(defDuration)
            }
        }
        list
    }

    private var durationIndex = 0

    @Throws(AigcException::class)
    fun nextInterval(): Int {
        if (durationIndex < retryDurations.size) {
            val duration = retryDurations[durationIndex]
            durationIndex++
            return duration
        }

        // With maxRetries 3, the list is served three times, with the retry duration before each
        // replay, and the third exhaustion returns -1.
        retryCount++
        if (retryCount >= maxRetries) {
            return -1
        } else {
            durationIndex = 0
            return tokenItem.retry?.duration ?: 0
        }
    }
}
