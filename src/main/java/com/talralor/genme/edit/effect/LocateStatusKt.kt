/*
 * Copies the same nine placement fields between the app's LocateInfo and the image kit's
 * MTIKFilterLocateStatus.
 */
package com.talralor.genme.edit.effect

import com.renvozo.mtimagekit.param.MTIKFilterLocateStatus
import com.talralor.genme.edit.effect.data.LocateInfo

/**
 * Returns a new status holding this LocateInfo's values.
 */
fun LocateInfo.toFilterLocateStatus(): MTIKFilterLocateStatus {
    return MTIKFilterLocateStatus().also {
        it.mCenterX = mCenterX
        it.mCenterY = mCenterY
        it.mWidthRatio = mWidthRatio
        it.mWHRatio = mWHRatio
        it.mFlip = mFlip
        it.mVFlip = mVFlip
        it.mRotate = mRotate
        it.mAlpha = mAlpha
        it.mBaseTexOrView = mBaseTexOrView
    }
}

/**
 * Overwrites this status with values read from the given LocateInfo.
 */
fun MTIKFilterLocateStatus.copyLocateInfoTo(locationInfo: LocateInfo) {
    mCenterX = locationInfo.mCenterX
    mCenterY = locationInfo.mCenterY
    mWidthRatio = locationInfo.mWidthRatio
    mWHRatio = locationInfo.mWHRatio
    mFlip = locationInfo.mFlip
    mVFlip = locationInfo.mVFlip
    mRotate = locationInfo.mRotate
    mAlpha = locationInfo.mAlpha
    mBaseTexOrView = locationInfo.mBaseTexOrView
}

/**
 * Overwrites this LocateInfo with values read from the given status.
 */
fun LocateInfo.copyStatusTo(locationInfo: MTIKFilterLocateStatus) {
    mCenterX = locationInfo.mCenterX
    mCenterY = locationInfo.mCenterY
    mWidthRatio = locationInfo.mWidthRatio
    mWHRatio = locationInfo.mWHRatio
    mFlip = locationInfo.mFlip
    mVFlip = locationInfo.mVFlip
    mRotate = locationInfo.mRotate
    mAlpha = locationInfo.mAlpha
    mBaseTexOrView = locationInfo.mBaseTexOrView
}
