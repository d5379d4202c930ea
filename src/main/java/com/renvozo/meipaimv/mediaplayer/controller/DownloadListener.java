package com.renvozo.meipaimv.mediaplayer.controller;

/**
 * The controller a player hands out through VideoPlayerControl.getPlayerController; callers only
 * test it for null.
 */
public interface DownloadListener {
}
