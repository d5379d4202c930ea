package playerlistener;

/** Takes over a playback error that the player may recover from by restarting at the position. */
public interface PlayerRestartListener {
    void onPlaybackError(long position, long duration, Exception error, boolean restart, int state);
}
