package ve;

import com.renvozo.meipaimv.mediaplayer.controller.MediaPlayerSelector;

/** Told when the player starts preparing a source and when it is ready to play. */
public interface PlayerPrepareListener {
    void onPrepareStart(MediaPlayerSelector player);

    void onPrepared(MediaPlayerSelector player);
}
