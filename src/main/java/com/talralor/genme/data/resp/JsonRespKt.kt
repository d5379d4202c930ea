/*
 * Constants and a check that a JsonResp holds usable data: no throwable, status not 304, and ret
 * and error_code each 0 or unset.
 */
@file:JvmName("JsonRespKt")

package com.talralor.genme.data.resp

const val INITIAL_CODE = 9876543210L

const val SERVER_BUSY_CODE: Long = 100001

const val RECORD_NOT_FOUND_CODE: Long = 200002

val JsonResp.isResponseData: Boolean
    get() =
        this.isRequestOk &&
            (ret == INITIAL_CODE || ret == 0L) &&
            (error_code == INITIAL_CODE || error_code == 0L)
            && !isResponse304()
