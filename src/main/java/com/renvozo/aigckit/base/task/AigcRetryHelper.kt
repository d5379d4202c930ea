/*
 * Decides, for each stage of one AIGC task, whether a failed step gets another attempt or is
 * reported as failed. The constructor reads a JSON string with optional transcode, download,
 * aigc_poll and upload sections into AigcRetryParam counters. Each checkToRetry method compares
 * its stage's counter with that stage's limit. On a retry it raises both the local counter and the
 * AIGCTaskStore record for taskId, then runs the caller's retry lambda, either at once or after a
 * delay on AigcScopes.defaultScope. Counters only grow and are never reset, so one helper instance
 * bounds the attempts for the task's whole lifetime.
 */
package com.renvozo.aigckit.base.task

import com.renvozo.aigckit.base.AIGCTaskStore
import com.renvozo.aigckit.base.bean.AigcRetryParam
import com.renvozo.aigckit.ext.AigcLogger
import com.renvozo.aigckit.ext.AigcScopes
import com.renvozo.aigckit.ext.getIntOrNull
import com.renvozo.aigckit.ext.getJSONObjectOrNull
import com.renvozo.aigckit.ext.getLongOrNull
import com.renvozo.aigckit.ext.parseJsonOrNull
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * AIGC 任务重试辅助类
 */
