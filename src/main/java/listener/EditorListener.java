package listener;

import com.renvozo.library.mtmediakit.constants.MTMediaPlayerStatus;

/**
 * Hears an editor's player: its status, position and size, and the progress of a save.
 */
public interface EditorListener {
    void onPlayerInfoStateChange(MTMediaPlayerStatus status);

    void onPlayerInfo(int what, int extra);

    void onPlayerReady();

    void onPlaybackPosition(long position, long duration, long trimStartTime, long trimDuration);

    void onPlaybackReset();

    void onSizeChanged(int width, int height);

    void onPlayerReleased();

    void onSaveStart();

    void onSaveProgress(long currentProgress, long totalProgress);

    void onSaveComplete();

    void onSaveFailed(int errorType, int errorCode);
}
