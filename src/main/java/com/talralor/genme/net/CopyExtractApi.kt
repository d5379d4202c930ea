/*
 * Declares Gson response beans for recognizer tasks, OCR text and media link results. Its
 * companion object lazily creates the API proxy from the shared CommonRetrofit.retrofit instance.
 */
package com.talralor.genme.net

import com.talralor.genme.data.bean.BaseBean

/**
 * 复制提取接口定义。
 */
interface CopyExtractApi {
    data class RecognizerResp(
        var id: String? = null
    ) : BaseBean()

    // 识别任务结果。
    data class RecognizerResult(
        var id: String? = null,
        var text: String? = null
    ) : BaseBean()

    // OCR 识别结果。
    data class OcrResult(
        var text: List<String>? = null
    ) : BaseBean()

    // 媒体链接解析结果。
    data class LinkResp(
        var media_url: String? = null,
        val backup_urls: List<String>? = null
    ) : BaseBean()

    companion object {
        /**
         * The proxy is created on first access and reused afterwards.
         */
        val api: CopyExtractApi by lazy {
            CommonRetrofit.retrofit.create(CopyExtractApi::class.java)
        }
    }
}
