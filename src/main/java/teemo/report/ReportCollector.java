package teemo.report;

import com.renvozo.library.analytics.sdk.db.EventContentProvider;

import callback.NodeEvent;
import component.ProcessStartListener;
import event.AnalyticsEvent;
import teemo.TeemoCore;

/**
 * Records the process start with the process name.
 */
public class ReportCollector implements ProcessStartListener {
    @Override
    public void onProcessStart(NodeEvent<String> processName) {
        TeemoCore core = TeemoCore.getInstance();
        if (core == null) {
            return;
        }
        EventContentProvider.record(core.getContext(), new AnalyticsEvent(3, 1, "process_start", processName.time, 0,
                new AnalyticsEvent.EventParam("process", processName.data)));
    }
}
