/*
 * Describes a failure by code plus optional extended code, HTTP status, message, cause and tips
 * map; it is a plain value, not a throwable, and AigcException wraps it for throwing.
 */
package com.renvozo.library.mtaigc

class MtAigcError(
    val errorCode: Int,
    val extCode: Int = 0,
    private val tips: Map<String, String>? = null,
    val httpCode: Int = 0,
    val errorMsg: String? = null,
    val cause: Throwable? = null
) {
    /**
     * Every field takes part; cause compares by reference since Throwable keeps Object equality,
     * so two otherwise identical errors with separate exception instances are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MtAigcError) return false
        if (errorCode != other.errorCode) return false
        if (extCode != other.extCode) return false
        if (tips != other.tips) return false
        if (httpCode != other.httpCode) return false
        if (errorMsg != other.errorMsg) return false
        if (cause != other.cause) return false
        return true
    }

    override fun hashCode(): Int {
        var result = errorCode.hashCode()
        result = 31 * result + extCode.hashCode()
        result = 31 * result + (tips?.hashCode() ?: 0)
        result = 31 * result + httpCode.hashCode()
        result = 31 * result + (errorMsg?.hashCode() ?: 0)
        result = 31 * result + (cause?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "MtAigcError(errorCode=$errorCode, extCode=$extCode, tips=$tips, httpCode=$httpCode, errorMsg=$errorMsg, cause=$cause)"
    }

    companion object {
        /**
         * Cancellation is errorCode -1 with message "canceled"; extCode and httpCode stay 0.
         */
        fun canceled() = MtAigcError(-1, errorMsg = "canceled")
    }
}
