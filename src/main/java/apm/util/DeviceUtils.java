/*
 * Turns the default locale and time zone into short tags, and checks whether the app holds a
 * runtime permission.
 */
package apm.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class DeviceUtils {

    /**
     * 获取语言标签
     */
    public static String getLocaleTag() {
        String language = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();
        if (TextUtils.isEmpty(language)) {
            return null;
        }

        // For example, en and US give en_US, while language zh with no country gives zh_UNKNOWN.
        return language + "_" + (TextUtils.isEmpty(country) ? "UNKNOWN" : country);
    }

    public static String getGmtOffsetString() {
        TimeZone timeZone = TimeZone.getDefault();
        if (timeZone == null) return null;

        // The raw offset leaves out daylight saving, and the conversion truncates toward zero, so
        // +5:30 (19800000 ms) becomes GMT+5 and -3:30 becomes GMT-3.
        int offset = timeZone.getRawOffset();
        int offsetInHours = (int) TimeUnit.HOURS.convert(offset, TimeUnit.MILLISECONDS);
        int sign = offsetInHours < 0 ? '-' : '+';
        return "GMT" + (char) sign + Math.abs(offsetInHours);
    }

    /**
     * 判断是否有相关权限
     *
     * @return true: 表明有正确权限; false: 说明没有权限
     */
    public static boolean hasPermission(Context context, String permission) {
        if (context == null || TextUtils.isEmpty(permission)) {
            return false;
        }
        int perm = context.checkSelfPermission(permission);
        return perm == PackageManager.PERMISSION_GRANTED;
    }
}
