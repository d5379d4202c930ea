/*
 * Keeps the account access token fresh around each request that passes through this OkHttp
 * interceptor. intercept first renews the stored token under a process-wide single-permit
 * semaphore when both login and refresh token are judged valid, then sends the request.
 * needsTokenRefresh inspects the JSON reply for expired-token codes. If one is found, intercept
 * takes the semaphore again, refreshes through refreshToken and replays the request, or replays it
 * with a skip header when the caller marked it to ignore the access token. refreshToken posts a
 * signed form through the same chain and saves or clears the stored oauth bean according to the
 * reply.
 */
package com.renvozo.library.account.api

import com.google.gson.reflect.TypeToken
import com.renvozo.library.account.bean.AccountApiResult
import com.renvozo.library.account.bean.AccountSdkLoginConnectBean
import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean
import com.renvozo.library.account.bean.AccountSdkRefreshTokenBean
import com.renvozo.library.account.open.AccountLogReport
import com.renvozo.library.account.open.AccountSdkFacade
import com.renvozo.library.account.util.JsonUtil
import com.renvozo.library.account.util.AccountSdkLog
import com.renvozo.library.account.util.AccountTokenUtils
import com.renvozo.library.account.util.AccountUserStore
import com.renvozo.library.account.util.InvalidatedSessionUid
import com.renvozo.secret.SigEntity
import java.io.IOException
import java.nio.charset.Charset
import java.util.concurrent.Semaphore
import network.AccountRequestHelper
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer
import okio.GzipSource

open class RefreshTokenInterceptor : Interceptor {

    companion object {

        /**
         * Lives in the companion, so it is shared by every instance. Token reads and refreshes are
         * serialised across all clients, and each acquire below is paired with a release in a
         * finally block.
         */
        private val refreshLock = Semaphore(1)

        private var enabled = true
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val clientId = AccountSdkFacade.getClientId()
        val semaphore = refreshLock
        semaphore.acquire()
        var request = chain.request()
        // 请求头带有Ignore_Access_Token时，刷新失败后跳过后台accessToken的检查
        val ignoreAccessToken = !request.header("Ignore_Access_Token").isNullOrEmpty()
        if (ignoreAccessToken) {
            // The marker header is stripped so the server never sees it; only the local
            // ignoreAccessToken flag carries it into the retry decision below.
            request = chain.request().removeHeader("Ignore_Access_Token")
        }

        try {
            // Runs before the first attempt, so a token that can still be refreshed is renewed up
            // front. The held semaphore keeps concurrent requests from refreshing at the same
            // time.
            val oauthBean = AccountTokenUtils.getCallOauthBeanNoSync(clientId)
            if (AccountTokenUtils.isLoginValid(oauthBean) && AccountTokenUtils.isRefreshTokenValid(oauthBean)) {
                AccountSdkLog.debug("RefreshTokenInterceptor1")
                refreshToken(chain, oauthBean)
            }
        } finally {
            // The lock is released before the real call, so the network round trip does not block
            // other requests.
            semaphore.release()
        }

        //先执行一次
        var response = chain.proceed(request)

        //如果不用刷新再直接返回
        if (!needsTokenRefresh(response)) {
            return response
        }

        try {
            // The lock is taken again because needsTokenRefresh may just have cleared the stored
            // bean. The bean is then re-read under the lock.
            semaphore.acquire()
            AccountSdkLog.debug("RefreshTokenInterceptor semaphore.acquire()")
            val oauthBean = AccountTokenUtils.getCallOauthBeanNoSync(clientId)
            // If the bean was cleared (codes 10109 or 10111 while a token existed), access_token
            // is empty. Unless the request was marked to ignore the token, the original error
            // response is returned untouched.
            if ((!oauthBean.access_token.isNullOrEmpty()) || ignoreAccessToken) {
                var refreshed = false
                if (AccountTokenUtils.isLoginValid(oauthBean) && AccountTokenUtils.isRefreshTokenValid(oauthBean)) {
                    AccountSdkLog.debug("RefreshTokenInterceptor2")
                    val token = refreshToken(chain, oauthBean)
                    // refreshToken returns null on any failure, so only a non-empty new token
                    // counts as refreshed.
                    refreshed = !token.isNullOrEmpty()
                }
                //用新的请求，重走流程
                response = if (refreshed) {
                    // The failed response is closed before the request is replayed on the same
                    // chain, so its connection is not leaked.
                    response.close()
                    chain.proceed(request)
                } else {
                    // Without a new token, a marked request is replayed with Skip-Access-Token; an
                    // unmarked one passes the error response through.
                    if (ignoreAccessToken) {
                        //跳过后台accessToken的检查
                        val ignoreRequest = request.addHeader("Skip-Access-Token", "ignore-Access")
                        response.close()
                        chain.proceed(ignoreRequest)
                    } else {
                        response
                    }
                }
            }
        } finally {
            AccountSdkLog.debug("RefreshTokenInterceptor semaphore.release()")
            semaphore.release()
        }
        return response
    }

