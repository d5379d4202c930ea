// Stand-in for the video core's Java API (its native library can't be had): the timeline the player plays: its groups, in order.
package com.renvozo.media.mtmvcore;

import java.util.ArrayList;
import java.util.List;

public class MTMVTimeLine {
    private final List<MTMVGroup> groups = new ArrayList<>();
    private final long nativeTimeLine;

    public MTMVTimeLine() {
        this(0L, true);
    }

    /** Wraps a timeline handle that the core made (e.g. a camera preview's). */
    public MTMVTimeLine(long nativeTimeLine, boolean ownsMemory) {
        this.nativeTimeLine = nativeTimeLine;
    }

    /** The native timeline handle: 0 unless one was wrapped, as none is created natively. */
    public long getNativeTimeLine() {
        return nativeTimeLine;
    }

    public boolean pushBackGroup(MTMVGroup group) {
        return group != null && groups.add(group);
    }

    public List<MTMVGroup> getGroups() {
        return groups;
    }

    private boolean released;
    private long saveStart;
    private long saveDuration = -1;
    private final int[] backgroundColor = new int[3];

    public boolean isNativeReleased() {
        return released;
    }

    public void release() {
        released = true;
    }

    /** Drops the core's cached frames of the timeline: none are kept without a renderer. */
    public void invalidate() {
    }

    /** Drops the core's cached transitions: none are kept without a renderer. */
    public void invalidTransition() {
    }

    /** The sum of the groups' durations, in ms. */
    public long getDuration() {
        long duration = 0;
        for (MTMVGroup group : groups) {
            duration += group.getDuration();
        }
        return duration;
    }

    /** The part a save writes: from start, for duration ms. */
    public void setSaveSection(long start, long duration) {
        saveStart = start;
        saveDuration = duration;
    }

    public long getSaveStart() {
        return saveStart;
    }

    /** -1 until a section is set: the whole timeline. */
    public long getSaveDuration() {
        return saveDuration;
    }

    public void setBackgroundColor(int red, int green, int blue) {
        backgroundColor[0] = red;
        backgroundColor[1] = green;
        backgroundColor[2] = blue;
    }
}
