// Stand-in for the native video core's editor: reads a video's metadata through the platform's
// MediaMetadataRetriever or, for what it doesn't give (Robolectric's reads no file), from the MP4's own header
// (Mp4File), the rotation from the header first; a cut writes the range's samples into a new MP4 (from the key
// frame at or before its start), other edits (a compress) copy the source to the output (no transcoding).
package com.renvozo.media.tools.editor;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class MTMVVideoEditor {

    public interface EditorListener {
        void videoEditorProgressBegan(MTMVVideoEditor editor);

        void videoEditorProgressChanged(MTMVVideoEditor editor, double progress, double total);

        void videoEditorProgressEnded(MTMVVideoEditor editor);

        void videoEditorProgressCanceled(MTMVVideoEditor editor);

        void notifyEditFailed(MTMVVideoEditor editor, double error, double extra);
    }

    private String source;
    private MediaMetadataRetriever retriever;
    private Mp4File mp4;
    private EditorListener listener;
    private volatile boolean aborted;

    public boolean open(String path) {
        close();
        if (path == null || !new File(path).isFile()) {
            return false;
        }
        source = path;
        retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
        } catch (RuntimeException e) {
            // no readable metadata: the getters answer 0
        }
        try {
            mp4 = new Mp4File(new File(path));
        } catch (IOException | RuntimeException e) {
            mp4 = null; // not an MP4
        }
        return true;
    }

    public void close() {
        if (retriever != null) {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
            }
        }
        retriever = null;
        mp4 = null;
        source = null;
    }

    public void release() {
        close();
    }

    public void abort() {
        aborted = true;
    }

    public void setListener(EditorListener listener) {
        this.listener = listener;
    }

    private long meta(int key) {
        String value = retriever == null ? null : retriever.extractMetadata(key);
        if (value == null) return mp4 == null ? 0 : mp4.meta(key);
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** In seconds. */
    public double getVideoDuration() {
        return meta(MediaMetadataRetriever.METADATA_KEY_DURATION) / 1000.0;
    }

    public int getShowWidth() {
        return (int) meta(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
    }

    public int getShowHeight() {
        return (int) meta(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
    }

    /** From the MP4's own header where it is read: Robolectric's reader answers 0 for any file. */
    public int getVideoRotation() {
        return (int) (mp4 != null ? mp4.meta(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
                : meta(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
    }

    public long getVideoBitrate() {
        return meta(MediaMetadataRetriever.METADATA_KEY_BITRATE);
    }

    public long getVideoOutputBitrate() {
        return getVideoBitrate();
    }

    public float getAverFrameRate() {
        long frames = meta(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT);
        double duration = getVideoDuration();
        return frames > 0 && duration > 0 ? (float) (frames / duration) : 30f;
    }

    /** The stand-in decodes nothing itself: the hardware switches have nothing to change. */
    public void setEnableHardwareDecoder(boolean enable) {
    }

    public void setEnableHardwareEncoder(boolean enable) {
    }

    /** The container's MIME type (the stand-in reads no per-stream codec names). */
    public String getCodeName(int stream) {
        return retriever == null ? null : retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
    }

    /** The stand-in reads one bitrate, of the whole file. */
    public long getAudioBitrate() {
        return getVideoBitrate();
    }

    public int getFrameAmount() {
        return (int) meta(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT);
    }

    /** No native demuxer: the format code is unknown (0). */
    public int getVideoFormat() {
        return 0;
    }

    /** Extracting the audio track needs the native editor: the stand-in reports failure (-1). */
    public int stripVideo(String source, String output, float start, float end) {
        return -1;
    }

    public Bitmap getVideoBitmap(float seconds) {
        return retriever == null ? null : retriever.getFrameAtTime((long) (seconds * 1_000_000));
    }

    /** Cuts the clip range out of the opened source, or else copies it, to the output path; true when it was written. */
    public boolean cutVideo(VideoEditParams params) {
        aborted = false;
        EditorListener l = listener;
        if (l != null) l.videoEditorProgressBegan(this);
        try {
            if (source == null || params.outputPath == null) throw new IOException("no source or output");
            File out = new File(params.outputPath);
            if (out.getParentFile() != null) out.getParentFile().mkdirs();
            if (params.endTime < 0) {
                Files.copy(new File(source).toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } else if (mp4 != null) {
                mp4.cut(params.startTime, params.endTime, out);
            } else {
                throw new IOException("not an MP4: " + source);
            }
        } catch (IOException e) {
            if (l != null) l.notifyEditFailed(this, -1, 0);
            return false;
        }
        if (aborted) {
            new File(params.outputPath).delete();
            if (l != null) l.videoEditorProgressCanceled(this);
            return false;
        }
        if (l != null) {
            l.videoEditorProgressChanged(this, 1, 1);
            l.videoEditorProgressEnded(this);
        }
        return true;
    }
}
