/*
 * Fetches the app config over the shared Retrofit instance and passes the whole wrapped response
 * to BaseConfigManager.updateConfig.
 */
package com.talralor.genme.net

import com.talralor.genme.data.resp.BaseJsonResp
import com.talralor.genme.helper.BaseConfigManager
import retrofit2.http.GET

/**
 * 框架配置接口。
 */
interface FrameworkApi {

    @GET("/operation/get_config.json")
    suspend fun fetchAppConfig(): BaseJsonResp<ConfigResp?>

    companion object {
        val frameworkApi: FrameworkApi by lazy {
            CommonRetrofit.retrofit.create(FrameworkApi::class.java)
        }

        // 加载并更新应用配置。
        suspend fun loadAppConfig() {
            // Network or parse failures are printed and swallowed, so loadAppConfig returns
            // normally and updateConfig is not called.
            try {
                frameworkApi.fetchAppConfig().let {
                    BaseConfigManager.updateConfig(it)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
