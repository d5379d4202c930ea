package com.renvozo.lib.videocache3.main;

/**
 * A playing task that preloads yield to: while it is active and its buffer is not yet filled,
 * preloading waits (see PreLoadingController).
 */
public interface PreloadTask {
    boolean isActive();

    long getDuration();

    long getBufferedDuration();
}
