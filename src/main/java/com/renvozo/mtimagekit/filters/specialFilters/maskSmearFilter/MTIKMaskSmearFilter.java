/*
 * A mask smear filter that allocates its own native instance when constructed. Everything else is
 * private native bindings addressed by that instance. The bindings cover mask selection and
 * hiding, undo/redo with a step limit, smear mode and blend mode, colors for selected, unselected
 * and dashed outlines, result bitmap export at native, fixed or capped size, protection masks,
 * alpha flash and bling effects, and an extra-info string. Every binding takes nativeInstance
 * first, so nCreate must have run before any of them is called.
 */
package com.renvozo.mtimagekit.filters.specialFilters.maskSmearFilter;

import android.graphics.Bitmap;

import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.util.MTIKRectF;

import java.util.ArrayList;

/**
 * 蒙版涂抹滤镜
 */

public class MTIKMaskSmearFilter extends MTIKFilter {

    /**
     * This is the only constructor; no overload wraps an existing address, so each object creates
     * its own native filter.
     */
    public MTIKMaskSmearFilter() {
        super();
        // Assigned after super(), so the new address replaces any value the base constructor set.
        nativeInstance = nCreate();
    }

    /**
     * Log tag naming this class.
     */
    private String logTag = "MTIKMaskSmearFilter";

    /**
     * 创建
     *
     * @return 滤镜实例地址
     */
    private native long nCreate();

    /**
     * 重置笔刷作用图层蒙层
     */
    private native void nResetMask(long nativeInstance);

    /**
     * Unlike nResetMask, takes a flag that decides whether undo/redo history is reset along with
     * the mask.
     */
    private native void nResetOnlyMask(long nativeInstance, boolean resetUndoRedo);

    /**
     * Takes a flash type, an alpha base and range, a loop count and a special-effect flag;
     * nClearMaskAlphaFlash is the matching clear call.
     */
    private native void nDoMaskAlphaFlash(long nativeInstance, int flashType, float alphaBase, float alphaRanger, int alphaLoopNum, boolean alphaSpecialEffect);

    private native void nClearMaskAlphaFlash(long nativeInstance);


    /**
     * 选择蒙版图层
     *
     * @param nativeInstance 组件实例地址
     * @param maskIndexList  蒙版索引列表
     */
    private native void nSelectMask(long nativeInstance, ArrayList<Integer> maskIndexList);

    /**
     * 设置隐藏蒙版
     */
    private native void nSetHiddenMask(long nativeInstance, ArrayList<Integer> maskIndexList);

    /**
     * 重置undo/redo
     */
    private native void nResetUndoRedo(long nativeInstance);

    /**
     * 记录当前状态
     */
    private native void nRecord(long nativeInstance);

    /**
     * Paired with nRecord, which records the current state.
     */
    private native void nRecover(long nativeInstance);

    /**
     * Steps back through the history, whose depth nSetUndoRedoMaxCount limits.
     */
    private native void nUndo(long nativeInstance);

    /**
     * Steps forward again through the same history that nUndo walks back.
     */
    private native void nRedo(long nativeInstance);

    /**
     * Reports whether a step exists for nUndo; nCanRedo does the same for nRedo.
     */
    private native boolean nCanUndo(long nativeInstance);

    private native boolean nCanRedo(long nativeInstance);

    /**
     * 设置保存MAX步骤
     * @param maxNum 最大步数
     */
    private native void nSetUndoRedoMaxCount(long nativeInstance, int maxNum);

    /**
     * @param maskResults 蒙版图片路径列表
     */
    private native void nSetSelectMaskPath(long nativeInstance, ArrayList<String> maskResults);

    /**
     * 设置蒙版混合模式
     */
    private native void nSetMaskBlendMode(long nativeInstance, int bleanMode);

    /**
     * 获取蒙版混合模式
     */
    private native int nGetMaskBlendMode(long nativeInstance);

    /**
     * 是否渲染虚线
     */
    private native void nEnableRenderDashLine(long nativeInstance, boolean render);

    /**
     * 虚线的颜色
     */
    private native void nSetDashColor(long nativeInstance, float r, float g, float b, float a);

