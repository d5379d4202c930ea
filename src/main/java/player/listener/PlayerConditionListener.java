package player.listener;

import com.renvozo.meipaimv.mediaplayer.controller.VideoPlayerControl;

/**
 * Player conditions that is used to check if current player meets requirement
 */
public interface PlayerConditionListener {

    /**
     * Checks whether current player meets requirement
     *
     * @param player       the player to check.
     * @return true if current player meets requirement, false otherwise.
     */
    boolean matches(VideoPlayerControl player);

}
