/*
 * Builds the coin-recharge page URL for the API environment reported by AppConfig. All five values
 * go in as query parameters after the # marker, with no URL encoding. DEV and PRE share one test
 * address, BETA has its own path, and every other environment gets the https production address.
 */
package app.subscription

import config.AppConfig
import com.renvozo.library.mtsub.MTSubAppOptions

/**
 * 充值页面 URL 构建工具类
 */
object RechargeUrlBuilder {

    /**
     * 构建充值页面 URL
     * @param originType 来源类型
     * @param needClose 是否需要关闭
     * @param appId 应用 ID
     * @param scene 场景
     * @param isDark 是否为暗色主题
     */
    fun buildRechargeUrl(
        originType: Int,
        needClose: Int,
        appId: Long,
        scene: String,
        isDark: Boolean
    ): String {
        // For example, originType 1, needClose 0, appId 5, scene "vip" and isDark true end the URL
        // with ?originType=1&needClose=0&appId=5&scene=vip&theme=dark.
        val theme = if (isDark) "dark" else "light"
        return when (AppConfig.getApiEnvironment()) {
            MTSubAppOptions.ApiEnvironment.DEV ->
                "http://recharge-test.example/pre/app/subscription/coin-recharge/index.html#record?originType=$originType&needClose=$needClose&appId=$appId&scene=$scene&theme=$theme"

            MTSubAppOptions.ApiEnvironment.PRE ->
                "http://recharge-test.example/pre/app/subscription/coin-recharge/index.html#record?originType=$originType&needClose=$needClose&appId=$appId&scene=$scene&theme=$theme"

            MTSubAppOptions.ApiEnvironment.BETA ->
                "http://recharge.example/beta/app/subscription/coin-recharge/index.html#record?originType=$originType&needClose=$needClose&appId=$appId&scene=$scene&theme=$theme"

            else ->
                "https://recharge.example/app/subscription/coin-recharge/index.html#record?originType=$originType&needClose=$needClose&appId=$appId&scene=$scene&theme=$theme"
        }
    }
}
