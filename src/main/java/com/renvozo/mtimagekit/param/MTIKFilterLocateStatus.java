/*
 * Placement state of a filter layer in the view: center, width share, aspect ratio, flips,
 * clockwise rotation, opacity and a base flag. The constructor centers the layer at half the view
 * size. clone copies all nine fields into a separate object, and GetCopy returns that copy. equals
 * and hashCode use the same nine fields, so a clone compares equal to its source until either one
 * changes.
 */
package com.renvozo.mtimagekit.param;

import android.util.AndroidRuntimeException;

import androidx.annotation.Keep;

@Keep
public class MTIKFilterLocateStatus implements Cloneable {
    public float mCenterX;                   //中心点坐标，相对于视图宽高，左下角为原点，0.0-1.0
    public float mCenterY;
    public float mWidthRatio;               //宽占视图宽高仅最大的比例(0.0-1.0)
    public float mWHRatio;                  //贴纸宽/高
    public boolean mFlip;                   //是否左右翻转
    public boolean mVFlip;                  //是否上下翻转
    public float mRotate;                   //旋转角度,%360的角度，顺时针
    public float mAlpha;                    //当前图层透明度，0.0-1.0
    public boolean mBaseTexOrView;          //感觉设置给false,只是试用于贴纸，和bTexBaseline有点冲突

    public MTIKFilterLocateStatus() {
        this.mCenterX = 0.5f;
        this.mCenterY = 0.5f;
        this.mWidthRatio = 0.5f;
        // A negative value, which no real width-over-height ratio can take.
        this.mWHRatio = -1.0f;
        this.mFlip = false;
        this.mVFlip = false;
        this.mRotate = 0.0f;
        this.mAlpha = 1.0f;
        this.mBaseTexOrView = true;
    }

    /**
     * @deprecated 使用 Object#clone 替代
     */
    @Deprecated
    public MTIKFilterLocateStatus GetCopy() {
        return this.clone();
    }

    @Override
    public boolean equals(Object object) {
        // instanceof is false for null, so equals(null) returns false.
        if (!(object instanceof MTIKFilterLocateStatus)) {
            return false;
        }
        MTIKFilterLocateStatus status = (MTIKFilterLocateStatus) object;
        // Float != means a NaN in any field makes a status unequal even to itself, while 0.0f and
        // -0.0f count as equal.
        if (mCenterX != status.mCenterX) return false;
        if (mCenterY != status.mCenterY) return false;
        if (mWidthRatio != status.mWidthRatio) return false;
        if (mWHRatio != status.mWHRatio) return false;
        if (mRotate != status.mRotate) return false;
        if (mFlip != status.mFlip) return false;
        if (mVFlip != status.mVFlip) return false;
        if (mAlpha != status.mAlpha) return false;
        if (mBaseTexOrView != status.mBaseTexOrView) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Mixes the same nine fields that equals checks, each multiplied in with 31, so equal
        // statuses get equal hashes.
        int result = floatHash(mCenterX);
        result = 31 * result + floatHash(mCenterY);
        result = 31 * result + floatHash(mWidthRatio);
        result = 31 * result + floatHash(mWHRatio);
        result = 31 * result + floatHash(mRotate);
        result = 31 * result + (mFlip ? 1 : 0);
        result = 31 * result + (mVFlip ? 1 : 0);
        result = 31 * result + floatHash(mAlpha);
        result = 31 * result + (mBaseTexOrView ? 1 : 0);
        return result;
    }

    /**
     * Example: -0.0f has bits 0x80000000, but here it maps to 0, the same as 0.0f.
     */
    private static int floatHash(float value) {
        // 0.0f and -0.0f are equal under equals, so they must share a hash.
        return value == 0.0f ? 0 : Float.floatToIntBits(value);
    }

    @Override
    public MTIKFilterLocateStatus clone() {
        MTIKFilterLocateStatus status;
        try {
            // super.clone already copies every primitive field, so the assignments below only
            // repeat that copy.
            status = (MTIKFilterLocateStatus) super.clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so this branch is not reached; wrapping keeps clone
            // free of checked exceptions.
            throw new AndroidRuntimeException(e);
        }
        status.mCenterX = mCenterX;
        status.mCenterY = mCenterY;
        status.mWidthRatio = mWidthRatio;
        status.mWHRatio = mWHRatio;
        status.mRotate = mRotate;
        status.mFlip = mFlip;
        status.mVFlip = mVFlip;
        status.mAlpha = mAlpha;
        status.mBaseTexOrView = mBaseTexOrView;
        return status;
    }
}
