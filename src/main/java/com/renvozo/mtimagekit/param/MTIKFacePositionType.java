/*
 * Sticker anchor positions on or around a face, plus three vertical bands. MTIKStickerPositionNum
 * is last at ordinal 16, equal to the number of real positions.
 */
package com.renvozo.mtimagekit.param;

public enum MTIKFacePositionType {
    MTIKStickerPositionDefault,
    MTIKStickerPositionForehead,
    MTIKStickerPositionEyebrow,
    MTIKStickerPositionEyes,
    MTIKStickerPositionEars,
    MTIKStickerPositionNose,
    MTIKStickerPositionCheek,
    MTIKStickerPositionMouth,
    MTIKStickerPositionChin,
    MTIKStickerPositionVerticalTop,
    MTIKStickerPositionVerticalCenter,
    MTIKStickerPositionVerticalBottom,
    MTIKStickerPositionHead,
    MTIKStickerPositionNeck,
    MTIKStickerPositionFace,
    MTIKStickerPositionEarlobe,//耳垂
    /**
     * Adding a position above this entry raises its ordinal by one.
     */
    MTIKStickerPositionNum
}
