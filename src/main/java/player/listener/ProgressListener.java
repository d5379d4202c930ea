/*
 * Receives a playback time, the total duration and a fromUser flag.
 */
package player.listener;

public interface ProgressListener {
    void onProgress(long currentTime, long totalDuration, boolean fromUser);
}
