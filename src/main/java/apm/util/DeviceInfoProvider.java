package apm.util;

import android.content.Context;

/**
 * The app's label, as the APM reports it.
 */
public final class DeviceInfoProvider {
    private DeviceInfoProvider() {
    }

    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }
}
