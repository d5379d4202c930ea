package playerevent;

/**
 * Receiver of a player's events, set through VideoPlayerControl.setEventListener.
 */
public interface PlayerEventHandler {
}
