// Stand-in for the video core's Java API (its native library can't be had): the timeline player. Without the core it renders no frame, but it keeps its state (prepared, playing, paused, stopped), its position and its listeners, and tells them what happens. In save mode, start writes the output file and reports the save's end, or an error when the file can't be written: a timeline that plays one MP4 file writes the saved part of it, cut by the editor stand-in (MTMVVideoEditor); any other has no frames to write, and gets its length and groups as text.
package com.renvozo.mtmvcore.application;

import com.renvozo.media.mtmvcore.MTITrack;
import com.renvozo.media.mtmvcore.MTMVGroup;
import com.renvozo.media.mtmvcore.MTMVTrack;
import com.renvozo.media.mtmvcore.MTMVTimeLine;
import com.renvozo.media.mtmvcore.MTPerformanceData;
import com.renvozo.media.tools.editor.MTMVVideoEditor;
import com.renvozo.media.tools.editor.VideoEditParams;

import java.nio.ByteBuffer;

public class MTMVPlayer {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 4;
    public static final int STATE_PAUSED = 5;
    public static final int STATE_STOPPED = 8;

    public interface OnCompletionListener {
        void onCompletion(MTMVPlayer player);
    }

    public interface OnErrorListener {
        boolean onError(MTMVPlayer player, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(MTMVPlayer player, int what, int extra);
    }

    public interface OnPreparedListener {
        void onPrepared(MTMVPlayer player);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(MTMVPlayer player);
    }

    public interface OnSaveInfoListener {
        void onSaveBegan(MTMVPlayer player);

        void onSaveCanceled(MTMVPlayer player);

        void onSaveEnded(MTMVPlayer player);

        void onSaveSegmentReady(MTMVPlayer player, String path);

        void onSaveSegmentComplete(MTMVPlayer player);
    }

    public interface OnSaveListenerInternal {
        boolean isBackgroundSaving();

        void onSaveBegan(MTMVPlayer player);

        void onSaveCanceled(MTMVPlayer player);

        void onSaveEnded(MTMVPlayer player);

        void onSaveSegmentReady(MTMVPlayer player, String path);

        void onSaveSegmentComplete(MTMVPlayer player);

        void onSaveFrameAvailable(MTMVPlayer player, int totalFrameCount);
    }

    public interface OnPlayerActionListener {
        void setEGLDelegate(EGLContextDelegate delegate);

        void reset();
    }

    private int state = STATE_STOPPED;
    private long position;
    private boolean looping;
    private boolean saveMode;
    private int lockCount;
    private MTMVTimeLine timeLine;
    private final MTPerformanceData performanceData = new MTPerformanceData();
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;
    private OnPreparedListener preparedListener;
    private OnSeekCompleteListener seekCompleteListener;
    private OnSaveInfoListener saveInfoListener;
    private OnSaveListenerInternal saveListenerInternal;
    private OnPlayerActionListener playerActionListener;

    public MTMVPlayer() {
    }

    /** The core application the player belongs to, and the looper its events come back on. */
    public MTMVPlayer(Object application, android.os.Looper looper) {
    }

    public void setTimeLine(MTMVTimeLine timeLine) {
        this.timeLine = timeLine;
    }

