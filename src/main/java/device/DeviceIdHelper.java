package device;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.renvozo.library.analytics.base.content.PrivacyControl;

import analytics3.AnalyticsControl;
import utils.IdProvider;

import java.util.UUID;

/**
 * The device identifiers the analytics SDK reports: the Android ID (when its privacy control
 * allows), the SDK's own UUID and the advertising ID.
 */
public final class DeviceIdHelper {
    private DeviceIdHelper() {
    }

    public static String getAndroidId(Context context, String defaultValue, AnalyticsControl control) {
        if (context == null || control != null && !control.isPrivacyControlEnabled(PrivacyControl.C_ANDROID_ID)) {
            return defaultValue;
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(id) ? defaultValue : id;
    }

    /** The stored UUID; a new one is made when there is none or when renew is set. */
    public static String getGuuId(Context context, String defaultValue, boolean renew, AnalyticsControl control) {
        if (context == null) {
            return defaultValue;
        }
        SharedPreferences prefs = context.getSharedPreferences("teemo_device", Context.MODE_PRIVATE);
        String id = prefs.getString("g_uuid", null);
        if (renew || TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("g_uuid", id).apply();
        }
        return id;
    }

    public static String getAdsId(Context context, AnalyticsControl control) {
        return IdProvider.getAdsId(control);
    }
}
