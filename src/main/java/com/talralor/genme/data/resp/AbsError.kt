/*
 * Adds error details to the HTTP response base; each field here is transient, so serialization
 * skips it.
 */
package com.talralor.genme.data.resp

/**
 * 错误响应
 */
abstract class AbsError(): AbsHttpResponse() {
    /**
     * 错误码
     */
    @Transient
    var what: Long = 0

    /**
     * 错误堆栈
     */
    @Transient
    var throwable: Throwable? = null

    /**
     * 自定义实体
     */
    @Transient
    var obj: Any? = null

    @Transient
    var tag: String = ""
}
