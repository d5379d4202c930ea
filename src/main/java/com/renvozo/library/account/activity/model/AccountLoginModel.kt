/*
 * Builds and sends the account service's login requests: SMS and voice verification codes, token
 * grants by SMS code, password, operator token, SSO, email, device password and third-party
 * platform, plus marking the app active or inactive for a logged-in user. Every method follows the
 * same order. It takes a fresh map from getCommonParams, adds its fields, calls signParams with
 * the endpoint URL once every field is in place, builds an AccountApi service for the current
 * host, and runs the call inside handleHttpException, which returns an AccountApiResult. Apart
 * from the Application, no state is shared between calls; only devicePasswordLogin writes anything
 * back, to the history bean it was given.
 */
package com.renvozo.library.account.activity.model

import android.app.Application
import android.text.TextUtils
import com.renvozo.library.account.api.AccountApi
import com.renvozo.library.account.api.RetrofitProvider
import com.renvozo.library.account.api.handleHttpException
import com.renvozo.library.account.bean.AccountApiResult
import com.renvozo.library.account.bean.AccountSdkLoginSsoCheckBean
import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean
import com.renvozo.library.account.bean.AccountSdkPlatform
import com.renvozo.library.account.bean.AccountSdkUserHistoryBean
import com.renvozo.library.account.bean.AccountSdkVerifyPhoneDataBean
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.open.PlatformToken
import com.renvozo.library.account.util.AccountSdkLog
import com.renvozo.library.account.util.AccountTokenUtils
import com.renvozo.library.account.util.JsonUtil
import com.renvozo.library.account.util.UserHistoryRemover
import com.renvozo.library.application.BaseApplication
import com.renvozo.library.account.util.SecretEncoder
import app.prefetch.BaseAccessToken
import network.AccountRequestHelper

/**
 * The Application is used only as the first argument to handleHttpException; the access token sent
 * with each call is read from BaseApplication instead.
 */
class AccountLoginModel(private val application: Application) {
    /**
     * Asks the server to send a login SMS code. The captcha goes in only when it is non-null and
     * non-empty. Any scene other than FULL_SCREEN is reported as HALF_SCREEN, and a FULL_SCREEN
     * request carries no login_scene_type key at all.
     */
    suspend fun requestLoginSmsVerify(
        type: SceneType,
        bean: AccountSdkVerifyPhoneDataBean,
        captcha: String?
    ): AccountApiResult<Any> {
        // The full URL is only passed to signParams; the Retrofit service is built from the host
        // alone, and the AccountApi method decides the path.
        val url = MTAccount.getCurrentApiHost() + "/common/login_verify_code.json"
        val map = AccountRequestHelper.getCommonParams()
        map["phone_cc"] = bean.phoneCC
        map["phone"] = bean.phoneNum
        if (!captcha.isNullOrEmpty()) {
            map["captcha"] = captcha
        }
        if (SceneType.FULL_SCREEN != type) {
            map["login_scene_type"] = SceneType.HALF_SCREEN.type
        }
        AccountRequestHelper.signParams(url, "", map, false)
        val service = RetrofitProvider.getService(MTAccount.getCurrentApiHost(), AccountApi::class.java)
        return handleHttpException(application, "AccountLoginModel#requestLoginSmsVerify") {
            service.sendLoginVerifyCode(AccountTokenUtils.getAccessToken(BaseApplication.getApplication()), map)
        }
    }

