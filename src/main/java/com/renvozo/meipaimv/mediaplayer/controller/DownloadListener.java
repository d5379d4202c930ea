package com.renvozo.meipaimv.mediaplayer.controller;

/**
 * The controller a player hands out through VideoPlayerControl.getPlayerController: whether a stop
 * only suspends the player (keeping it), and its release.
 */
public interface DownloadListener {
    default boolean shouldSuspend(VideoPlayerControl player) {
        return false;
    }

    default boolean isSuspend() {
        return false;
    }

    default void release() {
    }
}
