package com.bradalin.cloudcontrol;

/**
 * TeemoSDK输出控制接口
 */
public interface TeemoTracker extends TrackingConfig, GidInfoProvider,
        EventTracker,
        AnalyticsSink,
        PrivacyChangeListener {

}
