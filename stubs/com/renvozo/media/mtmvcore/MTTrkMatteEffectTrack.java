// Stand-in for the video core's Java API (its native library can't be had): a track-matte effect track.
package com.renvozo.media.mtmvcore;

public class MTTrkMatteEffectTrack extends MTIEffectTrack {
    protected MTTrkMatteEffectTrack(long nativeContext) {
        super(nativeContext);
    }

    protected MTTrkMatteEffectTrack(long nativeContext, boolean ownsMemory) {
        super(nativeContext, ownsMemory);
    }
}
