/*
 * A narrow set of lifecycle callbacks. ProxyLifeCycleAdapter translates the player's many listener
 * interfaces into these, and ProxyPlayerController implements them to drive cache-server
 * statistics. onError receives the start listeners so the receiver notifies them itself.
 */
package com.renvozo.meipaimv.mediaplayer.controller;

import java.util.List;

import playerlistener.PlayerVideoStartListener;

interface PlayerLifeCycleListener {
    void onBufferChanged(long position, long duration, boolean buffering);

    void onError(List<PlayerVideoStartListener> listeners, long position, int what, int extra);

    void onPlayerChanged();

    void onPositionChanged(long position);

    void onPrepareStart();

    void onRangeChanged(long start, long end);

    void onSeekProgress(long position);

    void onSeekRequested(long position, long targetPosition, boolean fromUser);

    void onStateChanged(boolean playing, boolean prepared);

    void onStopped();
}
