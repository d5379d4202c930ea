/*
 * Sets up the shared base services that other modules depend on. start runs, in order: the event
 * tracker (main process only), the media source channel fetch, lifecycle callbacks, scheme and
 * script router registration, the AnyLayer dialog layer, the version upgrade check, and the crash
 * collection switch for the test environment. runDeferred reports a tracking event in the main
 * process and sets the Puff API environment. Both phases pass the stored version code to onLaunch:
 * start uses full mode and runDeferred uses lite mode. The job is privacy exempt, so it runs
 * before consent is given.
 */
package com.talralor.genme.init

import com.renvozo.library.anylayer.AnyLayer
import com.renvozo.puff.PuffConfig
import com.talralor.genme.MtApplication
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.context.MTContext
import com.talralor.genme.lifecycle.AppLifecycleCallbacks
import com.talralor.genme.utils.VersionTracker
import com.talralor.genme.utils.task.MTMediaSourceTask
import app.crashlytics.crashlytics
import app.event2.EventReporter
import mediasource.ChannelCallback
import util2.NoOpHolder
import app.singleton.SingletonHolder
import app.scheme2.AppSchemeRouter
import app.scheme2.SchemeRouter
import app.scheme2.WebScriptRouter
import webview.scheme.SchemeFactoryManager
import app.script.factory.ScriptFactoryManager
import tracking.TrackingEvent
import app.webscript2.UrlScriptRouter

/**
 * 基础控件, 各模块之间都会依赖
 */
class CoreJob(private val mtApplication: MtApplication) : BaseInitJob("base", mtApplication) {
    override val isPrivacyExempt = true

    override fun start(isMainProcess: Boolean, processName: String) {

        if (isMainProcess) {
            EventReporter.initTracker()
        }

        //media
        initMediaSource()

        //register
        registerLifecycle(isMainProcess)
        registerHooks()
        NoOpHolder.doNothing()
        //dialog
        AnyLayer.init(mtApplication)

        // App版本检查
        VersionTracker.checkVersionUpgrade()


        // 按配置关闭崩溃信息收集
        if (AppConfigHelper.isTestEnvironment()) {
            // In the test environment crash collection is switched off; in any other environment
            // it is left as it is.
            SingletonHolder.crashlytics.setCrashlyticsCollectionEnabled(false)
        }

        // This is read after checkVersionUpgrade has run in this start call.
        val versionCode = VersionTracker.storedVersionCode

        onLaunch(versionCode, true)
    }

    override suspend fun runDeferred(isMainProcess: Boolean, processName: String) {
        if (isMainProcess) {
            EventReporter.reportEvents(listOf(TrackingEvent()))
        }

        val versionCode = VersionTracker.storedVersionCode

        // false routes this call to onLiteMode.
        onLaunch(versionCode, false)

        // The environment is set in the deferred phase, so code that reads
        // PuffConfig.GLOBAL_API_ENV during any job's start still sees its earlier value.
        setApiEnvironment()
    }

    /**
     * Dispatches on the flag: true, which comes from start, goes to onFullMode; false, which comes
     * from runDeferred, goes to onLiteMode.
     */
    private fun onLaunch(versionCode: Int, isFullMode: Boolean) {
        if (isFullMode) {
            onFullMode(versionCode)
        } else {
            onLiteMode(versionCode)
        }
    }

    private fun onLiteMode(versionCode: Int) {
    }

    private fun onFullMode(versionCode: Int) {
    }

    private fun setApiEnvironment() {
        PuffConfig.GLOBAL_API_ENV = PuffConfig.Constant.ApiEnv.TALRALOR
    }

    private fun registerHooks() {
        // Two scheme routers and two script routers are registered with their factory managers, in
        // this order.
        SchemeFactoryManager.registerFactory(SchemeRouter())
        SchemeFactoryManager.registerFactory(AppSchemeRouter())
        ScriptFactoryManager.registerFactory(UrlScriptRouter())
        ScriptFactoryManager.registerFactory(WebScriptRouter())
    }

    private fun registerLifecycle(isMainProcess: Boolean) {
        //仅主进程注册生命周期
        if (isMainProcess) {
            // These are registered only in the main process, so other processes get no activity
            // tracking from this job.
            mtApplication.registerActivityLifecycleCallbacks(
                AppLifecycleCallbacks()
            )
            mtApplication.registerActivityLifecycleCallbacks(MTContext)
            activity.tracker.ActivityTracker().register(mtApplication)
        }
    }

    private fun initMediaSource() {
        // Both the progress and the finish callbacks are empty, so nothing here acts on the fetch
        // result.
        MTMediaSourceTask().fetchChannelConfig(object : ChannelCallback {
            override fun onProgress(progress: Int) {

            }

            override fun onFinished() {

            }
        })
    }
}
