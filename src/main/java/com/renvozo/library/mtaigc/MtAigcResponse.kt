/*
 * Result of a task: image URLs on success or an MtAigcError on failure, plus the raw status
 * response and optional timing data. isSuccess depends only on error being null, so a response
 * with no URLs and no error still counts as success. The second constructor copies a response
 * while replacing its timing data, which is how timing gets attached after the fact.
 */
package com.renvozo.library.mtaigc

import com.renvozo.library.mtaigc.aigc.AigcApmInfo
import com.renvozo.library.mtaigc.aigc.AigcStatusResponse

class MtAigcResponse(
    val imageUrls: List<String>? = null,
    val error: MtAigcError? = null,
    private val apmInfo: AigcApmInfo? = null,
    val rawResult: AigcStatusResponse? = null
) {
    fun isSuccess(): Boolean = error == null

    constructor(response: MtAigcResponse, apmInfo: AigcApmInfo?) : this(
        imageUrls = response.imageUrls,
        error = response.error,
        apmInfo = apmInfo,
        rawResult = response.rawResult
    )

    private val totalTime by lazy { apmInfo?.totalTime ?: 0L }
    private val compressTime by lazy { apmInfo?.compressTime ?: 0L }
    private val uploadTime by lazy { apmInfo?.uploadTime ?: 0L }
    private val aigcTime by lazy { apmInfo?.aigcTime ?: 0L }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MtAigcResponse) return false
        if (imageUrls != other.imageUrls) return false
        if (error != other.error) return false
        // apmInfo is compared too, so two responses that differ only in timing are unequal.
        if (apmInfo != other.apmInfo) return false
        if (rawResult != other.rawResult) return false
        return true
    }

    override fun hashCode(): Int {
        var result = imageUrls?.hashCode() ?: 0
        result = 31 * result + (error?.hashCode() ?: 0)
        result = 31 * result + (apmInfo?.hashCode() ?: 0)
        result = 31 * result + (rawResult?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "MtAigcResponse(imageUrls=$imageUrls, error=$error, apmInfo=$apmInfo, rawResult=$rawResult)"
    }
}
