package app.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import analytics3.AnalyticsControl;

/**
 * The network the device is on ("wifi", "cellular" or "none") and its carrier. With
 * checkActiveNetwork off, the network counts as available without asking the system.
 */
public final class NetworkChecker {
    private static volatile boolean checkActiveNetwork = true;

    private NetworkChecker() {
    }

    public static void setCheckActiveNetwork(boolean check) {
        checkActiveNetwork = check;
    }

    public static boolean isNetworkAvailable(Context context) {
        return !checkActiveNetwork || !"none".equals(getNetworkType(context, "none"));
    }

    public static String getNetworkType(Context context, String defaultValue) {
        ConnectivityManager cm = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return defaultValue;
        }
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        if (caps == null) {
            return "none";
        }
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return "wifi";
        }
        return caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ? "cellular" : "other";
    }

    public static String getNetworkType(Context context, String defaultValue, AnalyticsControl control) {
        return getNetworkType(context, defaultValue);
    }

    public static String getCarrier(Context context, String defaultValue, AnalyticsControl control) {
        TelephonyManager tm = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return TextUtils.isEmpty(name) ? defaultValue : name;
    }
}
