/*
 * Reports the largest video width or height that an installed encoder supports for AVC or HEVC,
 * using the Android codec list. maxWidth and maxHeight wrap queryMaxSize in a Callable. When
 * called on the main looper thread, they run it on one shared single-thread executor and block for
 * the result; otherwise they run it in place. queryMaxSize scans each regular encoder whose
 * supported types include the mime type from mimeTypeOf. It keeps one value for OMX.google
 * encoders and a maximum for the others, and returns the non-Google maximum whenever it is
 * positive.
 */
package com.renvozo.media.encoder;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Looper;

import com.renvozo.debug.Logger;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

public class VideoCapabilityQuery {
    /**
     * One thread serves every main-thread query, so such queries run one after another.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();
    public static int maxWidth(final int codec) throws Exception{
        Callable<Integer> query = new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return queryMaxSize(codec, 1);
            }
        };

        // Comparing loopers detects the main thread; the caller still blocks in get, but the codec
        // enumeration runs on the executor thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            FutureTask<Integer> futureTask = new FutureTask<Integer>(query);
            executor.submit(futureTask);
            // get wraps any exception thrown by the query in ExecutionException, which the throws
            // Exception clause passes to the caller.
            return futureTask.get();
        } else {
            return query.call();
        }
    }
    public static int maxHeight(final int codec) throws Exception {

        Callable<Integer> query = new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return queryMaxSize(codec, 2);
            }
        };

        if (Looper.myLooper() == Looper.getMainLooper()) {
            FutureTask<Integer> futureTask = new FutureTask<Integer>(query);
            executor.submit(futureTask);
            return futureTask.get();
        } else {
            return query.call();
        }
    }

    /**
     * dimen 1 selects width and 2 selects height; any other value still enumerates the codecs and
     * then returns 0.
     */
    public static int queryMaxSize(int codec, int dimen) {
        String mimeType = mimeTypeOf(codec);
        // An unsupported codec id gives a null mime type, so the result is 0.
        if (mimeType == null) {
            return 0;
        }
        int videoMaxWidth = 0;
        int videoMaxHeight = 0;
        int googleVideoMaxWidth = 0;
        int googleVideoMaxHeight = 0;
        MediaCodecList list = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
        MediaCodecInfo[] infos = list.getCodecInfos();
        for (MediaCodecInfo info : infos) {
            if (!info.isEncoder()) {
                continue;
            }
            String[] types = info.getSupportedTypes();
            boolean matched = false;
            boolean isGoogle = false;
            for (String type : types) {
                if (type.equals(mimeType)) {
                    matched = true;
                    // The name substring decides between Google and other encoders; one matching
                    // type is enough, so the inner loop stops there.
                    isGoogle = info.getName().contains("OMX.google");
                    break;
                }
            }
            if (matched) {
                if (dimen == 1) {
                    // The upper bound of the supported width range is the widest frame this
                    // encoder accepts for the mime type.
                    int width = info.getCapabilitiesForType(mimeType).getVideoCapabilities()
                            .getSupportedWidths().getUpper();
                    // For example, a vendor encoder at 4096 followed by one at 1920 skips the
                    // second, and 4096 stays.
                    if (width <= videoMaxWidth) {
                        continue;
                    }
                    if (isGoogle) {
                        googleVideoMaxWidth = width;
                    } else {
                        videoMaxWidth = width;
                    }
                } else if (dimen == 2) {
                    int height = info.getCapabilitiesForType(mimeType).getVideoCapabilities()
                            .getSupportedHeights().getUpper();
                    if (height <= videoMaxHeight) {
                        continue;
                    }
                    if (isGoogle) {
                        googleVideoMaxHeight = height;
                    } else {
                        videoMaxHeight = height;
                    }
                }
            }
        }
        if (dimen == 1) {
            // The Google value is used only when no other encoder gave a positive width; for
            // example, vendor 0 and Google 2048 returns 2048.
            if (videoMaxWidth <= 0) {
                return googleVideoMaxWidth;
            } else {
                return videoMaxWidth;
            }
        } else if (dimen == 2) {
            if (videoMaxHeight <= 0) {
                return googleVideoMaxHeight;
            } else {
                return videoMaxHeight;
            }
        }
        return 0;
    }

    /**
     * Codec 0 maps to AVC and 1 to HEVC; any other id logs an error and returns null.
     */
    public static String mimeTypeOf(int codec) {
        String mimeType = null;
        switch (codec) {
            case 0:
                mimeType = MediaFormat.MIMETYPE_VIDEO_AVC;
                break;
            case 1:
                mimeType = MediaFormat.MIMETYPE_VIDEO_HEVC;
                break;
            default:
                Logger.error("codec type " + codec + "not supported");
                break;
        }
        return mimeType;
    }
}
