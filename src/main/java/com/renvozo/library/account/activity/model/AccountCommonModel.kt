/*
 * Builds and sends account-service requests to the current API host. Each public method takes a
 * parameter map from AccountRequestHelper and creates an AccountApi service through
 * RetrofitProvider. It then either returns an unexecuted retrofit Call or, in suspend methods,
 * runs the request inside handleHttpException with a tag naming the call site. The SSO methods
 * turn locally stored SSO accounts into encoded id/token pairs, or send a client-id-to-token map
 * as JSON. On success, checkDevicePassword also writes the response back into a user-history bean
 * on the main dispatcher.
 */
package com.renvozo.library.account.activity.model

import android.app.Application
import android.text.TextUtils
import com.renvozo.library.account.api.AccountApi
import com.renvozo.library.account.api.RetrofitProvider
import com.renvozo.library.account.api.handleHttpException
import com.renvozo.library.account.bean.AccountApiResult
import com.renvozo.library.account.bean.AccountAuthBean
import com.renvozo.library.account.bean.AccountSdkCheckDevicePwdBean
import com.renvozo.library.account.bean.AccountSdkConfigBean
import com.renvozo.library.account.bean.AccountSdkFuzzyTokenBean
import com.renvozo.library.account.bean.AccountSdkLoginSsoCheckBean
import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean
import com.renvozo.library.account.bean.AccountSdkPlatform
import com.renvozo.library.account.bean.AccountSdkUserHistoryBean
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.util.AccountSdkLog
import com.renvozo.library.account.util.AccountTokenUtils
import com.renvozo.library.account.util.JsonUtil
import com.renvozo.library.account.util.SecretEncoder
import com.renvozo.library.account.util.UserHistoryRemover
import com.renvozo.library.application.BaseApplication
import config.AccountFeatureSwitch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import network.AccountRequestHelper
import account.sso.SsoAccountHelper

/**
 * The application is only handed to handleHttpException; the class keeps no other state.
 */