    /**
     * Only JSON responses are inspected. The whole body is buffered and read from a clone, so the
     * caller can still read it. Codes 10109 and 10111 return true and, when an access token
     * exists, record the current user id as invalidated and clear the stored bean. Code 10110
     * returns true without clearing anything. Any other code, a null parse result or a non-JSON
     * response returns false.
     */
    @Throws(IOException::class)
    open fun needsTokenRefresh(response: Response): Boolean {
        val contentType = response.header("Content-Type")
        if (contentType != null && contentType.contains("application/json")) {
            val responseBody = response.body
            if (responseBody != null) {
                val source = responseBody.source()
                if (source != null) {
                    source.request(Long.MAX_VALUE)
                    var buffer = source.buffer()

                    if ("gzip".equals(response.headers["Content-Encoding"], ignoreCase = true)) {
                        var gzippedResponseBody: GzipSource? = null
                        try {
                            // The buffer is cloned so the decompression does not drain the
                            // buffered body that the caller will read later.
                            gzippedResponseBody = GzipSource(buffer.clone())
                            buffer = Buffer()
                            buffer.writeAll(gzippedResponseBody)
                        } finally {
                            gzippedResponseBody?.close()
                        }
                    }
                    val apiResult: AccountApiResult<Any>? = JsonUtil.fromJson(
                            buffer.clone().readString(Charset.defaultCharset()),
                            object : TypeToken<AccountApiResult<Any>>() {}.type)
                    val code = apiResult?.meta?.code

                    if (code == 10109 || code == 10111) {
                        val token = AccountSdkFacade.getAccessToken()
                        val noAccessToken = (token.isNullOrEmpty())
                        if (!noAccessToken) {
                            val user = AccountUserStore.getUser()
                            if (user != null) {
                                InvalidatedSessionUid.setUid(user.id.toString())
                            }
                            AccountTokenUtils.clearOauthBean(AccountSdkFacade.getClientId())
                        }
                        return true
                    } else if (code == 10110) {
                        return true
                    }
                }
            }
        }
        return false
    }


