package component;

import callback.NodeEvent;

/**
 * An analytics component started once per process, with the process name.
 */
public interface ProcessStartListener {
    void onProcessStart(NodeEvent<String> processName);
}
