/*
 * Java wrapper for a native freeze-frame track that is visible between the inTime and outTime
 * given to create. snapshot captures an image from another video track, with the chosen type taken
 * from the k constants. compositeToTrack then draws that image onto a target track. Both of these
 * methods return false for a null track without calling native code, and the factory returns null
 * when the native handle is zero.
 */
package com.renvozo.media.mtmvcore;

import androidx.annotation.Keep;

@Keep
public class MTSnapshotTrack extends MTIMediaTrack {
    /**
     * Snapshot types run from 1 to 3, with no zero value; snapshot forwards type unchanged, so the
     * range is not enforced here.
     */
    public static final int kSnapshotRealTime   = 1;
    public static final int kSnapshotFirstFrame = 2;
    public static final int kSnapshotLastFrame  = 3;

    protected MTSnapshotTrack(long mNativeCtx) {
        super(mNativeCtx);
    }

    protected MTSnapshotTrack(long mNativeCtx, boolean isVirtualTrack) {
        super(mNativeCtx, isVirtualTrack);
    }

    /**
     * 创建一个定格track
     * @param inTime 定格track的可见开始时间点
     * @param outTime 定格track的可见结束时间点
     * @return MTSnapshotTrack
     */
    static public MTSnapshotTrack create(long inTime, long outTime) {
        long nativeCtx = nativeCreate(inTime, outTime);
        return (0 == nativeCtx) ? null : new MTSnapshotTrack(nativeCtx);
    }

    /**
     * 生成一份视频track当前画面的定格图像
     *
     * @param inputVideoTrack 待定格的video inputTrack
     * @param type 定格类型：
     *        kSnapshotRealTime 实时生成视频当前帧定格图像
     *        kSnapshotFirstFrame 定格取视频第一帧画面参数
     *        kSnapshotLastFrame 定格取视频最后一帧画面参数
     * @return boolean
     */
    public boolean snapshot(MTITrack inputVideoTrack, int type) {
        // A null input returns false before getCPtr is reached, so the native side never gets a
        // missing track.
        if (inputVideoTrack == null) return false;
        return snapshot(getCPtr(this), getCPtr(inputVideoTrack), type);
    }

    /**
     * 同步其secondary绑定的tracks的相关参数
     */
    public void syncParams(boolean important) {
        // The important flag goes to native code unchanged.
        syncParams(getCPtr(this), important);
    }

    /**
     * 将定格track的画面组合到inputTrack上
     *
     * @param inputVideoTrack 目标track
     * @param isImportant 绘制target
     * @return boolean
     */
    public boolean compositeToTrack(MTITrack inputVideoTrack, boolean isImportant) {
        // The same null guard as snapshot: a null target returns false.
        if (inputVideoTrack == null) return false;
        return compositeToTrack(getCPtr(this), getCPtr(inputVideoTrack), isImportant);
    }

    static private native long nativeCreate(long inTime, long outTime);
    private native boolean snapshot(long pThis, long pInputVideoTrack, int type);
    private native void syncParams(long pThis, boolean important);
    private native boolean compositeToTrack(long pThis, long pTarget, boolean important);
}
