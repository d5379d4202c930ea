package com.bradalin.cloudcontrol;

import android.text.TextUtils;
import android.util.SparseArray;

import com.renvozo.library.analytics.sdk.db.EventStore;

import analytics.collector.EventBuilder;
import effects.api.NodeListener;
import event.ActivityEvent;
import lifecycle.EventData2;
import model.EventEntity;
import teemo.report.AbLog;
import teemo.TeemoCore;

/**
 * onDetached writes page_start and onAttached writes page_end. The two are paired by the activity
 * code held in startTimes and usingTimes.
 */
public class PageDurationTracker implements NodeListener<EventData2<ActivityEvent>> {

    private final SparseArray<Long> startTimes
            = new SparseArray<>();

    private final SparseArray<Long> usingTimes
            = new SparseArray<>();

    @Override
    public void onReset(EventData2<ActivityEvent> t) {

    }

    @Override
    public void onChanged(EventData2<ActivityEvent> t) {

    }

    @Override
    public void onAttached(EventData2<ActivityEvent> t) {
        String pageName = t.data.name;
        // Pages with an empty name write nothing and store no times.
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        int code = t.data.code;
        // If no start is stored for this code, the event's own time is used, so both durations
        // come out 0. Example: start at 1000 and end at 4000 give a duration of 3000.
        long startTime = startTimes.get(code, t.time);
        long usingTime = usingTimes.get(code, t.usingTime);
        // Entries are removed, so a second page_end without a new page_start reports zero
        // durations.
        startTimes.remove(code);
        usingTimes.remove(code);
        EventBuilder builder = new EventBuilder()
                .setEventId("page_end")
                .setTime(t.time)
                .setUsingTime(t.usingTime)
                .setDataSource(4)
                .setDataType(1)
                .setDuration(t.time - startTime)
                .setUsingDuration(t.usingTime - usingTime);
        if (t.data.stopParams != null) {
            builder.addParams(t.data.stopParams);
        }
        EventEntity event = builder
                .put("page_id", pageName)
                .put("data_type", "0")
                .put("using_time", Long.toString(t.usingTime))
                .put("using_duration", Long.toString(t.usingTime - usingTime))
                .build();
        EventStore.insert(TeemoCore.getInstance().getContext(), event);
        AbLog.debug("ActivityPageInscriber", "Track stop page:" + pageName);
    }

    @Override
    public void onDetached(EventData2<ActivityEvent> t) {
        String pageName = t.data.name;
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        EventBuilder builder = new EventBuilder()
                .setEventId("page_start")
                .setTime(t.time)
                .setUsingTime(t.usingTime)
                .setDataSource(4)
                .setDataType(1);
        if (t.data.startParams != null) {
            builder.addParams(t.data.startParams);
        }
        EventEntity event = builder
                .put("page_id", pageName)
                .put("data_type", "0")
                .put("using_time", Long.toString(t.usingTime))
                .build();
        // Overwrites any earlier unmatched start for the same code.
        startTimes.put(t.data.code, t.time);
        usingTimes.put(t.data.code, t.usingTime);
        EventStore.insert(TeemoCore.getInstance().getContext(), event);
        AbLog.debug("ActivityPageInscriber", "Track start page:" + pageName);
    }
}
