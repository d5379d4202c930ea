/*
 * Reads the device's total RAM once through the system ActivityManager and caches it in a static
 * field, returning it either in bytes or in whole megabytes.
 */
package com.talralor.genme.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.renvozo.library.application.BaseApplication;

public class MemoryUtils {
    public static long getTotalMemory() {
        // Zero, the initial static value, means the value has not been read yet, so only the first
        // call queries the system and later calls reuse the cached byte count.
        if (cachedTotalMemory <= 0) {
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            ActivityManager m = (ActivityManager) BaseApplication.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
            m.getMemoryInfo(info);
            cachedTotalMemory = info.totalMem;
        }
        return cachedTotalMemory;
    }

    public static int getTotalMemoryMb() {
        long memory = getTotalMemory();
        cachedTotalMemory = memory;
        // Integer division truncates, e.g. 3,221,225,472 bytes / 1024 / 1024 gives 3072 MB.
        return (int) (memory / 1024 / 1024);
    }

    private static long cachedTotalMemory;

}
