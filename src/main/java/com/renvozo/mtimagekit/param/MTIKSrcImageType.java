/*
 * Source image kinds, ordinal-based, with MTIKSrcImageTypeNum counting the four entries before it.
 */
package com.renvozo.mtimagekit.param;

public enum MTIKSrcImageType {
    MTIKSrcImageTypeImage, //图片
    MTIKSrcImageTypeFix,   //图片的镜像像素或者其它
    MTIKSrcImageTypeImageFix, //图片的镜像像素  与Type==MTIKSrcImageTypeImage模式
    MTIKSrcImageTypeGradient,

    MTIKSrcImageTypeNum
}
