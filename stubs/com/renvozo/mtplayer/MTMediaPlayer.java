// Stand-in for the native media player (libmtplayer): no decoder here, so nothing plays; it reports
// position and duration 0 and not playing. Surfaces are only held; prepare and release change its
// play state (0 idle, 1 preparing, 0 again once released).
package com.renvozo.mtplayer;

import android.view.Surface;
import android.view.SurfaceHolder;

public class MTMediaPlayer {
    private int playState;

    public long getCurrentPosition() {
        return 0L;
    }

    public long getDuration() {
        return 0L;
    }

    public boolean isPlaying() {
        return false;
    }

    public int getPlayState() {
        return playState;
    }

    /** No statistics without the native player. */
    public PlayStatisticsFetcher getPlayStatisticsFetcher() {
        return null;
    }

    public void prepareAsync() {
        playState = 1;
    }

    public void release() {
        playState = 0;
    }

    public void setSurface(Surface surface) {
    }

    public void setDisplay(SurfaceHolder holder) {
    }

    /** The player's statistics. */
    public static class PlayStatisticsFetcher {
        /** The buffered duration in ms. */
        public long getBufferedDuration() {
            return 0L;
        }
    }
}
