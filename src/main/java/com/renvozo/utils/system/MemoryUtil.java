package com.renvozo.utils.system;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Memory figures of the device, for the video core's cache sizes.
 */
public class MemoryUtil {
    private static Context context;

    public static void setContext(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    /** Available memory in bytes, 0 when unknown. */
    public static long getAvailableMemory() {
        if (context == null) {
            return 0;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.availMem;
    }
}
