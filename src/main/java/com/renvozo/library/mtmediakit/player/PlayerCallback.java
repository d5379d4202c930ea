package com.renvozo.library.mtmediakit.player;

import android.graphics.Bitmap;

import com.renvozo.library.mtmediakit.constants.MTMediaPlayerStatus;
import com.renvozo.library.mtmediakit.model.MediaOutputConfig;
import com.renvozo.media.mtmvcore.MTITrack;
import com.renvozo.media.mtmvcore.MTPerformanceData;
import com.renvozo.mtmvcore.application.MTMVPlayer;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.scope.ThreadUtils;
import com.renvozo.library.mtmediakit.model.MTVideoSectionInfo;

import dd.SaveListener;
import listener.ClipChangeListener;
import listener.EditorListener;
import listener.EffectChangeListener;
import listener.PlaybackListener;
import log.EffectLog;

/**
 * Hands a player controller's events to the editor's listeners on the main thread.
 */
public class PlayerCallback {
    private static final String TAG = "MTPlayerCallback";
    private final WeakReference<PlayerController> playerRef;
    private final List<EditorListener> editorListeners = new CopyOnWriteArrayList<>();
    private final List<EffectChangeListener> effectListeners = new CopyOnWriteArrayList<>();
    private final List<ClipChangeListener> clipListeners = new CopyOnWriteArrayList<>();
    private final List<PlaybackListener> playbackListeners = new CopyOnWriteArrayList<>();

    public PlayerCallback(PlayerController player) {
        this.playerRef = new WeakReference<>(player);
    }

    private interface Event {
        void send(EditorListener listener);
    }

    private void post(Event event) {
        ThreadUtils.runOnMainThread(() -> {
            for (EditorListener listener : editorListeners) {
                event.send(listener);
            }
        });
    }

    public void setEditorListener(EditorListener listener) {
        if (listener != null && !editorListeners.contains(listener)) {
            editorListeners.add(listener);
        }
    }

    public void setResourceListeners(List<EditorListener> editors, List<EffectChangeListener> effects,
                                     List<ClipChangeListener> clips, List<PlaybackListener> playbacks) {
        if (editors != null) {
            for (EditorListener listener : editors) {
                setEditorListener(listener);
            }
        }
        if (effects != null) {
            effectListeners.addAll(effects);
        }
        if (clips != null) {
            clipListeners.addAll(clips);
        }
        if (playbacks != null) {
            playbackListeners.addAll(playbacks);
        }
    }

    /** Applies the output settings that the player itself keeps: looping. */
    public void applyModel(MediaOutputConfig model) {
        PlayerController player = playerRef.get();
        if (player != null && !player.isDisposed() && model != null) {
            player.getPlayer().setLooping(model.isLooping());
        }
    }

    public void onPlayerStatus(MTMediaPlayerStatus status) {
        post(l -> l.onPlayerInfoStateChange(status));
    }

    /** The first frame drawn: render start, then the end of that one render (the screens restore a stored result on it). */
    public void onRenderStart() {
        onPlayerStatus(MTMediaPlayerStatus.MTMediaPlayerStatusRenderStart);
        onPlayerStatus(MTMediaPlayerStatus.MTMediaPlayerRenderOnceEnd);
    }

    public void onTimeUpdate(long position, long duration) {
        post(l -> l.onPlaybackPosition(position, duration, 0, duration));
    }

    public void onPosition(int time, long endTime, long startTime) {
        post(l -> l.onPlaybackPosition(time, endTime - startTime, startTime, endTime - startTime));
    }

    public void onTimeRange(long endTime, long ePosition, long startTime, long sPosition) {
        EffectLog.debug(TAG, "time range " + startTime + "-" + endTime);
    }

    public void onBufferProgress(float progress, boolean buffering) {
        EffectLog.debug(TAG, "buffer " + progress + ", " + buffering);
    }

    public void onEditorReady() {
        post(EditorListener::onPlayerReady);
    }

    public void onRefresh() {
        EffectLog.debug(TAG, "refresh");
    }

    public void onReset() {
        post(EditorListener::onPlaybackReset);
    }

    public void onViewSizeChanged(int width, int height) {
        post(l -> l.onSizeChanged(width, height));
    }

    public void onResize(int outputWidth, int outputHeight) {
        onViewSizeChanged(outputWidth, outputHeight);
    }

    public void onError(int what, int extra) {
        post(l -> l.onSaveFailed(what, extra));
    }

    public void onPlayerError(int what, int extra) {
        post(l -> l.onPlayerInfo(what, extra));
    }

    public void onSeekComplete(MTMVPlayer player) {
        EffectLog.debug(TAG, "seek complete");
    }

    public void onPerformanceData(MTPerformanceData data) {
        EffectLog.debug(TAG, "performance data");
    }

    public void onTrackNotify(int clipId, int trackType, int event) {
        for (ClipChangeListener listener : clipListeners) {
            listener.onClipEvent(clipId, trackType, event);
        }
    }

    public void onTrackEvent(MTITrack track, int depth, int eventType, int rangeStart, Map<String, String> info) {
        EffectLog.debug(TAG, "track event " + eventType);
    }

    public void onEvent(int effectId, String type, int eventType, int rangeStart, Map<String, String> info) {
        for (EffectChangeListener listener : effectListeners) {
            listener.onEffectEvent(effectId, type, eventType, rangeStart, info);
        }
    }

    public void onBitmap(int clipId, Bitmap bitmap) {
        EffectLog.debug(TAG, "bitmap of clip " + clipId);
    }

    public void onImage(int clipId, Bitmap bitmap) {
        onBitmap(clipId, bitmap);
    }

    public void onSaveStart() {
        post(EditorListener::onSaveStart);
    }

    public void onSaveProgress(long current, long total) {
        post(l -> l.onSaveProgress(current, total));
    }

    public void onSaveComplete() {
        post(EditorListener::onSaveComplete);
    }

    public void onSaveStop() {
        post(l -> l.onSaveFailed(0, 0));
    }

    public void onSectionStart(MTVideoSectionInfo section, SaveListener listener) {
        if (listener != null) {
            ThreadUtils.runOnMainThread(() -> listener.onSectionStart(section));
        }
    }

    public void onSectionProgress(MTVideoSectionInfo section, long current, SaveListener listener) {
        if (listener != null) {
            ThreadUtils.runOnMainThread(() -> listener.onSectionProgress(section, current));
        }
    }

    public void onSectionComplete(MTVideoSectionInfo section, SaveListener listener) {
        if (listener != null) {
            ThreadUtils.runOnMainThread(() -> listener.onSectionComplete(section));
        }
    }

    public void onSectionCancel(MTVideoSectionInfo section, boolean lastSection, SaveListener listener) {
        if (listener != null) {
            ThreadUtils.runOnMainThread(() -> listener.onSectionCancel(section, lastSection));
        }
    }

    /** The whole save is complete once its last section is. */
    public void onAllSectionsComplete(SaveListener listener) {
        if (listener != null) {
            ThreadUtils.runOnMainThread(listener::onAllSectionsComplete);
        }
        onSaveComplete();
    }

    public void onDestroy() {
        post(EditorListener::onPlayerReleased);
    }

    public void onShutDown() {
        editorListeners.clear();
        effectListeners.clear();
        clipListeners.clear();
        playbackListeners.clear();
    }
}
