/*
 * A read-and-write view of a player's bit-flag state, implemented by PlayerStateFlags. setState
 * replaces the whole word, while addState and removeState change only the given bits.
 */
package com.renvozo.meipaimv.mediaplayer.controller;

public interface PlayerStateReader {
    boolean isCompleted();

    boolean isPlaying();

    boolean isPaused();

    boolean isDestroying();

    String describeState();

    void setState(int state);

    boolean isError();

    boolean isPreparing();

    boolean hasRendered();

    boolean isPrepared();

    int getRestartFlag();

    void addState(int flags);

    boolean isStopped();

    int getState();

    boolean isIdle();

    void removeState(int flags);

    boolean isBuffering();
}
