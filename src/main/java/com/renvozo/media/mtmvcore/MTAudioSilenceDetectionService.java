/*
 * Java side of a native silence-detection service addressed by mNativeContext. postJob starts
 * detection for a key over a time range of a media file. getResult and deleteResult fetch or drop
 * the long array stored under that key. The private progress and detection callbacks forward to
 * the current listener and do nothing when none is set.
 */
package com.renvozo.media.mtmvcore;

import androidx.annotation.Keep;

@Keep
public class MTAudioSilenceDetectionService {

    /**
     * Read by the callbacks without synchronization; they see whichever listener was set last, or
     * none.
     */
    SilenceListener mListener;
    private long mNativeContext;

    public interface SilenceListener {
        void onSilenceProgress(String key, double progress);
        void onSilenceDetected(String key, long[] results);
    }

    private MTAudioSilenceDetectionService(long objec) {
        mNativeContext = objec;
    }

    public void setListener(SilenceListener listener) {
        mListener = listener;
    }

    /**
     * Only forgets the handle; later calls pass 0 to the native methods.
     */
    public void release() {
        mNativeContext = 0;
    }

    public boolean postJob(String key, double startSec, double endSec, double threshold, double minSilenceSec, double padding, String mediaPath) {
        return postJob(mNativeContext, key, startSec, endSec, threshold, minSilenceSec, padding, mediaPath);
    }

    public boolean postJob(String key, double startSec, double endSec, String mediaPath) {
        // The short form uses a threshold of 0.03, a minimum silence of 0.0 seconds and padding of
        // -1.
        return postJob(mNativeContext, key, startSec, endSec, 0.03, 0.0, -1, mediaPath);
    }

    public void deleteResult(String key) {
        deleteResult(mNativeContext, key);
    }

    public long[] getResult(String key) {
        return getResult(mNativeContext, key);
    }

    /**
     * Progress and results arrive keyed by the string given to postJob, so one listener can tell
     * jobs apart.
     */
    private void silenceDetectProgress(String key, double progress) {
        if (mListener != null) {
            mListener.onSilenceProgress(key, progress);
        }
    }

    private void silenceDetected(String key, long[] results) {
        if (mListener != null) {
            mListener.onSilenceDetected(key, results);
        }
    }

    private native boolean postJob(long object, String key, double startSec, double endSec, double threshold, double minSilenceSec, double padding, String mediaPath);
    private native void deleteResult(long object, String key);
    private native long[] getResult(long object, String key);
}
