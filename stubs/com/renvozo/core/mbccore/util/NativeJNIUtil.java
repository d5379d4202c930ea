// Stand-in for the image engine's JNI switches (its native library can't be had): only the log flag.
package com.renvozo.core.mbccore.util;

public class NativeJNIUtil {
    /** Whether the engines print their logs. */
    public static boolean sPrintLog = false;
}
