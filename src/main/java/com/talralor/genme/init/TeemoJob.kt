/*
 * Startup job that initializes the Teemo analytics SDK together with experiments and AppsFlyer.
 * start builds Teemo with privacy controls chosen from the user's agreement state, and this job
 * serves as Teemo's page listener, reporter and A/B listener. A reported gid goes to MTSub and
 * triggers web configuration. A/B responses fill the web abcode parameter, and runDeferred stores
 * a fetched gid token. Companion flags keep one-time experiment setup and network availability
 * shared across instances.
 */
package com.talralor.genme.init

import agent.Teemo
import agent.EventReporter
import agent.PageListener
import android.annotation.SuppressLint
import android.content.Context
import apm.strategy.ApmBase
import com.renvozo.library.abtesting.ABTestingConstants
import com.renvozo.library.analytics.base.content.PrivacyControl
import com.renvozo.library.application.BaseApplication
import com.renvozo.library.gdprsdk.GDPRManager
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.util.Debug.Debug
import com.renvozo.webview.core.CommonWebView
import com.talralor.genme.MtApplication
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.privacy.PrivacyHelper
import com.talralor.genme.privacy.PrivacyInfoHelper
import com.talralor.genme.testab.AbTestingHelper
import com.talralor.genme.utils.network.NetworkStateHolder
import device.MdidInfo
import experiment.ExperimentSdk
import logging.LogLevel
import predefined.AbTestListener
import app.predefined.AppConfig
import app.prefs.GidTokenSettings
import starter.SdkStarter
import analytics4.AppsFlyerHelper

