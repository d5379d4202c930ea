package upload;

import event.ProcessedEvent;

/** Receives each network event after the monitor has processed it. */
public interface ResultListener {
    void onResult(ProcessedEvent event);
}
