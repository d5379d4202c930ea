// Stand-in for the video core's Java API (its native library can't be had): told of a track's events; the core holds it weakly.
package com.renvozo.media.mtmvcore;

import java.util.Map;

public interface WeakTrackEventListener {
    void onEvent(MTITrack track, int depth, int eventType, int rangeStart, Map<String, String> info);
}
