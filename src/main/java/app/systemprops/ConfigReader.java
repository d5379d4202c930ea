package app.systemprops;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.renvozo.pushkit.sdk.MeituPushReceiver;

import java.util.HashMap;
import java.util.Map;

/**
 * What the push SDK reads from the app and the system: its logger, the manifest meta-data
 * (the push app id), versions, the process name and the network state; and the hand-off of a
 * push payload to the app's push receivers.
 */
public final class ConfigReader {
    private static final PushLogger LOGGER = new PushLogger();

    private ConfigReader() {
    }

    /** The push SDK's log, under the tag "PushKit". */
    public static final class PushLogger {
        private static final String TAG = "PushKit";

        public void debug(String msg) {
            if (PushConfig.getInstance().isDebug()) {
                Log.d(TAG, msg);
            }
        }

        public void info(String msg) {
            Log.i(TAG, msg);
        }

        public void warn(String msg) {
            Log.w(TAG, msg);
        }

        public void warnWithCause(String msg, Throwable cause) {
            Log.w(TAG, msg, cause);
        }

        public void error(String msg) {
            Log.e(TAG, msg);
        }

        public void errorWithCause(String msg, Throwable cause) {
            Log.e(TAG, msg, cause);
        }
    }

    public static PushLogger getLogger() {
        return LOGGER;
    }

    /** A string meta-data value of the app's manifest, or "" when absent. */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppId(Context context) {
        return getMetaData(context, "PUSH_KIT_APP_ID");
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return Build.VERSION.SDK_INT >= 28 ? (int) info.getLongVersionCode() : info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getProcessName(Context context, int pid) {
        if (pid == android.os.Process.myPid() && Build.VERSION.SDK_INT >= 28) {
            return android.app.Application.getProcessName();
        }
        android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (android.app.ActivityManager.RunningAppProcessInfo p : am.getRunningAppProcesses()) {
                if (p.pid == pid) {
                    return p.processName;
                }
            }
        }
        return null;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /** The extras of a push that came without a PushKit payload, as plain strings. */
    public static Map<String, String> parseExtras(Bundle bundle) {
        Map<String, String> extras = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            extras.put(key, value == null ? null : String.valueOf(value));
        }
        return extras;
    }

    /**
     * Hands a push payload to the app's push receivers, as a payload broadcast of the given channel.
     */
    public static void handleClickPayload(Context context, String payload, int channelId, boolean clicked, boolean arrivalStatistic) {
        Bundle extras = new Bundle();
        extras.putInt("key_action", 10000);
        extras.putInt("key_channel", channelId);
        extras.putString("key_payload", payload);
        extras.putBoolean("key_clicked", clicked);
        extras.putBoolean("key_arrivalStatistic", arrivalStatistic);
        sendToPushReceivers(context, extras);
    }

    /** Broadcasts the extras to the app's push receivers (the receivers of its manifest that extend MeituPushReceiver). */
    public static void sendToPushReceivers(Context context, Bundle extras) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS);
            if (info.receivers == null) {
                return;
            }
            for (ActivityInfo receiver : info.receivers) {
                Class<?> type = Class.forName(receiver.name);
                if (!MeituPushReceiver.class.isAssignableFrom(type)) {
                    continue;
                }
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(context.getPackageName(), receiver.name));
                intent.putExtras(extras);
                context.sendBroadcast(intent);
            }
        } catch (Exception e) {
            LOGGER.errorWithCause("sendToPushReceivers failed", e);
        }
    }

    /** The wake-up service was started by another app of the same push app id. */
    public static void startWakeDog(Context context) {
        LOGGER.info("woken by push keep-alive: " + context.getPackageName());
    }
}
