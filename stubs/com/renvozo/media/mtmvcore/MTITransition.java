// Stand-in for the video core's Java API (its native library can't be had): the base of a transition between tracks.
package com.renvozo.media.mtmvcore;

public class MTITransition {
    protected long mNativeContext;

    protected MTITransition(long nativeContext) {
        mNativeContext = nativeContext;
    }

    public static long getCPtr(MTITransition transition) {
        return transition == null ? 0L : transition.mNativeContext;
    }

    public static long getCPtr(MTITrack track) {
        return MTITrack.getCPtr(track);
    }
}
