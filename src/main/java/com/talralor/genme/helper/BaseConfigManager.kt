/*
 * Applies a server config response to local settings and then notifies the rest of the app.
 * updateConfig reads values from the response's appConfigure block into HomeSettings, and one
 * value into AppConfigStore. It then posts a ConfigUpdatedEvent on the default EventBus. After
 * that, it asks the ModuleSubscribeApi implementation to refresh its pay window config and its
 * billing ready-interrupt setting. These notifications run even when the response, its payload or
 * appConfigure is null, so in that case listeners read the values already stored.
 */
package com.talralor.genme.helper

import androidx.annotation.Keep
import org.greenrobot.eventbus.EventBus as AppEventBus
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.data.resp.BaseJsonResp
import com.talralor.genme.net.ConfigResp
import com.talralor.genme.routingcenter.ModuleSubscribeApi
import event.ConfigUpdatedEvent
import app.prefs.AppConfigStore
import app.prefs.HomeSettings
import router.seekImplementation

object BaseConfigManager {

    @Keep
    data class AiPolishConfig(
        val pre: String?,
        val release: String?
    )

    @Keep
    data class AiTeleprompterModelSwitchConfig(
        val flow: String?,
        val board: String?,
        val camera: String?
    )

    private fun createConfigMap(): MutableMap<String, String> = mutableMapOf()

    fun updateConfig(resp: BaseJsonResp<ConfigResp?>?) {
        /**
         * Logging here and below happens only when isNetworkModeOne is true.
         */
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.m("BaseConfigManager", "updateConfig resp = $resp")
        }
        val configMap = createConfigMap()
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.c("BaseConfigManager", "configMap is $configMap")
        }

        val configResp = resp?.response

        if (configResp != null) {
            val config = configResp.appConfigure
            if (config != null) {
                val homeSettings: HomeSettings = HomeSettings

                // Each value is passed through toInt before it is stored. count is reused for
                // every field, and only subscription_biz_code_config is stored without conversion.
                var count = config.ai_photo_v2_day_limit.value
                homeSettings.calleRixDayLimit = count.toInt()
                count = config.ai_photo_v2_cycle_time.value
                homeSettings.aiHomeLooperTime = count.toInt()

                count = config.ai_photo_v2_rating_notice.value
                homeSettings.aiHomeRatingNotice = count.toInt()

                count = config.ai_tools_photos_save_rating_num.value
                homeSettings.aiHomeRatingNoticeNew = count.toInt()

                count = config.ai_result_photos_free_browse_num.value
                homeSettings.aiResultPhotosFreeBrowseNum = count.toInt()

                count = config.ai_photo_v2_use_retake_v2.value
                homeSettings.ai_photo_v2_use_retake_v2 = count.toInt()

                count = config.subscription_biz_code_config.value
                AppConfigStore.subscriptionBizCodeConfig = count

                count = config.show_vip_center_in_guide.value
                homeSettings.show_vip_center_in_guide = count.toInt()

                count = config.google_ready_interrupt.value
                homeSettings.googleReadyInterrupt = count.toInt()

                count = config.improve_profiles_min_number.value
                homeSettings.improve_profiles_min_number = count.toInt()

            }
        }

        AppEventBus.getDefault().post(ConfigUpdatedEvent())
        /**
         * seekImplementation looks up the module on each call. These calls run after the settings
         * above are stored, so the module sees the new values.
         */
        seekImplementation(ModuleSubscribeApi::class.java).updateMTPayWindowConfig()
        // 更新 Google BillingClient 启动是是否中断逻辑业务
        seekImplementation(ModuleSubscribeApi::class.java).setBillingClientReadyInterrupt()
    }
}
