package com.renvozo.library.mtmediakit.player.task;

import com.renvozo.library.mtmediakit.core.MTMediaStatus;
import com.renvozo.library.mtmediakit.player.PlayerController;

import app.editor.SimpleAldaTro;

/** Reports how far a save has got. */
public class SaveProgressTask extends ProgressTask {
    public SaveProgressTask(Object lock, SimpleAldaTro editor, MTMediaStatus status) {
        super(lock, editor, status);
    }

    @Override
    protected void onProgress(PlayerController player, long position, long duration) {
        player.notifySaveProgress(position, duration);
    }
}
