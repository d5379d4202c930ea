package com.renvozo.lib.videocache3.main;

/**
 * A playing task that preloads yield to: while it is active and its buffer is not yet filled,
 * preloading waits (see PreLoadingController).
 */
public interface PreloadTask {
    boolean isActive();

    long getDuration();

    long getBufferedDuration();

    /** How much of the playing video is buffered (ms): preloads wait until it reaches the threshold. */
    default long blockedDuration() {
        return getBufferedDuration();
    }

    /** The playing video's length (ms); a short one (under 5 s) lets preloads run at once. */
    default long loadCount() {
        return getDuration();
    }

    /** True when the player must be read on the main thread, so the check is posted there. */
    default boolean needHandlerCheck() {
        return false;
    }
}
