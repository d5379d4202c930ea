package component;

import callback.EventData2;

/**
 * An analytics component started once per process, with the process name.
 */
public interface ProcessStartListener {
    void onProcessStart(EventData2<String> processName);
}
