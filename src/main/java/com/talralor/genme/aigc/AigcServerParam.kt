package com.talralor.genme.aigc

/**
 * 服务端返回数据
 */
data class AigcServerParam(
    val requestFeature: String,
    var aigcSdkParams: AigcSdkParamsApi.AigcSdkParams? = null
)
