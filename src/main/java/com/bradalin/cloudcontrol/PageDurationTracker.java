/*
 * Emits page_start and page_end analytics events as pages begin and end, and measures how long
 * each page lasted. onDetached records a start event and remembers its time and using time under
 * the state's code. onAttached reads those back, removes them and records an end event with both
 * durations. onReset and onChanged do nothing, and states with an empty name are skipped.
 */
package com.bradalin.cloudcontrol;

import android.text.TextUtils;
import android.util.SparseArray;

import com.renvozo.library.analytics.sdk.db.EventContentProvider;

import analytics.collector.EventBuilder;
import effects.api.NodeListener;
import state.ActivityState;
import callback.NodeEvent;
import event.AnalyticsEvent;
import teemo.report.AbLog;
import teemo.TeemoCore;

public class PageDurationTracker implements NodeListener<NodeEvent<ActivityState>> {

    /**
     * Keyed by the ActivityState code; an entry lives from the start event until the matching end
     * event removes it.
     */
    private final SparseArray<Long> startTimes
            = new SparseArray<>();

    private final SparseArray<Long> usingTimes
            = new SparseArray<>();

    @Override
    public void onReset(NodeEvent<ActivityState> t) {

    }

    @Override
    public void onChanged(NodeEvent<ActivityState> t) {

    }

    @Override
    public void onAttached(NodeEvent<ActivityState> t) {
        String pageName = t.data.name;
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        int code = t.data.code;
        // Missing entries default to the current event's values, so an end with no start reports
        // zero durations.
        long startTime = startTimes.get(code, t.time);
        long usingTime = usingTimes.get(code, t.usingTime);
        startTimes.remove(code);
        usingTimes.remove(code);
        // For a start at time 1000 with using time 200 and an end at 4000 with using time 2600,
        // the start duration is 3000 and the end duration 2400.
        EventBuilder builder = new EventBuilder()
                .setEventName("page_end")
                .setStartTime(t.time)
                .setEndTime(t.usingTime)
                .setCategory(4)
                .setSubCategory(1)
                .setStartDuration(t.time - startTime)
                .setEndDuration(t.usingTime - usingTime);
        if (t.data.stopParams != null) {
            builder.addParams(t.data.stopParams);
        }
        AnalyticsEvent event = builder
                .addParam("page_id", pageName)
                .addParam("data_type", "0")
                .addParam("using_time", Long.toString(t.usingTime))
                .addParam("using_duration", Long.toString(t.usingTime - usingTime))
                .build();
        EventContentProvider.record(TeemoCore.getInstance().getContext(), event);
        AbLog.debug("ActivityPageInscriber", "Track stop page:" + pageName);
    }

    @Override
    public void onDetached(NodeEvent<ActivityState> t) {
        String pageName = t.data.name;
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        EventBuilder builder = new EventBuilder()
                .setEventName("page_start")
                .setStartTime(t.time)
                .setEndTime(t.usingTime)
                .setCategory(4)
                .setSubCategory(1);
        if (t.data.startParams != null) {
            builder.addParams(t.data.startParams);
        }
        AnalyticsEvent event = builder
                .addParam("page_id", pageName)
                .addParam("data_type", "0")
                .addParam("using_time", Long.toString(t.usingTime))
                .build();
        // A second start for the same code overwrites these, so durations are measured from the
        // latest start.
        startTimes.put(t.data.code, t.time);
        usingTimes.put(t.data.code, t.usingTime);
        EventContentProvider.record(TeemoCore.getInstance().getContext(), event);
        AbLog.debug("ActivityPageInscriber", "Track start page:" + pageName);
    }
}
