/*
 * Declares the single call that records an event by id with optional parameters.
 */
package com.bradalin.cloudcontrol;

import event.AnalyticsEvent;

public interface EventTracker {

    /**
     * 记录事件
     */
    void track(String id, AnalyticsEvent.EventParam... params);

}
