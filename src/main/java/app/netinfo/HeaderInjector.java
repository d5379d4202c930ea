/*
 * Adds tracing and client-IPv4 headers to an OkHttp request by replacing the Headers object's
 * internal name/value array in place, so the request object itself is never rebuilt. The shared
 * config decides which headers apply. A header is skipped when the request already carries it or
 * when its value cannot be obtained. Any reflection failure is printed and leaves the headers as
 * they were.
 */
package app.netinfo;

import android.content.Context;
import android.text.TextUtils;

import com.renvozo.hubble.Hubble;
import com.renvozo.hubble.HubbleConfig;
import com.renvozo.library.ip.IPBus;

import java.lang.reflect.Field;

import okhttp3.Headers;
import okhttp3.Request;

public class HeaderInjector {
    public static void addCustomHeaders(Request request) {

        Headers headers = request.headers();
        HubbleConfig config = Hubble.getConfig();

        boolean foregroundOnly = config.isForegroundOnly();
        boolean backgroundOnly = config.isBackgroundOnly();

        // Trace headers are added only when the foreground flag is set and no traceIdLow header
        // exists yet, so a request passed through twice is not tagged again.
        boolean addTraceId = foregroundOnly & TextUtils.isEmpty(headers.get("traceIdLow"));
        // The IPv4 header needs the background flag and no existing MT-Client-IPv4 header; the
        // address lookup below can still cancel it.
        boolean addIPv4 = backgroundOnly & TextUtils.isEmpty(headers.get("MT-Client-IPv4"));

        String ipv4Address = null;

        if (addIPv4) {
            Context application = Hubble.getAppContext();
            if (application != null) {
                ipv4Address = IPBus.getIPV4(application);
            } else {
                LogHolder.getLogger().warn("addCustomHeader application is null");
            }
        }

        // An empty or null lookup result, including the case with no app context, drops the IPv4
        // header.
        if (TextUtils.isEmpty(ipv4Address)) {
            addIPv4 = false;
        }

        // Counts the extra array slots: two name/value pairs for tracing give 4 and one pair for
        // IPv4 gives 2, so with both, an array of length 8 grows to 14.
        int customIndex = (addTraceId ? 4 : 0) + (addIPv4 ? 2 : 0);

        if (customIndex > 0) {
            try {
                // Appends the extra name/value pairs directly to the headers' backing array.
                Field namesAndValues = Headers.class.getDeclaredField("a");

                namesAndValues.setAccessible(true);

                String[] original = (String[]) namesAndValues.get(headers);

                String[] result = new String[original.length + customIndex];

                System.arraycopy(original, 0, result, 0, original.length);

                // Starts one below the copied length so that each pre-increment writes at the next
                // free slot, first at original.length.
                int index = original.length - 1;

                if (addTraceId) {
                    result[++index] = "traceIdHigh";
                    String userId = Hubble.getConfig().getUserId();
                    // An empty user id is sent as "0".
                    result[++index] = TextUtils.isEmpty(userId) ? "0" : userId;
                    result[++index] = "traceIdLow";
                    result[++index] = String.valueOf(NetUtils.makeTraceId(System.currentTimeMillis()));
                }

                if (addIPv4) {
                    result[++index] = "MT-Client-IPv4";
                    result[++index] = ipv4Address;
                    LogHolder.getLogger().debug("url = " + "[" + request.url() + "]" + ", ipv4Address = " + "[" + ipv4Address + "]");
                }

                // The new array is stored only after it is fully built, so an exception on any
                // earlier step leaves the old headers in place.
                namesAndValues.set(headers, result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
