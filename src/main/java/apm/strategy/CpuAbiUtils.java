package apm.strategy;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.renvozo.puff.Puff;

import java.util.HashMap;
import java.util.Map;

/**
 * The APM file-upload policy on mobile data: uploads that are not forced wait for Wi-Fi, and
 * those running when the device falls back to mobile data are cancelled.
 */
public final class CpuAbiUtils {
    private static volatile boolean onMobile;
    private static final Map<String, Puff.Call> running = new HashMap<>();

    private CpuAbiUtils() {
    }

    /** Starts from the network the device is on now. */
    public static void init(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
        onMobile = caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
    }

    public static void onNetworkChanged(boolean mobileConnected) {
        onMobile = mobileConnected;
        if (mobileConnected) {
            synchronized (running) {
                for (Puff.Call call : running.values()) {
                    call.cancel();
                }
                running.clear();
            }
        }
    }

    public static boolean canUpload(boolean force) {
        return force || !onMobile;
    }

    public static void onUploadStart(boolean force, String path, String key, Puff.Call call) {
        if (!force) {
            synchronized (running) {
                running.put(key + ":" + path, call);
            }
        }
    }

    public static void onUploadFinished(boolean force, String path, String key) {
        synchronized (running) {
            running.remove(key + ":" + path);
        }
    }
}
