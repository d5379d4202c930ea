package com.renvozo.mtimagekit.filters.specialFilters.magicPenFilter;

import android.graphics.Bitmap;

import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.param.MTIKAutoMosaicSaveData;

/**
 * Java wrapper around a native magic pen filter. All filter state lives on the native side, and
 * every native method takes the instance address as its first argument. The methods cover brush
 * size, color and mode, drawing areas, undo/redo, auto mosaic pens, scrawl and render modes, AI
 * recognition masks, custom images and rendering for save. Colors always cross as four separate
 * float channels in r, g, b, a order. Some setters take a doEffect flag, which decides whether the
 * change is applied to the effect straight away. The save path has two forms. nRenderForSave2Rect
 * returns the rectangle coordinates as a float array, and nRenderForSave2RectBitmap takes a float
 * array of target rectangle coordinates. In nSetAutoMosaicMaskNoList, isSelect holds the selected
 * state for the mask numbers in maskList, so the two arrays describe the same masks.
 */
public class MTIKMagicPenFilter extends MTIKFilter {

    /**
     * Wraps a native filter that already exists and creates no new one, so the address must belong
     * to a live native magic pen filter.
     */
    public MTIKMagicPenFilter(long nativeInstance) {
        super(nativeInstance);
    }

    public MTIKMagicPenFilter() {
        // The base constructor must run first. nativeInstance is assigned only after it returns,
        // so any value the base sets is replaced.
        super();
        // Every native call in this class needs this address, so the filter is unusable until
        // nCreate has returned.
        nativeInstance = nCreate();
    }

    /**
     * 获取笔刷默认颜色字符串
     * @param nativeInstance 滤镜实例
     * @return 颜色字符串
     */
    private native String nGetDefaultColor(long nativeInstance);

    /**
     * 设置缓存路径
     *
     * @param nativeInstance 滤镜实例
     * @param cachePath      缓存路径
     */
    private native void nSetCachePath(long nativeInstance, String cachePath);

    /**
     * 获取附加数据
     * @param nativeInstance 滤镜实例
     * @return 附加数据配置字符串
     */
    private native String nGetExtraInfo(long nativeInstance);

    /**
     * 设置附加数据
     * @param nativeInstance 滤镜实例
     * @param extraInfo 附加数据配置字符串
     * @return 是否成功
     */
    private native boolean nSetExtraInfo(long nativeInstance, String extraInfo);

    /**
     * 初始化
     * @param nativeInstance 滤镜实例
     * @param config 配置字符串
     */
    private native void nInitialize(long nativeInstance, String config);

    /**
     * 创建
     *
     * @return 滤镜实例地址
     */
    private native long nCreate();

    /**
     * 设置密度
     */
    private native void nSetDensity(long nativeInstance, float density);

    /**
     * 设置笔刷大小模式
     *
     * @param nativeInstance 滤镜实例地址
     * @param sizeMode       笔刷大小模式
     */
    private native void nSetPenSizeMode(long nativeInstance, int sizeMode);

    /**
     * 设置笔刷尺寸
     *
     * @param nativeInstance 滤镜实例地址
     * @param penSize        笔刷尺寸
     */
    private native void nSetPenSize(long nativeInstance, float penSize);

    /**
     * 设置笔刷颜色
     *
     * @param nativeInstance 滤镜实例地址
     * @param r              红色通道值
     * @param g              绿色通道值
     * @param b              蓝色通道值
     * @param a              透明通道值
     */
    private native void nSetPenColor(long nativeInstance, float r, float g, float b, float a);

    /**
     * 设置笔刷颜色
     */
    private native void nSetPenColorWithDoEffect(long nativeInstance, float r, float g, float b, float a, boolean doEffect);

    /**
     * 获取是否需要修正
     */
    private native boolean nGetIsNeedFix(long nativeInstance);

    /**
     * 通知渲染区域变化
     */
    private native void nRenderAreaChange(long nativeInstance);

    /**
     * 渲染保存用的 bitmap
     *
     * @param nativeInstance 滤镜指针
     */
    private native Bitmap nRenderForSaveBitmap(long nativeInstance);

