/*
 * Declares the callbacks a player reports to its observers: loading and buffering, progress and
 * time, seeks, play state, errors, video size and source changes, and which player a selector
 * picked or released. Because it extends PlayerEventHandler, an implementation can be passed
 * anywhere a PlayerEventHandler is expected, such as VideoPlayerControl.setEventListener.
 */
package com.renvozo.meipaimv.mediaplayer.controller;

import playerevent.PlayerEventHandler;

public interface PlayerEventListener extends PlayerEventHandler {
    void onBufferUpdate(long position, long bufferedPosition, boolean complete);

    void onCompletion();

    void onDecoderChanged(int decoder);

    void onError(int what, int extra);

    void onFocusChanged(boolean hasFocus, boolean fromUser);

    void onInfo(int what, long position, long duration);

    void onLoadingChanged(boolean loading, boolean firstLoad);

    void onLooping(boolean looping);

    void onMuteChanged(boolean muted);

    void onPlayStateChanged(boolean playing);

    void onPlayerReleased(MediaPlayerSelector selector);

    void onPlayerSelected(MediaPlayerSelector selector);

    void onProgress(long position, long duration);

    void onRenderStart(int what, boolean firstFrame);

    void onSeek(long position, long targetPosition, boolean fromUser);

    void onSeekStart(long position, boolean fromUser);

    void onSourceChanged(boolean changed, boolean preloaded, long position, long duration, String url);

    void onStart();

    void onTimeUpdate(long position, long duration);

    void onVideoSizeChanged(long position, int width, int height);
}
