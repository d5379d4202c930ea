package com.renvozo.media.mtmvcore;

import androidx.annotation.Keep;

@Keep
public class MTMixFilterTrack extends MTFilterTrack {
    protected MTMixFilterTrack(long mNativeCtx) {
        super(mNativeCtx);
    }

    protected MTMixFilterTrack(long mNativeCtx, boolean isVirtualTrack) {
        super(mNativeCtx, isVirtualTrack);
    }

    /**
     * create a mix filter track with fragment shader
     * @param fshPath 片段着色器路径，不能为空
     * @param vshPath 顶点着色器路径，若为空，则会使用invert filter中顶点着色器
     * @param trimIn 混合filter的start时间
     * @param trimOut 混合filter的end时间
     * @return MTMixFilterTrack
     */
    static public MTMixFilterTrack createWithFilename(String fshPath, String vshPath, long trimIn, long trimOut) {
        // There is no Java-side check here. The rule that fshPath must be non-empty is left to
        // native code.
        long nativeCtx = nativeCreateWithFilename(fshPath, vshPath, trimIn, trimOut);
        return (0 == nativeCtx) ? null : new MTMixFilterTrack(nativeCtx);
    }

    /**
     * create a mix filter track with fragment shader
     * @param fshData 片段着色器文本，不能为空
     * @param vshData 顶点着色器文本，若为空，则会使用invert filter中顶点着色器
     * @param trimIn 混合filter的start时间
     * @param trimOut 混合filter的end时间
     * @return MTMixFilterTrack
     */
    static public MTMixFilterTrack createWithByteArray(String fshData, String vshData, long trimIn, long trimOut) {
        // Despite the method name, this takes shader source text as Strings, not file paths or
        // bytes.
        long nativeCtx = nativeCreateWithByteArray(fshData, vshData, trimIn, trimOut);
        return (0 == nativeCtx) ? null : new MTMixFilterTrack(nativeCtx);
    }

    /**
     * create a mix filter track with template filter id
     * @param id 滤镜id
     * @param isMV 是否用于MV
     * @param trimIn 混合filter的start时间
     * @param trimOut 混合filter的end时间
     * @return MTMixFilterTrack
     */
    static public MTMixFilterTrack createWithShaderId(int id, boolean isMV, long trimIn, long trimOut) {
        long nativeCtx = nativeCreateWithShaderId(id, isMV, trimIn, trimOut);
        // As in all factories here, a 0 native handle becomes null.
        return (0 == nativeCtx) ? null : new MTMixFilterTrack(nativeCtx);
    }

    /**
     * 绑定filter track与其输入track之间的关系
     * @param inputTrack 待绑定的input track
     * @return boolean
     */
    public boolean bindMixTrack(MTITrack inputTrack) {
        // inputTrack is not null-checked, unlike MTSnapshotTrack.snapshot. The result is whatever
        // native binding reports.
        return nativeBindMixTrack(getCPtr(this), getCPtr(inputTrack));
    }

    /**
     * 解除filter track与其输入track之间的关系
     * @return boolean
     */
    public boolean unbindMixTrack() {
        // This takes no track argument, so it clears whatever input this filter track is bound to.
        return nativeUnbindMixTrack(getCPtr(this));
    }

    /**
     * mix filter混合模式
     * @param align 混合模式
     */
    public void setMixAlign(int align) {
        // align is a raw int. This class defines no constants for it.
        setMixAlign(getCPtr(this), align);
    }

    static private native long nativeCreateWithByteArray(String fshData, String vshData, long inTime, long outTime);
    static private native long nativeCreateWithFilename(String fshPath, String vshPath, long inTime, long outTime);
    static private native long nativeCreateWithShaderId(int id, boolean isMV, long inTime, long outTime);
    private native boolean nativeBindMixTrack(long mNativeCtx, long otherVideoTrackCtx);
    private native boolean nativeUnbindMixTrack(long mNativeCtx);
    private native void setMixAlign(long mNativeCtx, int align);
}
