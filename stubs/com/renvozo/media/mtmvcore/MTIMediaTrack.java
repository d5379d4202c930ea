// Stand-in for the video core's Java API (its native library can't be had): a track that plays media.
package com.renvozo.media.mtmvcore;

public class MTIMediaTrack extends MTITrack {
    protected MTIMediaTrack(long nativeContext) {
        super(nativeContext);
    }

    protected MTIMediaTrack(long nativeContext, boolean ownsMemory) {
        super(nativeContext, ownsMemory);
    }
}
