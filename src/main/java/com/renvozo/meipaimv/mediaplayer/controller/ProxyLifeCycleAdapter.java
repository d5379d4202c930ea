/*
 * Implements the player's many listener interfaces at once and funnels each event into a single
 * PlayerLifeCycleListener, renaming and trimming arguments on the way. ProxyPlayerController
 * registers one instance on its wrapped player's event registry for every listener kind. Prepare,
 * progress, seek, stop and error events therefore reach the cache statistics through one object.
 * The tag only labels the instance in toString.
 */
package com.renvozo.meipaimv.mediaplayer.controller;

import androidx.annotation.NonNull;

import java.util.List;

import player.listener.FrameFilterCallback;
import player.listener.ProgressListener;
import playerlistener.PlayerSeekListener;
import playerlistener.PlayerSelectorListener;
import playerlistener.PlayerVideoStartListener;
import ve.PlayerCompletionListener;
import ve.PlayerPauseListener;
import ve.PlayerPrepareListener;
import ve.PlayerStateListener;
import ve.PlayerStopListener;

class ProxyLifeCycleAdapter implements PlayerCompletionListener, ProgressListener, PlayerStateListener, FrameFilterCallback, PlayerSelectorListener, PlayerPauseListener, PlayerPrepareListener, PlayerStopListener, PlayerSeekListener {
    private final PlayerLifeCycleListener listener;
    private final String tag;

    ProxyLifeCycleAdapter(String tag, PlayerLifeCycleListener listener) {
        this.listener = listener;
        this.tag = tag;
    }

    @Override
    public boolean handleFrames(List<PlayerVideoStartListener> listeners, long position, int what, int extra) {
        // Forwards the error unchanged, together with the start listeners, and always returns
        // true.
        this.listener.onError(listeners, position, what, extra);
        return true;
    }

    @Override
    public void onSeekProgress(long position, boolean success) {
        // Failed seeks are dropped, so the receiver only sees positions that a seek actually
        // reached.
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

    public void onRangeChanged(long start, long end) {
        this.listener.onRangeChanged(start, end);
    }

    @Override
    public void onPrepared(MediaPlayerSelector selector) {
        // Prepare completion is reported as prepared but not playing.
        this.listener.onStateChanged(false, true);
    }

    /**
     * Pause, completion and stop events are ignored here; the player's release reaches onStopped.
     */
    @Override
    public void onPaused() {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onStop(long position, long duration, boolean willDestroy) {
    }

    @Override
    public void onProgress(long position, int duration, int percent) {
        // Only the position is forwarded; duration and percent are dropped.
        this.listener.onPositionChanged(position);
    }

    @Override
    public void onPrepareStart(MediaPlayerSelector selector) {
        this.listener.onPrepareStart();
    }

    /**
     * This overload keeps the duration and the buffering flag and reports them as a buffer change,
     * unlike the int-duration overload above.
     */
    @Override
    public void onProgress(long position, long duration, boolean buffering) {
        this.listener.onBufferChanged(position, duration, buffering);
    }

    @Override
    @NonNull
    public String toString() {
        // Produces "ProxyVideoPlayerLifeCycle:" plus the tag, for example
        // ProxyVideoPlayerLifeCycle:ProxyPlayer_d for ProxyPlayerController's instance.
        return "ProxyVideoPlayerLifeCycle:" + this.tag;
    }
}
