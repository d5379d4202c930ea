/*
 * Performs one-time, process-wide setup of the image kit. It hands the application context to the
 * modules and the JNI layer, and sets the native temp and resource paths. It also initializes GL,
 * registers a callback that applies global settings when the makeup GL setup runs, and starts the
 * AI package check. A companion flag makes repeat calls return early, and setInitialized lets
 * other code set or clear that flag directly.
 */
package com.talralor.genme.edit.helper

import android.app.Application
import appcontext.AppContextConfig
import com.renvozo.library.application.BaseApplication
import com.renvozo.mtimagekit.MTIKGlobalInterface
import com.renvozo.mtimagekit.config.MTIKCommonConfig
import com.renvozo.mtimagekit.libInit.JNIConfig
import com.talralor.genme.appconfig.AppConfigHelper
import density.DensityUtils

/**
 * MTImageKit 初始化助手类
 *
 * 用于统一管理 MTImageKit SDK 的初始化逻辑，包括资源路径配置、
 * 临时目录设置、AI 模型包检查等核心初始化步骤。
 */
class MTImageKitInitializer private constructor() {

    companion object {
        /**
         * Set true only at the end of initialize. If any step throws, it stays false and the next
         * call repeats every step.
         */
        private var initialized = false

        @JvmStatic
        fun isInitialized(): Boolean {
            return initialized
        }

        /**
         * 初始化 MTImageKit SDK
         *
         * 该方法是初始化的入口点，确保 SDK 只被初始化一次。
         *
         * 初始化流程：
         * 1. 配置各模块 Context
         * 2. 初始化 MTIK 全局接口
         * 3. 设置资源路径、临时目录等基础配置
         * 4. 注册 MakeUp 的 GL 初始化回调
         */
        fun initialize() {
            // 防止重复初始化
            if (isInitialized()) return

            val application: Application = BaseApplication.getApplication()

            // 配置所有模块的 Context
            AppContextConfig.configure(application)
            // The context is given to JNIConfig before initNative is called on the same instance.
            JNIConfig.getInstance().setContext(application)

            // 指定临时目录
            JNIConfig.getInstance().initNative("/.tmp")

            // 初始化 MTIK 全局接口
            MTIKGlobalInterface.glInit()
            // The temp path given to setTempPath is the same "/.tmp" passed to initNative.
            MTIKGlobalInterface.setResPath("MTImageKit.bundle")
            MTIKCommonConfig.setRteBundlePath("MTEffectCore.bundle")
            MTIKGlobalInterface.setTempPath("/.tmp")

            // MakeUp 的 GL 初始化回调中设置全局参数
            MTIKGlobalInterface.makeUp4glInit {
                configureGlobals()
            }

            // 检查 AI 模型包
            MTIKGlobalInterface.aiPackageCheckInit(application)

            setInitialized(true)
        }

        private fun configureGlobals() {
            MTIKGlobalInterface.glInit()
            // Debug mode follows isLegacyMode. The full-screen size is read from DensityUtils when
            // the callback runs, not when initialize runs.
            MTIKGlobalInterface.setIsDebug(AppConfigHelper.isLegacyMode())
            MTIKGlobalInterface.setAppMaxLength(4032)
            MTIKGlobalInterface.setDpPtRatio(3.0f)
            MTIKGlobalInterface.setFullScreenSize(DensityUtils.screenWidth().toFloat(), DensityUtils.screenHeight().toFloat())
        }

        @JvmStatic
        fun setInitialized(initialized: Boolean) {
            MTImageKitInitializer.initialized = initialized
        }
    }
}