class TeemoJob(application: MtApplication) :
    BaseInitJob("teemo", application), PageListener, EventReporter,
    AbTestListener {

    companion object {
        /**
         * Shared by all instances, so the experiment setup in initAnalytics runs at most once per
         * process.
         */
        private var initialized = false
        /**
         * Raised by initAnalytics when connected at init time, or set either way through
         * setNetworkAvailable.
         */
        private var networkAvailable = false
        fun isNetworkAvailable(): Boolean {
            return networkAvailable
        }

        /**
         * Enables every control first, then turns MAC address, app list and IMSI collection back
         * off, as init does; reversing the calls would leave them on.
         */
        fun updatePermissionState() {
            Teemo.setAllPrivacyControls(true)
            Teemo.refreshAbTesting()
            // 再次设置地址信息，禁掉获取mac地址
            Teemo.setPrivacyControl(PrivacyControl.C_MAC_ADDR, false)
            Teemo.setPrivacyControl(PrivacyControl.C_APP_LIST, false)
            Teemo.setPrivacyControl(PrivacyControl.C_IMSI, false)

            // The returned value is not used here.
            PrivacyInfoHelper.isConsentGiven()
            if (AppConfigHelper.isNetworkModeOne) {
                Debug.g(
                    "TeemJob",
                    "onUpdatePermission: 用户协议权限 刷新，是否同意=" + PrivacyHelper.getAgreementState().first
                )
            }
        }

        fun setNetworkAvailable(value: Boolean) {
            networkAvailable = value
        }
    }

    /**
     * Builds the experiment SDK in BLOCK_IN_BG mode with cache and logging, starts its receiver
     * and registers this job as A/B listener. The initialized flag guards all of this. The elapsed
     * build time is logged only in network mode one.
     */
    private fun initAnalytics() {
        if (!initialized) {
            val startTime = System.currentTimeMillis()
            ExperimentSdk.builder(BaseApplication.getApplication())
                .initMode(ABTestingConstants.INIT_MODES.BLOCK_IN_BG)
                .enableCache(true)
                .enableLog(true)
                .build()
            if (AppConfigHelper.isNetworkModeOne) {
                Debug.c("TeemJob", "本地实验获取分桶数据耗时：" + (System.currentTimeMillis() - startTime))
            }
            ExperimentSdk.startReceiver()
            // 注册监听
            AppConfig.registerAbTestListener(this)
            // initAnalytics only ever sets the flag to true; only setNetworkAvailable can clear
            // it.
            if (NetworkStateHolder.isNetworkConnected(BaseApplication.getApplication())) {
                networkAvailable = true
            }
            initialized = true
        }
    }

    @SuppressLint("RestrictedApi")
    private fun initPrivacy(isMainProcess: Boolean) {
        // Registers checkGdprContext as the GDPR callback for any context passed in.
        GDPRManager.b { context ->
            checkGdprContext(context)
        }
        val teemoBuilder = Teemo.builder(application)

        val appConfig = AppConfigHelper
        // Debug output is enabled only when isNetStateB and isAutoUpdate both hold.
        if (appConfig.isNetStateB) {
            if (appConfig.isAutoUpdate()) {
                teemoBuilder.setDebugEnabled(true)
            }
        }
        // After agreement, all controls are enabled except app list, IMSI and MAC address. Before
        // agreement, every control is disabled. The shared chain below disables MAC address again
        // in both cases.
        if (PrivacyHelper.getAgreementState().first) {
            teemoBuilder.enableAllPrivacyControls()
            // 关闭读取应用列表权限
            teemoBuilder.disablePrivacyControl(PrivacyControl.C_APP_LIST)
            teemoBuilder.disablePrivacyControl(PrivacyControl.C_IMSI)
            teemoBuilder.disablePrivacyControl(PrivacyControl.C_MAC_ADDR)
            if (AppConfigHelper.isNetworkModeOne) {
                Debug.g("TeemJob", "init: 用户已经同意了隐私协议")
            }
        } else {
            if (AppConfigHelper.isNetworkModeOne) {
                Debug.g("TeemJob", "init:隐私弹窗前夕 禁止收集一切隐私相关的数据")
            }
            teemoBuilder.disableAllPrivacyControls()
        }
        // These settings apply in both branches. setDataStore routes MDID updates to
        // onMdidChanged, and this job is the page listener and the reporter, so report receives
        // the gid.
        teemoBuilder
            .setNetworkSwitch(true)
            .setFileLogLevel(LogLevel.FILE)
            .setDataStore { onMdidChanged(it) }
            .setPageListener(this)
            .setReporter(this)
            .setCacheSize(1)
            .setAutoCollect(true)
            .disablePrivacyControl(
                PrivacyControl.C_MAC_ADDR
            )
        teemoBuilder.setConsoleLogLevel(LogLevel.CONSOLE)

        // init runs after every builder setting. The channel, SdkStarter and initAnalytics all
        // follow it.
        teemoBuilder.init()
        // The channel is set only in the main process.
        if (isMainProcess) {
            Teemo.setChannel(appConfig.getChannelId())
        }
        SdkStarter.start()
        initAnalytics()
    }

    private fun onMdidChanged(mdidInfo: MdidInfo) {
        if (AppConfigHelper.isNetworkModeOne) {
            Debug.r(
                "TeemJob",
                ">>>onMdidChanged =" + mdidInfo.value + " teemo oaid=" + Teemo.getOaid()
            )
        }
    }

    /**
     * The privacy-aware Teemo init runs first. An Exception from AppsFlyer setup is logged with
     * Debug.j and does not abort the job.
     */
    override fun start(isMainProcess: Boolean, processName: String) {
        initPrivacy(isMainProcess)

        try {
            AppsFlyerHelper.initAppsFlyer()
        } catch (th: Exception) {
            Debug.j(th)
        }
    }

    override fun onPageStart(page: String?) {
    }

    override fun onPageStop(page: String?) {
    }

    /**
     * A null gid is only logged. A non-null gid, even an empty one, is passed to MTSub before web
     * H5 is configured.
     */
    override fun report(gid: String?, code: Int) {
        if (AppConfigHelper.isNetworkModeOne) {
            Debug.r("TeemJob", "init gid first  $gid")
        }
        gid?.let {
            MTSub.setGid(it)
            // 需要在提前拿到 gid 后初始化 web
            CommonWebViewJob.configureWebH5()
        }
    }

    /**
     * Clears the A/B cache, then adds abcode only when the web params exist and lack that key, so
     * an existing abcode is never overwritten. For example, empty params become {abcode: list},
     * and null params stay null.
     */
    override fun onAbTestResponse(succeeded: Boolean, abCodes: String?) {
        if (AppConfigHelper.isNetworkModeOne) {
            Debug.m("TeemJob", "onResponse-> succeeded=$succeeded abCodes=$abCodes")
        }
        AbTestingHelper.clearCache()
        val webH5Config = CommonWebView.getWebH5Config()
        val params = webH5Config.params
        if (params != null && params["abcode"] == null) {
            val abCodeList = AbTestingHelper.getCodeListForWeb(BaseApplication.getBaseApplication())
            params["abcode"] = abCodeList
            webH5Config.params = params
        }
    }

    override fun onAbInfoChanged(abInfo: String?) {
        if (AppConfigHelper.isNetworkModeOne) {
            Debug.m("TeemJob", "onABInfoChanged->abInfo=$abInfo")
        }
        // Forwards the raw ab info, possibly null, to APM.
        ApmBase.setAbCodes(abInfo)
    }

    private fun checkGdprContext(context: Context): Boolean {
        return false
    }

    override val isPrivacyExempt: Boolean get() {
        return true
    }

    /**
     * The fetched token is stored only when it is non-empty, so an empty result keeps the
     * previously saved token.
     */
    override suspend fun runDeferred(isMainProcess: Boolean, processName: String) {
        val gidToken = Teemo.fetchGid(true)
        if (gidToken.isNotEmpty()) {
            GidTokenSettings.gidToken = gidToken
        }
    }
}
