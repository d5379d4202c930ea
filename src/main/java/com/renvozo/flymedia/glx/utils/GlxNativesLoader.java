/*
 * Loads the engine's native libraries in a fixed order, either through System.loadLibrary or
 * through a registered delegate. The method is synchronized so concurrent callers don't interleave
 * loads. The last two libraries are optional: a link failure there is printed and swallowed.
 */
package com.renvozo.flymedia.glx.utils;

import androidx.annotation.Keep;

public class GlxNativesLoader {
    @FunctionalInterface
    @Keep
    public interface LoadLibraryDelegate {
        void loadLibrary(String libraryName);
    }

    /**
     * When non-null, receives each library name in place of System.loadLibrary, in the same order.
     */
    private static LoadLibraryDelegate delegate;

    public static synchronized void loadNativeLibraries() {
        if (delegate == null) {
            System.loadLibrary("c++_shared");
            System.loadLibrary("ffmpeg");
            System.loadLibrary("aicodec");
            System.loadLibrary("mtmvcore");
            // A failure in any of the first four libraries propagates; if MTAiInterface fails,
            // aidetectionplugin is not attempted.
            try {
                System.loadLibrary("MTAiInterface");
                System.loadLibrary("aidetectionplugin");
            } catch (UnsatisfiedLinkError error) {
                error.printStackTrace();
            }
        } else {
            delegate.loadLibrary("c++_shared");
            delegate.loadLibrary("ffmpeg");
            delegate.loadLibrary("aicodec");
            delegate.loadLibrary("mtmvcore");
            try {
                delegate.loadLibrary("MTAiInterface");
                delegate.loadLibrary("aidetectionplugin");
            } catch (UnsatisfiedLinkError error) {
                error.printStackTrace();
            }
        }
    }
}
