/*
 * Sets up the application. While the base context is attached, it records the instance and starts
 * the behavior hook manager; in onCreate it launches the SDK startup task and refreshes the
 * language when AppConfigHelper.isNetStateB is set. The companion keeps the instance and decides
 * whether the current process is the main one, caching the process name and result in InitState so
 * the lookup runs once. Setting instance in attachBaseContext is what lets AppInitRunnable find
 * the app later, in onCreate.
 */
package com.talralor.genme

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Process
import android.text.TextUtils
import com.renvozo.behaviorhooks.HookConfig
import com.renvozo.behaviorhooks.HookManager
import com.renvozo.behaviorhooks.report.HookBuilder
import com.renvozo.library.application.BaseApplication
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.init.InitState
import com.talralor.genme.init.StartupJobs

class MtApplication : BaseApplication() {
    private fun initHookManager(context: Context) {
        // Any Throwable from hook setup is swallowed, so startup goes on without hooks if setup
        // fails.
        try {
            HookManager.initCustom(context,
                HookBuilder()
                    .setPrintEnable(true)
                    .setAgreePrivacy(false)
                    .setPrintQueryResult(true)
                    .setReportEnable(false),
                HookConfig.Builder()
                    .enableMiit()
                    .amHooks()
                    .build())
            // Reporting is turned off again on the builder that the manager holds after init.
            HookManager.getHookBuilder().setReportEnable(false)
        } catch (ignore: Throwable) {
        }
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // instance must be set here, before onCreate, or AppInitRunnable would find null and skip
        // the SDK task.
        instance = this
        initHookManager(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Language is refreshed on configuration changes only under the same isNetStateB condition
        // used in onCreate.
        if (AppConfigHelper.isNetStateB) {
            AppConfigHelper.refreshLanguage(this)
        }
    }

    override fun onCreate() {
        super.onCreate()
        setApplication(this)
        // run is called directly rather than posted, so getSdkTask is called on the thread running
        // onCreate.
        AppInitRunnable().run()

        if (AppConfigHelper.isNetStateB) {
            AppConfigHelper.refreshLanguage(this)
        }
    }

    private class AppInitRunnable : Runnable {
        override fun run() {
            val app = getInstance() ?: return
            StartupJobs.getSdkTask(app, false).launch()
        }
    }

    companion object {
        private const val TAG = "MtApplication"

        private var instance: MtApplication? = null

        fun getInstance(): MtApplication? {
            return instance
        }

        private fun getCurrentProcessName(context: Context):String {
            var currentProcessName = ""
            // API 28 and above read the name directly. Older versions use reflection on
            // ActivityThread, and if that throws, they scan the running processes for this pid.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                currentProcessName = Application.getProcessName()
                return currentProcessName
            }
            try {
                val clazz = Class.forName("android.app.ActivityThread", false, Application::class.java.classLoader)
                val declaredMethod =
                    clazz.getDeclaredMethod("currentProcessName", *arrayOfNulls<Class<*>>(0))
                declaredMethod.isAccessible = true
                val invoke =
                    (declaredMethod.invoke(null) as? String)
                // A null or non-String result leaves the name empty without trying the
                // ActivityManager fallback.
                if (invoke != null) {
                    currentProcessName = invoke
                }
            } catch (e:Throwable) {
                Debug.logThrowable(TAG, e)
                val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                activityManager.runningAppProcesses?.forEach {
                    if (it.pid == Process.myPid()) {
                        currentProcessName = it.processName
                    }
                }
            }
            // Returns an empty string when no method finds a name.
            return currentProcessName
        }

        /**
         * 判断是否处于主进程。
         * 当多进程的情况下，在onCreate(获取当前进程名去判断)
         */
        fun isMainProcess(context: Context): Boolean {
            // The lookup runs only when no name is cached or no result is stored; otherwise the
            // cached InitState.userAgreed is returned.
            if (TextUtils.isEmpty(InitState.processName) || InitState.userAgreed == null) {
                // The result defaults to true first, so an empty process name counts as the main
                // process. A non-empty name counts as main only when it equals the package name,
                // so a name with a suffix after the package name gives false.
                InitState.userAgreed = true
                InitState.processName = getCurrentProcessName(context)

                if (InitState.processName!!.isNotEmpty()) {
                    InitState.userAgreed =  InitState.processName == context.packageName
                }
                Debug.logMessage(TAG, "currentProcessName = ${InitState.processName}")
            }
            return InitState.userAgreed == true
        }
    }
}
