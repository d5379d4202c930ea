// Part of the native video editor's stand-in (MTMVVideoEditor): reads an MP4's own header (its moov box: the
// duration, the video track's size, rotation and frame count) and cuts a time range out of it without re-encoding:
// each track's samples from the key frame at or before the start up to the end go into a new MP4.
package com.renvozo.media.tools.editor;

import android.media.MediaMetadataRetriever;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class Mp4File {
    /** A box: its payload or, for the boxes on the way to the sample tables, its children. */
    private static final class Box {
        final String type;
        byte[] data;
        List<Box> children;

        Box(String type, byte[] data, List<Box> children) {
            this.type = type;
            this.data = data;
            this.children = children;
        }

        Box child(String type) {
            for (Box box : children) if (box.type.equals(type)) return box;
            return null;
        }

        ByteBuffer table(String type) {
            Box box = child(type);
            return box == null ? null : ByteBuffer.wrap(box.data);
        }
    }

    private static final List<String> CONTAINERS = Arrays.asList("moov", "trak", "mdia", "minf", "stbl");

    /** One track's samples as its tables give them, and the range a cut keeps. */
    private static final class Track {
        Box trak;
        boolean video;
        long timescale;
        long[] offset, dts;
        int[] size, delta, ctts;
        boolean[] sync;
        int first, end;

        /** The last sample that starts at or before the time. */
        int sampleAt(double seconds) {
            long tick = Math.round(seconds * timescale);
            int i = 0;
            while (i + 1 < dts.length && dts[i + 1] <= tick) i++;
            return i;
        }
    }

    private final File file;
    private Box ftyp, moov;
    private final List<Track> tracks = new ArrayList<>();

    Mp4File(File file) throws IOException {
        this.file = file;
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            for (long at = 0; at + 8 <= in.length(); ) {
                in.seek(at);
                long size = in.readInt() & 0xffffffffL;
                byte[] type = new byte[4];
                in.readFully(type);
                int header = 8;
                if (size == 1) {
                    size = in.readLong();
                    header = 16;
                } else if (size == 0) {
                    size = in.length() - at;
                }
                if (size < header) throw new IOException("not an MP4");
                String name = new String(type, StandardCharsets.ISO_8859_1);
                if (name.equals("ftyp") || name.equals("moov")) {
                    byte[] data = new byte[(int) (size - header)];
                    in.readFully(data);
                    Box box = new Box(name, data, name.equals("moov") ? parse(data, 0, data.length) : null);
                    if (name.equals("ftyp")) ftyp = box; else moov = box;
                }
                at += size;
            }
        }
        if (moov == null) throw new IOException("no moov box");
        for (Box trak : moov.children) if (trak.type.equals("trak")) tracks.add(track(trak));
    }

    private static List<Box> parse(byte[] d, int from, int to) throws IOException {
        List<Box> boxes = new ArrayList<>();
        ByteBuffer b = ByteBuffer.wrap(d);
        for (int at = from; at + 8 <= to; ) {
            long size = b.getInt(at) & 0xffffffffL;
            String type = new String(d, at + 4, 4, StandardCharsets.ISO_8859_1);
            int header = 8;
            if (size == 1) {
                size = b.getLong(at + 8);
                header = 16;
            } else if (size == 0) {
                size = to - at;
            }
            if (size < header || at + size > to) throw new IOException("bad " + type + " box");
            int start = at + header, end = (int) (at + size);
            boxes.add(CONTAINERS.contains(type) ? new Box(type, null, parse(d, start, end))
                    : new Box(type, Arrays.copyOfRange(d, start, end), null));
            at = end;
        }
        return boxes;
    }

    private static Track track(Box trak) {
        Track t = new Track();
        t.trak = trak;
        Box mdia = trak.child("mdia"), stbl = mdia.child("minf").child("stbl");
        t.video = new String(mdia.child("hdlr").data, 8, 4, StandardCharsets.ISO_8859_1).equals("vide");
        t.timescale = field(mdia.child("mdhd").data, 12, 20, false);
        ByteBuffer stsz = stbl.table("stsz");
        int n = stsz.getInt(8), fixed = stsz.getInt(4);
        t.size = new int[n];
        for (int i = 0; i < n; i++) t.size[i] = fixed != 0 ? fixed : stsz.getInt(12 + 4 * i);
        t.delta = runs(stbl.table("stts"), n);
        t.dts = new long[n];
        for (int i = 1; i < n; i++) t.dts[i] = t.dts[i - 1] + t.delta[i - 1];
        ByteBuffer ctts = stbl.table("ctts");
        if (ctts != null) t.ctts = runs(ctts, n);
        ByteBuffer stss = stbl.table("stss");
        t.sync = new boolean[n];
        if (stss == null) Arrays.fill(t.sync, true);
        else for (int k = 0; k < stss.getInt(4); k++) t.sync[stss.getInt(8 + 4 * k) - 1] = true;
        ByteBuffer stco = stbl.table("stco"), co64 = stbl.table("co64");
        int chunks = stco != null ? stco.getInt(4) : co64.getInt(4);
        ByteBuffer stsc = stbl.table("stsc");
        t.offset = new long[n];
        for (int e = 0, s = 0, entries = stsc.getInt(4); e < entries; e++) {
            int firstChunk = stsc.getInt(8 + 12 * e), perChunk = stsc.getInt(12 + 12 * e);
            int lastChunk = e + 1 < entries ? stsc.getInt(8 + 12 * (e + 1)) - 1 : chunks;
            for (int c = firstChunk; c <= lastChunk; c++) {
                long at = stco != null ? stco.getInt(4 + 4 * c) & 0xffffffffL : co64.getLong(8 * c);
                for (int k = 0; k < perChunk && s < n; k++, s++) {
                    t.offset[s] = at;
                    at += t.size[s];
                }
            }
        }
        return t;
    }

    /** A run-length table (count, value) as one value per sample. */
    private static int[] runs(ByteBuffer table, int n) {
        int[] values = new int[n];
        for (int e = 0, s = 0; e < table.getInt(4); e++) {
            for (int k = 0; k < table.getInt(8 + 8 * e) && s < n; k++) values[s++] = table.getInt(12 + 8 * e);
        }
        return values;
    }

    /** A header's timescale or (wide) duration, which version 1 (the box's first byte) moves and widens to 8 bytes. */
    private static long field(byte[] box, int v0At, int v1At, boolean wide) {
        ByteBuffer b = ByteBuffer.wrap(box);
        if (box[0] != 1) return b.getInt(v0At) & 0xffffffffL;
        return wide ? b.getLong(v1At) : b.getInt(v1At) & 0xffffffffL;
    }

    private static void setDuration(byte[] box, int v0At, int v1At, long value) {
        if (box[0] == 1) ByteBuffer.wrap(box).putLong(v1At, value);
        else ByteBuffer.wrap(box).putInt(v0At, (int) value);
    }

    private Track videoTrack() {
        for (Track t : tracks) if (t.video) return t;
        return null;
    }

    /** What the platform's metadata reader answers for the key; 0 where the header doesn't tell. */
    long meta(int key) {
        byte[] mvhd = moov.child("mvhd").data;
        long timescale = field(mvhd, 12, 20, false);
        long durationMs = timescale == 0 ? 0 : field(mvhd, 16, 24, true) * 1000 / timescale;
        Track video = videoTrack();
        ByteBuffer tkhd = video == null ? null : ByteBuffer.wrap(video.trak.child("tkhd").data);
        int end = tkhd == null ? 0 : tkhd.capacity();
        switch (key) {
            case MediaMetadataRetriever.METADATA_KEY_DURATION:
                return durationMs;
            case MediaMetadataRetriever.METADATA_KEY_BITRATE:
                return durationMs == 0 ? 0 : file.length() * 8 * 1000 / durationMs;
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH:
                return tkhd == null ? 0 : tkhd.getInt(end - 8) >>> 16;
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT:
                return tkhd == null ? 0 : tkhd.getInt(end - 4) >>> 16;
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT:
                return video == null ? 0 : video.size.length;
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION: {
                // the display matrix's first row (a, b), 16.16 fixed point
                int a = tkhd == null ? 1 << 16 : tkhd.getInt(end - 44), b = tkhd == null ? 0 : tkhd.getInt(end - 40);
                return b == 1 << 16 ? 90 : a == -(1 << 16) ? 180 : b == -(1 << 16) ? 270 : 0;
            }
            default:
                return 0;
        }
    }

    /**
     * Writes the range from start to end (seconds) to the output: every track from the latest key frame at or before
     * the start (the tracks start together there), up to the samples that start before the end.
     */
    void cut(double start, double end, File output) throws IOException {
        double from = start;
        for (Track t : tracks) {
            if (t.dts.length == 0) continue;
            int i = t.sampleAt(start);
            while (i > 0 && !t.sync[i]) i--;
            from = Math.min(from, (double) t.dts[i] / t.timescale);
        }
        long movieScale = field(moov.child("mvhd").data, 12, 20, false), movieDuration = 0, kept = 0;
        for (Track t : tracks) {
            t.first = t.end = t.dts.length == 0 ? 0 : t.sampleAt(from);
            while (t.end < t.dts.length && t.dts[t.end] < Math.round(end * t.timescale)) t.end++;
            kept += t.end - t.first;
            long media = 0;
            for (int i = t.first; i < t.end; i++) media += t.delta[i];
            setDuration(t.trak.child("mdia").child("mdhd").data, 16, 24, media);
            long movie = t.timescale == 0 ? 0 : media * movieScale / t.timescale;
            setDuration(t.trak.child("tkhd").data, 20, 28, movie);
            movieDuration = Math.max(movieDuration, movie);
            t.trak.children.remove(t.trak.child("edts")); // its edits are of the whole source
        }
        if (kept == 0) throw new IOException("no sample in " + start + ".." + end);
        setDuration(moov.child("mvhd").data, 16, 24, movieDuration);

        byte[] head = ftyp == null ? new byte[0] : bytes(ftyp);
        long at = head.length + bytes(tables(0)).length + 8;
        try (RandomAccessFile in = new RandomAccessFile(file, "r");
             OutputStream out = new BufferedOutputStream(new FileOutputStream(output))) {
            out.write(head);
            out.write(bytes(tables(at)));
            long data = 0;
            for (Track t : tracks) for (int i = t.first; i < t.end; i++) data += t.size[i];
            out.write(ByteBuffer.allocate(8).putInt((int) (8 + data)).put("mdat".getBytes(StandardCharsets.ISO_8859_1)).array());
            for (Track t : tracks) {
                for (int i = t.first; i < t.end; i++) {
                    byte[] sample = new byte[t.size[i]];
                    in.seek(t.offset[i]);
                    in.readFully(sample);
                    out.write(sample);
                }
            }
        }
    }

    /** The moov box with each track's sample tables for its kept samples, in one chunk at the offset given. */
    private Box tables(long chunkOffset) {
        for (Track t : tracks) {
            Box stbl = t.trak.child("mdia").child("minf").child("stbl");
            Box stsd = stbl.child("stsd");
            boolean keyFrames = stbl.child("stss") != null, compositions = t.ctts != null;
            int n = t.end - t.first;
            stbl.children = new ArrayList<>();
            stbl.children.add(stsd);
            stbl.children.add(full("stts", runs(t.delta, t.first, t.end)));
            if (compositions) stbl.children.add(full("ctts", runs(t.ctts, t.first, t.end)));
            if (keyFrames) {
                List<Integer> numbers = new ArrayList<>();
                for (int i = t.first; i < t.end; i++) if (t.sync[i]) numbers.add(i - t.first + 1);
                int[] words = new int[numbers.size() + 1];
                words[0] = numbers.size();
                for (int k = 0; k < numbers.size(); k++) words[k + 1] = numbers.get(k);
                stbl.children.add(full("stss", words));
            }
            int[] sizes = new int[n + 2];
            sizes[1] = n;
            System.arraycopy(t.size, t.first, sizes, 2, n);
            stbl.children.add(full("stsz", sizes));
            stbl.children.add(full("stsc", n == 0 ? new int[]{0} : new int[]{1, 1, n, 1}));
            stbl.children.add(full("stco", n == 0 ? new int[]{0} : new int[]{1, (int) chunkOffset}));
            for (int i = t.first; i < t.end; i++) chunkOffset += t.size[i];
        }
        return moov;
    }

    /** A run-length table of the values: its entry count, then (count, value) pairs. */
    private static int[] runs(int[] values, int from, int to) {
        List<Integer> words = new ArrayList<>();
        words.add(0);
        for (int i = from; i < to; i++) {
            if (i > from && values[i] == values[i - 1]) {
                words.set(words.size() - 2, words.get(words.size() - 2) + 1);
            } else {
                words.add(1);
                words.add(values[i]);
                words.set(0, words.get(0) + 1);
            }
        }
        int[] out = new int[words.size()];
        for (int k = 0; k < out.length; k++) out[k] = words.get(k);
        return out;
    }

    /** A full box (version 0, no flags) of 32-bit words. */
    private static Box full(String type, int[] words) {
        ByteBuffer b = ByteBuffer.allocate(4 + 4 * words.length).putInt(0);
        for (int w : words) b.putInt(w);
        return new Box(type, b.array(), null);
    }

    private static byte[] bytes(Box box) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (box.children == null) body.write(box.data);
        else for (Box child : box.children) body.write(bytes(child));
        ByteArrayOutputStream whole = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(whole);
        out.writeInt(8 + body.size());
        out.writeBytes(box.type);
        body.writeTo(out);
        return whole.toByteArray();
    }
}
