package config

import android.app.Application
import android.content.Context
import com.renvozo.library.mtsub.MTSubAppOptions
import com.renvozo.library.mtsub.bean.GetRedeemPrefixData
import com.renvozo.library.mtsub.core.api.SubRequest

/**
 * Settings of the subscription SDK, written by MTSub / MTSubLogic.init and read by its requests
 * and screens.
 */
object AppConfig {
    private var context: Context? = null
    private var googlePlay = false
    private var apiEnvironment = MTSubAppOptions.ApiEnvironment.ONLINE
    private var privacyControl = true
    private var redeemPrefix: GetRedeemPrefixData? = null
    private var googleToken = ""
    private var payChannel = ""
    private var localRefreshExpiredTime = ""
    private var channel = ""
    private var expectedCountry = ""
    private var expectedLanguage = ""
    private var sandbox = false

    var defaultAppId = ""
    var billingClientReadyInterrupt = false
    var historySkuList: String? = null
    var iabProductId = ""
    var isSub = false
    var googleAccountCountry = ""

    fun setContext(context: Context) {
        this.context = context
    }

    fun getContext(): Context? = context

    fun getAppContext(): Context? = context

    fun getApplication(): Application? = context as? Application

    fun isInitialized(): Boolean = context != null

    fun setGooglePlay(googlePlay: Boolean) {
        this.googlePlay = googlePlay
    }

    fun isGoogleChannel(): Boolean = googlePlay

    fun isGoogleLogin(): Boolean = isGoogleLoginEnabled()

    fun isOverseas(): Boolean = googlePlay

    fun isWebPlatform(): Boolean = googlePlay

    fun isMtpCurrentChannel(): Boolean = googlePlay

    fun setApiEnvironment(apiEnvironment: MTSubAppOptions.ApiEnvironment) {
        this.apiEnvironment = apiEnvironment
    }

    fun getApiEnvironment(): MTSubAppOptions.ApiEnvironment = apiEnvironment

    fun isDebug(): Boolean = apiEnvironment != MTSubAppOptions.ApiEnvironment.ONLINE

    fun setPrivacyControl(enable: Boolean) {
        privacyControl = enable
        SubRequest.setPrivacyControl(enable)
    }

    fun setIsSandbox(enable: Boolean) {
        sandbox = enable
    }

    fun setExpectedCountry(country: String) {
        expectedCountry = country
    }

    fun setChannel(channel: String) {
        this.channel = channel
    }

    fun setExpectedLanguage(language: String) {
        expectedLanguage = language
    }

    fun setGid(gid: String) {
        SubRequest.gid = gid
    }

    fun setUserIdAccessToken(token: String?) {
        SubRequest.userIdAccessToken = token
    }

    fun isLogin(): Boolean = !SubRequest.userIdAccessToken.isNullOrEmpty()

    fun isLoggedIn(): Boolean = isLogin()

    fun overseasAccountId(): String = SubRequest.gid

    fun getAppId(): String = defaultAppId

    fun getLanguage(): String = expectedLanguage

    fun getCountryCode(): String = googleAccountCountry.ifEmpty { expectedCountry }

    fun isCountryInfoSkipped(): Boolean = !privacyControl

    fun setRedeemPrefix(data: GetRedeemPrefixData?) {
        redeemPrefix = data
    }

    fun getRedeemPrefixData(): GetRedeemPrefixData? = redeemPrefix

    fun getIabProductIds(): String = iabProductId

    fun getIabSku(): String = iabProductId

    fun getIabToken(): Boolean = isSub

    /** Google products bought before, as the history query stored them; null when none are known. */
    fun getPurchasedProductIds(): String? = historySkuList?.takeIf { it.isNotEmpty() }

    fun purchasedProductIds(): String? = getPurchasedProductIds()

    fun purchasedVipProductIds(): String? = getPurchasedProductIds()

    fun setGoogleToken(token: String?) {
        googleToken = token ?: ""
    }

    fun getGoogleToken(): String = googleToken

    fun getGoogleLoginClientId(): String = ""

    fun isGoogleLoginEnabled(): Boolean = false

    fun getIsGuestModeEnabled(): Boolean = false

    fun isResumeBuyEnabled(): Boolean = false

    fun isHalfScreenEnabled(): Boolean = false

    fun isEnabled(): Boolean = false

    fun isMeidouStyle(): Boolean = false

    fun setPayChannel(channel: String) {
        payChannel = channel
    }

    fun isLongTimeout(): Boolean = payChannel == "IAB"

    fun setLocalRefreshExpiredTime(time: String) {
        localRefreshExpiredTime = time
    }
}
