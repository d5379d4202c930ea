// Stand-in for the image engine's Java API (its native library can't be had): the real-time effect core's start-up; it keeps the context.
package com.renvozo.core;

import android.content.Context;

public class MTRtEffectConfigJNI {
    private static Context context;

    public static void ndkInit(Context ctx) {
        context = ctx;
    }
}