    /**
     * 按给定矩形坐标渲染保存用的 bitmap
     *
     * @param nativeInstance 滤镜指针
     */
    private native Bitmap nRenderForSave2RectBitmap(long nativeInstance, float[] toRectRectVer);

    /**
     * 获取保存时渲染的矩形坐标数据
     *
     * @param nativeInstance 滤镜指针
     */
    private native float[] nRenderForSave2Rect(long nativeInstance);

    // ------------ 以下 API 为绘制 area 的接口---------------

    /**
     * 增加绘制区域
     *
     * @param nativeInstance 滤镜指针
     */
    private native boolean nAddMaskArea(long nativeInstance, int maskCount, float[] maskPoints);

    /**
     * 清除形状区域
     *
     * @param nativeInstance 滤镜指针
     */
    private native boolean nClearShapeMaskArea(long nativeInstance);

    /**
     * 取消当前选区操作
     *
     * @param nativeInstance 滤镜指针
     */
    private native void nCancelCurrentChooseAreaOperating(long nativeInstance);

    // ------------ 以下 API 为undo/redo的接口 ---------------

    /**
     * 提交 undo 数据
     *
     * @param nativeInstance 滤镜指针
     */
    private native boolean nPushUndoRedoStack(long nativeInstance);

    /**
     * 释放 undo/redo 环境
     *
     * @param nativeInstance 滤镜指针
     */
    private native void nReleaseUndoRedoEnv(long nativeInstance);

    /**
     * 是否可撤销
     *
     * @param nativeInstance 滤镜指针
     */
    private native boolean nCanUndo(long nativeInstance);

    /**
     * 是否可重做
     *
     * @param nativeInstance 滤镜指针
     */
    private native boolean nCanRedo(long nativeInstance);

    /**
     * 撤销
     *
     * @param nativeInstance 滤镜指针
     */
    private native void nUndo(long nativeInstance);

    /**
     * 重做
     *
     * @param nativeInstance 滤镜指针
     */
    private native void nRedo(long nativeInstance);

    /**
     * Caps how many steps the native undo/redo stack keeps. Steps are committed with
     * nPushUndoRedoStack, and the stack is torn down with nReleaseUndoRedoEnv.
     */
    private native void nSetUndoRedoMaxCount(long nativeInstance, int maxCount);

    /**
     * 设置 MosaicView 类型
     *
     * @param nativeInstance 滤镜指针
     */
    private native void nSetMosaicViewTouchMode(long nativeInstance, int viewTouchMode);

    /**
     * 执行 mask 闪烁动画
     *
     * @param nativeInstance 滤镜指针
     */
    private native void nDoMaskFlashAnimator(long nativeInstance, int flashType);

    /**
     * 设置马赛克笔
     *
     * @param nativeInstance 滤镜指针
     * @param penPath        马赛克笔路径
     */
    private native void nChangeAutoMosaicPen(long nativeInstance, String penPath, String penConfig, String extraConfig, boolean doEffect, boolean syncRender, boolean resetSelect);

    /**
     * 获取自动马赛克笔刷默认颜色
     */
    private native String nGetAutoMosaicDefaultColor(long nativeInstance);

    /**
     * 获取自动马赛克当前范围包含的 mask 列表
     */
    private native int[] nGetAutoMosaicNowRangeIncludeMaskList(long nativeInstance, boolean selectedOnly);

    /**
     * 获取当前自动马赛克保存数据
     */
    private native MTIKAutoMosaicSaveData nGetCurrentAutoMosaicSaveData(long nativeInstance);

    /**
     * 设置自动马赛克 mask 编号列表及其选中状态
     */
    private native void nSetAutoMosaicMaskNoList(long nativeInstance, int[] maskList, boolean[] isSelect, boolean refresh);

    /**
     * 设置马赛克笔颜色
     *
     * @param nativeInstance 滤镜指针
     * @param r              红色通道值
     * @param g              绿色通道值
     * @param b              蓝色通道值
     * @param a              透明通道值
     */
    private native void nSetAutoMosaicPenColor(long nativeInstance, float r, float g, float b, float a, boolean doEffect);

