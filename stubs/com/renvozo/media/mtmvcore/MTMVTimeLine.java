// Stand-in for the video core's Java API (its native library can't be had): the timeline the player plays: its groups, in order.
package com.renvozo.media.mtmvcore;

import java.util.ArrayList;
import java.util.List;

public class MTMVTimeLine {
    private final List<MTMVGroup> groups = new ArrayList<>();

    /** The native timeline handle: 0, as none is created natively. */
    public long getNativeTimeLine() {
        return 0;
    }

    public boolean pushBackGroup(MTMVGroup group) {
        return group != null && groups.add(group);
    }

    public List<MTMVGroup> getGroups() {
        return groups;
    }
}
