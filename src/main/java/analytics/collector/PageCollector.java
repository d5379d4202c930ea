/*
 * Tracks page visits by turning apply and revert calls into page_start and page_end events written
 * through EventContentProvider. Each call wraps a NodeEvent holding the path with its time and
 * usingTime into a task for TaskExecutor. A start task remembers both values per path in two maps;
 * the matching stop task takes them out again and records the elapsed differences. A start must
 * come before the stop for the same path, or the stop is dropped.
 */
package analytics.collector;

import java.util.HashMap;
import java.util.Map;

import com.renvozo.library.analytics.sdk.db.EventContentProvider;

import effects.api.EffectOperationHandler;

import executor.TaskExecutor;

import event.AnalyticsEvent;

import teemo.TeemoCore;
import teemo.report.AbLog;

import callback.EffectCallback;
import callback.EffectEvent;
import callback.NodeEvent;
import callback.InjectTarget;


/**
 * 页面数据收集器
 */
public class PageCollector implements EffectOperationHandler, EffectCallback<EffectEvent> {

    /**
     * Does nothing; no injection target is kept.
     */
    @Override
    public void inject(InjectTarget<EffectEvent> injectTarget) {
        // NOT USED
    }

    /**
     * NodeEvent is built on the calling thread when the task is created. Only the event building
     * and the insert run on TaskExecutor.
     */
    @Override
    public void applyOperations(String path, AnalyticsEvent.EventParam... params) {
        TaskExecutor.getInstance().execute(new PageStartTask(path, params));
    }

    @Override
    public void revertOperations(String path, AnalyticsEvent.EventParam... params) {
        TaskExecutor.getInstance().execute(new PageStopTask(path, params));
    }

    private class PageStartTask implements Runnable {

        PageStartTask(String pageId, AnalyticsEvent.EventParam... params) {
            this.data = new NodeEvent<String>(pageId);
            this.params = params;
        }

        @Override
        public void run() {
            String path = data.data;
            long start = data.time;
            long usingTime = data.usingTime;

            // A second start for the same path overwrites the first, so the next stop pairs with
            // the latest start.
            pageStartTimes.put(path, start);
            pageStartDurations.put(path, usingTime);

            EventBuilder builder = new EventBuilder()
                    .setEventName("page_start")
                    .setStartTime(start)
                    .setEndTime(usingTime)
                    .setCategory(4)
                    .setSubCategory(1);

            // Caller params go in before the fixed page_id, data_type and using_time params.
            if (params != null) {
                builder.addParams(params);
            }

            AnalyticsEvent event = builder
                    .addParam("page_id", path)
                    .addParam("data_type", "1")
                    .addParam("using_time", Long.toString(usingTime))
                    .build();

            AbLog.debug(TAG, "Track start page:" + path + ", ret = " + EventContentProvider.record(TeemoCore.getInstance().getContext(), event));
        }

        final NodeEvent<String> data;
        final AnalyticsEvent.EventParam[] params;
    }

    private class PageStopTask implements Runnable {

        PageStopTask(String pageId, AnalyticsEvent.EventParam... params) {
            this.data = new NodeEvent<String>(pageId);
            this.params = params;
        }

        @Override
        public void run() {
            String path = data.data;
            long after = data.time;
            long usingTime = data.usingTime;

            Long before = pageStartTimes.get(path);
            Long beforeUseTime = pageStartDurations.get(path);

            // Entries are removed on a match, so a repeated stop for one path finds nothing and
            // only logs a warning.
            if (before != null && beforeUseTime != null) {
                pageStartTimes.remove(path);
                pageStartDurations.remove(path);
            } else {
                AbLog.warning(TAG, "Track page stop warring, before time is null");
                return;
            }

            // Durations are differences from the stored start: with start time 1000 and usingTime
            // 200, then stop time 4000 and usingTime 3200, both startDuration and using_duration
            // come out as 3000.
            EventBuilder builder = new EventBuilder()
                    .setEventName("page_end")
                    .setStartTime(after)
                    .setEndTime(usingTime)
                    .setCategory(4)
                    .setSubCategory(1)
                    .setStartDuration(after - before)
                    .setEndDuration(usingTime - beforeUseTime);

            if (params != null) {
                builder.addParams(params);
            }

            AnalyticsEvent event = builder
                    .addParam("page_id", path)
                    .addParam("data_type", "1")
                    .addParam("using_time", Long.toString(usingTime))
                    .addParam("using_duration", Long.toString(usingTime - beforeUseTime))
                    .build();

            AbLog.debug(TAG, "Track stop page:" + path + ", ret = " + EventContentProvider.record(TeemoCore.getInstance().getContext(), event));
        }

        final NodeEvent<String> data;
        final AnalyticsEvent.EventParam[] params;
    }

    /**
     * Keyed by page path; the two maps are filled and emptied together for a path, holding the
     * start time and the start usingTime.
     */
    private final Map<String, Long> pageStartTimes = new HashMap<String, Long>(8);
    private final Map<String, Long> pageStartDurations = new HashMap<String, Long>(8);

    private static final String TAG = "PageCollector";
}
