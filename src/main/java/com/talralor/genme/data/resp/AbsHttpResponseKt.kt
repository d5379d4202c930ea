/*
 * Copies URL and status from a Retrofit response; the 304 check reads that status, so call fillIn
 * first.
 */
@file:JvmName("AbsHttpResponseKt")

package com.talralor.genme.data.resp

import retrofit2.Response

/**
 * 填充数据
 */
fun AbsHttpResponse.fillIn(response: Response<*>) {
    this.requestUrl = response.raw().request.url.toString()
    this.responseCode = response.code()
}

/**
 * 是否是304错误
 */
fun AbsHttpResponse.isResponse304(): Boolean {
    return responseCode == 304
}