    public void prepareAsync(long startPosition) {
        position = startPosition;
        state = STATE_PREPARED;
        // as from the core's own thread, the report comes after this call has returned
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (preparedListener != null) {
                preparedListener.onPrepared(this);
            }
            // then its first frame, as drawn: info 3, which the player controller reads as render start
            if (infoListener != null) {
                infoListener.onInfo(this, 3, 0);
            }
        });
    }

    public void start() {
        state = STATE_PLAYING;
        if (saveMode && savePath != null) {
            save();
        }
    }

    private String savePath;

    public void setVideSavePath(String path) {
        savePath = path;
    }

    private void save() {
        if (saveInfoListener != null) {
            saveInfoListener.onSaveBegan(this);
        }
        java.io.File out = new java.io.File(savePath);
        try {
            if (!cutVideoTrack()) {
                try (java.io.FileWriter writer = new java.io.FileWriter(out)) {
                    writer.write("duration=" + (timeLine == null ? 0 : timeLine.getDuration())
                            + ",groups=" + (timeLine == null ? 0 : timeLine.getGroups().size()) + "\n");
                }
            }
        } catch (java.io.IOException e) {
            state = STATE_STOPPED;
            // 40001: the output could not be written.
            if (errorListener != null) {
                errorListener.onError(this, 1, 40001);
            }
            return;
        }
        state = STATE_STOPPED;
        if (saveInfoListener != null) {
            saveInfoListener.onSaveEnded(this);
        }
    }

    /**
     * Where the timeline is one group with a video track made from an MP4 file, writes the saved section's part of
     * that file with the editor stand-in's cut (from the key frame at or before its start); false when there is none.
     */
    private boolean cutVideoTrack() throws java.io.IOException {
        if (timeLine == null || timeLine.getGroups().size() != 1) {
            return false;
        }
        for (MTITrack track : timeLine.getGroups().get(0).getTracks()) {
            MTMVVideoEditor editor = new MTMVVideoEditor();
            if (!(track instanceof MTMVTrack) || !isMp4(track.getSourcePath()) || !editor.open(track.getSourcePath())) {
                continue;
            }
            try {
                long from = Math.max(0, timeLine.getSaveStart() - track.getStartPos());
                long to = timeLine.getSaveDuration() < 0 ? track.getDuration()
                        : Math.min(track.getDuration(), timeLine.getSaveStart() + timeLine.getSaveDuration() - track.getStartPos());
                VideoEditParams params = new VideoEditParams();
                params.setClipRange(0, 0, editor.getShowWidth(), editor.getShowHeight(),
                        (track.getFileStartTime() + from) / 1000.0, (track.getFileStartTime() + to) / 1000.0);
                params.setOutput(savePath, editor.getShowWidth(), editor.getShowHeight());
                if (!editor.cutVideo(params)) {
                    throw new java.io.IOException("no cut of " + track.getSourcePath());
                }
                return true;
            } finally {
                editor.release();
            }
        }
        return false;
    }

    /** Whether the file starts as an MP4 does, with its file type box. */
    private static boolean isMp4(String path) {
        byte[] head = new byte[8];
        try (java.io.FileInputStream in = new java.io.FileInputStream(path)) {
            return in.read(head) == 8 && new String(head, 4, 4, java.nio.charset.StandardCharsets.ISO_8859_1).equals("ftyp");
        } catch (java.io.IOException | RuntimeException e) {
            return false; // no file
        }
    }

    public void pause() {
        if (state == STATE_PLAYING) {
            state = STATE_PAUSED;
        }
    }

    public void stop() {
        state = STATE_STOPPED;
    }

    public void stopAndRelease(boolean async) {
        state = STATE_STOPPED;
        timeLine = null;
    }

    public int getState() {
        return state;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public long getCurrentPosition() {
        return position;
    }

    public void seekTo(long time, boolean accurate) {
        position = Math.max(0, time);
        if (seekCompleteListener != null) {
            seekCompleteListener.onSeekComplete(this);
        }
    }

    public void touchSeekTo(long time) {
        position = Math.max(0, time);
    }

    public void touchSeekEnd(long time) {
        seekTo(time, true);
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setSaveMode(boolean saveMode) {
        this.saveMode = saveMode;
    }

    public boolean getSaveMode() {
        return saveMode;
    }

    /** No frame is rendered, so none can be read. */
    public boolean getCurrentFrame(ByteBuffer buffer, int width, int height, int format) {
        return false;
    }

    /** 0 when locked. */
    public int lockPlayer() {
        lockCount++;
        return 0;
    }

    /** 0 when unlocked, -1 when it was not locked. */
    public int unlockPlayer() {
        if (lockCount == 0) {
            return -1;
        }
        lockCount--;
        return 0;
    }

    public boolean islockPlayer() {
        return lockCount > 0;
    }

    public void lockEditMTMVGroup(MTMVGroup group) {
    }

    public void unlockEditMTMVGroup(MTMVGroup group) {
    }

    public MTPerformanceData getPerformanceData() {
        return performanceData;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        completionListener = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        errorListener = l;
    }

    public void setOnInfoListener(OnInfoListener l) {
        infoListener = l;
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        preparedListener = l;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        seekCompleteListener = l;
    }

    public void setOnSaveInfoListener(OnSaveInfoListener l) {
        saveInfoListener = l;
    }

    public void setOnSaveListenerInternal(OnSaveListenerInternal l) {
        saveListenerInternal = l;
    }

    public void setOnPlayerActionListener(OnPlayerActionListener l) {
        playerActionListener = l;
    }
}