class AccountCommonModel(
    private val application: Application
) {

    /**
     * The Call is not executed here, so the caller must execute or enqueue it and handle its
     * failures.
     */
    fun requestAccountAuth(): retrofit2.Call<AccountApiResult<AccountAuthBean.ResponseBean>> {
        val commonParams = AccountRequestHelper.getCommonParams()
        val accountService = RetrofitProvider.newService(
            MTAccount.getCurrentApiHost(),
            AccountApi::class.java
        )
        return accountService.getWebViewAuthList(commonParams)
    }

    /**
     * Returns null when no SSO accounts are stored. It returns an empty map when every account is
     * skipped, so callers must handle both cases.
     */
    fun getAccessTokenList(): HashMap<String, String>? {
        val ssoHelper = SsoAccountHelper()
        val clientIdList = ssoHelper.querySsoAccounts();
        if (clientIdList == null || clientIdList.isEmpty()) return null
        val dataList = HashMap<String, String>()
        for (clientId in clientIdList) {//添加clientId
            val ssoAccountBean = ssoHelper.querySsoAccount(clientId)
            if (ssoAccountBean != null) {
                AccountSdkLog.log("getAccessTokenList => clientId:${ssoAccountBean.client_id}");
                // This shadows the loop's clientId, so the key comes from the stored bean's
                // client_id rather than the id used to look it up.
                val clientId = ssoAccountBean.client_id
                val key = SecretEncoder.encode(clientId, false)
                val access_token = ssoAccountBean.access_token
                val value = SecretEncoder.encode(access_token, false)
                // Entries whose encoded key is null, empty or equal to MTAccount.getClientId() are
                // left out, and a later account with the same key overwrites an earlier one.
                if (!key.isNullOrEmpty() && (key != MTAccount.getClientId())) {
                    dataList[key] = value
                }
            }
        }
        return dataList
    }

    /**
     * 退出当前登录状态
     */
    fun revokeAccessToken(accessToken: String): retrofit2.Call<AccountApiResult<Any>> {
        val map = AccountRequestHelper.getClientCommonParams(
            MTAccount.getClientId()
        )
        val accountService = RetrofitProvider.newService(
            MTAccount.getCurrentApiHost(),
            AccountApi::class.java
        )
        // The first argument is the token stored for this app and the second is the token passed
        // in, so the two can differ.
        return accountService.logout(
            AccountTokenUtils.getAccessToken(BaseApplication.getApplication()),
            accessToken,
            map
        )
    }

    /**
     * 获取自己
     */
    suspend fun getLoginUser(): AccountApiResult<AccountSdkLoginSuccessBean> {
        val map = AccountRequestHelper.getCommonParams()
        val accountService = RetrofitProvider.newService(
            MTAccount.getCurrentApiHost(),
            AccountApi::class.java
        )
        return handleHttpException(
            application,
            "AccountCommonModel#getLoginUser"
        ) {
            accountService.getCurrentUser(map)
        }
    }

    /**
     * 获取应用配置
     */
    suspend fun getAppConfig(): AccountApiResult<AccountSdkConfigBean.Response> {
        val map = AccountRequestHelper.getCommonParams()
        // mobile_maker is sent only while the HUAWEI platform is not in the disabled list.
        if (!MTAccount.getDisabledPlatforms()
                .contains(AccountSdkPlatform.HUAWEI)
        ) {
            map["mobile_maker"] = AccountSdkPlatform.HUAWEI.getValue()
        }
        val accountService = RetrofitProvider.newService(
            MTAccount.getCurrentApiHost(),
            AccountApi::class.java
        )
        return handleHttpException(
            application,
            "AccountCommonModel#requestCheckOffline"
        ) {
            accountService.getAppConfig(map)
        }
    }

    fun getFuzzyToken(): retrofit2.Call<AccountApiResult<AccountSdkFuzzyTokenBean.ResponseBean>> {
        val map = AccountRequestHelper.getCommonParams()
        val accountService = RetrofitProvider.newService(
            MTAccount.getCurrentApiHost(),
            AccountApi::class.java
        )
        return accountService.requestOAuthAccessToken(map)
    }

    /**
     * Duplicate client ids collapse to one entry with the last token. For example, two beans both
     * with client_id "a" give a one-entry map, and max_num becomes "1".
     */
    suspend fun requestSsoLogin(data: ArrayList<AccountSdkLoginSsoCheckBean.DataBean>): AccountApiResult<AccountSdkLoginSsoCheckBean.ResponseBean> {
        val map: MutableMap<String, String> = HashMap()
        data.forEach {
            map[it.client_id] = it.access_token
        }
        return requestSsoLoginData(map)
    }

    suspend fun checkDevicePassword(bean: AccountSdkUserHistoryBean): AccountApiResult<AccountSdkCheckDevicePwdBean.ResponseBean> {
        val commonParams = AccountRequestHelper.getClientCommonParams(
            MTAccount.getClientId()
        )
        // The password comes from the history bean as it was passed in; it is not read from
        // storage here.
        commonParams["device_login_pwd"] = bean.devicePassword
        val accountService = RetrofitProvider.newService(
            MTAccount.getCurrentApiHost(),
            AccountApi::class.java
        )

        return handleHttpException(
            application,
            "AccountCommonModel#checkDevicePassword"
        ) {
            val accessToken = AccountTokenUtils.getAccessToken(BaseApplication.getApplication())
            val deviceLoginRes = accountService.checkDeviceLoginPwd(accessToken, commonParams)
            // Only a successful result updates the bean. The result is returned unchanged in
            // either case.
            if (deviceLoginRes.isSuccess()) {
                // The bean update and UserHistoryRemover.update run on the main dispatcher, while
                // the request itself runs in the caller's context.
                withContext(Dispatchers.Main) {
                    updateUserHistory(bean, deviceLoginRes)
                }
            }
            return@handleHttpException deviceLoginRes
        }
    }

    private fun updateUserHistory(
        bean: AccountSdkUserHistoryBean,
        deviceLoginRes: AccountApiResult<AccountSdkCheckDevicePwdBean.ResponseBean>
    ) {
        // A null response body leaves the bean and the feature switch untouched.
        deviceLoginRes.getResponse()?.run {
            // When the password is not valid, vip and loginHistory are kept, but screen_name and
            // avatar are still overwritten below.
            if (!isValid) {
                AccountFeatureSwitch.setDevicePasswordValid(false)
            } else {
                AccountFeatureSwitch.setDevicePasswordValid(true)
                bean.vip = vip
                bean.isRefreshVip = true

                bean.loginHistory = loginHistory

                // The stored device password is replaced only when the server returns a non-empty
                // one.
                if (!TextUtils.isEmpty(deviceLoginPwd)) {
                    bean.devicePassword = deviceLoginPwd
                    bean.isRefreshDevicePassword = true
                }
            }

            bean.screen_name = screenName
            bean.avatar = avatar
            // Saves the bean whether or not the device password was valid.
            UserHistoryRemover.update(bean)

        }
    }

    /**
     * The map is sent as JSON under access_token_list, and max_num is its entry count. For
     * example, 2 entries give "2".
     */
    suspend fun requestSsoLoginData(it: Map<String, String>): AccountApiResult<AccountSdkLoginSsoCheckBean.ResponseBean> {
        return handleHttpException(
            application,
            "AccountCommonModel#requestSsoLoginData"
        ) {
            val ageToken = JsonUtil.toJson(it)
            val commonParams = AccountRequestHelper.getCommonParams()
            commonParams["access_token_list"] = ageToken
            commonParams["max_num"] = it.size.toString()
            // Here the service is built inside the handleHttpException block, unlike the other
            // methods.
            val accountService = RetrofitProvider.newService(
                MTAccount.getCurrentApiHost(),
                AccountApi::class.java
            )
            accountService.checkSsoAccessToken(commonParams)
        }
    }


    /**
     * The stored token is sent as the first argument and null as the second.
     */
    private suspend fun isDeviceCredibility(
        accountService: AccountApi,
        commonParams: HashMap<String, String?>
    ) = accountService.checkCredibility(
        AccountTokenUtils.getAccessToken(BaseApplication.getApplication()),
        null, commonParams
    )


    /**
     * Like the overload above, but it sends the given accessToken as the second argument.
     */
    private suspend fun isDeviceCredibility(
        accountService: AccountApi,
        accessToken: String,
        commonParams: HashMap<String, String?>
    ) = accountService.checkCredibility(
        AccountTokenUtils.getAccessToken(BaseApplication.getApplication()),
        accessToken, commonParams
    )

    /**
     * Sends only the supplied parameters, with no token argument.
     */
    private suspend fun requestCheckOffline(
        accountService: AccountApi,
        commonParams: HashMap<String, String>
    ) = accountService.checkOffline(commonParams)

}
