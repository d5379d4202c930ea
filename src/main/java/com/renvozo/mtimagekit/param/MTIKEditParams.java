/*
 * Mutable holder for edit settings, read and written through public fields: flips, rotation,
 * level-correction percentages that default to the midpoint 0.5, output size and crop rectangle.
 * Out of the box, output size is 0 by 0 and the crop is all zeros.
 */
package com.renvozo.mtimagekit.param;

import androidx.annotation.Keep;

@Keep
public class MTIKEditParams {
    /**
     * 是否水平镜像
     */
    public boolean mFlipHorizon = false;
    /**
     * 是否垂直翻转镜像
     */
    public boolean mFlipVerticality = false;
    /**
     * 旋转角度
     */
    public float mRotateDegrees = 0.0f;
    /**
     * 对焦中点百分比
     */
    public float mCorrectLevelCenter = 0.5f;
    /**
     * 对焦水平百分比
     */
    public float mCorrectLevelHorizon = 0.5f;
    /**
     * 对焦垂直百分比
     */
    public float mCorrectLevelVerticality = 0.5f;
    /**
     * 旋转类型
     */
    public int mRotateType = 0;
    /**
     * 输出宽度
     */
    public int mOutputWidth = 0;
    /**
     * 输出高度
     */
    public int mOutputHeight = 0;
    /**
     * 裁剪区信息，长度必须为四，左上右下
     */
    public int[] mCropRect = new int[]{0, 0, 0, 0};
}
