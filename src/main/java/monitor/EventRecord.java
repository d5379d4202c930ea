package monitor;

import org.json.JSONObject;

import event.ProcessedEvent;

/** A processed event waiting in the cache for the next upload. */
public class EventRecord {
    public final JSONObject json;
    public final boolean isError;
    final long size;

    public EventRecord(ProcessedEvent event) {
        this.json = event.json;
        this.isError = event.isError;
        this.size = json.toString().length();
    }
}
