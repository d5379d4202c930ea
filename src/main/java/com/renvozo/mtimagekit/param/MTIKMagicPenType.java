package com.renvozo.mtimagekit.param;

/**
 * Holds the MTIKMagicPenType types.
 */
public class MTIKMagicPenType {
    /**
     * No explicit codes, so each ordinal follows this order, and inserting a mode shifts the later
     * ones.
     */
    public enum MTIKMagicPenMosaicViewTouchMode {
        MTIKMagicPenMosaicViewTouchNormal,
        MTIKMagicPenMosaicViewTouchChooseArea,
        MTIKMagicPenMosaicViewTouchAutoSelect,
        MTIKMagicPenMosaicViewTouchEmpty
    }

    /**
     * MTIKMagicPenRenderMaskTotal counts the masks and is not a mask itself, so keep it last.
     */
    public enum MTIKMagicPenRenderMask {
        ///通过涂抹显示的Mask
        MTIKMagicPenRenderMaskSmear,

        ///通过智能选区显示的Mask
        MTIKMagicPenRenderMaskIntelligence,

        ///Mask 总类型的数目
        MTIKMagicPenRenderMaskTotal,
    }

    public enum MTIKMagicPenSizeMode {
        ///固定像素大小
        MTIKPenSizeFixedPixel,

        ///固定屏幕大小
        MTIKPenSizeFixedScreen,

        /**
         * This counts the size modes and is not a mode itself, so keep it last.
         */
        MTIKPenSizeModeNum,
    }

    /**
     * 画笔枚举的类型
     */

    public enum MTIKPenType {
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

    public enum MTIKPortraitMaskType {
        /**
         * No explicit codes, so None has ordinal 0 and the rest follow this order.
         */
        MTIKMagicPenMaskTypeNone,           //没有蒙版
        MTIKMagicPenMaskTypePortrait,       //人物区域
        MTIKMagicPenMaskTypeBackGround,     //背景区域
    }

    public enum MTIKRenderMode {
        MTIKRenderModeNormal,             //普通绘制
        MTIKRenderModeSticker,            //贴图绘制
        MTIKRenderModeHbpMosaicSmear,     //高级马赛克绘制
        /**
         * This counts the modes and is not a render mode itself, so keep it last.
         */
        MTIKRenderModeNum,                //类型数目
    }

    /**
     * No explicit codes, so each ordinal follows this order, and inserting a mode shifts the later
     * ones.
     */
    public  enum MTIKScrawlMode {
        MTIKMagicPenNormalScrawl,            //普通涂鸦
        MTIKMagicPenRectangleScrawl,         //矩形涂鸦
        MTIKMagicPenRoundScrawl,             //圆形涂鸦
        MTIKMagicPenMaskScrawl,
    }
}
