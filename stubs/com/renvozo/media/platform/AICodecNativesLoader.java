// Stand-in for the video core's Java API (its native library can't be had): loads the codec's native libraries.
package com.renvozo.media.platform;

public class AICodecNativesLoader {
    public static void loadNativeLibraries() {
        System.loadLibrary("aicodec");
    }
}
