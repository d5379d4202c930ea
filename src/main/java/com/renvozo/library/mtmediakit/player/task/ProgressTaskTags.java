package com.renvozo.library.mtmediakit.player.task;

/** The log tag of the player's progress tasks. */
public final class ProgressTaskTags {
    public static final String TAG = "MTProgressTask";

    private ProgressTaskTags() {
    }
}
