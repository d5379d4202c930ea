/*
 * The common control surface for a video player: playback commands, position and duration, state
 * queries, data source, events and output settings. ProxyPlayerController implements it and also
 * holds an ExoPlayerController or DefaultVideoPlayerControl through it, forwarding most calls one
 * to one.
 */
package com.renvozo.meipaimv.mediaplayer.controller;

import datasource.UrlDataSource;
import playerevent.PlayerEventHandler;
import playerlistener.PlayerEventRegistry;

public interface VideoPlayerControl {
    long getCurrentPosition();

    long getDuration();

    PlayerEventRegistry getPlayerStats();

    DownloadListener getPlayerController();

    String getStateDescription();

    boolean isDestroying();

    boolean isError();

    boolean isPaused();

    boolean isPlaying();

    boolean isPreparing();

    boolean isReleased();

    boolean pause();

    void seekTo(long position, boolean exact);

    void setDataSource(UrlDataSource dataSource);

    void setEventListener(PlayerEventHandler handler);

    void setLooping(boolean looping);

    void setMuted(boolean muted);

    void setScaleMode(int mode);

    void setVolume(float volume);

    void start();

    boolean stop();

    /**
     * A no-op by default, so implementers need not handle a reset.
     */
    default void onReset() {
    }

    /**
     * No-op by default: only players that take decoder options override it.
     */
    default void setPlayerOptions(ze.PlayerOptions options) {
    }
}
