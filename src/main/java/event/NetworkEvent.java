package event;

import org.json.JSONObject;

import app.netinfo.NetUtils;
import model.NetInfo;

/** One finished OkHttp request as the network monitor records it. */
public class NetworkEvent {
    public String eventName;
    public String host;
    public String url;
    public NetInfo netInfo;
    public long startTime;
    public long endTime;
    public int statusCode;
    public Exception error;

    /** The report entry; the stack trace of a failure goes in only when withStack is set. */
    public ProcessedEvent process(boolean withStack) {
        JSONObject json = new JSONObject();
        NetUtils.putAndMeasure(json, "event", eventName);
        NetUtils.putAndMeasure(json, "host", host);
        NetUtils.putAndMeasure(json, "url", url);
        NetUtils.putAndMeasure(json, "duration", endTime - startTime);
        NetUtils.putAndMeasure(json, "statusCode", statusCode);
        if (netInfo != null) {
            NetUtils.putAndMeasure(json, "network", netInfo);
        }
        if (error != null) {
            NetUtils.putAndMeasure(json, "errorCode", NetUtils.errorCodeOf(error));
            if (withStack) {
                NetUtils.putAndMeasure(json, "stacktrace", NetUtils.stackTraceToString(error));
            }
        }
        return new ProcessedEvent(json, error != null);
    }
}
