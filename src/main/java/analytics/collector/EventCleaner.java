/*
 * On process start, counts the stored events and, if there is at least one, records a log_delete
 * event carrying that count, then logs it.
 */
package analytics.collector;

import com.renvozo.library.analytics.sdk.db.EventContentProvider;

import event.AnalyticsEvent;

import teemo.TeemoCore;
import teemo.report.AbLog;
import teemo.report.ReportGate;

import callback.NodeEvent;
import component.ProcessStartListener;

/**
 * 数据清理器
 */
public class EventCleaner implements ProcessStartListener {

    @Override
    public void onProcessStart(NodeEvent<String> data) {
        // Nothing happens until the context is ready, or when TeemoCore has no instance.
        if (ReportGate.isContextReady(TAG, "onProcessStart") == false) {
            return;
        }

        TeemoCore core = TeemoCore.getInstance();
        if (core == null) {
            return;
        }

        int count = EventContentProvider.count(core.getContext());
        // An empty store records nothing; with 42 stored events the new event carries cnt "42".
        if (count < 1) {
            return;
        }

        AnalyticsEvent event = new EventBuilder()
                .setEventName("log_delete")
                .setStartTime(System.currentTimeMillis())
                .setCategory(3)
                .setSubCategory(1)
                .addParam("cnt", String.valueOf(count))
                .build();

        EventContentProvider.record(core.getContext(), event);
        AbLog.info(TAG, "Clear event size:" + count);
    }

    private static final String TAG = "EventCleaner";
}