class AigcRetryHelper(
    private val taskId: String,
    retryParamsStr: String?,
) {
    /**
     * Each stage keeps its own counter, and a stage whose JSON section is missing keeps the
     * createNoRetryParam default.
     */
    private var transcodeParam: AigcRetryParam = AigcRetryParam.createNoRetryParam()
    private var downloadParam: AigcRetryParam = AigcRetryParam.createNoRetryParam()
    private var aigcPollParam: AigcRetryParam = AigcRetryParam.createNoRetryParam()
    private var uploadParam: AigcRetryParam = AigcRetryParam.createNoRetryParam()

    /**
     * A null string, or one that parseJsonOrNull cannot read, leaves all four defaults in place.
     * Within a present section, a missing max_retry_times becomes 0 and a missing retry_interval
     * becomes 0L. For example, {"download":{"max_retry_times":2}} gives two download retries with
     * no delay.
     */
    init {
        if (retryParamsStr != null) {
            val jsonObject = retryParamsStr.parseJsonOrNull()
            if (jsonObject != null) {
                jsonObject.getJSONObjectOrNull("transcode")?.let {
                    val maxRetryCount = it.getIntOrNull("max_retry_times") ?: 0
                    val retryInterval = it.getLongOrNull("retry_interval") ?: 0L
                    transcodeParam = AigcRetryParam(0, maxRetryCount, retryInterval)
                }
                jsonObject.getJSONObjectOrNull("download")?.let {
                    val maxRetryCount = it.getIntOrNull("max_retry_times") ?: 0
                    val retryInterval = it.getLongOrNull("retry_interval") ?: 0L
                    downloadParam = AigcRetryParam(0, maxRetryCount, retryInterval)
                }
                jsonObject.getJSONObjectOrNull("aigc_poll")?.let {
                    val maxRetryCount = it.getIntOrNull("max_retry_times") ?: 0
                    val retryInterval = it.getLongOrNull("retry_interval") ?: 0L
                    aigcPollParam = AigcRetryParam(0, maxRetryCount, retryInterval)
                }
                jsonObject.getJSONObjectOrNull("upload")?.let {
                    val maxRetryCount = it.getIntOrNull("max_retry_times") ?: 0
                    val retryInterval = it.getLongOrNull("retry_interval") ?: 0L
                    uploadParam = AigcRetryParam(0, maxRetryCount, retryInterval)
                }
            }
        }
    }

    /**
     * 检查是否需要重试 AigcPoll
     * @param canRetry 任务是否满足重试条件
     * @param retry 执行重试
     * @param fail 执行失败回调
     */
    fun checkToRetryAigcPoll(canRetry: Boolean, retry: () -> Unit, fail: () -> Unit) {
        // When the caller says the task cannot be retried, fail runs before the log line and the
        // counter is left unchanged, so this call uses up no attempt.
        if (!canRetry) {
            fail()
            AigcLogger.log(
                "AIGCEffectTask",
                "canNotRetry aigcPoll -> retryTimes:${aigcPollParam.retryTimes}, maxRetryTimes:${aigcPollParam.maxRetryTimes}"
            )
            return
        }
        // With max_retry_times 2, the first call sees 0<2 and the second sees 1<2, so both retry;
        // the third sees 2<2 and fails. A limit of 0 or below fails on the first call.
        if (aigcPollParam.retryTimes < aigcPollParam.maxRetryTimes) {
            ++aigcPollParam.retryTimes
            // Mirrors the local increment in AIGCTaskStore under taskId before retry is run or
            // scheduled.
            AIGCTaskStore.incrementAigcPollRetryTimes(taskId)
            AigcLogger.log(
                "AIGCEffectTask",
                "retry aigcPoll -> retryTimes:${aigcPollParam.retryTimes}, maxRetryTimes:${aigcPollParam.maxRetryTimes}"
            )
            // A positive interval defers retry by that many milliseconds in a coroutine, and this
            // method returns at once. Zero or a negative value runs retry synchronously on the
            // caller's stack.
            if (aigcPollParam.retryInterval > 0) {
                AigcScopes.defaultScope.launch {
                    delay(aigcPollParam.retryInterval)
                    retry()
                }
            } else {
                retry()
            }
        } else {
            AigcLogger.log(
                "AIGCEffectTask",
                "fail aigcPoll -> retryTimes:${aigcPollParam.retryTimes}, maxRetryTimes:${aigcPollParam.maxRetryTimes}"
            )
            // Fail always runs synchronously, unlike a delayed retry.
            fail()
        }
    }

    /**
     * 检查是否需要重试下载
     */
    fun checkToRetryDownload(retry: () -> Unit, fail: () -> Unit) {
        // Same counting as the poll check but with no canRetry gate: every call either uses up a
        // download attempt or fails.
        if (downloadParam.retryTimes < downloadParam.maxRetryTimes) {
            ++downloadParam.retryTimes
            AIGCTaskStore.incrementDownloadRetryTimes(taskId)
            AigcLogger.log(
                "AIGCEffectTask",
                "retry download -> retryTimes:${downloadParam.retryTimes}, maxRetryTimes:${downloadParam.maxRetryTimes}"
            )
            if (downloadParam.retryInterval > 0) {
                AigcScopes.defaultScope.launch {
                    delay(downloadParam.retryInterval)
                    retry()
                }
            } else {
                retry()
            }
        } else {
            AigcLogger.log(
                "AIGCEffectTask",
                "fail download -> retryTimes:${downloadParam.retryTimes}, maxRetryTimes:${downloadParam.maxRetryTimes}"
            )
            fail()
        }
    }

    /**
     * 检查是否需要重试上传
     */
    fun checkToRetryUpload(retry: () -> Unit, fail: () -> Unit) {
        // Upload attempts are counted apart from download and poll attempts, so using up one
        // stage's limit does not affect the others.
        if (uploadParam.retryTimes < uploadParam.maxRetryTimes) {
            ++uploadParam.retryTimes
            AIGCTaskStore.incrementUploadRetryTimes(taskId)
            AigcLogger.log(
                "AIGCEffectTask",
                "retry Upload -> retryTimes:${uploadParam.retryTimes}, maxRetryTimes:${uploadParam.maxRetryTimes}"
            )
            if (uploadParam.retryInterval > 0) {
                AigcScopes.defaultScope.launch {
                    delay(uploadParam.retryInterval)
                    retry()
                }
            } else {
                retry()
            }
        } else {
            AigcLogger.log(
                "AIGCEffectTask",
                "fail Upload -> retryTimes:${uploadParam.retryTimes}, maxRetryTimes:${uploadParam.maxRetryTimes}"
            )
            fail()
        }
    }

}
