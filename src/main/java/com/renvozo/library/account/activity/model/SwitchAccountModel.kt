/*
 * Loads the locally stored account history, sends the device login passwords of those entries to
 * the server in one signed request, and matches the reply back to the local entries. Entries the
 * server returns get refreshed profile fields, and a changed name or avatar is handed to
 * AccountUserStore for the current account or to UserHistoryRemover for the others. Entries the
 * server leaves out have their device password set to null. The caller gets the entries that still
 * hold a password, or only the current account when the server reports a negative error code.
 */
package com.renvozo.library.account.activity.model

import android.app.Application
import com.google.gson.reflect.TypeToken
import com.renvozo.library.account.api.AccountApi
import com.renvozo.library.account.api.RetrofitProvider
import com.renvozo.library.account.api.handleHttpExceptionToJson
import com.renvozo.library.account.bean.AccountApiResult
import com.renvozo.library.account.bean.AccountSdkCheckDevicePwdBean
import com.renvozo.library.account.bean.AccountSdkUserHistoryBean
import com.renvozo.library.account.open.AccountSdkFacade
import com.renvozo.library.account.util.AccountSdkLog
import com.renvozo.library.account.util.AccountUserStore
import com.renvozo.library.account.util.CredentialStore
import com.renvozo.library.account.util.JsonUtil
import com.renvozo.library.account.util.UserHistoryRemover
import network.AccountRequestHelper

//账号切换功能相关的model（纯kotlin文件）
class SwitchAccountModel(private val application: Application) {

    /**
     * 从本地获取历史账号，向服务端校验各账号的设备登录密码并同步账号信息
     *
     * @return 校验后仍有设备登录密码的本地账号；本地没有历史账号时返回null
     */
    suspend fun getAvailableHistoryBeanList(): ArrayList<AccountSdkUserHistoryBean>? {
        // A missing or empty history returns null, which callers can tell apart from the empty
        // list returned when the check fails.
        val copiedList = CredentialStore.getUserHistoryList()
        if (copiedList.isNullOrEmpty()) {
            return null
        }
        // currentUid is used twice below: its entry gets an empty password instead of being left
        // as is, and it is the only entry kept when the error code is negative.
        val currentUid = AccountSdkFacade.getUid()

        // Keyed by password because the reply identifies entries by deviceLoginPwd; if two entries
        // share a password, the later one replaces the earlier in the map while both passwords
        // stay in filteredDevicePwd.
        val mapDevicePwdToHistoryBean = HashMap<String, AccountSdkUserHistoryBean>()
        val filteredDevicePwd = ArrayList<String>()
        val allUidList = ArrayList<String>()
        for (historyBean in copiedList) {
            allUidList.add(historyBean.uid)
            val devicePwd = historyBean.getDevicePassword(false)
            if (devicePwd.isNullOrEmpty()) {
                // The current account is not put in the map, so the clearing loop further down
                // never sets its password to null.
                if (currentUid == historyBean.uid) {
                    // 当前登录账号缺少device_pwd时置为空串
                    historyBean.setDevicePassword("")
                }
                continue
            }
            mapDevicePwdToHistoryBean[devicePwd] = historyBean
            filteredDevicePwd.add(devicePwd)
        }
        val accountApi = RetrofitProvider
                .getService(AccountSdkFacade.getEnvironmentUrl(), AccountApi::class.java)
        val url = AccountSdkFacade.getEnvironmentUrl() + "/common/check_device_login_pwd_list"
        val commonParams = AccountRequestHelper.getCommonParams(AccountSdkFacade.getClientId())
        // The passwords travel as one JSON array string in the device_login_pwd parameter.
        val devicePasswordsListJson = JsonUtil.toJson(filteredDevicePwd)
        // Only uids are logged, never the passwords, and only when debug logging is enabled.
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.debug("checkDevicePassword uid $allUidList")
        }
        commonParams["device_login_pwd"] = devicePasswordsListJson
        val accessToken = AccountSdkFacade.getAccessToken()
        // sendSignedRequest receives the same map instance that checkDeviceLoginPwdList sends, so
        // any entry it adds to commonParams goes out with the request.
        AccountRequestHelper.sendSignedRequest(url, accessToken, commonParams, true)
        var json = handleHttpExceptionToJson(application, "SwitchAccountModel#getAvailableHistoryBeanList") {
            accountApi.checkDeviceLoginPwdList(accessToken, commonParams).string()
        }
        val resultList = ArrayList<AccountSdkUserHistoryBean>()
        var bean: AccountApiResult<*>
        try {
            // The typed parse expects a list of response beans; if the body has another shape, the
            // catch keeps only the meta so the branches below still work.
            bean = JsonUtil.fromJson(json,
                    object : TypeToken<AccountApiResult<List<AccountSdkCheckDevicePwdBean.ResponseBean?>?>?>() {}.type)
        } catch (e: Exception) {
            // 解析失败时只取meta
            val metaBean = JsonUtil.fromJson<AccountApiResult<*>>(json,
                    object : TypeToken<AccountApiResult<String?>?>() {}.type)?.meta
            // When not even meta can be parsed, code -1 is used, which takes the negative branch
            // and returns only the current account.
            bean = AccountApiResult<Any>(
                    metaBean ?: AccountApiResult.MetaBean(-1))
        }
        if (bean.isSuccess) {
            val respList: List<AccountSdkCheckDevicePwdBean.ResponseBean>? = bean.response as List<AccountSdkCheckDevicePwdBean.ResponseBean>?
            if (respList != null) {
                for (respBean in respList) {
                    // Removing a matched password leaves the map holding only passwords the server
                    // did not return.
                    val foundBean = mapDevicePwdToHistoryBean.remove(respBean.deviceLoginPwd)
                    if (foundBean != null) {
                        foundBean.vip = respBean.vip
                        foundBean.loginHistory = respBean.loginHistory
                        foundBean.loginMethodList = respBean.loginMethodList
                        // vip, loginHistory and loginMethodList are set only on the in-memory
                        // bean; the name and avatar are passed on for storing only when one of
                        // them differs.
                        if (foundBean.screen_name != respBean.screenName || foundBean.avatar != respBean.avatar) {
                            foundBean.screen_name = respBean.screenName
                            foundBean.avatar = respBean.avatar
                            val ifCurrentUid = foundBean.uid == currentUid
                            if (ifCurrentUid) {
                                AccountUserStore.updateScreenNameAndAvatar(foundBean)
                            } else {
                                UserHistoryRemover.update(foundBean)
                            }
                        }
                    }
                }
            }
            // Every password still in the map had no match in the reply.
            for ((_, value) in mapDevicePwdToHistoryBean) {
                // 剩余的device_pwd已失效，置为null
                value.setDevicePassword(null)
            }
            // The result keeps the order of copiedList and drops entries whose password is null at
            // this point.
            for (bean in copiedList) {
                if (bean.getDevicePassword(false) != null) {
                    resultList.add(bean)
                }
            }
        } else if (bean.meta.code < 0) {
            for (bean in copiedList) {
                if (bean.uid == currentUid) {
                    resultList.add(bean)
                }
            }
        }
        return resultList
    }

}
