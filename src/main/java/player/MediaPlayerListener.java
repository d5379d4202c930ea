package player;

import com.renvozo.library.mtmediakit.constants.MTMediaPlayerStatus;

import listener.EditorListener;

/** An editor listener whose events do nothing until a screen overrides the ones it needs. */
public abstract class MediaPlayerListener implements EditorListener {
    @Override
    public void onPlayerInfoStateChange(MTMediaPlayerStatus status) {
    }

    @Override
    public void onPlayerInfo(int what, int extra) {
    }

    @Override
    public void onPlayerReady() {
    }

    @Override
    public void onPlaybackPosition(long position, long duration, long trimStartTime, long trimDuration) {
    }

    @Override
    public void onPlaybackReset() {
    }

    @Override
    public void onSizeChanged(int width, int height) {
    }

    @Override
    public void onPlayerReleased() {
    }

    @Override
    public void onSaveStart() {
    }

    @Override
    public void onSaveProgress(long currentProgress, long totalProgress) {
    }

    @Override
    public void onSaveComplete() {
    }

    @Override
    public void onSaveFailed(int errorType, int errorCode) {
    }
}
