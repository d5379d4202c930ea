// Stand-in for the native media player (libmtplayer): no decoder here, so nothing plays; it reports
// position and duration 0 and not playing.
package com.renvozo.mtplayer;

public class MTMediaPlayer {
    public long getCurrentPosition() {
        return 0L;
    }

    public long getDuration() {
        return 0L;
    }

    public boolean isPlaying() {
        return false;
    }
}
