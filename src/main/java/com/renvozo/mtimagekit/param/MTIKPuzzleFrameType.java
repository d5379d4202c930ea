/*
 * Frame kinds, outside or inside, with Num as the count sentinel.
 */
package com.renvozo.mtimagekit.param;

/**
 * 边框类型
 *
 */
public enum MTIKPuzzleFrameType {
    MTIKPuzzleFrameTypeOutside,  // 外框
    MTIKPuzzleFrameTypeInside,   // 内框
    MTIKPuzzleFrameTypeNum
}