    /**
     * 设置是否绘制控制点
     *
     * @param nativeInstance 滤镜指针
     */
    private native void nSetIsDrawControlPoint(long nativeInstance, boolean isDraw, String config);

    /**
     * 获取是否支持颜色调节
     *
     * @param nativeInstance 滤镜指针
     */
    private native boolean nGetIsSupportColorAdjustable(long nativeInstance);

    /**
     * 获取当前马赛克笔刷是否支持颜色调节
     *
     * @param nativeInstance 滤镜指针
     */
    private native boolean nGetIsAutoMosaicSupportColorAdjustable(long nativeInstance);


    /**
     * 根据 no 获取渲染的 bitmap
     *
     * @param nativeInstance 滤镜指针
     * @param noValue        渲染的 mask 索引号
     */
    private native Bitmap nGetRenderMaskBitmap(long nativeInstance, int noValue);


    /**
     * 是否支持涂鸦模式
     */
    private native boolean nIsSupportScrawlMode(long nativeInstance);

    /**
     * 设置渲染模式
     *
     * @param nativeInstance 滤镜指针
     */
    private native boolean nSetRenderMode(long nativeInstance, int renderMode);

    /**
     * 设置涂鸦模式
     *
     * @param nativeInstance       滤镜指针
     * @param configData           配置数据
     * @param blendModel           混合模式
     */
    private native boolean nSetScrawlMode(long nativeInstance, String configData, int blendModel);

    /**
     * 切换魔法笔
     *
     * @param nativeInstance 滤镜指针
     * @param magicPenType   哪种笔
     */
    private native boolean nChangeMagicPen(long nativeInstance, int magicPenType, String configPath, boolean doEffect);

    /**
     * 获取是否在画布内涂抹
     *
     * @param nativeInstance 滤镜指针
     */
    private native boolean nGetIsSmearInCanvas(long nativeInstance);

    /**
     * 是否成功创建新 area
     *
     * @param nativeInstance 滤镜指针
     * @return 成功 true/失败 false
     */
    private native boolean nGetIsCreateNewAreaSuccess(long nativeInstance);

    /**
     * 设置 mask 颜色
     *
     * @param nativeInstance 滤镜指针
     * @return 是否成功
     */
    private native boolean nSetMaskColor(long nativeInstance, float r, float g, float b, float a);

    /**
     * 设置 mask 类型
     *
     * @param nativeInstance 滤镜指针
     * @return 是否成功
     */
    private native boolean nSetMaskType(long nativeInstance, int maskType);

    /**
     * 通过路径设置 AI 识别 mask
     *
     * @param nativeInstance 滤镜指针
     * @param mask           mask 图片路径
     */
    private native void nSetAIRecognitionMaskByPath(long nativeInstance, String[] mask);

    /**
     * 设置 AI 识别 mask
     *
     * @param nativeInstance 滤镜指针
     * @param mask           mask 图片
     */
    private native void nSetAIRecognitionMask(long nativeInstance, Bitmap[] mask);

    /**
     * 按区域添加 AI 识别 mask
     *
     * @param nativeInstance 滤镜指针
     * @param rectF          区域 rect
     */
    private native int nAddAIRecognitionMaskByArea(long nativeInstance, float[] rectF);

    /**
     * 设置自定义图片
     */
    private native boolean nSetCustomImage(long nativeInstance, Bitmap[] images);

    /**
     * 设置 native 侧的 mask 位图数据
     */
    private native boolean nSetMaskNativeBitmapData(long nativeInstance, long bitmapData);

    /**
     * 设置人像 mask 位图
     */
    private native boolean nSetPortraitMaskBitmapData(long nativeInstance, Bitmap portraitMask);

    /**
     * 按索引设置渲染 mask
     */
    private native boolean nSetRenderMask(long nativeInstance, int maskIndex, Bitmap mask);

    /**
     * 按索引设置渲染 mask 路径
     */
    private native boolean nSetRenderMaskPath(long nativeInstance, int maskIndex, String maskPath);

}
