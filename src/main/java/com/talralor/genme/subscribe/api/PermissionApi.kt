/*
 * Declares the Retrofit call for the VIP permission list and wraps it in loadOnlineData. That
 * wrapper turns failures into a null result unless the feature-disabled flag asks for the
 * exception to propagate.
 */
package com.talralor.genme.subscribe.api

import android.util.AndroidRuntimeException
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.bean.ProductInfo
import com.talralor.genme.data.resp.BaseJsonResp
import com.talralor.genme.net.CommonRetrofit
import retrofit2.http.GET

interface PermissionApi {


    @GET("/vip/permission.json")
    suspend fun fetchPermission(
    ): BaseJsonResp<PermissionResp>

    companion object {
        val api: PermissionApi by lazy {
            CommonRetrofit.retrofit.create(PermissionApi::class.java)
        }

        suspend fun loadOnlineData(): List<ProductInfo>? {
            try {
                if (AppConfigHelper.isNetworkModeOne()) {
                    Debug.b("PermissionApi  loadOnlineData")
                }
                val baseBean = api.fetchPermission()
                val value = baseBean.response
                if (value != null) {
                    return value.list
                }
                // A missing response is thrown on purpose so it takes the same catch path as a
                // network error. A present response with a null list returns null without going
                // through that path.
                throw AndroidRuntimeException()
            } catch (ex: Exception) {
                if (AppConfigHelper.isFeatureDisabled()) {
                    throw ex
                } else {
                    Debug.h("PermissionApi", "loadOnlineData exception",ex)
                }
                return null
            }
        }
    }
}
