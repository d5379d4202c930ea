// Stand-in for the image engine's Java API (its native library can't be had): the filter kernel's start-up; it keeps the context.
package com.renvozo.core;

import android.content.Context;

public class MTFilterKernelConfigJNI {
    private static Context context;

    public static void ndkInit(Context ctx) {
        context = ctx;
    }
}
