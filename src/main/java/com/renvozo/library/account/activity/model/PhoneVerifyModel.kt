/*
 * Builds and sends the phone-verification requests to the account API. Each suspend method follows
 * the same path. It creates the common parameter map for the current client id and gets an
 * AccountApi service for the current API host. It then fills in the phone fields from the bean
 * plus any call-specific keys, and passes the URL and map to AccountRequestHelper.sendRequest.
 * Last, it makes the Retrofit call inside handleHttpException, which produces the
 * AccountApiResult. The methods share no state apart from the application, so any of them can be
 * called on its own in any order.
 */
package com.renvozo.library.account.activity.model

import android.app.Application
import com.renvozo.library.account.api.AccountApi
import com.renvozo.library.account.api.RetrofitProvider
import com.renvozo.library.account.api.handleHttpException
import com.renvozo.library.account.bean.AccountApiResult
import com.renvozo.library.account.bean.AccountSdkIsRegisteredBean
import com.renvozo.library.account.bean.AccountSdkLoginMethodBean
import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean
import com.renvozo.library.account.bean.AccountSdkUserStatusBean
import com.renvozo.library.account.bean.AccountSdkVerifyPhoneDataBean
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.util.AccountTokenUtils
import com.renvozo.library.application.BaseApplication
import network.AccountRequestHelper

/**
 * The application is kept only to be handed to handleHttpException, together with a method tag, on
 * every call.
 */
class PhoneVerifyModel(private val application: Application) {

    /**
     * Sends phone_cc, phone and verify_code to checkPhoneRegistered, passing null as its first
     * argument and the current access token as its second.
     */
    suspend fun checkPhoneIsRegistered(bean: AccountSdkVerifyPhoneDataBean, verifyCode: String): AccountApiResult<AccountSdkIsRegisteredBean.ResponseInfo> {
        val url = MTAccount.getCurrentApiHost() + "/common/is_phone_registered.json"
        val params = AccountRequestHelper.createCommonParams(MTAccount.getClientId())
        // The host is read from MTAccount again here rather than reused from the url, so both come
        // from two separate getCurrentApiHost calls.
        val accountService = RetrofitProvider.getService(MTAccount.getCurrentApiHost(), AccountApi::class.java)
        params["phone_cc"] = bean.phoneCC
        params["phone"] = bean.phoneNum
        params["verify_code"] = verifyCode
        // The url built above is used only here; the Retrofit call gets the params map alone. All
        // keys are put before this line, so both calls are handed the same filled map.
        AccountRequestHelper.sendRequest(url, "", params, false)
        // The tag string names the calling method, so each method passes its own tag to
        // handleHttpException.
        return handleHttpException(application, "PhoneVerifyModel#checkPhoneIsRegistered") {
            accountService.checkPhoneRegistered(null, AccountTokenUtils.getAccessToken(BaseApplication.getApplication()), params)
        }
    }

    /**
     * Asks for a text verification code for the bean's phone, with the bean's type deciding the
     * kind of code.
     */
    suspend fun requestSmsCode(captcha: String?, bean: AccountSdkVerifyPhoneDataBean): AccountApiResult<Any> {
        val url = MTAccount.getCurrentApiHost() + "/common/text_verify_code.json"
        val params = AccountRequestHelper.createCommonParams(MTAccount.getClientId())
        val accountService = RetrofitProvider.getService(MTAccount.getCurrentApiHost(), AccountApi::class.java)
        params["phone_cc"] = bean.phoneCC
        params["phone"] = bean.phoneNum
        params["type"] = bean.type
        // The captcha key is added only for a real value: null and "" both leave it out, while
        // "ab12" adds captcha=ab12.
        if (!captcha.isNullOrEmpty()) {
            params["captcha"] = captcha
        }
        // The SMS request sets ignore_already_registered to "1"; the voice request below does not
        // set this key.
        params["ignore_already_registered"] = "1"
        AccountRequestHelper.sendRequest(url, "", params, false)
        return handleHttpException(application, "PhoneVerifyModel#requestSmsCode") {
            accountService.sendTextVerifyCode(AccountTokenUtils.getAccessToken(BaseApplication.getApplication()), params)
        }
    }

    /**
     * Builds the same fields as requestSmsCode, including the optional captcha, but calls
     * sendVoiceCode and leaves out ignore_already_registered.
     */
    suspend fun requestVoiceVerifyCode(captcha: String?, bean: AccountSdkVerifyPhoneDataBean): AccountApiResult<Any> {
        val url = MTAccount.getCurrentApiHost() + "/common/voice_verify_code.json"
        val params = AccountRequestHelper.createCommonParams(MTAccount.getClientId())
        val accountService = RetrofitProvider.getService(MTAccount.getCurrentApiHost(), AccountApi::class.java)
        params["phone_cc"] = bean.phoneCC
        params["phone"] = bean.phoneNum
        params["type"] = bean.type
        if (!captcha.isNullOrEmpty()) {
            params["captcha"] = captcha
        }
        AccountRequestHelper.sendRequest(url, "", params, false)
        return handleHttpException(application, "PhoneVerifyModel#requestVoiceVerifyCode") {
            accountService.sendVoiceCode(AccountTokenUtils.getAccessToken(BaseApplication.getApplication()), params)
        }
    }

