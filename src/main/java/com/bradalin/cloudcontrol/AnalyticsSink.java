/*
 * Declares the reporting side of the tracker: setting a user tag, sending events normally or
 * immediately, reporting activity records and durations, and updating extra fields.
 */
package com.bradalin.cloudcontrol;

import agent.EventRecord;
import event.AnalyticsEvent;

import java.util.HashMap;

/**
 * 封装数据上报接口
 */
public interface AnalyticsSink {
    void setUserTag(String tag);

    void reportEvent(String id, AnalyticsEvent.EventParam... params);

    void reportEventNow(String id, AnalyticsEvent.EventParam... params);

    void reportActivity(EventRecord record);

    void reportDuration(EventRecord data, long time);

    void updateExtras(HashMap<String, String> extras);
}
