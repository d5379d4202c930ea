/*
 * Keeps a player's state as a bit set in one AtomicInteger: 1 preparing, 2 prepared, 4 playing, 8
 * or 512 paused, 16 completed, 32 buffering, 64 destroying, 128 error, 256 stopped, 1024 restart,
 * 2048 waiting for a surface, 4096 rendered. Writers replace, add or clear bits, and each query
 * tests its own bit. describeState turns the set bits into a comma list for logs.
 */
package com.renvozo.meipaimv.mediaplayer.controller;

import java.util.concurrent.atomic.AtomicInteger;

import playerutil.Logger;

class PlayerStateFlags implements PlayerStateReader {
    private final AtomicInteger state = new AtomicInteger(0);

    @Override
    public void setState(int state) {
        // Replaces every bit. addState also goes through here, so additions are logged but the
        // bits removeState clears are not.
        this.state.set(state);
        Logger.log("onReceive(" + state + "), all is " + describeState());
    }

    @Override
    public void removeState(int flags) {
        AtomicInteger atomicInteger = this.state;
        // flags ^ -1 equals ~flags, so only the given bits are cleared: state 6 (prepared,
        // playing) with flags 4 leaves 2.
        atomicInteger.set((flags ^ (-1)) & atomicInteger.get());
    }

    @Override
    public void addState(int flags) {
        setState(flags | getState());
    }

    @Override
    public int getState() {
        return this.state.get();
    }

    @Override
    public boolean isIdle() {
        // Only a zero word is idle; any single bit, even 2048 alone, makes the player non-idle.
        return getState() == 0;
    }

    @Override
    public boolean isPrepared() {
        return (this.state.get() & 2) != 0;
    }

    // Two separate flags both count as paused.
    @Override
    public boolean isPaused() {
        return (this.state.get() & 8) != 0 || (this.state.get() & 512) != 0;
    }

    @Override
    public boolean isPlaying() {
        return (this.state.get() & 4) != 0;
    }

    @Override
    public boolean isCompleted() {
        return (this.state.get() & 16) != 0;
    }

    @Override
    public boolean isPreparing() {
        return (this.state.get() & 1) != 0;
    }

    @Override
    public boolean hasRendered() {
        return (this.state.get() & 4096) != 0;
    }

    @Override
    public boolean isBuffering() {
        return (this.state.get() & 32) != 0;
    }

    @Override
    public boolean isDestroying() {
        return (this.state.get() & 64) != 0;
    }

    @Override
    public boolean isError() {
        return (this.state.get() & 128) != 0;
    }

    @Override
    public int getRestartFlag() {
        // Returns the masked bit itself, 1024 or 0, not a boolean.
        return this.state.get() & 1024;
    }

    @Override
    public boolean isStopped() {
        return (this.state.get() & 256) != 0;
    }

    @Override
    public String describeState() {
        StringBuilder sb = new StringBuilder();
        if (isIdle()) {
            sb.append("idle,");
        }
        if (isPaused()) {
            sb.append("isPaused,");
        }
        if (isBuffering()) {
            sb.append("isBuffering,");
        }
        if (isCompleted()) {
            sb.append("isCompleted,");
        }
        if (isDestroying()) {
            sb.append("isDestroying,");
        }
        if (isError()) {
            sb.append("isError,");
        }
        if (isPlaying()) {
            sb.append("isPlaying,");
        }
        if (isPrepared()) {
            sb.append("isPrepared,");
        }
        if (isPreparing()) {
            sb.append("isPreparing,");
        }
        if (hasRendered()) {
            sb.append("hasRendered,");
        }
        if ((this.state.get() & 2048) != 0) {
            sb.append("WaitForSurfaceAvailable,");
        }
        // Drops the trailing comma, so state 6 gives "isPlaying,isPrepared". The stopped and
        // restart bits never appear in the text.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }
}
