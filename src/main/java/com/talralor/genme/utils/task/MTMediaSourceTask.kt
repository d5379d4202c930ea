/*
 * Fetches a channel subscription config from the server and uses it to choose the key stored in
 * currentChannel. fetchChannelConfig runs on the main scope. When the response carries a list, it
 * saves the list as JSON in AppConfigStore and keeps it in channelConfigList, then calls
 * updateBizCodeByChannel and finally the callback. updateBizCodeByChannel prefers the in-memory
 * server list and falls back to the cached JSON. It matches the stored media source channel to an
 * entry, keeps that entry's subscription code, and asks ModuleSubscribeApi for a config key.
 * setMediaSourceChannel has to run before the update, or the match uses a stale channel.
 */
package com.talralor.genme.utils.task

import mediasource.ChannelCallback
import app.prefs.AppConfigStore
import com.google.gson.reflect.TypeToken
import com.renvozo.library.util.Debug.Debug
import com.renvozo.webview.utils.JsonUtils
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.bean.ChannelSubscriptionConfigBean
import com.talralor.genme.routingcenter.ModuleSubscribeApi
import com.talralor.genme.utils.coroutine.CoroutineScopes
import kotlinx.coroutines.launch
import lotus.resolve

class MTMediaSourceTask {

    /**
     * Subclassing TypeToken keeps the full List element type at runtime, so Gson builds
     * ChannelSubscriptionConfigBean items rather than untyped maps.
     */
    private class ChannelConfigListType : TypeToken<List<ChannelSubscriptionConfigBean>>()

    fun fetchChannelConfig(callback: ChannelCallback) {
        CoroutineScopes.mainScope.launch {
            val resp = MediaSourceApi.api.fetchChannelSubscriptionConfig()
            if (resp.isSuccess) {
                // Only a non-null list is stored, but an empty list still overwrites both the
                // cache and channelConfigList, so the later fallback then finds nothing.
                resp.response?.list?.let { list ->
                    JsonUtils.getGson().toJson(list).also {
                        saveChannelConfigJson(it)
                    }
                    channelConfigList = list
                }
            }
            if (AppConfigHelper.isNetworkModeOne) Debug.b("MTMediaSourceTask")
            updateBizCodeByChannel()
            // The callback runs even when the request fails, after the update has used whatever
            // config is already cached.
            callback.onFinished()
        }
    }

    companion object {

        /**
         * Stays null until a fetch succeeds with a list, and updateBizCodeByChannel prefers it
         * over the cached copy.
         */
        var channelConfigList: List<ChannelSubscriptionConfigBean>? = null

        /**
         * 默认来源渠道
         */
        private var defaultSourceChannel = "metaweb_int"

        /**
         * Holds a subscription_code, not a channel name, and is not reset when no config entry
         * matches.
         */
        var cachedMediaSourceChannel = ""

        /**
         * 中心页面的唯一标识
         */
        var currentChannel = "gemix_native_home"

        /**
         * 更新渠道 需要在updateBizCodeByChannel之前触发
         */
        @JvmStatic
        fun setMediaSourceChannel(mediaSourceChannel: String) {
            // Persisted so getMediaSourceChannel reads the same value back in later updates.
            AppConfigStore.mediaSourceFromAppFlyer = mediaSourceChannel
        }

        fun parseCachedChannelConfigList(): List<ChannelSubscriptionConfigBean>? {
            // Any Throwable from parsing, such as malformed JSON, turns into null.
            return try {
                JsonUtils.getGson().fromJson(
                    AppConfigStore.channelSubscriptionConfig,
                    ChannelConfigListType().type
                )
            } catch (t: Throwable) {
                null
            }
        }

        fun getMediaSourceChannel(): String {
            return AppConfigStore.mediaSourceFromAppFlyer
        }

        @JvmStatic
        fun updateBizCodeByChannel() {
            val cacheMediaSourceChannel = getMediaSourceChannel()
            val channelSubscriptionConfigCache = parseCachedChannelConfigList()
            val chanelConfigListFromServer = channelConfigList
            // 服务端配置为空时使用本地缓存的配置
            val realSubConfigCache =
                if (chanelConfigListFromServer.isNullOrEmpty()) channelSubscriptionConfigCache else chanelConfigListFromServer
            if (AppConfigHelper.isNetworkModeOne) Debug.b(
                "updateBizCodeByChannel" +
                        " chanelConfigListFromServer=$chanelConfigListFromServer" +
                        " channelSubscriptionConfigCache=$channelSubscriptionConfigCache"
            )

            if (AppConfigHelper.isNetworkModeOne) {
                Debug.b(
                    "updateBizCodeByChannel" +
                            " currentVipCenterConfigKey=$currentChannel" +
                            " cacheMediaSourceChannel=$cacheMediaSourceChannel" +
                            " chanelConfigListFromServer=$chanelConfigListFromServer"
                )
            }
            // With no config at all, the method returns early and leaves both
            // cachedMediaSourceChannel and currentChannel unchanged.
            if (realSubConfigCache.isNullOrEmpty()) {
                return
            }
            // Takes the first entry whose channel equals the stored channel, and a null
            // subscription_code becomes an empty string.
            realSubConfigCache.firstOrNull { it.channel == cacheMediaSourceChannel }?.let { bean ->
                cachedMediaSourceChannel = bean.subscription_code ?: ""
            }
            // For example, a matched code "s1" is looked up, and an empty key leaves
            // currentChannel at its old value, initially "gemix_native_home".
            if (cachedMediaSourceChannel.isNotEmpty()) {
                val vipKey = lotus.resolve(ModuleSubscribeApi::class.java)
                    .getConfigKeyByChanel(cachedMediaSourceChannel)
                if (vipKey.isNotEmpty()) {
                    currentChannel = vipKey
                    if (AppConfigHelper.isNetworkModeOne) {
                        Debug.b("currentVipCenterConfigKey=$currentChannel ")
                    }
                }
            }
        }

        /**
         * parseCachedChannelConfigList reads this stored string back.
         */
        fun saveChannelConfigJson(channelSubscriptionConfig: String) {
            AppConfigStore.channelSubscriptionConfig = channelSubscriptionConfig
        }
    }
}
