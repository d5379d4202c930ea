package com.talralor.genme.utils.task

import com.talralor.genme.bean.ChannelSubscriptionConfig
import com.talralor.genme.data.resp.BaseJsonResp
import com.talralor.genme.net.CommonRetrofit
import un.f_2

interface MediaSourceApi {
    @f_2("/operation/channel_subscription_config.json")
    suspend fun fetchChannelSubscriptionConfig(): BaseJsonResp<ChannelSubscriptionConfig?>

    companion object {
        // Created once, on first access, and then shared by all callers.
        val api: MediaSourceApi by lazy {
            CommonRetrofit.retrofit.b(MediaSourceApi::class.java)
        }
    }
}
