/*
 * Wraps a native parameter object, reached through a long handle, that holds video and audio input
 * and output settings for encoding. createInstance loads the native libraries and then creates the
 * object. Each setter forwards its arguments with the handle to a native method and returns that
 * method's int result. release frees the native side under a lock and zeroes the handle, and
 * finalize calls it as a fallback. getNativeHandle lets package code pass the handle on.
 */
package com.renvozo.media.encoder;

import androidx.annotation.Keep;

import com.renvozo.media.platform.AICodecNativesLoader;

@Keep
public class MediaParameter {
    /**
     * Codec ids start at 1 here, while VideoCapabilityQuery.mimeTypeOf expects 0 for AVC and 1 for
     * HEVC, so these values cannot be passed there unchanged.
     */
    public static final int CODEC_AVC = 1;
    public static final int CODEC_HEVC = 2;

    public static final int PROFILE_AVC_BASELINE = 0;
    public static final int PROFILE_AVC_MAIN = 1;
    public static final int PROFILE_AVC_HIGH = 2;
    public static final int PROFILE_AVC_EXTENDED = 3;

    /**
     * HEVC profiles continue numbering after the AVC ones, so all six profile values are distinct.
     */
    public static final int PROFILE_HEVC_MAIN = 4;
    public static final int PROFILE_HEVC_MAIN10 = 5;

    public static final int SAMPLE_FMT_U8 = 1;
    public static final int SAMPLE_FMT_S16 = 2;
    public static final int SAMPLE_FMT_S32 = 3;
    public static final int SAMPLE_FMT_FLT = 4;
    public static final int SAMPLE_FMT_DBL = 5;

    /**
     * Values 6 to 9 are the planar forms of 1 to 4; there is no planar double format.
     */
    public static final int SAMPLE_FMT_U8P = 6;
    public static final int SAMPLE_FMT_S16P = 7;
    public static final int SAMPLE_FMT_S32P = 8;
    public static final int SAMPLE_FMT_FLTP = 9;

    /**
     * Zero means there is no native object, either because init returned 0 or because release
     * already ran.
     */
    private long mNativeHandle = 0;
    private final Object mLck = new Object();

    private MediaParameter() {
    }

    public static MediaParameter createInstance() {
        AICodecNativesLoader.loadNativeLibraries();
        MediaParameter param = new MediaParameter();
        param.mNativeHandle = param.native_init();
        // A zero handle makes the factory return null, so callers must check the result before
        // use.
        if (param.mNativeHandle == 0) {
            return null;
        } else {
            return param;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Since release clears the handle, finalize frees the native object only if no explicit
        // release happened first.
        release();
        super.finalize();
    }

    /**
     * Returns 0 once release has run.
     */
    long getNativeHandle() {
        return mNativeHandle;
    }

    public void release() {
        // Testing and zeroing the handle inside the lock ensures repeated or concurrent release
        // calls free the native object at most once.
        synchronized (mLck) {
            if (mNativeHandle != 0) {
                native_finalize(mNativeHandle);
                mNativeHandle = 0;
            }
        }
    }

    /**
     * The setters neither lock nor check the handle, so after release they pass 0 to native code.
     */
    public int setVideoInParam(int width, int height) {
        return native_setVideoInParam(mNativeHandle, width, height);
    }

    public int setVideoOutParam(int width, int height, int bitRate, int fps, int gop_size, int qp) {
        return native_setVideoOutParam(mNativeHandle, width, height, bitRate, fps, gop_size, qp);
    }

    public int setVideoOutCodec(int codec_id) {
        return native_setVideoOutCodec(mNativeHandle, codec_id);
    }

    public int setVideoOutProfile(int profile) {
        return native_setVideoOutProfile(mNativeHandle, profile);
    }

    public int setAudioInParam(int sampleFormat, int channel, int sampleRate) {
        return native_setAudioInParam(mNativeHandle, sampleFormat, channel, sampleRate);
    }

    public int setAudioOutParam(int sampleFormat, int channel, int sampleRate) {
        return native_setAudioOutParam(mNativeHandle, sampleFormat, channel, sampleRate);
    }

    private native long native_init();

    private native void native_finalize(long handle);

    private native int native_setVideoInParam(long handle, int width, int height);

    private native int native_setVideoOutParam(long handle, int width, int height, int bitRate, int
            fps, int gop_size, int qp);

    private native int native_setVideoOutCodec(long handle, int codec_id);

    private native int native_setVideoOutProfile(long handle, int profile);

    private native int native_setAudioInParam(long handle, int sampleFormat, int channel, int
            sampleRate);

    private native int native_setAudioOutParam(long handle, int sampleFormat, int channel, int
            sampleRate);
}