    /**
     * Looks up the user status for the phone and code. It also sends uid and screen_name when the
     * bean has them.
     */
    suspend fun startQueryBindMethod(bean: AccountSdkVerifyPhoneDataBean, verifyCode: String): AccountApiResult<AccountSdkUserStatusBean.ResponseBean> {
        val url = MTAccount.getCurrentApiHost() + "/account/get_user_status"
        val params = AccountRequestHelper.createCommonParams(MTAccount.getClientId())
        val accountService = RetrofitProvider.getService(MTAccount.getCurrentApiHost(), AccountApi::class.java)
        params["phone_cc"] = bean.phoneCC
        params["phone"] = bean.phoneNum
        // accountId and accountName are each optional. A bean with only accountName set sends
        // screen_name and no uid.
        if (!bean.accountId.isNullOrEmpty()) {
            params["uid"] = bean.accountId
        }
        if (!bean.accountName.isNullOrEmpty()) {
            params["screen_name"] = bean.accountName
        }
        params["verify_code"] = verifyCode
        AccountRequestHelper.sendRequest(url, "", params, false)
        return handleHttpException(application, "PhoneVerifyModel#startQueryBindMethod") {
            accountService.getUserStatus(AccountTokenUtils.getAccessToken(BaseApplication.getApplication()), params)
        }
    }

    /**
     * Builds the same parameters as startQueryBindMethod, including the optional uid and
     * screen_name, but asks getLoginMethodList for the result.
     */
    suspend fun startQueryLoginMethod(bean: AccountSdkVerifyPhoneDataBean, verifyCode: String): AccountApiResult<AccountSdkLoginMethodBean.ResponseBean> {
        val url = MTAccount.getCurrentApiHost() + "/account/login_method_list.json"
        val params = AccountRequestHelper.createCommonParams(MTAccount.getClientId())
        val accountService = RetrofitProvider.getService(MTAccount.getCurrentApiHost(), AccountApi::class.java)
        params["phone_cc"] = bean.phoneCC
        params["phone"] = bean.phoneNum
        if (!bean.accountId.isNullOrEmpty()) {
            params["uid"] = bean.accountId
        }
        if (!bean.accountName.isNullOrEmpty()) {
            params["screen_name"] = bean.accountName
        }
        params["verify_code"] = verifyCode
        AccountRequestHelper.sendRequest(url, "", params, false)
        return handleHttpException(application, "PhoneVerifyModel#startQueryLoginMethod") {
            accountService.getLoginMethodList(AccountTokenUtils.getAccessToken(BaseApplication.getApplication()), params)
        }
    }

    /**
     * Sends the same phone, optional uid or screen_name, and verify_code fields to
     * getLogOffResult.
     */
    suspend fun startQueryLogoff(bean: AccountSdkVerifyPhoneDataBean, verifyCode: String): AccountApiResult<AccountSdkLoginMethodBean.ResponseBean> {
        val url = MTAccount.getCurrentApiHost() + "/log_off/result.json"
        val params = AccountRequestHelper.createCommonParams(MTAccount.getClientId())
        val accountService = RetrofitProvider.getService(MTAccount.getCurrentApiHost(), AccountApi::class.java)
        params["phone_cc"] = bean.phoneCC
        params["phone"] = bean.phoneNum
        if (!bean.accountId.isNullOrEmpty()) {
            params["uid"] = bean.accountId
        }
        if (!bean.accountName.isNullOrEmpty()) {
            params["screen_name"] = bean.accountName
        }
        params["verify_code"] = verifyCode
        AccountRequestHelper.sendRequest(url, "", params, false)
        return handleHttpException(application, "PhoneVerifyModel#startQueryLogoff") {
            accountService.getLogOffResult(AccountTokenUtils.getAccessToken(BaseApplication.getApplication()), params)
        }
    }

    /**
     * Asks getOAuthAccessToken for a token using grant_type phone. The map carries the client
     * secret from MTAccount, the phone, the bean's pwd as password, the verify code, and the
     * captcha when it is non-empty.
     */
    suspend fun startRegister(bean: AccountSdkVerifyPhoneDataBean, verifyCode: String, captcha: String?): AccountApiResult<AccountSdkLoginSuccessBean> {
        val url = MTAccount.getCurrentApiHost() + "/oauth/access_token.json"
        val params = AccountRequestHelper.createCommonParams(MTAccount.getClientId())
        val accountService = RetrofitProvider.getService(MTAccount.getCurrentApiHost(), AccountApi::class.java)
        params["client_secret"] = MTAccount.getClientSecret()
        params["grant_type"] = "phone"
        params["phone_cc"] = bean.phoneCC
        params["phone"] = bean.phoneNum
        params["password"] = bean.pwd
        params["verify_code"] = verifyCode
        if (!captcha.isNullOrEmpty()) {
            params["captcha"] = captcha
        }
        AccountRequestHelper.sendRequest(url, "", params, false)
        return handleHttpException(application, "PhoneVerifyModel#startRegister") {
            accountService.getOAuthAccessToken(AccountTokenUtils.getAccessToken(BaseApplication.getApplication()), params)
        }
    }
}
