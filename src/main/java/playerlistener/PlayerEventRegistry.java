package playerlistener;

/**
 * Where a player's listeners are registered (VideoPlayerControl.getPlayerStats).
 */
public interface PlayerEventRegistry extends ve.PlayerStateDispatcher {
}
