/*
 * Clip that shows a snapshot of another clip, found by that clip's special id and taken in one of
 * three modes: real time, first frame or last frame. setTargetClip records the target and the mode
 * and then refreshes this clip's model from the target. Model comparison adds the target id, the
 * mode and the parameter-sync flag to the inherited checks.
 */
package com.renvozo.library.mtmediakit.model.clip;

import androidx.annotation.Keep;

import com.renvozo.library.mtmediakit.constants.MTMediaClipType;

@Keep
public class MTSnapshotClip extends MTSpeedMediaClip {
    private static final long serialVersionUID = 3323322893287424975L;
    public static final String TAG = "MTSnapshotClip";

    private String mTargetClipSpecialId = "";
    /**
     * snapshot 模式
     */
    public static final int kSnapshotRealTime = 1; // 实时快照
    public static final int kSnapshotFirstFrame = 2; // 使用第一帧产生的快照
    public static final int kSnapshotLastFrame = 3; // 使用最后帧产生的快照

    // 快照模式
    private int mSnapshotMode = kSnapshotRealTime;
    private boolean mEnableSyncPrams = true;


    public MTSnapshotClip() {
        super(TAG);
        mType = MTMediaClipType.TYPE_SNAPSHOT;
    }

    @Override
    public String getClassTag() {
        return TAG;
    }

    /**
     * 获取 snapshot 模式
     */
    public int getSnapshotMode() {
        return mSnapshotMode;
    }

    /**
     * 设置 snapshot 模式
     */
    public void setSnapshotMode(int amSnapshotMode) {
        this.mSnapshotMode = amSnapshotMode;
    }

    /**
     * 设置 snapshot 目标源
     */

    public void setTargetClip(MTSingleMediaClip targetClip, int amSnapshotMode) {
        // A null target throws instead of leaving the previous id in place.
        if (targetClip == null) {
            throw new RuntimeException("MTSnapshotClip targetClip is null");
        }
        mTargetClipSpecialId = targetClip.getSpecialId();
        mSnapshotMode = amSnapshotMode;
        // Called last, after the id and the mode are stored.
        refreshClipModelByModel(targetClip);
    }

    @Override
    public boolean equalsModelData(Object o) {
        // The extra fields are compared only after the inherited comparison passes.
        boolean isSuperEquals = super.equalsModelData(o);
        if (!isSuperEquals) return false;
        MTSnapshotClip that = (MTSnapshotClip) o;
        return mTargetClipSpecialId.equals(that.mTargetClipSpecialId) &&
                mSnapshotMode == that.mSnapshotMode &&
                mEnableSyncPrams == that.mEnableSyncPrams;
    }

    public boolean enableSyncPrams() {
        return mEnableSyncPrams;
    }

    public void setEnableSyncPrams(boolean enableSyncPrams) {
        this.mEnableSyncPrams = enableSyncPrams;
    }

    public String getTargetClipSpecialId() {
        return mTargetClipSpecialId;
    }
}
