package playerlistener;

import player.listener.FrameFilterCallback;
import player.listener.PlayerConditionListener;
import player.listener.ProgressListener;

/**
 * Where a player's listeners are registered (VideoPlayerControl.getPlayerStats). A player that
 * reports no seek, buffering, error or player-change events keeps the defaults, which hold nothing.
 */
public interface PlayerEventRegistry extends ve.PlayerStateDispatcher {
    default void addProgressListener(ProgressListener listener) {
    }

    default void addFrameFilterCallback(FrameFilterCallback callback) {
    }

    default void addSelectorListener(PlayerSelectorListener listener) {
    }

    default void addSeekListener(PlayerSeekListener listener) {
    }

    default void setRestartListener(PlayerRestartListener listener) {
    }

    default PlayerConditionListener getCheckPlayConditionInterceptor() {
        return null;
    }

    default PlayerLoopInterceptor getLoopInterceptor() {
        return null;
    }
}
