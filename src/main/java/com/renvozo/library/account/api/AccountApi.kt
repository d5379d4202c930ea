/*
 * Declares the account service's HTTP endpoints as a Retrofit interface. Most calls are suspend
 * functions that return a parsed AccountApiResult; three return a Call that the caller must
 * execute or enqueue, and one returns the raw ResponseBody. Retrofit omits a header parameter when
 * its value is null, after which AccessTokenInterceptor may still add the current Access-Token.
 * SigInterceptor signs non-empty form bodies and query strings.
 */
package com.renvozo.library.account.api

import com.renvozo.library.account.bean.AccountApiResult
import com.renvozo.library.account.bean.AccountAuthBean
import com.renvozo.library.account.bean.AccountSdkCheckDevicePwdBean
import com.renvozo.library.account.bean.AccountSdkCheckOfflineBean
import com.renvozo.library.account.bean.AccountSdkConfigBean
import com.renvozo.library.account.bean.AccountSdkFuzzyTokenBean
import com.renvozo.library.account.bean.AccountSdkIsRegisteredBean
import com.renvozo.library.account.bean.AccountSdkLoginMethodBean
import com.renvozo.library.account.bean.AccountSdkLoginSsoCheckBean
import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean
import com.renvozo.library.account.bean.AccountSdkUserStatusBean
import com.renvozo.library.account.bean.QrCodeScanBean
import java.util.HashMap
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.FieldMap
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface AccountApi {
    /**
     * Only Unlogin-Token is sent explicitly. Because the request carries no Access-Token of its
     * own, AccessTokenInterceptor adds the current token whenever one exists.
     */
    @FormUrlEncoded
    @POST("/account/create_and_assoc_phone.json")
    suspend fun createAndAssocPhone(
        @Header("Unlogin-Token") unloginToken: String?,
        @FieldMap params: HashMap<String, String>? = null
    ): AccountApiResult<AccountSdkLoginSuccessBean>

    /**
     * Unlike bindPhone, the token header here is named access_token. It is sent exactly as passed
     * and left out when null.
     */
    @FormUrlEncoded
    @POST("/account/active_app")
    suspend fun activeApp(
        @Header("Unlogin-Token") unloginToken: String?,
        @Header("access_token") accessToken: String?,
        @FieldMap params: HashMap<String, String?>
    ): AccountApiResult<Any>

    /**
     * 创建帐号
     */
    @FormUrlEncoded
    @POST("/account/create.json")
    suspend fun createAccount(
        @Header("Unlogin-Token") unloginToken: String?,
        @FieldMap params: HashMap<String, String?>? = null
    ): AccountApiResult<AccountSdkLoginSuccessBean>


    /**
     * 绑定手机号
     */
    @FormUrlEncoded
    @POST("/account/bind_phone.json")
    suspend fun bindPhone(
        @Header("Access-Token") accessToken: String?,
        @Header("Unlogin-Token") unloginToken: String?,
        @FieldMap params: HashMap<String, String?>? = null
    ): AccountApiResult<AccountSdkLoginSuccessBean>

    /**
     * 关联手机号
     */
    @FormUrlEncoded
    @POST("/account/assoc_phone.json")
    suspend fun assocPhone(
        @Header("Access-Token") accessToken: String?,
        @Header("Unlogin-Token") unloginToken: String?,
        @FieldMap params: HashMap<String, String?>? = null
    ): AccountApiResult<AccountSdkLoginSuccessBean>

    /**
     * 校验短信验证码
     */
    @FormUrlEncoded
    @POST("/common/verify_sms_code.json")
    suspend fun verifySmsCode(
        @Header("Unlogin-Token") unloginToken: String?,
        @FieldMap params: HashMap<String, String?>
    ): AccountApiResult<Any>

    /**
     * 退出登录
     */
    @FormUrlEncoded
    @POST("/users/logout.json")
    fun logout(
        @Header("Unlogin-Token") unloginToken: String?,
        @Header("Access-Token") accessToken: String,
        @FieldMap params: HashMap<String, String?>
    ): Call<AccountApiResult<Any>>

    /**
     * Uses the same endpoint as sendVoiceCode but passes the caller's Access-Token explicitly.
     * When that token is null, the header is omitted and AccessTokenInterceptor fills in the
     * current token, so both variants can end up sending the same header.
     */
    @FormUrlEncoded
    @POST("/common/voice_verify_code.json")
    suspend fun sendVoiceCodeWithAccessToken(
        @Header("Unlogin-Token") unloginToken: String?,
        @Header("Access-Token") accessToken: String?,
        @FieldMap params: HashMap<String, String?>? = null
    ): AccountApiResult<Any>

    /**
     * Shares its endpoint with sendTextVerifyCode. An explicit non-empty token here wins over the
     * SDK's current one, since AccessTokenInterceptor adds the header only when none is present.
     */
    @FormUrlEncoded
    @POST("/common/text_verify_code.json")
    suspend fun sendTextVerifyCodeWithAccessToken(
        @Header("Unlogin-Token") unloginToken: String?,
        @Header("Access-Token") accessToken: String?,
        @FieldMap params: HashMap<String, String?>? = null
    ): AccountApiResult<Any>

    /**
     * 发送验证码
     */
    @FormUrlEncoded
    @POST("/common/text_verify_code.json")
    suspend fun sendTextVerifyCode(
        @Header("Unlogin-Token") unloginToken: String?,
        @FieldMap params: HashMap<String, String?>
    ): AccountApiResult<Any>

    /**
     * 检测手机号是否注册
     */
    @FormUrlEncoded
    @POST("/common/is_phone_registered.json")
    suspend fun checkPhoneRegistered(
        @Header("Access-Token") accessToken: String?,
        @Header("Unlogin-Token") unloginToken: String?,
        @FieldMap params: HashMap<String, String?>? = null
    ): AccountApiResult<AccountSdkIsRegisteredBean.ResponseInfo>

    /**
     * 发送语音验证码
     */
    @FormUrlEncoded
    @POST("/common/voice_verify_code.json")
    suspend fun sendVoiceCode(
        @Header("Unlogin-Token") unloginToken: String?,
        @FieldMap params: HashMap<String, String?>? = null
    ): AccountApiResult<Any>

    /**
     * 发送登录验证码
     */
    @FormUrlEncoded
    @POST("/common/login_verify_code.json")
    suspend fun sendLoginVerifyCode(
        @Header("Unlogin-Token") unloginToken: String?,
        @FieldMap params: HashMap<String, String?>? = null
    ): AccountApiResult<Any>

    /**
     * 发送邮箱验证码
     */
    @FormUrlEncoded
    @POST("/common/send_email_verify_code.json")
    suspend fun sendEmailVerifyCode(
        @Header("Unlogin-Token") unloginToken: String?,
        @FieldMap params: HashMap<String, String?>? = null
    ): AccountApiResult<Any>

    /**
     * 登录获取access_token
     */
    @FormUrlEncoded
    @POST("/oauth/access_token.json")
    suspend fun getOAuthToken(
        @Header("Unlogin-Token") unloginToken: String?,
        @FieldMap params: HashMap<String, String?>
    ): AccountApiResult<AccountSdkLoginSuccessBean>

    /**
     * A GET has no body, so SigInterceptor signs the query values instead of form fields. The
     * map's values are non-null in the type, which matches what Retrofit requires.
     */
    @GET("/common/is_password_strong.json")
    suspend fun checkPasswordStrength(
        @Header("Unlogin-Token") unloginToken: String?,
        @QueryMap params: HashMap<String, String>
    ): AccountApiResult<Any>

    /**
     * 解绑手机号
     */
    @FormUrlEncoded
    @POST("/account/unbind_phone.json")
    suspend fun unbindPhone(
        @Header("Unlogin-Token") unloginToken: String?,
        @FieldMap params: HashMap<String, String?>
    ): AccountApiResult<Any>

    /**
     * Posts to the same path as getOAuthToken. The two differ only in whether the field map may be
     * null and has a default.
     */
    @FormUrlEncoded
    @POST("/oauth/access_token.json")
    suspend fun getOAuthAccessToken(
        @Header("Unlogin-Token") unloginToken: String?,
        @FieldMap params: HashMap<String, String?>? = null
    ): AccountApiResult<AccountSdkLoginSuccessBean>

    /**
     * Sends no Unlogin-Token, so authentication rests on the Access-Token that
     * AccessTokenInterceptor adds. Without a current token, the request goes out with none.
     */
    @GET("/users/show_current.json")
    suspend fun getCurrentUser(@QueryMap params: HashMap<String, String>): AccountApiResult<AccountSdkLoginSuccessBean>

    /**
     * 查询用户状态
     */
    @GET("/account/get_user_status")
    suspend fun getUserStatus(
        @Header("Unlogin-Token") unloginToken: String?,
        @QueryMap params: HashMap<String, String>
    ): AccountApiResult<AccountSdkUserStatusBean.ResponseBean>

    @GET("/init/get_app_config.json")
    @Headers("Ignore_Access_Token: true")
    suspend fun getAppConfig(@QueryMap params: HashMap<String, String>): AccountApiResult<AccountSdkConfigBean.Response>

    @GET("/account/check_offline.json")
    suspend fun checkOffline(@QueryMap params: HashMap<String, String>): AccountApiResult<AccountSdkCheckOfflineBean.ResponseBean>

    /**
     * 检测帐号是否可信
     */
    @FormUrlEncoded
    @POST("/users_safety/is_credibility.json")
    suspend fun checkCredibility(
        @Header("Unlogin-Token") unloginToken: String?,
        @Header("Access-Token") accessToken: String?,
        @FieldMap params: HashMap<String, String?>
    ): AccountApiResult<Any>

    /**
     * 获取用户授权的信息
     */
    @FormUrlEncoded
    @POST("/api/web_view_auth/new_list.json")
    @Headers("Skip-Access-Token: true")
    fun getWebViewAuthList(@FieldMap params: Map<String, String?>): Call<AccountApiResult<AccountAuthBean.ResponseBean>>

    /**
     * Returns a Call instead of suspending, so the caller chooses execute or enqueue. The map's
     * type admits null keys, yet Retrofit rejects them at call time.
     */
    @FormUrlEncoded
    @POST("/api/oauth/access_token.json")
    fun requestOAuthAccessToken(@FieldMap params: Map<String?, String?>): Call<AccountApiResult<AccountSdkFuzzyTokenBean.ResponseBean>>

    /**
     * Returns the same AccountSdkLoginSuccessBean result type as getOAuthToken and createAccount.
     */
    @FormUrlEncoded
    @POST("/sso/access_token.json")
    suspend fun getSsoAccessToken(
        @Header("Unlogin-Token") unloginToken: String?,
        @FieldMap params: HashMap<String, String?>
    ): AccountApiResult<AccountSdkLoginSuccessBean>

    /**
     * Takes no header parameters, so the only Access-Token that can reach the server here is one
     * added by AccessTokenInterceptor.
     */
    @FormUrlEncoded
    @Headers("Ignore_Access_Token: true")
    @POST("/sso/check_access_token.json")
    suspend fun checkSsoAccessToken(@FieldMap params: HashMap<String, String?>): AccountApiResult<AccountSdkLoginSsoCheckBean.ResponseBean>

    @GET("/account/login_method_list.json")
    suspend fun getLoginMethodList(
        @Header("Unlogin-Token") unloginToken: String?,
        @QueryMap params: HashMap<String, String>
    ): AccountApiResult<AccountSdkLoginMethodBean.ResponseBean>

    /**
     * 检测设备登录密码
     */
    @GET("/common/check_device_login_pwd")
    @Headers("Ignore_Access_Token: true")
    suspend fun checkDeviceLoginPwd(
        @Header("Unlogin-Token") unloginToken: String?,
        @QueryMap params: HashMap<String, String>
    ): AccountApiResult<AccountSdkCheckDevicePwdBean.ResponseBean>

    /**
     * Returns the raw ResponseBody instead of AccountApiResult, so the caller must read it, close
     * it and parse it itself.
     */
    @FormUrlEncoded
    @POST("/common/check_device_login_pwd_list")
    suspend fun checkDeviceLoginPwdList(
        @Header("Access-Token") accessToken: String?,
        @FieldMap params: HashMap<String, String?>
    ): ResponseBody

    /**
     * The path has no leading slash, so Retrofit resolves it against the base URL's path, not the
     * host root as the other paths do.
     */
    @FormUrlEncoded
    @POST("qr/update_status")
    suspend fun updateQrStatus(@FieldMap params: HashMap<String, String>): AccountApiResult<QrCodeScanBean>

    /**
     * 查询注销结果
     */
    @GET("/log_off/result.json")
    suspend fun getLogOffResult(
        @Header("Unlogin-Token") unloginToken: String?,
        @QueryMap params: HashMap<String, String>
    ): AccountApiResult<AccountSdkLoginMethodBean.ResponseBean>
}