    /**
     * Same as requestLoginSmsVerify but for a voice call, with the extra fixed field type=login.
     */
    suspend fun requestVoiceVerifyCode(
        type: SceneType,
        bean: AccountSdkVerifyPhoneDataBean,
        captcha: String?
    ): AccountApiResult<Any> {
        val url = MTAccount.getCurrentApiHost() + "/common/voice_verify_code.json"
        val map = AccountRequestHelper.getCommonParams()
        map["phone_cc"] = bean.phoneCC
        map["phone"] = bean.phoneNum
        if (!captcha.isNullOrEmpty()) {
            map["captcha"] = captcha
        }
        map["type"] = "login"
        if (SceneType.FULL_SCREEN != type) {
            map["login_scene_type"] = SceneType.HALF_SCREEN.type
        }
        AccountRequestHelper.signParams(url, "", map, false)
        val service = RetrofitProvider.getService(MTAccount.getCurrentApiHost(), AccountApi::class.java)
        return handleHttpException(application, "AccountLoginModel#requestVoiceVerifyCode") {
            service.sendVoiceCode(AccountTokenUtils.getAccessToken(BaseApplication.getApplication()), map)
        }
    }

    /**
     * Trades the phone number and the code from requestLoginSmsVerify for a login token at
     * /oauth/access_token.json. Unlike the code requests, this adds client_secret and a
     * grant_type.
     */
    suspend fun smsLogin(
        bean: AccountSdkVerifyPhoneDataBean,
        verifyCode: String,
        captcha: String?,
        type: SceneType
    ): AccountApiResult<AccountSdkLoginSuccessBean> {
        val map = AccountRequestHelper.getCommonParams()
        map["client_secret"] = MTAccount.getClientSecret()
        map["grant_type"] = "phone_login_by_login_verify_code"
        map["phone_cc"] = bean.phoneCC
        map["phone"] = bean.phoneNum
        map["verify_code"] = verifyCode
        if (!captcha.isNullOrEmpty()) {
            map["captcha"] = captcha
        }
        if (type != SceneType.FULL_SCREEN) {
            map["login_scene_type"] = SceneType.HALF_SCREEN.type
        }
        AccountRequestHelper.signParams(MTAccount.getCurrentApiHost() + "/oauth/access_token.json", "", map, false)
        val accountService = RetrofitProvider.getService(MTAccount.getCurrentApiHost(), AccountApi::class.java)
        return handleHttpException(application, "AccountLoginModel#smsLogin") {
            accountService.getOAuthToken(AccountTokenUtils.getAccessToken(BaseApplication.getApplication()), map)
        }
    }

    /**
     * Password login by phone. The password is sent through SecretEncoder.encode, the same way
     * emailLogin handles its password.
     */
    suspend fun phoneLogin(
        phoneCc: String,
        phone: String,
        password: String,
        captcha: String?
    ): AccountApiResult<AccountSdkLoginSuccessBean> {
        val map = AccountRequestHelper.getCommonParams()
        map["client_secret"] = MTAccount.getClientSecret()
        map["grant_type"] = "phone_login_by_operators"
        if (!captcha.isNullOrEmpty()) {
            map["captcha"] = captcha
        }
        // client_secret and grant_type are written a second time. Map assignment replaces the
        // earlier value, so the request carries grant_type "phone", not
        // "phone_login_by_operators".
        map["client_secret"] = MTAccount.getClientSecret()
        map["grant_type"] = "phone"
        map["phone_cc"] = phoneCc
        map["phone"] = phone
        // The password is passed through SecretEncoder.encode before it goes into the map, so
        // the map, and the signing step after it, only ever hold the encrypted form.
        map["password"] = SecretEncoder.encode(password, false)
        AccountRequestHelper.signParams(MTAccount.getCurrentApiHost() + "/oauth/access_token.json", "", map, false)
        val accountService = RetrofitProvider.getService(MTAccount.getCurrentApiHost(), AccountApi::class.java)
        return handleHttpException(application, "AccountLoginModel#phoneLogin") {
            accountService.getOAuthToken(AccountTokenUtils.getAccessToken(BaseApplication.getApplication()), map)
        }
    }

