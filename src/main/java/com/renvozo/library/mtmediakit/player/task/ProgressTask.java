package com.renvozo.library.mtmediakit.player.task;

import com.renvozo.library.mtmediakit.core.MTMediaStatus;
import com.renvozo.library.mtmediakit.player.PlayerController;

import app.editor.SimpleAldaTro;

/**
 * Polls the editor's player while it plays and reports its position; the status says whether it
 * previews or saves.
 */
public abstract class ProgressTask extends ScheduledTask {
    protected final SimpleAldaTro editor;
    protected final MTMediaStatus status;
    protected volatile boolean playing;

    public ProgressTask(Object lock, SimpleAldaTro editor, MTMediaStatus status) {
        super(lock);
        this.editor = editor;
        this.status = status;
    }

    /** Called before the player starts: the next ticks report again. */
    public void prepareStart() {
        playing = false;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void onPlayComplete() {
        playing = false;
    }

    @Override
    protected void onSchedule() {
        if (!playing || editor.isDestroyed()) {
            return;
        }
        PlayerController player = editor.getPlayer();
        onProgress(player, player.getPlayer().getCurrentPosition(), player.getDuration());
    }

    protected abstract void onProgress(PlayerController player, long position, long duration);
}
