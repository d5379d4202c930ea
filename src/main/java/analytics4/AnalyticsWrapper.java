/*
 * Static facade that sends named events and page start and end events to Teemo, and writes a
 * readable line for each to the debug log. Plain events are logged only when
 * AppConfigHelper.isNetworkModeOne() holds, while page events are always logged. Every public
 * tracking call catches Exception and passes it to Debug.u, so a failure in logging or in Teemo
 * does not reach the caller.
 */
package analytics4;

import com.renvozo.library.util.Debug.Debug;

import agent.Teemo;

import com.talralor.genme.appconfig.AppConfigHelper;

import event.AnalyticsEvent.EventParam;

import java.util.List;

public class AnalyticsWrapper {

    /**
     * Builds text such as "buy [sku=a, n=2]": each param adds "key=value, ", and then the trailing
     * ", " is cut off. With null params the line is just the event name.
     */
    private static void logDebug(String event, EventParam... params) {

        if (!AppConfigHelper.isNetworkModeOne()) {
            return;
        }

        StringBuilder builder = new StringBuilder(event);

        if (params != null) {

            builder.append(" [");

            for (EventParam param : params) {
                builder.append(param.key);
                builder.append("=");
                builder.append(param.value);
                builder.append(", ");
            }

            // 删除最后的分隔符
            if (params.length > 0) {
                // Skipped for an empty array, because no separator was added; zero params
                // therefore give "buy []".
                builder.setLength(builder.length() - 2);
            }
            builder.append("]");
        }

        Debug.c("AnalyticsWrapper", builder.toString());

    }

    /**
     * Unlike logDebug, this runs in any network mode and keeps every ", " separator, so page_id
     * always comes last, e.g. "page_start [k=v, page_id=home] ". With null params no opening
     * bracket is written, but "] " is still appended.
     */
    private static void logPageEvent(String event, String pageId, EventParam... params) {

        StringBuilder builder = new StringBuilder(event);

        if (params != null) {

            builder.append(" [");

            for (EventParam param : params) {
                builder.append(param.key).append("=").append(param.value).append(", ");
            }

        }

        builder.append("page_id=").append(pageId).append("] ");

        Debug.c("AnalyticsWrapper", builder.toString());

    }

    public static void trackAppStart() {
        Teemo.presetAutoEventParam("app_start");
    }

    public static void trackAppEnd() {
        Teemo.presetAutoEventParam("app_end");
    }

    public static void trackEvent(String eventName, String key, String value) {
        track(eventName, new EventParam(key, value));
    }

    /**
     * Copies the list into an array so it can be passed as varargs. A null or empty list calls
     * track with no params, which passes an empty array rather than null.
     */
    public static void trackEventList(String eventName, List<EventParam> params) {

        if (params == null || params.isEmpty()) {
            track(eventName);
        } else {

            int size = params.size();
            EventParam[] newParams = new EventParam[size];
            params.toArray(newParams);

            track(eventName, newParams);
        }
    }

    /**
     * logDebug runs first, so an exception while building the debug line also skips the Teemo
     * call.
     */
    public static void track(String eventName, EventParam... params) {
        try {
            logDebug(eventName, params);
            Teemo.trackEventByName(eventName, params);
        } catch (Exception e) {
            Debug.u(e);
        }
    }

    public static void trackPageStart(String pageName, EventParam... params) {

        try {

            // Here Teemo is called before the log line, so a Teemo failure also suppresses the log
            // line.
            Teemo.trackPageStart(pageName, params);

            logPageEvent("page_start", pageName, params);

        } catch (Exception e) {
            Debug.u(e);
        }

    }

    public static void trackPageEnd(String pageName, EventParam... params) {

        try {

            Teemo.trackPageStop(pageName, params);

            logPageEvent("page_end", pageName, params);

        } catch (Exception e) {
            Debug.u(e);
        }
    }

}
