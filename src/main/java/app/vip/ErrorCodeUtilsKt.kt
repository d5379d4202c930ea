/*
 * Classifies an optional ErrorData by comparing its error_code string with fixed codes, grouping
 * several codes under one check.
 */
package app.vip

import com.renvozo.library.mtsub.bean.ErrorData
import config.AppConfig

/**
 * ErrorData 错误码判断扩展。
 */
fun ErrorData?.hasErrorCode(code: String): Boolean = code == this?.error_code

/**
 * Parses the code as an integer, so "022" matches 22; a non-numeric code, a null code or a null
 * receiver gives false.
 */
fun ErrorData?.hasNumericErrorCode(code: Int): Boolean = code == this?.error_code?.toIntOrNull()

/**
 * A null receiver fails every string check, because the expected code is never null.
 */
fun ErrorData?.isError20015OrRetry(): Boolean = hasErrorCode("20015") || hasErrorCode("30906")

/**
 * The numeric test accepts "22" and "022", while "20004" and "20014" must match exactly.
 */
fun ErrorData?.isErrorCode22OrWithholdFailed(): Boolean =
    hasNumericErrorCode(22) || hasErrorCode("20004") || hasErrorCode("20014")

fun ErrorData?.isErrorB0203(): Boolean = hasErrorCode("B0203")
fun ErrorData?.isError30907(): Boolean = hasErrorCode("30907")
fun ErrorData?.isErrorCode50(): Boolean = hasNumericErrorCode(50)
fun ErrorData?.isError20016Group(): Boolean =
    hasErrorCode("20016") || hasErrorCode("20013") || hasErrorCode("20008") || hasErrorCode("20012") ||
        hasErrorCode("20020") || hasErrorCode("20025")

fun ErrorData?.isErrorB0205(): Boolean = hasErrorCode("B0205")
fun ErrorData?.isError20017(): Boolean = hasErrorCode("20017")
fun ErrorData?.isErrorMtSubNotFound(): Boolean = hasErrorCode("MTSub0001") || hasErrorCode("30404")
fun ErrorData?.isErrorPaymentRejected(): Boolean =
    hasErrorCode("20009") || hasErrorCode("30005") || hasErrorCode("30003") || hasNumericErrorCode(103)

fun ErrorData?.isError30006Group(): Boolean =
    hasErrorCode("30006") || hasErrorCode("30007") || hasErrorCode("30008")
fun ErrorData?.isError40Or41(): Boolean = hasNumericErrorCode(40) || hasNumericErrorCode(41)

/**
 * The code is only checked when AppConfig.isEnabled() is true; otherwise the result is false even
 * for "20003".
 */
fun ErrorData?.isError20003InMode(): Boolean = AppConfig.isEnabled() && hasErrorCode("20003")
