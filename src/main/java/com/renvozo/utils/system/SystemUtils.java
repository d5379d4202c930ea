package com.renvozo.utils.system;

import android.os.Build;

/**
 * What the device offers to the video core.
 */
public class SystemUtils {
    /** Hardware (MediaCodec) decoding and encoding: available from Android 5. */
    public static boolean useHardwareCodec = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
}
