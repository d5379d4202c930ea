package com.renvozo.library.mtmediakit.player.task;

import com.renvozo.library.mtmediakit.core.MTMediaStatus;
import com.renvozo.library.mtmediakit.player.PlayerController;

import app.editor.SimpleAldaTro;

/** Reports the play position while previewing, and the end of playback. */
public class PreviewProgressTask extends ProgressTask {
    public PreviewProgressTask(Object lock, SimpleAldaTro editor, MTMediaStatus status) {
        super(lock, editor, status);
    }

    @Override
    protected void onProgress(PlayerController player, long position, long duration) {
        player.notifyTimeUpdate(position, duration);
    }

    @Override
    public void onPlayComplete() {
        super.onPlayComplete();
        if (!editor.isDestroyed()) {
            editor.getPlayer().notifyCompletion();
        }
    }
}
