/*
 * Declares tracker settings: app key, channel, log level and whether a Switcher is on.
 */
package com.bradalin.cloudcontrol;

import com.renvozo.library.analytics.base.content.Switcher;

/**
 * 追踪器配置接口
 */
public interface TrackingConfig {

    String getAppKey();

    boolean isSwitchOn(Switcher switcher);

    String getChannel();

    int getLogLevel();

}
