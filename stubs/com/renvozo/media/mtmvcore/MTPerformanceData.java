// Stand-in for the video core's Java API (its native library can't be had): the player's performance counters.
package com.renvozo.media.mtmvcore;

public class MTPerformanceData {
    public float renderFps;
    public float decodeFps;
}
