package deviceid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

import app.systemprops.PushEnv;

import java.util.UUID;

/**
 * The push SDK's device id: an id made once and stored; with isRam only the copy in memory is
 * read. The fallback is the Android ID.
 */
public final class DeviceIdProvider {
    private static volatile String cached;

    private DeviceIdProvider() {
    }

    public static String getDeviceId(boolean isRam) {
        if (cached != null || isRam || PushEnv.appContext == null) {
            return cached;
        }
        android.content.SharedPreferences prefs = PushEnv.appContext.getSharedPreferences("pushkit", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).apply();
        }
        cached = id;
        return id;
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceIdFallback(boolean isRam) {
        String id = getDeviceId(isRam);
        if (id != null || PushEnv.appContext == null) {
            return id;
        }
        return Settings.Secure.getString(PushEnv.appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
