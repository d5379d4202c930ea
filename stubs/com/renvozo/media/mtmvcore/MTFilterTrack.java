// Stand-in for the video core's Java API (its native library can't be had): a filter effect track.
package com.renvozo.media.mtmvcore;

public class MTFilterTrack extends MTIEffectTrack {
    protected MTFilterTrack(long nativeContext) {
        super(nativeContext);
    }

    protected MTFilterTrack(long nativeContext, boolean ownsMemory) {
        super(nativeContext, ownsMemory);
    }
}
