package playerlistener;

import com.renvozo.meipaimv.mediaplayer.controller.MediaPlayerSelector;

/** Told when a controller takes a new player (each prepare) and when it releases it. */
public interface PlayerSelectorListener {
    void onPlayerChanged(MediaPlayerSelector selector);

    void onStopped(MediaPlayerSelector selector);
}
