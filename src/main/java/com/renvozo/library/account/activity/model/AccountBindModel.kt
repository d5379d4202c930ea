/*
 * Sends the account server's phone requests for a bind screen: binding or linking a phone,
 * checking whether a phone is already registered, requesting SMS or voice codes, verifying a code
 * and unbinding. The constructor reads the login data once and fixes three values:
 * registerProcess, registerToken and accessToken. Every request builder then reads them. When
 * registerProcess is true and registerToken is non-empty, the bind and link calls switch to the
 * account-creation endpoints and add register_token. Each request method builds the common params,
 * adds its own fields, and signs the params with the endpoint URL and accessToken where it signs
 * them. It then sends the call through handleHttpException, which returns an AccountApiResult.
 */
package com.renvozo.library.account.activity.model

import android.app.Application
import app.prefetch.BaseAccessToken
import com.renvozo.library.account.api.AccountApi
import com.renvozo.library.account.api.RetrofitProvider
import com.renvozo.library.account.api.handleHttpException
import com.renvozo.library.account.bean.AccountApiResult
import com.renvozo.library.account.bean.AccountSdkBindDataBean
import com.renvozo.library.account.bean.AccountSdkIsRegisteredBean
import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean
import com.renvozo.library.account.bean.AccountSdkVerifyPhoneDataBean
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.open.MobileOperator
import com.renvozo.library.account.util.AccountSdkLog
import com.renvozo.library.account.util.AccountTokenUtils
import com.renvozo.library.application.BaseApplication
import network.AccountRequestHelper

/**
 * Holds no mutable state beyond what the init block sets, so the same token decisions apply to
 * every request made through one instance.
 */
