/*
 * Starts the base services for the first Activity. start configures and starts Hubble reporting
 * and warms up the video cache, and the deferred phase starts country location when the device
 * supports it. The location callback ignores every result, so location is only started here and
 * its result is not used. Hubble's reporting switch, channel and user id come from AppConfigHelper
 * at the time start runs.
 */
package com.talralor.genme.init

import com.renvozo.countrylocation.Localizer
import com.renvozo.countrylocation.LocationBean
import com.renvozo.hubble.Hubble
import com.renvozo.hubble.HubbleConfig
import com.renvozo.library.application.BaseApplication
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.MtApplication
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.utils.CountryLocationUtil
import com.talralor.genme.utils.VideoCachePreloader

/**
 * 国家位置回调，不处理结果
 */
private class CountryLocationCallback : CountryLocationUtil.CountryLocationListener {
    override fun onSuccess(
        type: Localizer.Type?,
        prefetchedLocation: String?,
        locationBean: LocationBean?
    ) {

    }

    override fun onFailed() {

    }

    override fun onTimeOut() {

    }

    override fun onLocationChanged(lat: Double, lon: Double) {

    }

}

/**
 * 首个Activity相关的基础服务
 * start 方法: 初始化Hubble与VideoCachePreloader
 * runDeferred 方法: 初始化国家位置
 */
class BaseActivityJob constructor(application: MtApplication) :
    BaseInitJob("activitybase", application) {
    /**
     * 初始化 Hubble
     */
    private fun initHubble() {
        // This value is read once and used both as a HubbleConfig constructor argument and as the
        // reporting switch, so the two always agree.
        val netStateB = AppConfigHelper.isNetStateB
        val config = HubbleConfig("kaipai_android", netStateB, false)
            .setUploadInterval(60 * 1000L)
            .setReportingEnabled(netStateB)
            .setEnvironment(AppConfigHelper.getChannelId())
            .setUploadEnabled(true)
            .setUserId(AppConfigHelper.getUserIdentityOrDefault())
        // Hubble gets BaseApplication's global instance, not the application field of this job.
        Hubble.start(BaseApplication.getApplication(), config)
    }

    override fun start(isMainProcess: Boolean, processName: String) {
        initHubble()
        VideoCachePreloader.warmUpVideoCache()
    }

    override suspend fun runDeferred(isMainProcess: Boolean, processName: String) {
        initCountryLocation()
    }

    /**
     * 初始化国家位置
     */
    private fun initCountryLocation() {
        if (CountryLocationUtil.isLocationSupported()) { // 检查是否支持获取国家位置，
            // 若支持则启动定位服务，并传入CountryLocationCallback实例以处理定位结果回调
            if (AppConfigHelper.isNetworkModeOne) {
                Debug.c("FABaseJob", "initCountryLocation") // 打印初始化国家位置的日志信息
            }
            // A new no-op callback is created for each call, so nothing in this class acts on the
            // location result.
            CountryLocationUtil.startLocation(CountryLocationCallback())
        }
    }
}