    /**
     * 刷新Token
     *
     * @param chain
     */
    @Synchronized
    @Throws(IOException::class)
    open fun refreshToken(chain: Interceptor.Chain, oldOauthBean: AccountSdkLoginConnectBean): String? {
        // Stays null unless the refresh reply succeeds; intercept relies on that to tell success
        // from failure.
        var tokenResult: String? = null
        val url: String = AccountSdkFacade.getEnvironmentUrl() + AccountRequestHelper.REFRESH_TOKEN_PATH
        val requestBuilder = okhttp3.Request.Builder().url(url)
        requestBuilder.addHeader("Skip_Sig", "skip")

        //添加刷新的token
        requestBuilder.addHeader("Access-Token", oldOauthBean.access_token)

        val commonParams = AccountRequestHelper.getCommonParams()
        // Both fields are added before the body is built, so they are part of the values passed to
        // generateSig.
        commonParams["refresh_token"] = oldOauthBean.refresh_token
        commonParams["from_sdk"] = "1"
        val bodyBuilder = FormBody.Builder()
        for (entry in commonParams.entries) {
            bodyBuilder.add(entry.key, entry.value)
        }
        //重新生成sig
        var tempRequest = requestBuilder.post(bodyBuilder.build()).build()

        // The signature is computed over a request without sig fields. The three sig fields are
        // then appended and the request is rebuilt. When generateSig returns null, the request is
        // sent without them.
        var fieldsNames: Array<String> = commonParams.values.toTypedArray()
        val sign: SigEntity? = SigInterceptor.generateSig(tempRequest, fieldsNames)
        if (sign != null) {
            bodyBuilder.add("sig", sign.sig)
            bodyBuilder.add("sigVersion", sign.sigVersion)
            bodyBuilder.add("sigTime", sign.sigTime)
        }
        tempRequest = requestBuilder.post(bodyBuilder.build()).build()

        // chain.proceed hands the request to the interceptors after this one, not back into this
        // one. That matters because the caller still holds the semaphore here.
        val newResponse = chain.proceed(tempRequest)
        val result = newResponse.body?.string()
        AccountSdkLog.debug("refreshToken code: ${newResponse.code}")
        val accountResult: AccountApiResult<AccountSdkRefreshTokenBean.ResponseBean> = try {
            JsonUtil.fromJson(result,
                    object : TypeToken<AccountApiResult<AccountSdkRefreshTokenBean.ResponseBean>>() {}.type)
        } catch (e: Exception) {
            // A parse failure falls back to a result holding only a fresh MetaBean, which then
            // takes the failure branch.
            AccountApiResult<AccountSdkRefreshTokenBean.ResponseBean>(AccountApiResult.MetaBean())
        }
        // On success the stored bean for the current client id is replaced by one built from every
        // token and expiry field in the reply.
        if (accountResult.isSuccess()) {
            tokenResult = accountResult.response!!.access_token
            val newOauthBean = AccountSdkLoginSuccessBean()
            newOauthBean.access_token = accountResult.response!!.access_token
            newOauthBean.expires_at = accountResult.response!!.expires_at
            newOauthBean.refresh_token = accountResult.response!!.refresh_token
            newOauthBean.refresh_expires_at = accountResult.response!!.refresh_expires_at
            newOauthBean.refresh_time = accountResult.response!!.refresh_time
            newOauthBean.webview_token = accountResult.response!!.webviewToken
            AccountTokenUtils.saveOauthBean(newOauthBean, AccountSdkFacade.getClientId())
        } else {
            // Codes 10109 and 10111 discard the stored bean, so later requests see no access
            // token. Code 10112 only reports the old bean and the last exception; other codes
            // leave storage unchanged.
            when (accountResult.meta.code) {
                10109 -> {
                    AccountTokenUtils.clearOauthBean(AccountSdkFacade.getClientId())
                }

                10111 -> {
                    AccountTokenUtils.clearOauthBean(AccountSdkFacade.getClientId())
                }

                10112 -> {
                    AccountLogReport.report(AccountLogReport.Level.E,
                            AccountLogReport.Sense.REFRESH_TOKEN,
                            AccountLogReport.Field.ERROR_INFO,
                            "refresh_token",
                            "$oldOauthBean, ${AccountLogReport.convert2String(AccountSdkFacade.lastException)}"
                    )
                }
            }
        }
        // The body was already consumed by string(); closing releases the response.
        newResponse.close()

        AccountSdkLog.debug("RefreshTokenInterceptor refreshToken ")
        return tokenResult
    }
}
