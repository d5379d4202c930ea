/*
 * Describes a puzzle canvas background: gradient colours, rotation, a path for a picture or Effect
 * package, ratio, fill mode, size and a filter path. isValid checks that the fields the chosen
 * mBgType needs are present, while isColorValid checks only the two colours.
 */
package com.renvozo.mtimagekit.param;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.cplusplusbase.Size;

/**
 * 画板的背景信息
 *
 */
@Keep
public class MTIKPuzzleBgInfo {
    /**
     * 渐变开始颜色
     */
    public MTIKColor mColorStart = new MTIKColor();
    /**
     * 渐变结束颜色
     */
    public MTIKColor mColorEnd = new MTIKColor();
    /**
     * 旋转角度
     */
    public float mRotate = 0.f;
    /**
     * Effect包路径，背景图片路径
     */
    public String mPath = null;
    /**
     * 背景类型，颜色、Effect包、背景图片
     */
    public MTIKPuzzleBgType mBgType = MTIKPuzzleBgType.MTIKPuzzleBgTypeNone;
    /**
     * 画布比例
     */
    public MTIKPuzzleBgRatio mRatioType = MTIKPuzzleBgRatio.MTIKPuzzleBgRatio_IMAGE;
    /**
     * 拉伸类型
     */
    public MTIKStickerStretchType mFillMode = MTIKStickerStretchType.MTIKStickerStretchTypeTiled;
    /**
     * 尺寸大小
     */
    public Size mSize = new Size(-1, -1);
    /**
     * 图片滤镜路径
     */
    public String mBgFilterPath = "";

    public MTIKPuzzleBgInfo() {

    }

    /**
     * 判断渐变颜色是否非空
     *
     * @return 是否非空
     */
    public boolean isColorValid() {
        // Checks only that both colour objects exist, not their values, and ignores mBgType.
        return this.mColorStart != null && this.mColorEnd != null;
    }

    /**
     * Returns false for a null type, for Color without both colours, and for Pic, Effect or Config
     * with a null path; None, Num and any complete setup pass, and an empty path string counts as
     * present.
     */
    public boolean isValid() {
        if (this.mBgType == null) {
            return false;
        }

        // 背景信息为颜色时，所有颜色值必须有
        if (this.mBgType == MTIKPuzzleBgType.MTIKPuzzleBgTypeColor &&
                (this.mColorStart == null || this.mColorEnd == null)) {
            return false;
        }

        // 背景信息为图片、Effect包或配置时，路径必须非空
        if ((this.mBgType == MTIKPuzzleBgType.MTIKPuzzleBgTypePic ||
                this.mBgType == MTIKPuzzleBgType.MTIKPuzzleBgTypeEffect ||
                this.mBgType == MTIKPuzzleBgType.MTIKPuzzleBgTypeConfig) &&
                this.mPath == null) {
            return false;
        }

        return true;
    }
}
