/*
 * Base holding the request URL and HTTP status; both are transient, so they are not serialized.
 */
package com.talralor.genme.data.resp

/**
 * json返回默认实体
 */
abstract class AbsHttpResponse() {
    @Transient
    var responseCode: Int = 0

    @Transient
    var requestUrl = ""

}
