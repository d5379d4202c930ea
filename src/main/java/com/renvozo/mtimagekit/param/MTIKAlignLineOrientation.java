/*
 * Orientations of alignment guide lines; MTIKAlignment maps native codes 0 to 5 onto the first six
 * constants and anything else onto None.
 */
package com.renvozo.mtimagekit.param;

public enum MTIKAlignLineOrientation
{
    MTIKAlignLineOrientation_Left,															//左对齐
    MTIKAlignLineOrientation_VCenter,           //垂直居中
    MTIKAlignLineOrientation_Right,                               //右对齐

    MTIKAlignLineOrientation_Top,
    MTIKAlignLineOrientation_HCenter,           //水平居中
    MTIKAlignLineOrientation_Bottom,
    MTIKAlignLineOrientation_None
}
