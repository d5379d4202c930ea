// Stand-in for the video core's Java API (its native library can't be had): an audio track.
package com.renvozo.media.mtmvcore;

public class MTAudioTrack extends MTIMediaTrack {
    public MTAudioTrack(long nativeContext) {
        super(nativeContext);
    }

    protected MTAudioTrack(long nativeContext, boolean ownsMemory) {
        super(nativeContext, ownsMemory);
    }
}
