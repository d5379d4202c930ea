package com.renvozo.library.mtmediakit.model;

import com.renvozo.library.mtmediakit.model.clip.MTMediaClip;

/**
 * Where a single clip sits in an editor: its media clip, that media clip's index among the
 * editor's clips, and the single clip's index within it.
 */
public class MTClipWrap {
    private final MTMediaClip mediaClip;
    private final int mediaClipIndex;
    private final int singleClipIndex;

    public MTClipWrap(MTMediaClip mediaClip, int mediaClipIndex, int singleClipIndex) {
        this.mediaClip = mediaClip;
        this.mediaClipIndex = mediaClipIndex;
        this.singleClipIndex = singleClipIndex;
    }

    public MTMediaClip getMediaClip() {
        return mediaClip;
    }

    public int getMediaClipIndex() {
        return mediaClipIndex;
    }

    public int getSingleClipIndex() {
        return singleClipIndex;
    }
}
