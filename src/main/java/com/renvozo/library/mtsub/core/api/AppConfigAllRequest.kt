/*
 * Builds the request that fetches all app config entries. Its URL is the environment's config base
 * address followed by a fixed path.
 */
package com.renvozo.library.mtsub.core.api

import com.renvozo.library.mtsub.MTSubAppOptions
import com.renvozo.library.mtsub.ac.ACValue
import com.renvozo.library.mtsub.bean.ErrorData
import com.renvozo.library.mtsub.bean.GetConfigAllData
import config.AppConfig

/**
 * 获取app_config配置
 */
class AppConfigAllRequest(private val orgId: String, private val appId: String, private val etag: String,
    private val scene_biz_code: String) :
    SubRequest(getBaseUrl(AppConfig.getApiEnvironment()) + "/v1/app-config/all-configs") {

  companion object {

    /**
     * 根据环境获取配置中心基础地址，获取失败时返回空串
     */
    fun getBaseUrl(envType: MTSubAppOptions.ApiEnvironment): String {
      // Maps each environment to the index 0 to 3 that ACValue.getConfigBaseUrl takes. The when
      // has no else branch, so adding an enum value won't compile until it is mapped here.
      val env = when (envType) {
        MTSubAppOptions.ApiEnvironment.ONLINE -> 0
        MTSubAppOptions.ApiEnvironment.PRE -> 1
        MTSubAppOptions.ApiEnvironment.BETA -> 2
        MTSubAppOptions.ApiEnvironment.DEV -> 3
      }
      // Any Throwable yields an empty base URL, so the request URL is then only the path.
      return try {
        ACValue.getConfigBaseUrl(env)
      } catch (throwable: Throwable) {
        ""
      }
    }
  }

  override fun buildParams(): Map<String, String> {
    val map = HashMap<String, String>(8)
    map["org_id"] = orgId
    map["app_id"] = appId
    map["etag"] = etag
    // The single scene_biz_code string is sent under the key scene_biz_codes.
    map["scene_biz_codes"] = scene_biz_code
    return map
  }

  override fun getTag() = "mtsub_get_app_config_all"

  /**
   * 获取配置回调
   */
  interface ConfigCallback {
    /**
     * 成功
     */
    fun onSuccess(data: GetConfigAllData)

    /**
     * 失败
     */
    fun onError(error: ErrorData)
  }
}
