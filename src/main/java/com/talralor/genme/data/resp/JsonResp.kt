package com.talralor.genme.data.resp

import androidx.annotation.Keep

/**
 * json返回默认实体
 */
@Keep
abstract class JsonResp(): AbsError() {
    /**
     * api返回的错误码
     */
    var ret: Long = INITIAL_CODE

    /**
     * api返回的错误码
     */
    var error_code: Long = INITIAL_CODE

    /**
     * api返回的错误信息
     */
    var error: String = ""

    /**
     * api返回的错误描述
     */
    var msg: String = ""
}
