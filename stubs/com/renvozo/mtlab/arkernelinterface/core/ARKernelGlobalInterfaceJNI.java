// Stand-in for the AR effects kernel's Java API (its native library can't be had): the kernel's global settings, kept here.
package com.renvozo.mtlab.arkernelinterface.core;

import android.content.Context;

public class ARKernelGlobalInterfaceJNI {
    private static Context context;
    private static String directory;
    private static int logLevel;

    public static void setContext(Context ctx) {
        context = ctx;
    }

    public static void setDirectory(String dir, int type) {
        directory = dir;
    }

    public static void setInternalLogLevel(int level) {
        logLevel = level;
    }

    public static String getDirectory() {
        return directory;
    }
}
