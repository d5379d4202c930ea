/*
 * Both, left or right position options, ordinal-based, ending with a Num sentinel.
 */
package com.renvozo.mtimagekit.param;

public enum MTIKPositionLRType {
    MTIKStickerPositionLRBoth,
    MTIKStickerPositionLRLeft,
    MTIKStickerPositionLRRight,
    MTIKStickerPositionLRNum
}
