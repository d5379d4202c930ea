/*
 * Remembers, in two static fields, which player selector and play type last played, so callers can
 * tell whether a given controller is that same player. Resetting sets both fields to zero.
 * stopBackgroundPlay resets only when the passed controller matches and leaves the stored values
 * alone for any other player.
 */
package com.renvozo.meipaimv.mediaplayer.controller;

import androidx.annotation.NonNull;

import playerutil.Logger;

public class PlayerResumeController implements DownloadListener {
    private static int lastPlayType;
    private static int lastSelectorId;

    public static boolean isSamePlayer(@NonNull VideoPlayerControl videoPlayerControl) {
        // The comparison itself lives in MediaPlayerSelector; this class only supplies the stored
        // id and type.
        return MediaPlayerSelector.Companion.comparePlayerInstance(videoPlayerControl, lastSelectorId, lastPlayType);
    }

    public static void reset() {
        destroyMediaPlayer(true);
    }

    public static void destroyMediaPlayer(boolean callStatistic) {
        if (Logger.isEnabled()) {
            Logger.info("ResumeController_d", "destroyMediaPlayer all !!! ss = " + null + " , callStatistic = " + callStatistic);
        }
        lastPlayType = 0;
        lastSelectorId = 0;
    }

    public static void stopBackgroundPlay(VideoPlayerControl videoPlayerControl) {
        boolean isSamePlayer = isSamePlayer(videoPlayerControl);
        if (Logger.isEnabled()) {
            Logger.debug("ResumeController_d", "stopBackgroundPlay -> compareResult=" + isSamePlayer);
        }
        if (isSamePlayer) {
            reset();
        }
    }

    public static boolean isBackgroundPlayAllowed() {
        return false;
    }
}
