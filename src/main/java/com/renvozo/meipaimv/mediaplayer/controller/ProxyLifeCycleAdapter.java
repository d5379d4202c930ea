package com.renvozo.meipaimv.mediaplayer.controller;

import androidx.annotation.NonNull;

import java.util.List;

import player.listener.FrameFilterCallback;
import player.listener.ProgressListener2;
import playerlistener.PlayerCompletionListener;
import playerlistener.PlayerPauseListener;
import playerlistener.PlayerPrepareListener;
import playerlistener.PlayerSeekListener;
import playerlistener.PlayerSelectorListener;
import playerlistener.PlayerStateListener;
import playerlistener.PlayerStopListener;
import playerlistener.PlayerVideoStartListener;

/**
 * Adapts the player's separate listener interfaces onto one PlayerLifeCycleListener. The tag is
 * used only by toString.
 */
class ProxyLifeCycleAdapter implements PlayerCompletionListener, ProgressListener2, PlayerStateListener, FrameFilterCallback, PlayerSelectorListener, PlayerPauseListener, PlayerPrepareListener, PlayerStopListener, PlayerSeekListener {
    private final PlayerLifeCycleListener listener;
    private final String tag;

    ProxyLifeCycleAdapter(String tag, PlayerLifeCycleListener listener) {
        this.listener = listener;
        this.tag = tag;
    }

    @Override
    public boolean onError(List<PlayerVideoStartListener> listeners, long position, int what, int extra) {
        this.listener.onError(listeners, position, what, extra);
        return true;
    }

    @Override
    public void onSeekProgress(long position, boolean success) {
        // Failed seeks are not forwarded; only successful positions reach statistics.
        if (!success) {
            return;
        }
        this.listener.onSeekProgress(position);
    }

    @Override
    public void onStopped(MediaPlayerSelector selector) {
        this.listener.onStopped();
    }

    @Override
    public void onPlayerChanged(MediaPlayerSelector selector) {
        this.listener.onPlayerChanged();
    }

    @Override
    public void onSeekRequested(long position, long targetPosition, boolean fromUser) {
        this.listener.onSeekRequested(position, targetPosition, fromUser);
    }

    @Override
    public void onRangeChanged(long start, long end) {
        this.listener.onRangeChanged(start, end);
    }

    @Override
    public void onStateChanged(boolean playing, boolean prepared) {
        this.listener.onStateChanged(playing, prepared);
    }

    /**
     * Play-state and render-start events are ignored here.
     */
    @Override
    public void onPlayStateChanged(boolean playing) {
    }

    @Override
    public void onRenderStart(int what, boolean firstFrame) {
    }

    @Override
    public void onPositionChanged(int what, long position, long duration) {
        // Only the position is forwarded; what and duration are dropped.
        this.listener.onPositionChanged(position);
    }

    @Override
    public void onPrepareStart(boolean started) {
        // Only prepares that actually started are forwarded.
        if (!started) {
            return;
        }
        this.listener.onPrepareStart();
    }

    @Override
    public void onBufferChanged(long position, long duration, boolean buffering) {
        this.listener.onBufferChanged(position, duration, buffering);
    }

    @Override
    @NonNull
    public String toString() {
        return "ProxyVideoPlayerLifeCycle:" + this.tag;
    }
}
