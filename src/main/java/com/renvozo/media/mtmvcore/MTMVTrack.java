/*
 * Java wrapper around a native media track handle, for either a video or a music source. The two
 * static factories reject a null or empty file name with an exception, then ask native code for a
 * handle; a zero handle yields null instead of an exception. Each instance method passes this
 * track's pointer from getCPtr to a private native overload of the same name. The stabilization
 * constants are the values meant for setStabilizationMode.
 */
package com.renvozo.media.mtmvcore;

import androidx.annotation.Keep;

@Keep
public class MTMVTrack extends MTIMediaTrack {
    /**
     * Stabilization modes run from 0 (none) to 3 (high); setStabilizationMode forwards the int
     * unchanged, so the constants are not enforced here.
     */
    public static final int kMTVideoStabilizationNone   = 0;
    public static final int kMTVideoStabilizationLow    = 1;
    public static final int kMTVideoStabilizationMedium = 2;
    public static final int kMTVideoStabilizationHigh   = 3;

    /**
     * Wraps an existing native context; the factories and Clone use it only after checking that
     * the handle is nonzero.
     */
    protected MTMVTrack(long mNativeCtx) {
        super(mNativeCtx);
    }

    protected MTMVTrack(long nativeObj, boolean isVirtualTrack) {
        super(nativeObj, isVirtualTrack);
    }

    /**
     * 创建视频轨
     * @param fileName : 视频源文件名
     * @param trimIn : 视频源文件的截取开始时间
     * @param trimOut : 视频源文件的截取结束时间
     * @param bufferCount : 视频轨协商时需要用到的高清视频BufferCount
     * @return MTMVTrack 实例
     */
    static public MTMVTrack CreateVideoTrack(String fileName, long trimIn, long trimOut, long bufferCount) {
        // The name check runs before any native call, so a null or empty name throws rather than
        // returning null.
        if (null == fileName || fileName.isEmpty()) {
            throw new IllegalArgumentException("source can not be null");
        }

        long nativeCtx = createVideoTrack(fileName, trimIn, trimOut, bufferCount);
        // A zero handle means native creation failed; callers must null-check the result.
        return (0 == nativeCtx) ? null : new MTMVTrack(nativeCtx);
    }

    /**
     * 创建音频轨
     * @param fileName : 音频源文件名
     * @param trimIn : 音频源文件的截取开始时间
     * @param trimOut : 音频源文件的截取结束时间
     * @param bufferCount : 音频轨协商时需要用到的SampleBufferCount
     * @return MTMVTrack 实例
     */
    static public MTMVTrack CreateMusicTrack(String fileName, long trimIn, long trimOut, long bufferCount){
        if (null == fileName || fileName.isEmpty()) {
            throw new IllegalArgumentException("source can not be null");
        }

        long nativeCtx = createMusicTrack(fileName, trimIn, trimOut, bufferCount);
        return (0 == nativeCtx) ? null : new MTMVTrack(nativeCtx);
    }

    /**
     * Clone does not call super's version: it asks native code for a new context and wraps it in a
     * new MTMVTrack, or returns null when that context is zero.
     */
    @SuppressWarnings("MethodDoesntCallSuperMethod")
    @Override
    public MTMVTrack Clone() {
        long cloneObj = Clone(getCPtr(this));
        return (0 == cloneObj) ? null : new MTMVTrack(cloneObj);
    }

    /**
     * 取得视频最后一帧图像的Pts
     * @return 取得视频最后一帧图像的Pts
     */
    public long getFramePts() {
        return getFramePts(getCPtr(this));
    }

    /**
     * 设置视频防抖参数
     * @param mode : 防抖模式,仅用来标识防抖效果，见 MTMVTrack.kMTVideoStabilizationXXX
     * @param preProcessedRequired : 是否需要预处理
     */
    public void setStabilizationMode(int mode, int preProcessedRequired) {
        // preProcessedRequired is an int flag passed as is, not a boolean.
        setStabilizationMode(getCPtr(this), mode, preProcessedRequired);
    }

    static private native long createVideoTrack(String fileName, long trimIn, long trimOut, long bufferCount);
    static private native long createMusicTrack(String fileName, long trimIn, long trimOut, long bufferCount);
    private native long Clone(long mNativeCtx);
    private native long getFramePts(long mNativeCtx);
    private native void setStabilizationMode(long mNativeCtx, int mode, int preProcessedRequired);
}
