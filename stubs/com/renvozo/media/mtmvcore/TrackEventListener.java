// Stand-in for the video core's Java API (its native library can't be had): told of a track's events.
package com.renvozo.media.mtmvcore;

public interface TrackEventListener {
    void onTrackEvent(MTITrack track, int event, int arg1, int arg2);
}