    /**
     * One-tap login with a carrier token. toRequestParams is merged last, so any key it returns
     * that is also set above (for example captcha) replaces the earlier value.
     */
    suspend fun quickLogin(accessToken: BaseAccessToken, captcha: String?): AccountApiResult<AccountSdkLoginSuccessBean> {
        val map = AccountRequestHelper.getCommonParams()
        map["client_secret"] = MTAccount.getClientSecret()
        map["grant_type"] = "phone_login_by_operators"
        if (!captcha.isNullOrEmpty()) {
            map["captcha"] = captcha
        }
        map.putAll(accessToken.toRequestParams())
        AccountRequestHelper.signParams(MTAccount.getCurrentApiHost() + "/oauth/access_token.json", "", map, false)
        val accountService = RetrofitProvider.getService(MTAccount.getCurrentApiHost(), AccountApi::class.java)
        return handleHttpException(application, "AccountLoginModel#quickLogin") {
            accountService.getOAuthToken(AccountTokenUtils.getAccessToken(BaseApplication.getApplication()), map)
        }
    }

    /**
     * The whole SSO check bean is sent as one JSON string under check_access_token. This is the
     * only login here that uses the /sso endpoint and getSsoAccessToken rather than getOAuthToken.
     */
    suspend fun ssoLogin(bean: AccountSdkLoginSsoCheckBean.DataBean, captcha: String?): AccountApiResult<AccountSdkLoginSuccessBean> {
        val url = MTAccount.getCurrentApiHost() + "/sso/access_token.json"
        val map = AccountRequestHelper.getCommonParams()
        map["check_access_token"] = JsonUtil.toJson(bean)
        if (!captcha.isNullOrEmpty()) {
            map["captcha"] = captcha
        }
        AccountRequestHelper.signParams(url, "", map, false)
        val accountService =
            RetrofitProvider.getService(MTAccount.getCurrentApiHost(), AccountApi::class.java)
        return handleHttpException(application, "AccountLoginModel#ssoLogin") {
            accountService.getSsoAccessToken(AccountTokenUtils.getAccessToken(BaseApplication.getApplication()), map)
        }
    }

    /**
     * is_register is always "0", so this request only logs in to an email account and does not ask
     * to create one.
     */
    suspend fun emailLogin(email: String, password: String, captcha: String?): AccountApiResult<AccountSdkLoginSuccessBean> {
        val url = MTAccount.getCurrentApiHost() + "/oauth/access_token.json"
        val map = AccountRequestHelper.getCommonParams()
        map["client_secret"] = MTAccount.getClientSecret()
        map["grant_type"] = "email"
        map["email"] = email
        map["password"] = SecretEncoder.encode(password, false)
        map["is_register"] = "0"
        if (!captcha.isNullOrEmpty()) {
            map["captcha"] = captcha
        }
        AccountRequestHelper.signParams(url, "", map, false)
        val service = RetrofitProvider.getService(MTAccount.getCurrentApiHost(), AccountApi::class.java)
        return handleHttpException(application, "AccountLoginModel#emailLogin") {
            service.getOAuthToken(AccountTokenUtils.getAccessToken(BaseApplication.getApplication()), map)
        }
    }

    /**
     * @param captcha 二次验证码
     */
    suspend fun devicePasswordLogin(bean: AccountSdkUserHistoryBean, captcha: String?): AccountApiResult<AccountSdkLoginSuccessBean> {
        // Logs in with the device password stored in a login-history entry. On success, the bean
        // is changed and persisted.
        val url = MTAccount.getCurrentApiHost() + "/oauth/access_token.json"
        val map = AccountRequestHelper.getCommonParams()
        map["client_secret"] = MTAccount.getClientSecret()
        map["grant_type"] = "device_login_pwd"
        // An empty device password leaves the key out, but the request is still sent with
        // grant_type device_login_pwd.
        if (bean.devicePassword.isNotEmpty()) {
            map["device_login_pwd"] = bean.devicePassword
        }
        if (!captcha.isNullOrEmpty()) {
            map["captcha"] = captcha
        }
        AccountRequestHelper.signParams(url, "", map, false)
        val accountService = RetrofitProvider.getService(MTAccount.getCurrentApiHost(), AccountApi::class.java)
        val result = handleHttpException(application, "AccountLoginModel#devicePasswordLogin") {
            accountService.getOAuthToken(AccountTokenUtils.getAccessToken(BaseApplication.getApplication()), map)
        }
        // On failure, or when the response has no new device_login_pwd, the bean is left
        // untouched. The result is returned as received in every case.
        if (result.isSuccess()) {
            val devicePasswordLoginResult = result.getData()
            // the server may hand out a new device password; keep the stored history entry in sync
            if (devicePasswordLoginResult?.device_login_pwd.isNullOrEmpty().not()) {
                bean.devicePassword = result.getData()?.device_login_pwd
                UserHistoryRemover.update(bean)
            }
        }
        return result
    }

