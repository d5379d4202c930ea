package com.talralor.genme.init

import android.util.Log
import com.renvozo.core.mbccore.MBCCoreConfigJni
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.MtApplication
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.utils.AIgcSourceCopyUtil
import libloader.NativeLibraryLoader

/**
 * 首页相关初始化
 * start 方法: 初始化 MBCCoreConfigJni 并加载 MTAiInterface 原生库
 * runDeferred 方法: 复制AIGC资源到本地
 */
class HomeJob constructor(
    application: MtApplication,
) : BaseInitJob("HomeJob", application) {

    override fun start(isMainProcess: Boolean, processName: String) {
        // Any failure is swallowed, so start never throws. If ndkInit fails, the library load is
        // skipped.
        try {
            if (AppConfigHelper.isNetworkModeOne) {
                Debug.b("MBCCoreConfigJni->init")
            }
            MBCCoreConfigJni.ndkInit(application)
            NativeLibraryLoader.loadLibrary("MTAiInterface")
        } catch (e: Throwable) {
            // The failure is always logged; network mode one also gets the debug message.
            Log.e("HomeJob", "MTAiInterface->loadLibrary->error", e)
            if (AppConfigHelper.isNetworkModeOne) {
                Debug.b("MTAiInterface->loadLibrary->error")
            }
        }
    }

    override suspend fun runDeferred(isMainProcess: Boolean, processName: String) {
        // Copying the resource is deferred so it stays out of the sync startup path.
        AIgcSourceCopyUtil.copyLoadingMp4ToLocal()
    }

}
