/*
 * Checks whether URLs can be reached using HEAD requests, and reads remote file sizes, through
 * OkHttp. The single-URL check retries only when the call throws: it reports each failure through
 * the callback and pauses between attempts. It returns as soon as any HTTP response arrives. The
 * list variant runs that check on each URL in turn, adds up the retry counts, and stops at the
 * first URL that is not reachable. A new OkHttpClient is built on every call.
 */
package com.renvozo.aigckit.ext

import android.net.Uri
import com.renvozo.aigckit.bean.CheckMultiUrlValidResult
import com.renvozo.aigckit.bean.CheckUrlValidResult
import kotlinx.coroutines.delay
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * 校验链接是否可访问
 *
 * 结果：1 成功，2 链接为 null，3 请求返回失败，4 重试次数用尽
 */
internal suspend fun String?.checkUrlValid(
    retryTimes: Int = 4,
    delayMillis: Long = 300,
    callback: ((Throwable, Int) -> Unit)? = null
): CheckUrlValidResult {
    // 为 null 直接返回，不校验
    if (this == null) {
        return CheckUrlValidResult(
            url = null,
            retryTimes = 0,
            result = 2
        )
    }

    val client = OkHttpClient()
    // 只发 HEAD 请求
    val request = Request.Builder()
        .url(this)
        .head()
        .build()
    // A thrown exception, such as a network failure, uses up one attempt, while any HTTP response
    // ends the loop. For example, with retryTimes 4, two failures and then a 200 give result 1
    // with retryTimes 2. Four failures give result 4 with retryTimes 4, and retryTimes 0 goes
    // straight to result 4.
    repeat(retryTimes) { index ->
        runCatching {
            client.newCall(request).execute()
        }.apply {
            exceptionOrNull()?.let {
                callback?.invoke(it, index)
                delay(delayMillis)
            } ?: kotlin.run {
                val response = getOrThrow()
                // use closes the response, so the connection is released before the function
                // returns.
                val isSuccessful = response.use { it.isSuccessful }
                return if (isSuccessful) {
                    CheckUrlValidResult(
                        url = this@checkUrlValid,
                        retryTimes = index,
                        result = 1
                    )
                } else {
                    CheckUrlValidResult(
                        url = this@checkUrlValid,
                        retryTimes = index,
                        result = 3
                    )
                }
            }
        }
    }
    return CheckUrlValidResult(
        url = this@checkUrlValid,
        retryTimes = retryTimes,
        result = 4
    )
}

/**
 * Each item is turned into a URL by transform and checked with the default retry settings. An
 * empty list returns result 1 with no valid URLs. Results 3 and 4 put the failing URL in
 * invalidUrl and unknownUrl respectively. validUrls holds only what earlier successful checks
 * collected.
 */
internal suspend fun <T> List<T>?.checkUrlValid(
    transform: (T) -> String,
    callback: ((Throwable, Int) -> Unit)?
): CheckMultiUrlValidResult {
    // 为 null 直接返回
    val list = this@checkUrlValid ?: return CheckMultiUrlValidResult(
        validUrls = mutableListOf(),
        retryTimes = 0,
        result = 2,
        invalidUrl = null,
        unknownUrl = null
    )
    val successUrlList = mutableListOf<String>()
    var retryTimes = 0
    list.forEach { item ->
        val itemUrl = transform(item)
        itemUrl.checkUrlValid(
            callback = callback
        ).let {
            // This total counts the failed attempts across every URL checked so far, including the
            // one that stopped the loop.
            retryTimes += it.retryTimes
            when (it.result) {
                2 -> {
                    return CheckMultiUrlValidResult(
                        validUrls = successUrlList,
                        retryTimes = retryTimes,
                        result = it.result,
                        invalidUrl = null,
                        unknownUrl = null
                    )
                }
                3 -> {
                    return CheckMultiUrlValidResult(
                        validUrls = successUrlList,
                        retryTimes = retryTimes,
                        result = it.result,
                        invalidUrl = itemUrl,
                        unknownUrl = null
                    )
                }
                4 -> {
                    return CheckMultiUrlValidResult(
                        validUrls = successUrlList,
                        retryTimes = retryTimes,
                        result = it.result,
                        invalidUrl = null,
                        unknownUrl = itemUrl
                    )
                }
                else -> {
                    it.successUrl?.also { url ->
                        successUrlList.add(url)
                    }
                }
            }
        }
    }
    return CheckMultiUrlValidResult(
        validUrls = successUrlList,
        retryTimes = retryTimes,
        result = 1,
        invalidUrl = null,
        unknownUrl = null
    )
}

/**
 * Returns the Content-Length header of a HEAD response as a Long. It returns null when the URL is
 * null, when the call throws (which is logged), when the status is unsuccessful, or when the
 * header is missing or not numeric.
 */
internal suspend fun getUrlFileSize(url: String?): Long? {
    if (url == null) return null
    val client = OkHttpClient()
    val request = Request.Builder().url(url).head().build()
    runCatching {
        client.newCall(request).execute()
    }.run {
        exceptionOrNull()?.let {
            AigcLogger.log("NetExt", "getUrlFileSize fail -> $it")
            return null
        } ?: kotlin.run {
            val response = getOrThrow()
            return response.use {
                if (response.isSuccessful) {
                    val contentLength = response.header("Content-Length")
                    contentLength?.toLongOrNull()
                } else null
            }
        }
    }
}

/**
 * Null gives false. Only the scheme is compared, so an https URL is not counted as http here.
 */
internal val String?.isHttpUrl: Boolean
    get() = this?.run { Uri.parse(this).scheme == "http" } == true

internal val String?.isHttpsUrl: Boolean
    get() = this?.run { Uri.parse(this).scheme == "https" } == true