    /**
     * 设置蒙版图片
     */
    private native void nSetMaskImage(long nativeInstance, Bitmap image, boolean clearUndoRedo);

    /**
     * 获取涂抹区域矩形
     */
    private native MTIKRectF nGetMaskSmearRect(long nativeInstance);

    /**
     * 涂抹编辑模式
     */
    private native void nSetMaskSmearMode(long nativeInstance, int smearMode);

    /**
     * 获取当前涂抹编辑模式
     */
    private native int nGetMaskSmearMode(long nativeInstance);

    /**
     * 设置是否允许重置蒙版
     */
    private native void nSetEnableResetMask(long nativeInstance, boolean reset);

    /**
     * 获取是否允许重置蒙版
     */
    private native boolean nGetEnableResetMask(long nativeInstance);

    /**
     * 设置开启 undo/redo
     */
    private native void nSetEnableUndoRedo(long nativeInstance, boolean render);

    /**
     * 设置橡皮擦模式是否实时渲染
     */
    private native void nEnableEraseRealRender(long nativeInstance, boolean render);

    /**
     * Switches multi-touch handling on or off on the native side.
     */
    private native void nEnableMultipleTouch(long nativeInstance, boolean enable);

    /**
     * 设置触摸尺寸
     */
    private native void nSetTouchSize(long nativeInstance, float touchSize, boolean isReCalPenSize);

    /**
     * 设置蒙版颜色
     */
    private native void nSetMaskColor(long nativeInstance, float r, float g, float b, float a);

    /**
     * 设置未选中蒙版颜色
     */
    private native void nSetUnSelectMaskColor(long nativeInstance, float r, float g, float b, float a);

    /**
     * 设置是否渲染到视图
     */
    private native void nSetEnableRenderToView(long nativeInstance, boolean enableRenderToView);

    /**
     * 获取结果图
     */
    private native Bitmap nGetResultBitmap(long nativeInstance);

    /**
     * 按指定宽高获取结果图
     */
    private native Bitmap nGetResultBitmapWithWH(long nativeInstance, int w, int h);

    /**
     * 按尺寸上限获取结果图
     */
    private native Bitmap nGetResultBitmapLimit(long nativeInstance, int maxValue);

    /**
     * Takes the output width and height plus native bitmap addresses as a long array, not Bitmap
     * objects like the other result getters.
     */
    private native Bitmap nGetResutMaskMultip(long nativeInstance, int w, int h, long[] jniBitmapList);

    /**
     * 设置涂抹蒙版尺寸上限
     */
    private native void nSetSmearMaskLimitSize(long nativeInstance, int limitSize);

    /**
     * Returns the selected mask indices as int[], while nSelectMask takes them as
     * ArrayList<Integer>.
     */
    private native int[] nGetSelectMask(long nativeInstance);

    /**
     * 设置缓存目录
     *
     * @param nativeInstance 组件实例地址
     */
    private native void nSetCachePath(long nativeInstance, String cachePath);

    /**
     * 设置是否实时渲染
     */
    private native void nSetRenderRealTime(long nativeInstance, boolean enable);

    /**
     * 获取是否实时渲染
     */
    private native boolean nGetRenderRealTime(long nativeInstance);

    /**
     * Starts a bling effect set up by a config string; nStopBling ends it.
     */
    private native void nStartBling(long nativeInstance, String blingFilterConfig);

    private native void nStopBling(long nativeInstance);

    //设置保护蒙版
    private native void nSetProtectMask(long nativeInstance, String protectMaskPath, int protectType);

    /**
     * Turns protection for one protect type on or off; the type is the same int passed to
     * nSetProtectMask.
     */
    private native void nEnableProtectType(long nativeInstance, int protectType, boolean protectFlag);

    /**
     * Reads the extra-info string that nSetExtraInfo writes.
     */
    private native String nGetExtraInfo(long nativeInstance);

    /**
     * Unlike the magic pen filter's setter, this one returns no success flag, so a failed write
     * cannot be detected here.
     */
    private native void nSetExtraInfo(long nativeInstance, String extraInfo);
}
