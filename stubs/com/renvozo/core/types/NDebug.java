// Stand-in for the image engine's log switch (its native library can't be had): logs through android.util.Log.
package com.renvozo.core.types;

import android.util.Log;

public class NDebug {
    public static final String TAG = "MteNDebug";

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
