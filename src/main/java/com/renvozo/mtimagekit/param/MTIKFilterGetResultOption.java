package com.renvozo.mtimagekit.param;

import androidx.annotation.Keep;

@Keep
public class MTIKFilterGetResultOption {

    /**
    * true ：合成当前渲染结果   false ：不合成，获取当前渲染结果
    * */
    public boolean mGetResultOnCanvas;

    /**
    * false:不需要 true:需要 （非保存的情况下，不需要mask）
    * */
    public boolean mGetMaskEffect;

    /**
    * true时 GetBitmap会回传有alpha通道的图片 false时
    * 当没有效果时，依然返回不带alpha的图片
    * */
    public boolean mTransparentOnNoEffect;

    /**
    * true：原图 false：非原图（非保存的情况下，默认为false）
    * */
    public boolean mUseOriginalSize;

    /**
     * 短边限制，导出短边小于此数值，会按照比例缩小到此数值
     * <=0表示不限制
     */
    public int mLimitLength;

    /**
     * true 明确指定宽、高来使用图像
     */
    public boolean mClickWH;

    /**
     * 合成结果是否应用 alpha 通道
     * 默认：true 删除 false 不删除
     */
    public boolean mApplyAlpha;

    /**
    * 2d 分享导出图片 不要边框信息，可以直接赋值此开关
    * 当 mStripEmptyArea 与 mTransparentOnNoEffect 同时为 true，优先执行 mStripEmptyArea=true
    * mStripEmptyArea 主要用在拼图场景
    * true ：不带边框
    * */
    public boolean mStripEmptyArea;

    /**
     * mTransparentOnNoEffect 为true 以及mStripEmptyArea 不生效时，bgColor 为透明区域填充颜色
     * 默认为 null 透明区域则不进行填充
     */
    public MTIKColor bgColor;

    /**
     * Defaults: nothing composited, no mask, no size limit, alpha applied, no fill colour.
     */
    public MTIKFilterGetResultOption() {
        mGetResultOnCanvas = false;
        mGetMaskEffect = false;
        mTransparentOnNoEffect = false;
        mUseOriginalSize = false;
        // -1 falls in the <=0 range, so exports are not scaled down by default.
        mLimitLength = -1;
        mClickWH = false;
        mApplyAlpha = true;
        mStripEmptyArea = false;
        bgColor = null;
    }
}
