package com.renvozo.library.mtmediakit.model;

import androidx.annotation.Keep;

/**
 * The part of the timeline that is previewed: a time range (ms), or the range of one clip.
 * -1 means unset.
 */
@Keep
public class MTPreviewSelection {
    private long startTime = -1;
    private long endTime = -1;
    private int clipId = -1;

    public void set(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public void setClipId(int clipId) {
        this.clipId = clipId;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getClipId() {
        return clipId;
    }

    public boolean isValid() {
        return startTime >= 0 && endTime > startTime;
    }

    public boolean isValidPreviewSelectionByClip() {
        return clipId != -1;
    }
}
