/*
 * Reports a request as ok when no throwable was recorded.
 */
@file:JvmName("AbsErrorKt")

package com.talralor.genme.data.resp

val AbsError.isRequestOk: Boolean
    get() = throwable == null
