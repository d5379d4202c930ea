package event;

import org.json.JSONObject;

/** One network event as it is reported: its JSON and whether it failed. */
public class ProcessedEvent {
    public final JSONObject json;
    public final boolean isError;

    public ProcessedEvent(JSONObject json, boolean isError) {
        this.json = json;
        this.isError = isError;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
