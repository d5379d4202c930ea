/*
 * Refreshes the account SDK's remote configuration on an IO coroutine and applies its side
 * effects. A successful response feeds the feature switches, the secondary-consent flag and
 * history clearing. Whatever the outcome, the phone number is prefetched and NetworkStateReceiver
 * is told whether a retry is still pending. The device-password check then runs only when the app
 * language differs from the one last recorded.
 */
package com.renvozo.library.account.util

import android.app.Application
import android.content.Context
import android.text.TextUtils
import com.renvozo.library.account.activity.model.AccountCommonModel
import com.renvozo.library.account.bean.AccountSdkConfigBean
import com.renvozo.library.account.open.AccountSdkFacade
import com.renvozo.library.account.util.login.QuickLoginUtils
import config.AccountFeatureSwitch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 配置处理的帮助类
 *
 */
object AccountSdkConfigurationUtil {

    /**
     * Language recorded by the last refresh that got past the language check; it is written from
     * the coroutine.
     */
    private var appLanguage: String = ""

    @JvmStatic
    fun refreshConfiguration(context: Context) {
        //优先请求配置接口
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.info("refreshConfiguration ...")
        }
        // The coroutine captures only the application context.
        val appContext = context.applicationContext as Application
        GlobalScope.launch(Dispatchers.IO) {
            val model = AccountCommonModel(appContext)
            val result = model.getAppConfig()
            var networkSuccess = false
            if (result.isSuccess) {
                networkSuccess = true
                val response: AccountSdkConfigBean.Response? = result.getData()
                if (response != null) {
                    AccountFeatureSwitch.applyConfig(appContext, response)
                    if (AccountSdkFacade.isSkipPrivacy()) {
                        //授权页二次同意的标志使用接口里的allow_collect
                        AccountSdkFacade.setSecondaryFlag(response.allow_collect == 1)
                    }
                    if (response.open_login_history == 0) {
                        //历史登录功能关闭,则删除所有记录
                        UserHistoryRemover.removeAll()
                    }
                }
            }
            //向服务端预取手机号
            QuickLoginUtils.preGetPhone(appContext, 0)
            //注册网络状态监听,请求失败时在网络可用后重新请求配置接口
            val liveNetworkState = !networkSuccess
            // A failed config call passes true, so the receiver refreshes again once a network
            // with internet appears. A success passes false and clears any pending retry on an
            // existing receiver.
            NetworkStateReceiver.register(appContext, liveNetworkState)
            //记录语言
            val appContextLanguage = AccountLanauageUtil.getCurrentLanguage()
            if (TextUtils.equals(appLanguage, appContextLanguage)) {
                return@launch
            }
            appLanguage = appContextLanguage
            // If the last history entry lacks a device password but one is stored separately, that
            // password is copied in and persisted before the check below.
            val historyBean = CredentialStore.getLastUserHistory()
            if (historyBean != null && TextUtils.isEmpty(historyBean.devicePassword)) {
                val storedDevicePassword = CredentialStore.getStoredDevicePassword()
                if (!TextUtils.isEmpty(storedDevicePassword)) {
                    historyBean.devicePassword = storedDevicePassword
                    UserHistoryRemover.update(historyBean)
                }
            }
            if (historyBean != null && !TextUtils.isEmpty(historyBean.devicePassword)) {
                model.checkDevicePassword(historyBean)
            } else {
                if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                    AccountSdkLog.debug("checkDevicePassword invalid password")
                }
            }
        }
    }
}
