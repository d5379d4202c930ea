package player.listener;

public interface ProgressListener2 {
    void onProgress(long currentTime, long totalDuration, boolean fromUser);
}