    /**
     * Logs in with a token from an external platform. platform.value selects the platform on the
     * server side.
     */
    suspend fun thirdPartyLogin(token: PlatformToken, platform: AccountSdkPlatform, captcha: String?): AccountApiResult<AccountSdkLoginSuccessBean> {
        val url = MTAccount.getCurrentApiHost() + "/oauth/access_token.json"
        val map = AccountRequestHelper.getCommonParams()
        map["client_secret"] = MTAccount.getClientSecret()
        map["grant_type"] = "external_account"
        map["platform"] = platform.value
        map["external_token"] = token.accessToken
        // Missing expiry or refresh values become empty strings, so both keys are always present
        // in the signed map.
        map["expires_in"] = token.expiresIn ?: ""
        map["refresh_token"] = token.refreshToken ?: ""

        // TextUtils.isEmpty is true for null, so captcha is non-null whenever the !! below runs.
        if (!TextUtils.isEmpty(captcha)) {
            map["captcha"] = captcha!!
        }
        // yyuid is added only for YY_LIVE. It is the only platform-specific field.
        if (platform == AccountSdkPlatform.YY_LIVE) {
            map["yyuid"] = token.yyUid.toString()
        }
        // Only the parameter names are logged, never their values, and only when the debug level
        // is not NONE.
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.e("AccountSdkLoginThirdUtil login : \n" + map.keys)
        }

        AccountRequestHelper.signParams(url, "", map, false)
        val accountService = RetrofitProvider.getService(MTAccount.getCurrentApiHost(), AccountApi::class.java)
        return handleHttpException(application, "AccountLoginModel#thirdPartyLogin") {
            accountService.getOAuthToken(AccountTokenUtils.getAccessToken(BaseApplication.getApplication()), map)
        }
    }

    /**
     * Marks the app active (type "1") for the user in bean. Unlike the login calls, it signs with
     * that user's access_token instead of an empty string and also passes the token to activeApp.
     */
    suspend fun activateApp(bean: AccountSdkLoginSuccessBean): AccountApiResult<Any> {
        val url = MTAccount.getCurrentApiHost() + "/account/active_app"
        val map = AccountRequestHelper.getCommonParams()
        map["type"] = "1"
        AccountRequestHelper.signParams(url, bean.access_token, map, false)
        val service = RetrofitProvider.getService(MTAccount.getCurrentApiHost(), AccountApi::class.java)
        return handleHttpException(application, "AccountLoginModel#authenticator") {
            service.activeApp(AccountTokenUtils.getAccessToken(BaseApplication.getApplication()), bean.access_token, map)
        }
    }

    /**
     * Same endpoint, signing and service call as activateApp, but with type "0", which marks the
     * app inactive for that user. The error tag passed to handleHttpException is the same as
     * activateApp's.
     */
    suspend fun logout(bean: AccountSdkLoginSuccessBean): AccountApiResult<Any> {
        val url = MTAccount.getCurrentApiHost() + "/account/active_app"
        val map = AccountRequestHelper.getCommonParams()
        map["type"] = "0"
        AccountRequestHelper.signParams(url, bean.access_token, map, false)
        val service = RetrofitProvider.getService(MTAccount.getCurrentApiHost(), AccountApi::class.java)
        return handleHttpException(application, "AccountLoginModel#authenticator") {
            service.activeApp(AccountTokenUtils.getAccessToken(BaseApplication.getApplication()), bean.access_token, map)
        }
    }
}
