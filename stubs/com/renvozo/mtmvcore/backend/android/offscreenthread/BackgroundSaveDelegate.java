// Stand-in for the video core's background-save helper (its library can't be had): tracks
// whether a save runs while the app is in the background.
package com.renvozo.mtmvcore.backend.android.offscreenthread;

import android.os.Looper;

import com.renvozo.mtmvcore.application.MTMVPlayer;

public class BackgroundSaveDelegate {
    private final Looper looper;
    private IApplicationBackgroundSaveListener listener;
    private MTMVPlayer player;
    private boolean saving;

    public BackgroundSaveDelegate(Looper looper) {
        this.looper = looper;
    }

    public void setApplicationBackgroundSaveListener(IApplicationBackgroundSaveListener listener) {
        this.listener = listener;
    }

    public void setMtmvPlayer(MTMVPlayer player) {
        this.player = player;
    }

    public void prepareSave() {
        saving = false;
    }

    public boolean isBackgroundSaving() {
        return saving;
    }

    public void onSaveBegan(MTMVPlayer player) {
        saving = true;
    }

    public void onSaveCanceled(MTMVPlayer player) {
        saving = false;
    }

    public void onSaveEnded(MTMVPlayer player) {
        saving = false;
    }

    public void onDestroyAllResources() {
        saving = false;
        player = null;
        listener = null;
    }
}
