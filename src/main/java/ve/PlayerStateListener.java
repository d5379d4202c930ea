package ve;

/** Playback progress: position, duration and percent played. */
public interface PlayerStateListener {
    void onProgress(long position, int duration, int percent);
}