internal class AccountBindModel(
        private val application: Application,
        accountSdkBindDataBean: AccountSdkBindDataBean
) {

    /**
     * May be null, in which case all three token fields start empty and the init block falls back
     * to the global access token.
     */
    val loginData = accountSdkBindDataBean.loginData
    /**
     * The public getter lets callers see which flow was chosen, and the private setter keeps it
     * fixed after construction.
     */
    var registerProcess = false
        private set
    var registerToken = ""
        private set
    /**
     * Passed to signRequest and to the service calls that take a token, but never sent on the
     * create-account paths, which pass only the device id and params.
     */
    private var accessToken = ""
    /**
     * The explicit resets come before the loginData check so that each field has a defined empty
     * value even when loginData is null.
     */
    init {
        this.registerProcess = false
        this.registerToken = ""
        this.accessToken = ""
        if (loginData != null) {
            registerProcess  = loginData.isRegister_process
            // Null fields from the bean become "" so that later checks can rely on isEmpty() and
            // isNotEmpty() alone.
            registerToken = loginData.register_token?:""
            accessToken = loginData.access_token?:""
        }

        // Falls back to MTAccount.getAccessToken() only when all three values are empty. For
        // example, if loginData is null the global token is used. If loginData has
        // isRegister_process true but no tokens, registerProcess stays true, so this check fails
        // and accessToken stays "".
        if (!registerProcess && registerToken.isEmpty() && accessToken.isEmpty()) {
            accessToken = MTAccount.getAccessToken()
        }

        // The check skips building the concatenated log string when logging is off. Note that the
        // message prints both tokens in full.
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.d("loginDataAction end : mRegisterProcess=" + registerProcess + ",mRegisterToken=" + registerToken
                    + ",mAccessToken=" + accessToken)
        }
    }


    /*------------绑定手机------------*/

    suspend fun bindPhone(bean: AccountSdkVerifyPhoneDataBean, verifyCode: String): AccountApiResult<AccountSdkLoginSuccessBean> {
        // This is the SMS path: is_operators is "0", and the phone number and verify code are sent
        // in place of operator token params.
        val pParams = AccountRequestHelper.commonParams().apply {
            put("is_operators", "0")
            put("phone_cc", bean.phoneCC)
            put("phone", bean.phoneNum)
            put("verify_code", verifyCode)
            // The same registerProcess and registerToken condition is tested three times here and
            // in each sibling method. If one is changed, all must be changed to match, or the
            // params, the signed URL and the actual service call will disagree.
            if (registerProcess && registerToken.isNotEmpty()) {
                put("register_token", registerToken)
            }
        }
        val pApi = if (registerProcess && registerToken.isNotEmpty()) {
            MTAccount.getCurrentApiHost() + "/account/create.json"
        } else {
            MTAccount.getCurrentApiHost() + "/account/bind_phone.json"
        }
        // Called after every field is put and with the same URL that the branch below targets, so
        // anything it derives from pParams or pApi matches the request actually sent.
        AccountRequestHelper.signRequest(pApi, accessToken, pParams, false)
        val pService = RetrofitProvider.getService(
                MTAccount.getCurrentApiHost(), AccountApi::class.java)
        // In the create branch no accessToken is sent, so a registration in progress is identified
        // only by register_token in pParams.
        return if (registerProcess && registerToken.isNotEmpty()) {
            handleHttpException(application, "AccountBindModel#createAccount") {
                pService.createAccount(AccountTokenUtils.getDeviceId(BaseApplication.getApplication()), pParams)
            }
        } else {
            handleHttpException(application, "AccountBindModel#bindPhone") {
                pService.bindPhone(accessToken, AccountTokenUtils.getDeviceId(BaseApplication.getApplication()), pParams)
            }
        }
    }

    /**
     * 运营商一键登录后绑定手机号
     */
    suspend fun bindPhone(
            operator: MobileOperator,
            baseAccessToken: BaseAccessToken
    ): AccountApiResult<AccountSdkLoginSuccessBean> {
        // This is the operator one-tap path: is_operators is "1", platform is the operator name,
        // and the phone proof comes from baseAccessToken.toRequestParams() instead of a verify
        // code.
        val pParams = AccountRequestHelper.commonParams().apply {
            put("is_operators", "1")
            put("platform", operator.operatorName)
            // putAll runs after the fixed keys, so any key that toRequestParams() returns with the
            // same name replaces the value put above.
            putAll(baseAccessToken.toRequestParams())
            if (registerProcess && registerToken.isNotEmpty()) {
                put("register_token", registerToken)
            }
        }
        val pApi = if (registerProcess && registerToken.isNotEmpty()) {
            MTAccount.getCurrentApiHost() + "/account/create.json"
        } else {
            MTAccount.getCurrentApiHost() + "/account/bind_phone.json"
        }
        AccountRequestHelper.signRequest(pApi, accessToken, pParams, false)
        val pService = RetrofitProvider.getService(
                MTAccount.getCurrentApiHost(), AccountApi::class.java)
        return if (registerProcess && registerToken.isNotEmpty()) {
            // Unlike the SMS overload, this one passes true as the third argument to
            // handleHttpException, as do the other operator overloads in this class.
            handleHttpException(application, 
                    "AccountBindModel#createAccount",
                    true
            ) {
                pService.createAccount(AccountTokenUtils.getDeviceId(BaseApplication.getApplication()), pParams)
            }
        } else {
            handleHttpException(application, 
                    "AccountBindModel#bindPhone",
                    true
            ) {
                pService.bindPhone(accessToken, AccountTokenUtils.getDeviceId(BaseApplication.getApplication()), pParams)
            }
        }
    }

    /* 检测手机号是否已被注册 */

    suspend fun checkPhoneIsRegistered(
            bean: AccountSdkVerifyPhoneDataBean,
            verifyCode: String
    ): AccountApiResult<AccountSdkIsRegisteredBean.ResponseInfo> {
        // Only the phone and code are sent here. Unlike the operator overload below,
        // register_token is never added, even during registration.
        val pParams = AccountRequestHelper.commonParams().apply {
            put("phone_cc", bean.phoneCC)
            put("phone", bean.phoneNum)
            put("verify_code", verifyCode)
        }
        val pApi = MTAccount.getCurrentApiHost() + "/common/is_phone_registered.json"
        AccountRequestHelper.signRequest(pApi, accessToken, pParams, false)

        val pService = RetrofitProvider.getService(
                MTAccount.getCurrentApiHost(), AccountApi::class.java)
        return handleHttpException(application, "AccountBindModel#checkPhoneIsRegistered") {
            pService.checkPhoneRegistered(accessToken, AccountTokenUtils.getDeviceId(BaseApplication.getApplication()), pParams)
        }
    }

    suspend fun checkPhoneIsRegistered(
            operator: MobileOperator,
            baseAccessToken: BaseAccessToken
    ): AccountApiResult<AccountSdkIsRegisteredBean.ResponseInfo> {
        // This builds the same operator params as the bind call, including register_token during
        // registration, but always targets is_phone_registered and never an account-creation
        // endpoint.
        val pParams = AccountRequestHelper.commonParams().apply {
            put("is_operators", "1")
            put("platform", operator.operatorName)
            putAll(baseAccessToken.toRequestParams())
            if (registerProcess && registerToken.isNotEmpty()) {
                put("register_token", registerToken)
            }
        }
        val pApi = MTAccount.getCurrentApiHost() + "/common/is_phone_registered.json"
        AccountRequestHelper.signRequest(pApi, accessToken, pParams, false)

        val pService = RetrofitProvider.getService(
                MTAccount.getCurrentApiHost(), AccountApi::class.java)
        // The "#quick" suffix in the tag separates operator checks from the SMS-based check in
        // whatever handleHttpException does with the tag.
        return handleHttpException(application, "AccountBindModel#checkPhoneIsRegistered#quick", true) {
            pService.checkPhoneRegistered(accessToken, AccountTokenUtils.getDeviceId(BaseApplication.getApplication()), pParams)
        }
    }

    /*------------验证匹配手机并登录------------*/

   suspend fun requestAssocPhone(
            bean: AccountSdkVerifyPhoneDataBean,
            verifyCode: String,
            allowUpdate: Boolean
    ): AccountApiResult<AccountSdkLoginSuccessBean> {
        // This mirrors bindPhone's SMS parameters, with the extra optional allow_update flag.
        val pParams = AccountRequestHelper.commonParams().apply {
            put("is_operators", "0")
            put("phone_cc", bean.phoneCC)
            put("phone", bean.phoneNum)
            put("verify_code", verifyCode)
            if (registerProcess && registerToken.isNotEmpty()) {
                put("register_token", registerToken)
            }
            // allow_update is either "1" or left out entirely, never sent as "0".
            if (allowUpdate) {
                put("allow_update", "1")
            }
        }
        // During registration this uses create_and_assoc_phone, which creates the account and
        // links the phone in one request. Otherwise assoc_phone links the phone to the account
        // behind accessToken.
        val pApi = if (registerProcess && registerToken.isNotEmpty()) {
            MTAccount.getCurrentApiHost() + "/account/create_and_assoc_phone.json"
        } else {
            MTAccount.getCurrentApiHost() + "/account/assoc_phone.json"
        }
        AccountRequestHelper.signRequest(pApi, accessToken, pParams, false)

        val pService = RetrofitProvider.getService(
                MTAccount.getCurrentApiHost(), AccountApi::class.java)
        return if (registerProcess && registerToken.isNotEmpty()) {
            handleHttpException(application, 
                    "AccountBindModel#createAccountAndAssocPhone"
            ) {
                pService.createAndAssocPhone(AccountTokenUtils.getDeviceId(BaseApplication.getApplication()), pParams)
            }
        } else {
            handleHttpException(application, 
                    "AccountBindModel#bindPhone"
            ) {
                pService.assocPhone(accessToken, AccountTokenUtils.getDeviceId(BaseApplication.getApplication()), pParams)
            }

        }
    }

   suspend fun requestAssocPhone(
            operator: MobileOperator,
            baseAccessToken: BaseAccessToken,
            allowUpdate: Boolean
    ): AccountApiResult<AccountSdkLoginSuccessBean> {
        // These params are identical to the operator bindPhone except for allow_update, and the
        // same endpoint choice applies.
        val pParams = AccountRequestHelper.commonParams().apply {
            put("is_operators", "1")
            put("platform", operator.operatorName)
            putAll(baseAccessToken.toRequestParams())
            if (registerProcess && registerToken.isNotEmpty()) {
                put("register_token", registerToken)
            }
            if (allowUpdate) {
                put("allow_update", "1")
            }
        }
        val pApi = if (registerProcess && registerToken.isNotEmpty()) {
            MTAccount.getCurrentApiHost() + "/account/create_and_assoc_phone.json"
        } else {
            MTAccount.getCurrentApiHost() + "/account/assoc_phone.json"
        }
        AccountRequestHelper.signRequest(pApi, accessToken, pParams, false)

        val pService = RetrofitProvider.getService(
                MTAccount.getCurrentApiHost(), AccountApi::class.java)
        return if (registerProcess && registerToken.isNotEmpty()) {
            handleHttpException(application, 
                    "AccountBindModel#createAccountAndAssocPhone",
                    true
            ) {
                pService.createAndAssocPhone(AccountTokenUtils.getDeviceId(BaseApplication.getApplication()), pParams)
            }
        } else {
            handleHttpException(application, 
                    "AccountBindModel#assocPhone",
                    true
            ) {
                pService.assocPhone(accessToken, AccountTokenUtils.getDeviceId(BaseApplication.getApplication()), pParams)
            }
        }
    }

    /*---------获取验证码--------------*/

    /**
     * 获取短信验证码
     */
    suspend fun requestSmsVerifyCode(
            sceneType: SceneType,
            type: String,
            bean: AccountSdkVerifyPhoneDataBean,
            captcha: String?
    ): AccountApiResult<Any> {
        // The endpoint is fixed, so the registration state only adds register_token and does not
        // change the URL.
        val pApi = MTAccount.getCurrentApiHost() + "/common/text_verify_code.json"
        val pParams = AccountRequestHelper.commonParams().apply {
            put("phone_cc", bean.phoneCC)
            put("phone", bean.phoneNum)
            put("type", type)
            // A null or empty captcha is left out rather than sent as an empty value.
            if (!captcha.isNullOrEmpty()) {
                put("captcha", captcha)
            }
            // scene_type is sent for every scene except FULL_SCREEN. For example, a HALF_SCREEN
            // caller sends its own sceneType.type, while a full-screen caller sends no scene key
            // at all.
            if (SceneType.FULL_SCREEN != sceneType) {
                put("scene_type", sceneType.type)
            }
            // This is always sent as "1" on code requests from this class, together with the
            // caller-given type.
            put("ignore_already_registered", "1")
            if (registerProcess && registerToken.isNotEmpty()) {
                put("register_token", registerToken)
            }
        }
        AccountRequestHelper.signRequest(pApi, accessToken, pParams, false)

        val pService = RetrofitProvider.getService(
                MTAccount.getCurrentApiHost(), AccountApi::class.java)
        return handleHttpException(application, "AccountBindModel#requestSmsVerifyCode") {
            pService.sendTextVerifyCodeWithAccessToken(AccountTokenUtils.getDeviceId(BaseApplication.getApplication()), accessToken, pParams)
        }
    }


    /**
     * 获取语音验证码
     */
    suspend fun requestVoiceVerifyCode(
            sceneType: SceneType,
            type: String,
            bean: AccountSdkVerifyPhoneDataBean,
            captcha: String?
    ): AccountApiResult<Any> {
        // The parameter keys match requestSmsVerifyCode, but the voice endpoint and service method
        // are used, and the token is passed after the device id.
        val pApi = MTAccount.getCurrentApiHost() + "/common/voice_verify_code.json"
        val pParams = AccountRequestHelper.commonParams().apply {
            put("phone_cc", bean.phoneCC)
            put("phone", bean.phoneNum)
            if (!captcha.isNullOrEmpty()) {
                put("captcha", captcha)
            }
            put("type", type)
            if (SceneType.FULL_SCREEN != sceneType) {
                put("login_scene_type", SceneType.HALF_SCREEN.type)
            }
            put("ignore_already_registered", "1")
            if (registerProcess && registerToken.isNotEmpty()) {
                put("register_token", registerToken)
            }
        }
        AccountRequestHelper.signRequest(pApi, accessToken, pParams, false)
        val pService = RetrofitProvider.getService(
                MTAccount.getCurrentApiHost(), AccountApi::class.java
        )
        return handleHttpException(application, 
                "AccountBindModel#requestVoiceVerifyCode"
        ) {
            pService.sendVoiceCodeWithAccessToken(AccountTokenUtils.getDeviceId(BaseApplication.getApplication()), accessToken, pParams)
        }
    }

    /*---------更改手机号-------------*/

    suspend fun unbindPhone(
            bean: AccountSdkVerifyPhoneDataBean?,
            verifyCode: String
    ): AccountApiResult<Any> {
        // A null bean means the caller has no code to check, so the unbind request is sent at once
        // without a prior verification round trip.
        if (bean == null) {
            //不需要再单独验证验证码了。
            return unbindPhone()
        }
        // Verification runs first, and unbind runs only if it succeeds. On failure, the
        // verification result itself is returned, so callers see the code error rather than an
        // unbind error.
        val verify = verifySmsCode(bean, verifyCode)
        if (verify.isSuccess()) {
            return unbindPhone()
        }
        return verify
    }

    /**
     * The request carries only the common params and device id: no phone, code, signing call or
     * accessToken argument is added here.
     */
    internal suspend fun unbindPhone(): AccountApiResult<Any> {
        val pParams = AccountRequestHelper.commonParams()
        // Obtained through newService rather than the getService used by the bind and link calls
        // above. The same applies to verifySmsCode.
        val pService = RetrofitProvider.newService(
                MTAccount.getCurrentApiHost(), AccountApi::class.java)
        return handleHttpException(application, "AccountBindModel#unbindPhone") {
            pService.unbindPhone(AccountTokenUtils.getDeviceId(BaseApplication.getApplication()), pParams)
        }
    }

    /**
     * This checks the code on its own and returns the raw result, and unbindPhone(bean, code)
     * relies on that result's isSuccess() to decide whether to proceed.
     */
    suspend fun verifySmsCode(
            bean: AccountSdkVerifyPhoneDataBean,
            verifyCode: String
    ): AccountApiResult<Any> {
        val pParams = AccountRequestHelper.commonParams().apply {
            put("phone_cc", bean.phoneCC)
            put("phone", bean.phoneNum)
            put("verify_code", verifyCode)
        }

        val pService = RetrofitProvider.newService(
                MTAccount.getCurrentApiHost(), AccountApi::class.java)
        return handleHttpException(application, "AccountBindModel#verifySmsCode") {
            pService.verifySmsCode(AccountTokenUtils.getDeviceId(BaseApplication.getApplication()), pParams)
        }
    }
}
