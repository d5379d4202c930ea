// Stand-in for the video core's Java API (its native library can't be had): a track that applies an effect to others.
package com.renvozo.media.mtmvcore;

public class MTIEffectTrack extends MTITrack {
    protected MTIEffectTrack(long nativeContext) {
        super(nativeContext);
    }

    protected MTIEffectTrack(long nativeContext, boolean ownsMemory) {
        super(nativeContext, ownsMemory);
    }
}
