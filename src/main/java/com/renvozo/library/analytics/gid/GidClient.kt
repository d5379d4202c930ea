package com.renvozo.library.analytics.gid

import android.text.TextUtils
import analytics3.AnalyticsControl
import analytics3.BaseConfig
import org.json.JSONObject
import logging.SdkLog
import http.HttpClientFactory
import app.device.GidJsonUtils
import app.device.JsonWrapper
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Gid客户端
 */
object GidClient {

    private val requesting = AtomicBoolean(false)

    @JvmStatic
    fun requestGid(context: AnalyticsControl?): Boolean {
        if (requesting.get()) return false
        if (context == null || context.isPrivacyAgreed()) return false
        requesting.set(true)
        val result = HttpClientFactory.create(context.isPrivacyAgreed()).get(BaseConfig.getConfig().gidRequestUrl)
        if (SdkLog.getLogLevel() < 4) {
            SdkLog.i("", "$result")
        }
        requesting.set(false)
        return result.resultCode() == 0
    }

    @JvmStatic
    fun getGidUrl(context: AnalyticsControl?) = if (context?.isPrivacyAgreed() == true) {
        BaseConfig.getConfig().privacyGidUrl
    } else {
        BaseConfig.getConfig().gidUrl
    }

    private fun request(context: AnalyticsControl?, body: GidNetRequest<out GidBaseResult>?, url: String?): GidBaseResult? {
        if (context == null || body == null || TextUtils.isEmpty(url)) return null
        val reqBody = body.buildRequest()
        val response = HttpClientFactory.create(context.isPrivacyAgreed()).post(url!!, reqBody)
        val respBody = response.body
        val httpCode = response.code
        val result = body.parseResponseBytes(respBody)
        result?.httpCode = httpCode
        if (SdkLog.getLogLevel() <= 3) {
            SdkLog.i("", "result: $result")
        }
        return result
    }

    @JvmStatic
    fun fetchRelatedInfo(teemoContext: AnalyticsControl): GidRelatedInfo? {
        val reqGid = GidIdRequest(teemoContext)
        val reqBody = reqGid.buildRequest()
        val url = if (teemoContext.isPrivacyAgreed()) {
            BaseConfig.getConfig().privacyRelatedInfoUrl
        } else {
            BaseConfig.getConfig().relatedInfoUrl
        }
        if (TextUtils.isEmpty(url)) {
            SdkLog.d("", "getGidRelatedInfo failed, url is null")
            return GidRelatedInfo()
        }
        val response = HttpClientFactory.create(teemoContext.isPrivacyAgreed()).post(url, reqBody)
        val respBody = response.body
        val httpCode = response.code
        val nextBody = reqGid.parseResponseBytes(respBody)
        val nextJson = if (nextBody == null) JsonWrapper.wrap(JSONObject()) else JsonWrapper.parse(nextBody)
        nextJson.putInt("httpCode", httpCode)
        val relatedInfo = GidJsonUtils.fromJson(nextJson.toString(), GidRelatedInfo::class.java)
        SdkLog.i("", "getGidRelatedInfo: ${relatedInfo?.toString() ?: ""}")
        return relatedInfo
    }

    @JvmStatic
    fun fetchExtendResult(teemoContext: AnalyticsControl, vararg types: String): GidExtendResult {
        val reqExtend = GidExtendRequest(teemoContext, *types)
        val url = if (teemoContext.isPrivacyAgreed()) {
            BaseConfig.getConfig().privacyGidExtendUrl
        } else {
            BaseConfig.getConfig().gidExtendUrl
        }
        // 获取消息体内容
        val httpResult = request(teemoContext, reqExtend, url)
        return (httpResult as GidExtendResult?) ?: GidExtendResult()
    }

    @JvmStatic
    fun getDeviceIdUrl(context: AnalyticsControl?) = if (context?.isPrivacyAgreed() == true) {
        BaseConfig.getConfig().privacyDeviceIdUrl
    } else {
        BaseConfig.getConfig().deviceIdUrl
    }
}
