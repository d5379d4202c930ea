/*
 * Resolves one device performance score and maps it into tiers. getDeviceLevel fills cachedLevel
 * from DevicePreferences. When nothing positive is stored there, it uses computeDeviceLevel, which
 * also persists the score and its CPU and GPU parts. Every tier check goes through getDeviceLevel,
 * so the first check triggers the load. getDeviceTier tests the ranges below 171, 171–240, 241–280
 * and from 281 in that order.
 */
package com.talralor.genme.utils

import app.prefs.DevicePreferences
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper

/**
 * 设备性能等级的读取与计算工具。
 */
object DeviceLevel {
    private var lowMemory = false

    // 设备等级缓存，-1 表示尚未获取。
    private var cachedLevel = -1

    // 根据 CPU/GPU 等级综合出最终评分并持久化。
    private fun computeDeviceLevel(): Int {
        val cpuLevel = 10
        val gpuLevel = 20
        // With the fixed inputs this gives 10*10 + 20*10 = 300, which isTopEnd accepts, so
        // getDeviceTier returns 4.
        val deviceLevel = cpuLevel.coerceAtLeast(0) * 10 + gpuLevel.coerceAtLeast(0) * 10
        DevicePreferences.deviceLevel = deviceLevel
        DevicePreferences.deviceLevelCpu = cpuLevel
        DevicePreferences.deviceLevelGpu = gpuLevel
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.m(
                "DeviceLevelUtils",
                "computeLevel: cpuLevel=$cpuLevel gpuLevel=$gpuLevel deviceLevel=$deviceLevel"
            )
        }
        return deviceLevel
    }

    /**
     * @return 档位：1 低、2 中、3 高、4 顶配，其余为 0。
     */
    @JvmStatic
    fun getDeviceTier(): Int {
        return when {
            isLowEnd() -> 1
            isMidRange() -> 2
            isHighEnd() -> 3
            isTopEnd() -> 4
            else -> 0
        }
    }

    // 返回综合评分：优先用缓存，其次读取本地存储，仍无效时重新计算。
    @JvmStatic
    fun getDeviceLevel(): Int {
        val manager = cachedLevel
        // Only -1 means unloaded. setCachedLevel(-1) forces a reload, while any other value set
        // there, even 0, is returned as is.
        if (manager != -1) {
            return manager
        }
        if (Runtime.getRuntime().maxMemory() > 268435457) {
            lowMemory = false
        }
        cachedLevel = DevicePreferences.deviceLevel
        // A zero or negative stored score counts as missing and is replaced by a fresh
        // computation.
        if (cachedLevel <= 0) {
            cachedLevel = computeDeviceLevel()
        }
        return cachedLevel
    }

    @JvmStatic
    fun getStoredScore(): Int = DevicePreferences.deviceLevelGpu

    // 常用档位判断。
    @JvmStatic
    fun isHighEnd(): Boolean {
        val deviceLevel = getDeviceLevel()
        return deviceLevel in 241..280
    }

    @JvmStatic
    fun isLowEnd(): Boolean {
        val deviceLevel = getDeviceLevel()
        return deviceLevel < 171
    }

    @JvmStatic
    fun isMidRange(): Boolean {
        val deviceLevel = getDeviceLevel()
        return deviceLevel in 171..240
    }

    @JvmStatic
    fun isLevelComputed(): Boolean {
        return getDeviceLevel() != -1
    }

    @JvmStatic
    fun isTopEnd(): Boolean {
        val deviceLevel = getDeviceLevel()
        return deviceLevel >= 281
    }

    /**
     * 更新设备等级缓存。
     */
    fun setCachedLevel(value: Int) {
        cachedLevel = value
    }

    @JvmStatic
    fun getStoredDeviceLevel(): Int {
        return DevicePreferences.deviceLevelCpu
    }
}
