/*
 * Reads string flags from a task's result map to decide whether the download URL is invalid,
 * whether the original file is missing, or whether the task should be skipped. Every check returns
 * false for a null map or a missing key, and compares flag values as exact strings.
 */
package com.renvozo.aigckit.base

import app.aigc.AigcSdk
import com.renvozo.aigckit.base.bean.AIGCTaskBean

/**
 * 解析任務返回結果
 */
object ProcessResultChecker {

    // 檢查下載地址是否有效
    fun isDownloadUrlInvalid(downloadResultMap: Map<String, String>?): Boolean {
        if (downloadResultMap == null) return false
        val urlInValidFlag = downloadResultMap["DOWNLOAD_URL_INVALID"]
        if (urlInValidFlag == null || urlInValidFlag != "true") {
            return false
        }
        return true
    }

    // 根據結果決定是否跳過任務
    fun shouldSkipTask(
        taskBean: AIGCTaskBean
    ): Boolean {
        // A non-null answer from filterTask wins; the result map decides only when filterTask
        // returns null.
        return AigcSdk.support.filterTask(taskBean) ?: isResultNotUsable(taskBean.extraResultData)
    }

    // 檢查結果是否不可用
    fun isResultNotUsable(downloadResultMap: Map<String, String>?): Boolean {
        // Returns true on the first match among three flags: ORIGINAL_FILE_NOT_EXIST is "true",
        // HAS_WATERMARK is "false", or EXIST_TEXT is "false". For example, {HAS_WATERMARK:
        // "false", EXIST_TEXT: "true"} returns true.
        if (downloadResultMap == null) return false
        val originFileInValidFlag = downloadResultMap["ORIGINAL_FILE_NOT_EXIST"]
        if (originFileInValidFlag != null && originFileInValidFlag == "true") {
            return true
        }
        val hasWatermarkFlag = downloadResultMap["HAS_WATERMARK"]
        if (hasWatermarkFlag != null && hasWatermarkFlag == "false") {
            return true
        }
        val existTextFlag = downloadResultMap["EXIST_TEXT"]
        if (existTextFlag != null && existTextFlag == "false") {
            return true
        }
        return false
    }

    //  isResultNotUsable的子集
    fun isOriginalFileMissing(downloadResultMap: Map<String, String>?): Boolean {
        if (downloadResultMap == null) return false
        // Same test as the first check in isResultNotUsable, without the watermark and text flags.
        val originFileInValidFlag = downloadResultMap["ORIGINAL_FILE_NOT_EXIST"]
        if (originFileInValidFlag == null || originFileInValidFlag != "true") {
            return false
        }
        return true
    }
}
