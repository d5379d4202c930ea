/*
 * Declares the Retrofit GET endpoint for the channel subscription config, with one service
 * instance created lazily from the shared CommonRetrofit client on first use.
 */
package com.talralor.genme.utils.task

import com.talralor.genme.bean.ChannelSubscriptionConfig
import com.talralor.genme.data.resp.BaseJsonResp
import com.talralor.genme.net.CommonRetrofit
import retrofit2.http.GET

interface MediaSourceApi {
    @GET("/operation/channel_subscription_config.json")
    suspend fun fetchChannelSubscriptionConfig(): BaseJsonResp<ChannelSubscriptionConfig?>

    companion object {
        val api: MediaSourceApi by lazy {
            CommonRetrofit.retrofit.create(MediaSourceApi::class.java)
        }
    }
}
