package com.renvozo.mtimagekit.param;

/**
 * 画笔枚举的类型
 */

public enum MTIKMagicPenType$MTIKPenType {
    /**
     * Ordinals follow declaration order, so inserting a pen type shifts every later one.
     */
    MTIKMagicPenTypeMagicPen,           //普通绘制画笔
    MTIKMagicPenTypeMosaicPen,          //普通马赛克画笔
    MTIKMagicPenTypeMosaicNoAddPen,     //没有马赛克效果图层
    MTIKMagicPenTypeEraser,             //橡皮擦
    MTIKMagicPenTypeMosaicEraser,       //马赛克橡皮擦
    MTIKMagicPenTypeShapePen,           //形状画笔
}
