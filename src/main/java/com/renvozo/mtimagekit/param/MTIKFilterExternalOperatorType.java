/*
 * Operator kinds for rotating, scaling, moving or extending a filter, including per-side and
 * per-corner extension, Double forms, and None.
 */
package com.renvozo.mtimagekit.param;

public enum MTIKFilterExternalOperatorType {
    Rotate,
    Scale,
    RotateScale,
    Transform,
    Extend,//上下左右四边都扩展
    ExtendLeft,
    ExtendRight,
    ExtendTop,
    ExtendBottom,
    DoubleRotate,
    DoubleScale,
    DoubleTransform,
    DoubleRST,//贴纸编辑三大操作： 旋转、缩放、位置平移
    ExtendLeftBottom,
    ExtendRightBottom,
    ExtendLeftTop,
    ExtendRighTop,
    None
}
