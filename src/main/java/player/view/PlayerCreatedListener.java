package player.view;

import com.renvozo.mtplayer.MTMediaPlayer;

/**
 * MediaPlayerAdapter calls this after applying player options and before setDataSource.
 */
public interface PlayerCreatedListener {
    /**
     * Called before the data source is set on the player
     *
     * @param player the player about to be prepared
     */
    void onPlayerCreated(MTMediaPlayer player);
}
