package util;

import android.content.Context;
import android.content.pm.PackageInfo;

public class GooglePlayServiceUtil {
    private static final String PLAY_STORE = "com.android.vending";

    /** Version code of the installed Play Store, or 0 when it is missing. */
    @SuppressWarnings("deprecation")
    public static int getStatus(Context context) {
        if (context == null) {
            return 0;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(PLAY_STORE, 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
