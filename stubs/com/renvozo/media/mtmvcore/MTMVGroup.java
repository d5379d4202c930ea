// Stand-in for the video core's Java API (its native library can't be had): a group of tracks on the timeline.
package com.renvozo.media.mtmvcore;

import java.util.ArrayList;
import java.util.List;

public class MTMVGroup {
    private final List<MTITrack> tracks = new ArrayList<>();
    protected long mNativeContext;

    public MTMVGroup() {
    }

    protected MTMVGroup(long nativeContext) {
        mNativeContext = nativeContext;
    }

    public boolean addTrack(MTITrack track) {
        return track != null && tracks.add(track);
    }

    public List<MTITrack> getTracks() {
        return tracks;
    }

    private static int nextGroupId = 1;
    private final int groupId = nextGroupId++;
    private long duration;

    public int getGroupID() {
        return groupId;
    }

    /** Drops the Java side's hold on the group; the tracks stay with whoever else holds them. */
    public void release() {
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
