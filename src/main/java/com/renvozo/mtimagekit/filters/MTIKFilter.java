/*
 * Wraps one native image-filter object, addressed by the long in nativeInstance, and forwards
 * reads and writes to it through JNI calls. Most work runs inside MTIKRunnable blocks handed to
 * MTIKFunc together with the context of the attached MTIKManager. That manager also triggers
 * re-renders and lets changes reach the FilterChain as events. Whether the wrapper owns the native
 * object decides how it is released. A strongly held filter frees the object in dispose or
 * finalize. A weakly held one only drops its address, either when told to or when the native
 * destroy callback registered by setDestroyCallBack fires.
 */
package com.renvozo.mtimagekit.filters;

import android.graphics.Bitmap;
import android.graphics.PointF;

import listener.BitmapCallback;
import listener.MTIKEventListener;
import com.renvozo.core.types.NativeBitmap;
import com.renvozo.mtimagekit.FilterChain;
import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.MTIKManager;
import com.renvozo.mtimagekit.MTIKManagerInner;
import com.renvozo.mtimagekit.MTIKNetHeader;
import com.renvozo.mtimagekit.ai.MTIKFaceResult;
import com.renvozo.mtimagekit.business.formula.bean.FilterPlaceholder;
import com.renvozo.mtimagekit.business.formula.bean.MTIKFilterDataModel;
import com.renvozo.mtimagekit.business.formula.bean.MTIKLayersDuration;
import com.renvozo.mtimagekit.inOut.MTIKDisplayView;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.libInit.NativeLibraryBase;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.param.FilterLayerInfo;
import com.renvozo.mtimagekit.param.FlagSet;
import com.renvozo.mtimagekit.param.MTIKEventType;
import com.renvozo.mtimagekit.param.MTIKFilterExternalOperatorType;
import com.renvozo.mtimagekit.param.MTIKFilterGetResultOption;
import com.renvozo.mtimagekit.param.MTIKFilterLayerType;
import com.renvozo.mtimagekit.param.MTIKFilterLocateStatus;
import com.renvozo.mtimagekit.param.MTIKFilterType;
import com.renvozo.mtimagekit.param.MTIKLayerRectStruct;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;
import com.renvozo.mtimagekit.param.MTIKTextureLocateStatus;
import com.renvozo.mtimagekit.util.MTIKContext;

import java.util.ArrayList;

/**
 * A nativeInstance of zero means there is no native object behind the wrapper; most methods check
 * for this and return a neutral value (false, 0, empty or null) instead of calling native code.
 */
@SuppressWarnings("JniMissingFunction")
public class MTIKFilter extends NativeLibraryBase {

    private static final String TAG = "MTIKFilter";

    /**
     * Sentinel position value; LAST_FILTER below is its negation, 999999999.
     */
    public static long START_FILTER = -999999999;   //起始滤镜
    /**
     * Computed once when the class is initialised, so assigning a new START_FILTER later does not
     * change LAST_FILTER.
     */
    public static long LAST_FILTER = -START_FILTER; //最后滤镜
    public static long REMOVE_ALL_FILTERS = -1;     //删除所有滤镜

    /**
     * Null until setManager is called and again after dispose; while null, processRender and
     * callChainCommonCallBack do nothing and getManagerContext returns null.
     */
    protected MTIKManager mManager = null;
    /**
     * Cached copy of the native identifier; it stays empty until refreshFilterIdentifier runs with
     * a non-zero handle.
     */
    protected String mIdentifier = ""; // 滤镜唯一标识

    /**
     * Address of the native filter, or 0 for none; written by the long constructor and
     * setNativeFilter, and cleared by dispose and by validFilter for weak holders without a live
     * manager.
     */
    protected long nativeInstance = 0;
    // 如果为true, finalize不销毁c层指针
    protected boolean mWeakHoldNativeInstance = false;

    // 是否设置了destroyCallBack
    protected boolean mHasSetDestoryCallBack = false;

    /**
     * Shorthand that dispatches with the config flag set to false.
     */
    protected void callChainCommonCallBack(MTIKEventType.MTIK_EVENT_TYPE typeEvent) {
        callChainCommonCallBack(typeEvent, false);
    }


    /**
     * 分发对调整滤镜属性的统一事件通知
     *
     * @param typeEvent       MTIKEventType.MTIK_EVENT_TYPE 需要通知的事件
     * @param kConfigCallback 随事件一起分发给FilterChain的标志
     */
    protected void callChainCommonCallBack(MTIKEventType.MTIK_EVENT_TYPE typeEvent,
                                           boolean kConfigCallback) {
        // Without a manager or an effect manager the event is dropped silently, so property
        // setters still work on a filter that is not attached to a chain.
        if (mManager == null || mManager.getEffectManager() == null) {
            return;
        }
        FilterChain effectManager = mManager.getEffectManager();
        MTIKFilter selectedFilter = effectManager.getSelectedFilter();
        // If a puzzle filter is the current selection, typeEvent is not dispatched at all; the
        // chain gets a touch-up on the puzzle instead. For example, setRotate on any filter while
        // a puzzle is selected ends in applyPuzzleTouch(Up).
        if (selectedFilter != null &&
                selectedFilter.getFilterType() == MTIKFilterType.MTIKFilterTypePuzzle) {
            effectManager.applyPuzzleTouch(MTIKOutTouchType.MTIKOutTouchTypeUp);
        } else {
            // 通知属性变化
            effectManager.dispatchEvent(typeEvent, kConfigCallback);
        }
    }

    /**
     * Always null here; no editor info is built at this level.
     */
    public ChainItem getEditorInfo() {
        return null;
    }

    /**
     * Re-reads the identifier from native code on every call and stores it, unlike
     * getFilterIdentifier, which only returns the cached value.
     */
    public String getIdentifier() {
        mIdentifier = refreshFilterIdentifier();
        return mIdentifier;
    }

    /**
     * Returns the cached identifier without touching native code; it can be empty if no refresh
     * has happened yet.
     */
    public String getFilterIdentifier() {
        return mIdentifier;
    }

    /**
     * 从类型枚举创建Filter实例
     *
     * @param filterType 滤镜枚举类型
     * @return 新建的滤镜，类型不支持时为null
     */
    public static MTIKFilter newFilterByType(MTIKFilterType filterType) {
        // The enum supplies the concrete instance; a null result means the type has no factory,
        // and the identifier is cached right away for the new object.
        MTIKFilter filter = filterType.newFilter();
        if (filter == null) return null;
        filter.refreshFilterIdentifier();
        return filter;
    }

    /**
     * 是否可以重置
     *
     * @return 是否可以重置
     */
    public boolean canReset() {
        // A missing native object counts as not resettable.
        if (nativeInstance == 0) return false;
        return nCanReset(nativeInstance);
    }

    /**
     * Trace of the result: a zero handle gives false. A strong holder with a handle gives true. A
     * weak holder gives true only if its initialized manager still lists this filter. A weak
     * holder without an initialized manager has its handle zeroed and gives false.
     */
    public boolean validFilter() {
        // One-element array because the anonymous runnable can only capture effectively final
        // locals; the same pattern carries results out of the other runnables in this class.
        final boolean[] needDestroyCBack = {false};
        MTIKFunc.measureRunWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeInstance == 0) return;
                if (mWeakHoldNativeInstance) {
                    if (mManager != null && mManager.isInitialized()) {
                        needDestroyCBack[0] = mManager.getInnerManager().hasFilterInManager(MTIKFilter.this);
                        return;
                    }
                    // Only the Java-side address is dropped; the native object is not released
                    // here, and later calls on this wrapper see no native filter.
                    nativeInstance = 0;
                } else {
                    needDestroyCBack[0] = true;
                }
            }
        },getManagerContext());
        return needDestroyCBack[0];
    }

    public boolean validManager() {
        return mManager != null && mManager.isInitialized();
    }

    /**
     * Does nothing when there is no native object.
     */
    public void clearDependData() {
        MTIKFunc.measureRunWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeInstance == 0) return;
                nClearDependData(nativeInstance);
            }
        },getManagerContext());
    }


    /**
     * 从C层滤镜对象创建弱持有的滤镜对象
     *
     * @param inst 待创建的C层滤镜的内存地址值
     * @return 滤镜对象
     */
    public static MTIKFilter newSpecialFilterWithWeakNative(long inst, MTIKManager manager) {
        // A zero address is logged and yields null without creating any wrapper.
        if (inst == 0) {
            MTIKLog.logDebug(TAG, "native filter is null");
            return null;
        }
        int filterType = nativeGetFilterType(inst);
        // The native type number indexes MTIKFilterType.values(), so values outside 0..length-1
        // are rejected before the array access.
        if (filterType < 0 || filterType >= MTIKFilterType.values().length) {
            return null;
        }
        MTIKFilterType kFilterType = MTIKFilterType.values()[filterType];
        // The enum creates a weakly held wrapper around the existing native object.
        MTIKFilter mtikFilter = kFilterType.newWeakFilter(inst);
        if (manager != null && mtikFilter != null) {
            // The listener is told the filter was selected only when a manager is passed and the
            // factory produced a filter; with a null manager the wrapper is returned unattached.
            mtikFilter.setManager(manager); // 内部会获取唯一标识
            MTIKEventListener resultListener = manager.getResultListener();
            if (resultListener != null) {
                resultListener.onFilterSelected(mtikFilter);
            }
        }
        return mtikFilter;
    }

    /**
     * With a zero handle the previous cached value is kept and returned unchanged.
     */
    protected String refreshFilterIdentifier() {
        if (nativeInstance != 0)
            mIdentifier = nGetIdentifier(nativeInstance);
        return mIdentifier;
    }

    /**
     * 复制来源Filter的属性
     *
     * @param anFilter 复制的来源
     * @return 复制成功或失败
     */
    public boolean copyFromFilter(MTIKFilter anFilter) {
        // Only a null source is rejected here; both handles go straight to the native copy, which
        // reports success or failure.
        if (anFilter == null) {
            return false;
        } else {
            return nCopyFromFilter(nativeInstance, anFilter.nativeInstance);
        }
    }

    private native boolean nCopyFromFilter(long nativeInstance1, long nativeInstance2);

    /**
     * Defaults to an empty string when there is no native object.
     */
    public String getExtraInfos() {
        final String[] result = {""};
        MTIKFunc.measureRunWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeInstance == 0) return;
                result[0] = nGetExtraInfos(nativeInstance);
            }
        },getManagerContext());
        return result[0];
    }

    private native String nGetExtraInfos(long nativeInstance);

    /**
     * 设置滤镜的附加信息
     *
     * @param extraInfos 附加信息
     */
    public void setExtraInfos(final String extraInfos) {
        // The boolean from nSetExtraInfos is not reported to the caller.
        MTIKFunc.measureRunWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeInstance == 0) return;
                nSetExtraInfos(nativeInstance, extraInfos);
            }
        },getManagerContext());
    }

    private native boolean nSetExtraInfos(long handle, String extraInfos);

    /**
     * 设置滤镜使用的Alpha值
     *
     * @param alpha 透明度
     * @param kConfigCallback 是否按触摸状态触发渲染
     * @param type  触摸类型
     */
    public void setAlpha(final float alpha, Boolean kConfigCallback, MTIKOutTouchType type) {
        // The zero check runs at call time on the caller's thread, while the runnable reads
        // nativeInstance again when it runs. kConfigCallback is a Boolean that is unboxed for
        // processRenderDependStatus, so passing null throws a NullPointerException.
        if (nativeInstance == 0) return;
        MTIKFunc.postAsyncWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                nSetAlpha(nativeInstance, alpha);
            }

        },getManagerContext());
        processRenderDependStatus(kConfigCallback, type);
    }

    /**
     * 设置滤镜使用的Alpha值
     *
     * @param alpha alpha值
     */
    public void setAlpha(final float alpha, MTIKOutTouchType type) {
        // Convenience overload that always allows a render request.
        setAlpha(alpha, true, type);
    }

    /**
     * 设置滤镜使用的Alpha显示值
     *
     * @param alpha alpha 显示用的透明度值
     */
    public void setAlphaShowValue(float alpha) {
        // Calls native code directly, outside any manager context, and requests no render.
        if (nativeInstance != 0)
            nSetAlphaShowValue(nativeInstance, alpha);
    }

    /**
     * Render decision: false config flag means no render. A touch-up always renders. Any other
     * touch type renders only when the manager is not processing. For example, a stream of move
     * events during a render is skipped until the final up renders.
     */
    protected void processRenderDependStatus(boolean kConfigCallback, MTIKOutTouchType type) {
        if (!kConfigCallback) return;
        if (type == MTIKOutTouchType.MTIKOutTouchTypeUp
                || !isInRendering())            // 只有在渲染停止情况下进行渲染
        {
            processRender(true); //参数变化触发渲染
        }
    }

    /**
     * Kept for old callers; same as setHFlip with rendering enabled.
     */
    @Deprecated
    public void setFlip(boolean flip) {
        setHFlip(flip, true);
    }

    /**
     * Kept for old callers; same as setVFlip with rendering enabled.
     */
    @Deprecated
    public void setVFlip(boolean vFlip) {
        setVFlip(vFlip, true);
    }

    /**
     * 设置动态贴纸或者文字贴纸 是否左右Flip
     *
     * @param flip 是否Flip
     * @param kConfigCallback 是否触发渲染
     */
    public void setHFlip(final boolean flip, final boolean kConfigCallback) {
        // Only text and sticker filters accept a flip; other types return without any native call,
        // render or event.
        final MTIKFilterType filterType = getFilterType();
        if (filterType != MTIKFilterType.MTIKFilterTypeText
                && filterType != MTIKFilterType.MTIKFilterTypeSticker)
        {
            return;
        }

        // The type was read on the caller's thread, but the handle is checked again inside the
        // runnable in case dispose ran in between.
        MTIKFunc.postAsyncWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeInstance == 0) return;
                nSetFlip(nativeInstance, flip);
                if (kConfigCallback) {
                    processRender(true);
                }

                // The NUM placeholder is always replaced below, because the guard above admits
                // only sticker and text types.
                MTIKEventType.MTIK_EVENT_TYPE typeEvent = MTIKEventType.MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__NUM;
                switch (filterType) {
                    case MTIKFilterTypeSticker:
                        typeEvent = MTIKEventType.MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__STICKER_PARAM_CHANGE;
                        break;
                    case MTIKFilterTypeText:
                        typeEvent = MTIKEventType.MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__TEXT_PARAM_CHANGE;
                        break;
                    default:
                        break;
                }
                // The change event is sent after the render request, so listeners are notified
                // whether or not a render was requested.
                callChainCommonCallBack(typeEvent);
            }
        },getManagerContext());
    }

    /**
     * 设置是否垂直 Flip  动态贴纸或者文字贴纸使用
     * @param vFlip 是否flip
     * @param kConfigCallback 是否触发渲染
     */
    public void setVFlip(final boolean vFlip, final boolean kConfigCallback) {
        // Same guard as setHFlip: non-text, non-sticker filters are ignored.
        final MTIKFilterType filterType = getFilterType();
        if (filterType != MTIKFilterType.MTIKFilterTypeText
                && filterType != MTIKFilterType.MTIKFilterTypeSticker) {
            return;
        }
        MTIKFunc.postAsyncWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeInstance == 0) return;
                nSetVFlip(nativeInstance, vFlip);
                if (kConfigCallback) {
                    processRender(true);
                }
                MTIKEventType.MTIK_EVENT_TYPE typeEvent = MTIKEventType.MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__NUM;
                switch (filterType) {
                    case MTIKFilterTypeSticker:
                        typeEvent = MTIKEventType.MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__STICKER_PARAM_CHANGE;
                        break;
                    case MTIKFilterTypeText:
                        typeEvent = MTIKEventType.MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__TEXT_PARAM_CHANGE;
                        break;
                    default:
                        break;
                }
                // Same event mapping as setHFlip: sticker and text get their own param-change
                // events.
                callChainCommonCallBack(typeEvent);
            }
        },getManagerContext());
    }

    /**
     * 根据已有滤镜复制生成一个强持有的新滤镜
     *
     * @return 新滤镜，失败时为null
     */
    public static MTIKFilter generateFromMTIKFilter(MTIKFilter filter, boolean needOffset) {
        final MTIKFilter[] returnFilter = {null};
        // A null source gives null without entering any runnable.
        if (filter == null)
            return null;
        final MTIKFilter kFilter = filter;
        // Runs in the source filter's manager context; the copy itself is created with no manager
        // attached.
        MTIKFunc.measureRunWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                MTIKFilter filter = MTIKFilter.newFilterByType(kFilter.getFilterType());
                if (filter == null) return;
                // The offset flag is set before the copy so that the native copy can take it into
                // account.
                filter.setCopyFilterNeedOffset(needOffset);
                filter.copyFromFilter(kFilter);
                // The new wrapper owns its native object, so dispose and finalize will free it.
                filter.setIsWeakHold(false); //复制出的filter是强持有
                returnFilter[0] = filter;
            }
        }, kFilter.getManagerContext());
        // Null when the type has no factory or the runnable did not fill the array.
        return returnFilter[0];
    }

    /**
     * 释放滤镜资源
     */
    public void dispose() {
        // For a weak holder the wrapper only forgets the address and the manager; for a strong
        // holder it frees the native object. A second call finds a zero handle and does nothing.
        MTIKFunc.postAsyncWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeInstance == 0) return;
                // 弱持有时只清空c层指针，不释放
                if (mWeakHoldNativeInstance) {
                    MTIKLog.logInfo(TAG, MTIKFilter.this.getClass().getSimpleName() + "@" + Integer.toHexString(MTIKFilter.this.hashCode()) + ", dispose, isWeak:"
                            + mWeakHoldNativeInstance + ", c-ptr:" + nativeInstance);
                    // The weak flag is also cleared, so after this the wrapper looks like a fresh,
                    // empty strong holder.
                    nativeInstance = 0;
                    mWeakHoldNativeInstance = false;
                    mManager = null;
                    return;
                } else {
                    MTIKLog.logWarn(TAG, "filter(@" + hashCode() + ")dispose myself, uuid:" + getIdentifier() + ", isWeak:" + mWeakHoldNativeInstance
                            + ", c-ptr:" + nativeInstance);
                }
                //释放
                long ins = nativeInstance;
                // The field is zeroed before nDispose so that nothing reading this wrapper
                // afterwards can reach a freed address.
                nativeInstance = 0;
                nDispose(ins);
                mManager = null;
            }

        },getManagerContext());
    }


    /**
     * 获取滤镜基本信息.
     *
     * @return 锁定状态及横向、竖直拉伸使能
     */
    public FlagSet getFilterBaseInfo() {
        // flagA is the lock state, flagB horizontal stretch and flagC vertical stretch; each reads
        // false when there is no native object.
        FlagSet set = new FlagSet();
        set.flagA = getOperatorLockStatus();
        set.flagB = getHorizontalStretchEnable();
        set.flagC = getVerticalStretchEnable();
        return set;
    }

    /**
     * 滤镜是否锁定.
     *
     * @return 锁定状态
     */
    public boolean getOperatorLockStatus() {
        // A missing native object reads as unlocked.
        if (nativeInstance == 0) return false;
        return nGetOperatorLockStatus(nativeInstance);
    }

    private native boolean nGetOperatorLockStatus(long nativeInstance);

    /**
     * 滤镜是否支持缩放.
     *
     * @return 缩放状态
     */
    public boolean getScaleEnable() {
        // A missing native object reads as not scalable.
        if (nativeInstance == 0) return false;
        return nGetScaleEnable(nativeInstance);
    }

    private native boolean nGetScaleEnable(long nativeInstance);

    /**
     * 滤镜是否支持旋转.
     *
     * @return 旋转状态
     */
    public boolean getRotateEnable() {
        // A missing native object reads as not rotatable.
        if (nativeInstance == 0) return false;
        return nGetRotateEnable(nativeInstance);
    }

    private native boolean nGetRotateEnable(long nativeInstance);

    /**
     * 获取当前横向拉伸使能.
     *
     */
    public boolean getHorizontalStretchEnable() {
        if (nativeInstance == 0) return false;
        return nGetHorizontalStretchEnable(nativeInstance);
    }

    private native boolean nGetHorizontalStretchEnable(long nativeInstance);

    /**
     * 获取当前竖直拉伸使能.
     *
     */
    public boolean getVerticalStretchEnable() {
        if (nativeInstance == 0) return false;
        return nGetVerticalStretchEnable(nativeInstance);
    }

    private native boolean nGetVerticalStretchEnable(long nativeInstance);

    /**
     * 获取滤镜是否可以被选中
     *
     * @return 是否可选中
     */
    public boolean getSelectEnable() {
        // Unlike the neighbouring getters, this read goes through the manager context; it stays
        // false without a native object.
        final boolean status[] = new boolean[1];
        MTIKFunc.measureRunWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeInstance == 0) return;
                status[0] = nGetSelectEnable(nativeInstance);
            }

        },getManagerContext());
        return status[0];
    }

    private native boolean nGetSelectEnable(long nativeInstance);

    /**
     * 获取滤镜显隐
     *
     * @return 显隐状态
     */
    public boolean getShow() {
        // A missing native object reads as hidden.
        if (nativeInstance == 0) return false;
        return nGetShow(nativeInstance);
    }

    private native boolean nGetShow(long nativeInstance);

    /**
     * 获取翻转状态
     *
     * @return 翻转状态
     */
    public boolean getFlip() {
        if (nativeInstance == 0) return false;
        return nGetFlip(nativeInstance);
    }

    private native boolean nGetFlip(long nativeInstance);

    /**
     * 获取垂直翻转状态
     *
     * @return 垂直翻转状态
     */
    public boolean getVFlip() {
        if (nativeInstance == 0) return false;
        return nGetVFlip(nativeInstance);
    }

    private native boolean nGetVFlip(long nativeInstance);

    /**
     * 获取滤镜旋转角度
     *
     * @return 角度
     */
    public float getRotate() {
        // Zero degrees when there is no native object.
        if (nativeInstance == 0) return 0;
        return nGetRotate(nativeInstance);
    }

    private native float nGetRotate(long nativeInstance);

    /**
     * 获取Alpha
     *
     * @return alpha
     */
    public float getAlpha() {
        // Zero alpha when there is no native object.
        if (nativeInstance == 0) return 0;
        return nGetAlpha(nativeInstance);
    }

    private native float nGetAlpha(long nativeInstance);

    /**
     * 获取当前滤镜尺寸.
     *
     * @return 当前滤镜宽高
     */
    public float[] getCurrentSize() {
        // Width and height stay 0 when there is no native object or the native call returns null.
        final float[] result = {0.0f, 0.0f};
        MTIKFunc.measureRunWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeInstance == 0) return;
                float[] size = nGetCurrentSize(nativeInstance);
                if (size == null) return;
                result[0] = size[0];
                result[1] = size[1];
            }

        },getManagerContext());
        return result;
    }
    private native float[] nGetCurrentSize(long nativeInstance);


    /**
     * 获取滤镜中心点
     * @return 中心点坐标
     */
    public float[] getCurrentSizeCenter() {
        // Defaults to the middle point 0.5, 0.5; the zero check is done before the runnable, which
        // does not repeat it.
        final float[] result = {0.5f, 0.5f};
        if (nativeInstance == 0) return result;

        MTIKFunc.measureRunWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                float[] center = nGetCurrentSizeCenter(nativeInstance);
                if (center == null) return;
                result[0] = center[0];
                result[1] = center[1];
            }

        },getManagerContext());
        return result;
    }

    private native float[] nGetCurrentSizeCenter(long nativeInstance);

    /**
     * 执行闪烁效果
     *
     * @param completeCallBack 完成回调
     */
    public void doFlash(MTIKComplete.completeWithVoid completeCallBack) {
        // The callback goes to native code; without a native object it is never passed on, so the
        // caller is not notified.
        MTIKFunc.measureRunWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeInstance == 0) return;
                nDoFlash(nativeInstance, completeCallBack);
            }

        },getManagerContext());
    }

    private native void nDoFlash(long nativeInstance, MTIKComplete.completeWithVoid completeCallBack);

    /**
     * 手势操作Filter状态.
     *
     * @param function       所操作的行为.
     * @param touchFunc 屏幕触摸操作类型.
     * @param point     触摸坐标.
     * @return 是否操作成功
     */
    public boolean externalOperatorFilterStatus(
            MTIKFilterExternalOperatorType function,
            MTIKOutTouchType touchFunc,
            PointF point
    ) {

        // Needs both a manager and a display view; point must be non-null since its x and y are
        // read.
        if (mManager == null || mManager.getDisplayView() == null)  // 如果没有fe和view
        {
            MTIKLog.logDebug(TAG, "error: no fe or no view.");
            return false;
        }
        if (nativeInstance == 0) return false;
        // Both enums travel as ordinals, so the native side depends on their declaration order.
        nExternalOperatorFilterStatus(nativeInstance, function.ordinal(), touchFunc.ordinal(), point.x, point.y);
        return true;
    }

    private native void nExternalOperatorFilterStatus(long nativeInstance, int locateType, int type, float x, float y);

    /**
     * The list holds at most one entry, describing this filter; the view-mapped status and rect
     * are null when there is no manager or view.
     */
    public ArrayList<FilterLayerInfo> getLocateInfos() {
        final ArrayList<FilterLayerInfo> result = new ArrayList<>();
        MTIKFunc.measureRunWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                MTIKFilterLocateStatus status = getLocateStatus();
                MTIKFilterLocateStatus mappedStatus = null;
                MTIKLayerRectStruct viewBasedBoundRect = null;
                if (mManager != null && mManager.getDisplayView() != null) {
                    MTIKDisplayView view = mManager.getDisplayView();
                    mappedStatus = view.mapLocateStatus(status);
                    viewBasedBoundRect = getLayerStruct(view);
                }

                FilterLayerInfo layerInfo = new FilterLayerInfo();
                layerInfo.filter = MTIKFilter.this;
                layerInfo.locateStatus = status;
                layerInfo.otherLocateStatus = mappedStatus;
                layerInfo.layerRect = viewBasedBoundRect;
                result.add(layerInfo);
            }

        },getManagerContext());
        return result;
    }

    /**
     * 重置文字或贴纸滤镜，成功后触发渲染和属性变化通知
     *
     * @param pointType MTIKPointLocate.MTIKPointLocateCenter/RotateScale/FlipHorizonal/FlipVirtical
     * @param viewPoint 触摸坐标
     */
    public void reset(final MTIKLayerRectStruct.MTIKPointLocate pointType, final PointF viewPoint) {
        // Only text and sticker filters can be reset; other types return quietly.
        final MTIKFilterType filterType = getFilterType();
        if (filterType != MTIKFilterType.MTIKFilterTypeText
                && filterType != MTIKFilterType.MTIKFilterTypeSticker)
        {
            return;
        }
        MTIKFunc.measureRunWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeInstance == 0) return;
                // The render and change event follow only when nReset reports success; pointType
                // is sent by ordinal.
                if (nReset(nativeInstance, pointType.ordinal(), viewPoint.x, viewPoint.y)) {
                    processRender(true);
                    MTIKEventType.MTIK_EVENT_TYPE typeEvent = MTIKEventType.MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__NUM;
                    switch (filterType) {
                        case MTIKFilterTypeSticker:
                            typeEvent = MTIKEventType.MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__STICKER_PARAM_CHANGE;
                            break;
                        case MTIKFilterTypeText:
                            typeEvent = MTIKEventType.MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__TEXT_PARAM_CHANGE;
                            break;
                        default:
                            break;
                    }
                    callChainCommonCallBack(typeEvent);
                }
            }

        },getManagerContext());

    }
    
    /**
     * Async variant: the callback runs after the inner reset whether or not nReset succeeded, but
     * never for filter types other than text or sticker, since those return before posting.
     */
    public void reset(final MTIKLayerRectStruct.MTIKPointLocate pointType,
                                     final PointF viewPoint,
                                     final MTIKComplete.completeWithVoid completeCallBack)
    {
        final MTIKFilterType filterType = getFilterType();
        if (filterType != MTIKFilterType.MTIKFilterTypeText
                && filterType != MTIKFilterType.MTIKFilterTypeSticker)
        {
            return;
        }
        MTIKFunc.postAsyncWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                reset(pointType, viewPoint);
                if (completeCallBack != null) {
                    completeCallBack.complete();
                }
            }
        },getManagerContext());
    }

    private native boolean nReset(long nativeInstance, int position, float x, float y);

    /**
     * Does nothing when there is no native object.
     */
    public void updateResetBase() {
        MTIKFunc.measureRunWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeInstance == 0) return;
                nUpdateResetBase(nativeInstance);
            }

        },getManagerContext());
    }

    private native void nUpdateResetBase(long nativeInstance);

    /**
     * 获取滤镜宽高比
     *
     * @return 宽高比
     */
    public float getWHRatio() {
        // Zero when there is no native object.
        if (nativeInstance == 0) return 0;
        return nGetWHRatio(nativeInstance);
    }

    private native float nGetWHRatio(long nativeInstance);

    /**
     * The width and click-area ratios below are read by getLocateStatus(boolean), which picks
     * between the plain and the click variants.
     */
    private native float nGetWidthRatio(long nativeInstance);

    private native float nGetClickWidthRatio(long nativeInstance);

    private native float nGetClickWHRatio(long nativeInstance);

    private native float[] nGetCenter(long nativeInstance);

    /**
     * 获取美颜图层时长信息
     *
     * @return 美颜图层时长信息，无C层滤镜时为null
     */
    public MTIKLayersDuration getBeautyLayersDuration() {
        // Null when there is no native object.
        final MTIKLayersDuration[] result = {null};
        MTIKFunc.measureRunWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeInstance == 0) return;
               result[0] = nGetBeautyLayersDuration(nativeInstance);
            }

        },getManagerContext());
        return result[0];
    }

    private native MTIKLayersDuration nGetBeautyLayersDuration(long nativeInstance);


    /**
     * 滤镜是否属于组合滤镜.
     *
     * @return 结果
     */
    public boolean getFilterHasInGroup() {
        // The handle goes to native code without a zero check.
        return nFilterHasInGroup(nativeInstance);
    }

    private native boolean nFilterHasInGroup(long nativeInstance);

    ///////Filter Setter Methods////////

    public void initialize() {
        // Turns formula mode off; this has no effect when there is no native object.
        setFormulaMode(false);
    }

    public ArrayList<Float> getStickerResultSize() {
        // The handle goes to native code without a zero check.
        float[] result = nGetTexSize(nativeInstance);

        ArrayList<Float> theList = new ArrayList<>();
        // Returns an empty list if native code gives null or fewer than two values, otherwise
        // width then height.
        if (result != null && result.length >= 2) {
            theList.add(result[0]);
            theList.add(result[1]);
        }
        return theList;
    }

    private native float[] nGetTexSize(long nativeInstance);

    public MTIKTextureLocateStatus getTextureLocateStatus() {
        // All six native reads run without a zero check.
        float[] offset = nGetTexOffset(nativeInstance);
        float[] ratios = nGetTexRatios(nativeInstance);
        float scale = nGetTexScale(nativeInstance);
        float rotate = nGetTexRotate(nativeInstance);
        boolean flip = nGetTexFlip(nativeInstance);
        boolean vFlip = nGetTexVFlip(nativeInstance);
        MTIKTextureLocateStatus status = new MTIKTextureLocateStatus();
        // Offset and ratios are copied only when both arrays hold at least two values; otherwise
        // those fields keep their MTIKTextureLocateStatus defaults, while scale, rotation and
        // flips are always copied.
        if (offset != null && offset.length >= 2 && ratios != null && ratios.length >= 2) {
            status.mOffsetX = offset[0];
            status.mOffsetY = offset[1];
            status.mWidthRatio = ratios[0];
            status.mHeightRatio = ratios[1];
        }
        status.mScale = scale;
        status.mRotate = rotate;
        status.mFlip = flip;
        status.mVFlip = vFlip;
        return status;
    }

    private native void nSetBlendFunc(long nativeInstance, int sfactor, int dfactor);

    /**
     * The two factors go to native code unchecked.
     */
    public void setBlendFunc(int sfactor, int dfactor) {
        if (nativeInstance == 0) return;

        nSetBlendFunc(nativeInstance, sfactor, dfactor);
    }

    private native void nSetNetHeader(long nativeInstance, MTIKNetHeader netHeader);

    public void setNetHeader(MTIKNetHeader netHeader) {
        // No zero check; the header goes straight to native code.
        nSetNetHeader(nativeInstance, netHeader);
    }

    private native void nSetDestroyCallBack(long nativeInstance, MTIKComplete.completeWithVoid completeCallBack);

    public void setDestroyCallBack() {
        // The flag ensures that only one destroy callback is registered per native address;
        // setNativeFilter and the long constructor clear it before registering again.
        MTIKFunc.postAsyncWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                if (mHasSetDestoryCallBack) {//已经设置过callback
                    return;
                }
                mHasSetDestoryCallBack = true;
                // When the native side calls back, the wrapper is marked weak first, so dispose
                // takes the detach branch and never calls nDispose for this address.
                nSetDestroyCallBack(nativeHandle(), () -> {
                    mWeakHoldNativeInstance = true;
                    dispose();
                });
            }

        },getManagerContext());
    }

    /**
     * False when no manager is attached.
     */
    protected boolean isInRendering() {
        if (mManager != null)
            return mManager.isProcessing();
        return false;
    }

    public void setSelectEnable(boolean select) {
        // Does nothing when there is no native object.
        if (nativeInstance == 0) return;

        nSetSelectEnable(nativeInstance, select);
    }

    private native void nSetSelectEnable(long nativeInstance, boolean select);

    public void setNeedRefreshPosition() {
        // Always passes true and does no zero check.
        nSetNeedRefreshPosition(nativeInstance, true);
    }

    private native void nSetNeedRefreshPosition(long nativeInstance, boolean needRefresh);

    public void setNeedRefreshTexPosition() {
        // Always passes true and does no zero check.
        nSetNeedRefreshTexPosition(nativeInstance, true);
    }

    private native void nSetNeedRefreshTexPosition(long nativeInstance, boolean needRefresh);

    /**
     * 设置是否支持横向拉伸.
     *
     * @param hStretch 是否支持
     */
    public void setHorizontalStretchEnable(boolean hStretch) {

        // Does nothing when there is no native object.
        if (nativeInstance == 0) return;

        nSetHorizontalStretchEnable(nativeInstance, hStretch);
    }

    private native void nSetHorizontalStretchEnable(long nativeInstance, boolean hStretch);

    /**
     * 设置是否支持竖直拉伸.
     *
     * @param vStretch 是否支持
     */
    public void setVerticalStretchEnable(boolean vStretch) {

        // Does nothing when there is no native object.
        if (nativeInstance == 0) return;

        nSetVerticalStretchEnable(nativeInstance, vStretch);

    }

    private native void nSetVerticalStretchEnable(long nativeInstance, boolean vStretch);

    /**
     * 设置滤镜是否锁定.
     *
     * @param connected 锁定状态
     */
    public void setOperatorLockStatus(boolean connected) {
        // Does nothing when there is no native object.
        if (nativeInstance == 0) return;

        nSetOperatorLockStatus(nativeInstance, connected);
    }

    private native void nSetOperatorLockStatus(long nativeInstance, boolean connected);

    public void setRotateEnable(boolean rotate) {
        if (nativeInstance == 0) return;

        nSetRotateEnable(nativeInstance, rotate);
    }

    public void setScaleEnable(boolean scale) {
        if (nativeInstance == 0) return;

        nSetScaleEnable(nativeInstance, scale);
    }

    /**
     * 开始透明度闪烁
     *
     * @param frameNum 帧数
     */
    public void startAlphaShowFlash(int frameNum) {
        if (nativeInstance != 0)
            nStartAlphaShowFlash(nativeInstance, frameNum);
    }

    private native void nStartAlphaShowFlash(long nativeInstance, int frameNum);

    /**
     * 清除透明度闪烁
     */
    public void clearAlphaShowFlash() {
        if (nativeInstance != 0)
            nClearAlphaShowFlash(nativeInstance);
    }

    private native void nClearAlphaShowFlash(long nativeInstance);

    public boolean hasDoEffect() {
        // False when there is no native object.
        if (nativeInstance == 0) return false;
        return nHasDoEffect(nativeInstance);
    }

    /**
     * Gets filter uuid.
     *
     * @return the filter uuid
     */
    public long getFilterUUID() {
        // Zero stands for no native object.
        if (nativeInstance == 0) {
            return 0;
        }
        return nativeGetUUID(nativeInstance);
    }

    /**
     * Sets filter uuid.
     *
     * @param newUUID the new uuid
     */
    public boolean setFilterUUID(long newUUID) {
        // The UUID can only change before a manager is attached; with a manager or no native
        // object it returns false untouched.
        if (nativeInstance == 0 ||mManager!=null) {
            return false;
        }
        return nativeSetUUID(nativeInstance, newUUID);
    }

    /**
     * Gets filter data model.
     *
     * @return the filter data model
     */
    public MTIKFilterDataModel filterToModel() {
        // Returns a fresh default model; nothing is read from the filter at this level.
        return new MTIKFilterDataModel();
    }

    /**
     * set Data
     *
     * @param model MTIKFilterDataModel
     */
    public void setFilterData(MTIKFilterDataModel model) {

        // Only the visibility flag is applied, without a render request; model must be non-null.
        setShow(model.mIsShow, false);
    }

    /**
     * Gets cacahe data.
     *
     * @return the cacahe data
     */
    public FilterPlaceholder getCacaheData() {
        // Returns a fresh placeholder; no filter data is copied at this level.
        return new FilterPlaceholder();
    }

    /**
     * Sets cacahe data.
     *
     * @param model the model
     */
    public void setCacaheData(FilterPlaceholder model) {
    }

////////////////////////////////////////////////////////////////////////////////
///////////////////////////////Native methods///////////////////////////////////
////////////////////////////////////////////////////////////////////////////////

    /**
     * 用于获取滤镜的唯一标识.
     */
    protected static native String nGetIdentifier(long nativeInstance);
    protected native long nativeGetUUID(long nativeInstance);
    protected native boolean nativeSetUUID(long nativeInstance, long newUUID);

    /**
     * 释放C层滤镜.
     */
    private native void nDispose(long nativeInstance);

    protected native boolean nHasDoEffect(long nativeInstance);

    /**
     * Sets effect faces.
     */
    private native void nSetEffectFaces(long nativeInstance, long result);

    protected native void nSetMTIKManagerInner(long nativeInstance, long managerInnerHandle);

    private native boolean nCanReset(long nativeInstance);

    /**
     * Gets filter layer type.
     *
     * @return the filter layer type
     */
    public MTIKFilterLayerType getFilterLayerType() {
        // Falls back to Common when there is no native object or the native value is out of range.
        MTIKFilterLayerType type = MTIKFilterLayerType.MTIKFilterLayerTypeCommon;
        if (nativeInstance == 0) {
            return type;
        }

        int res = nGetFilterLayerType(nativeInstance);
        // Only ordinals below MTIKFilterLayerTypeNum are mapped; for example, a value of -1 or Num
        // itself leaves Common.
        if (res >= 0 && res < MTIKFilterLayerType.MTIKFilterLayerTypeNum.ordinal()) {
            type = MTIKFilterLayerType.values()[res];
        }
        return type;
    }

    /**
     * Sets filter layer type.
     *
     * @param type the type
     */
    public void setFilterLayerType(MTIKFilterLayerType type) {
        if (nativeInstance == 0) {
            return;
        }
        // Sent by ordinal; type must be non-null.
        nSetFilterLayerType(nativeInstance, type.ordinal());
    }

    /**
     * Gets filter tag name.
     *
     * @return the filter tag name
     */
    public String getFilterTagName() {
        // An empty name is returned when there is no native object.
        String tagName = "";
        if (nativeInstance != 0) {
            tagName = nGetFilterTagName(nativeInstance);
        }
        return tagName;
    }

    /**
     * Sets filter tag name.
     *
     * @param name the name
     */
    public void setFilterTagName(String name) {
        if (nativeInstance != 0) {
            nSetFilterTagName(nativeInstance, name);
        }
    }

    /**
     * Gets filter type.
     *
     * @return the filter type
     */
    public static MTIKFilterType getFilterType(long inst) {
        // Zero addresses yield Unknown without a native call.
        MTIKFilterType type = MTIKFilterType.MTIKFilterTypeUnknown;
        if (inst == 0) {
            return type;
        }

        int filterType = nativeGetFilterType(inst);
        // Only native values from 0 up to one below MTIKFilterTypeUnknown's ordinal are mapped;
        // anything else, including negatives, stays Unknown.
        if (filterType >= 0 && filterType < type.ordinal()) {
            type = MTIKFilterType.values()[filterType];
        }
        return type;
    }

    public MTIKFilterType getFilterType() {
        // The type guards in setHFlip, setVFlip and reset rely on this; a disposed filter reads as
        // Unknown and is rejected there.
        return getFilterType(nativeInstance);
    }

    /**
     * 设置Formula模式。
     *
     * @param formula 是否为Formula模式
     */
    public void setFormulaMode(boolean formula) {
        // Does nothing when there is no native object.
        if (nativeInstance == 0) return;

        nSetFormulaMode(nativeInstance, formula);
    }

    private native void nSetFormulaMode(long nativeInstance, boolean action);

    /**
     * 复制滤镜时是否需要偏移
     */
    public void setCopyFilterNeedOffset(boolean clickWWidthHeightRatioOffset) {
        // Does nothing when there is no native object; generateFromMTIKFilter calls this before
        // copying.
        if (nativeInstance != 0)
            nSetCopyFilterNeedOffset(nativeInstance, clickWWidthHeightRatioOffset);
    }

    private static native void nSetCopyFilterNeedOffset(long nativeInstance, boolean status);

    protected static native int nativeGetFilterType(long nativeInstance);

    private native int nGetFilterLayerType(long nativeInstance);

    private native void nSetFilterLayerType(long nativeInstance, int type);

    private native String nGetFilterTagName(long nativeInstance);

    private native void nSetFilterTagName(long nativeInstance, String name);

    public void setMaterialFeatures(int materialFeatures) {
        // Does nothing when there is no native object.
        if (nativeInstance == 0) return;
        nSetMaterialFeatures(nativeInstance, materialFeatures);
    }

    public int getMaterialFeatures() {
        // Zero when there is no native object.
        if (nativeInstance == 0) return 0;
        return nGetMaterialFeatures(nativeInstance);
    }

    private native void nSetMaterialFeatures(long nativeInstance, int materialFeatures);

    private native int nGetMaterialFeatures(long nativeInstance);

    private native void nSetTexFlip(long nativeInstance, boolean flip);

    private native boolean nGetTexFlip(long nativeInstance);

    private native void nSetTexVFlip(long nativeInstance, boolean vFlip);

    private native boolean nGetTexVFlip(long nativeInstance);

    private native void nSetTexRotate(long nativeInstance, float rotate);

    private native float nGetTexRotate(long nativeInstance);

    private native void nSetTexScale(long nativeInstance, float scale);

    private native float nGetTexScale(long nativeInstance);

    private native void nSetTexRatios(long nativeInstance,
                                        float widthRatio,
                                        float HeightRatio);

    private native void nSetTexOffset(long nativeInstance,
                                        float sx,
                                        float sy);

    private native float[] nGetTexOffset(long nativeInstance);

    private native float[] nGetTexRatios(long nativeInstance);

    private native void nSetWidthRatio(long nativeInstance, float widthRatio);

    private native void nSetWHRatio(long nativeInstance, float WHRatio);

    private native void nSetRotate(long nativeInstance, float rotate);

    private native void nSetCenter(long nativeInstance, float x, float y);

    private native void nSetFlip(long nativeInstance, boolean flip);

    private native void nSetScaleEnable(long nativeInstance, boolean scale);

    private native void nSetRotateEnable(long nativeInstance, boolean rotate);

    private native void nSetVFlip(long nativeInstance, boolean vFlip);

    private native void nSetAlphaShowValue(long nativeInstance, float alpha);

    private native void nSetAlpha(long nativeInstance, float alpha);

    private native void nSetShow(long nativeInstance, boolean show);

    private native void nSetRotateEx(long nativeInstance, float rotate, int touchType);

    public void setRotate(float rotate, MTIKOutTouchType touchType) {
        // Direct native call with no zero check and no manager context; the touch type travels as
        // an ordinal, and the selection event follows through callChainCommonCallBack.
        nSetRotateEx(nativeInstance, rotate, touchType.ordinal());
        callChainCommonCallBack(MTIKEventType.MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__VIEW_SELECT_FILTER);
    }

    public void setParentGroupFilter(long parentUUID, long groupFilterUUID) {
        // Does nothing when there is no native object.
        if (nativeInstance == 0) return;
        nSetGroupFilter(nativeInstance, groupFilterUUID);
    }

    private native void nSetGroupFilter(long nativeInstance, long groupID);

    private native long nGetBaseGroupFilterUUID(long nativeInstance);

    private static native int nGetBaseGroupFilterType(long nativeInstance);

    private native Bitmap nGetResultBitmap(
            long nativeInstance,
            MTIKFilterGetResultOption limitLenth);

    private native boolean nGetResultNativeBitmap(
            long nativeInstance,
            MTIKFilterGetResultOption limitLenth,
            long nativeBitmap);

    private native void nCalculateClickPosition(long nativeInstance);

    private native float[] nGetLayerBorder(long nativeInstance);

    private native float[] nGetLayerClickBorder(long nativeInstance);

    private native void nSetLocateStatus(long nativeInstance, MTIKFilterLocateStatus structure);

    private native void nSetTextureLocateStatus(long nativeInstance, MTIKTextureLocateStatus textureLocateStatus);

    private native void nClearDependData(long nativeInstance);

////////////////////////////////////////////////////////////////////////////////
///////////////////////////////下面是Manager Filter相关的接口 方便扩展///////////////
////////////////////////////////////////////////////////////////////////////////

    /**
     * 获取图层边框和点击边框，传入view时映射到view坐标
     *
     * @return 图层结构
     */
    public MTIKLayerRectStruct getLayerStruct(final MTIKDisplayView view) {
        // Primary border is the layer border and secondary the click border; both are in native
        // coordinates unless a view is given.
        MTIKLayerRectStruct layerStruct = new MTIKLayerRectStruct();

        layerStruct.primary = getLayerBorder();
        MTIKFunc.measureRunWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                // The click position is computed before the click border is read, so secondary
                // reflects the current click area; reading it first could return an outdated area.
                nCalculateClickPosition(nativeInstance);
            }

        },getManagerContext());
        layerStruct.secondary = getLayerClickBorder();

        // With a view, both quads are mapped into view coordinates; with null they are returned as
        // read.
        if (view != null) {
            layerStruct.primary = view.mapLayerRect(layerStruct.primary);
            layerStruct.secondary = view.mapLayerRect(layerStruct.secondary);
        }
        return layerStruct;
    }

    private native void nSetScaleLimitOnSelf(long nativeInstance, float scaleMin, float scaleMax);

    private native void nSetScaleLimitOnPixel(long nativeInstance, float scaleMin, float scaleMax);

    private native long nGetFacesWithEffect(long nativeInstance);

    public void facesWithEffect(MTIKFaceResult face) {
        // A null face result is ignored; otherwise its native address is handed over without a
        // zero check on this filter.
        if (face == null) return;
        nSetEffectFaces(nativeInstance, face.getNativeInstance());
    }

    public MTIKFaceResult getFacesWithEffect() {
        // Builds a new MTIKFaceResult wrapper around the native address on each call.
        return new MTIKFaceResult(nGetFacesWithEffect(nativeInstance));
    }

    public MTIKFilterType getBaseGroupFilterType() {
        // Same rule as getFilterType(long): values outside 0 to one below Unknown's ordinal give
        // Unknown.
        int type = nGetBaseGroupFilterType(nativeInstance);
        MTIKFilterType defaultType = MTIKFilterType.MTIKFilterTypeUnknown;
        if (type < 0 || type >= defaultType.ordinal()) {
            return defaultType;
        } else {
            return MTIKFilterType.values()[type];
        }

    }

    public MTIKFilter getBaseGroupFilter() {
        final MTIKFilter[] baseFilter = {null};
        MTIKFunc.measureRunWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                // Without a manager or effect manager the result stays null.
                if (getMTIKManager() == null || getMTIKManager().getEffectManager() == null) {
                    return;
                }
                FilterChain effectManager = getMTIKManager().getEffectManager();

                MTIKLog.logWarn(TAG, "getBaseGroupFilter filter nativeHandle: " + nativeInstance + ", isWeakHold:" + isWeakHold() + ", uuid:" + getFilterIdentifier());
                long baseUUID = nGetBaseGroupFilterUUID(nativeInstance);

                // A negative base UUID means no base group filter is reported, and null is
                // returned.
                if(baseUUID < 0)
                {
                    return;
                }

                // The wrapper returned is the chain's own object looked up by UUID, not a new one.
                baseFilter[0] = effectManager.getFilterByUuid(baseUUID);
            }
        },getManagerContext());
        return baseFilter[0];
    }

    /**
     * 设置Manager.
     *
     * @param inObject MTIKManager
     */
    public void setManager(MTIKManager inObject) {
        // Reassigning a manager keeps any identifier already cached; it is fetched only while
        // still empty.
        mManager = inObject;
        if (mIdentifier.equals("")) {
            refreshFilterIdentifier();
        }
    }

    public void setManagerInner(MTIKManagerInner inObject) {
        // A null inner manager is sent to native code as handle 0.
        if (inObject == null) {
            nSetMTIKManagerInner(nativeInstance, 0);
        } else {
            nSetMTIKManagerInner(nativeInstance, inObject.getManagerHandle());
        }
    }

    public MTIKManager getMTIKManager() {
        return mManager;
    }

    public void setCenter(final float[] distanceValue) {
        // The array is read when the runnable runs, not when setCenter is called; it must hold at
        // least two values.
        MTIKFunc.postAsyncWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeInstance == 0) return;
                nSetCenter(nativeInstance, distanceValue[0], distanceValue[1]);
            }

        },getManagerContext());
    }

    public void setRotate(final float rotateVal) {
        // Does nothing if the handle is zero by the time the runnable runs.
        MTIKFunc.postAsyncWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeInstance == 0) return;
                nSetRotate(nativeInstance, rotateVal);
            }

        },getManagerContext());
    }

    public void setWidthRatio(final float widthRatio) {
        // Does nothing if the handle is zero by the time the runnable runs.
        MTIKFunc.postAsyncWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeInstance == 0) return;
                nSetWidthRatio(nativeInstance, widthRatio);
            }

        },getManagerContext());
    }

    /**
     * kConfigCallback is unboxed, so null throws; the render request is made outside the runnable
     * and only when the flag is true.
     */
    public void setShow(final boolean show, Boolean kConfigCallback) {
        MTIKFunc.postAsyncWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeInstance == 0) return;
                nSetShow(nativeInstance, show);
                // Hiding also clears this filter's selection in the chain and sends a selection
                // event; showing only sets the native flag.
                if (!show) {
                    FilterChain effectManager = null;
                    if (getMTIKManager() != null) {
                        effectManager = getMTIKManager().getEffectManager();
                    }
                    if (effectManager != null) {
                        // 隐藏时取消该滤镜的选中
                        effectManager.clearSelection(getFilterUUID());
                        callChainCommonCallBack(MTIKEventType.MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__VIEW_SELECT_FILTER);
                    }
                }
            }

        },getManagerContext());
        if (!kConfigCallback) return;
        processRender(true);
    }

    protected void processRender(boolean runtime) {
        // Without a manager the render request is dropped.
        if (mManager != null) {
            mManager.render(runtime);
        }
    }

    /**
     * Always null at this level.
     */
    @Deprecated
    public NativeBitmap getResultMaskOnCanvasWithOption(MTIKFilterGetResultOption limitOption) {
        return null;
    }

    public NativeBitmap getResultNativeBitmap(final MTIKFilterGetResultOption limitOption) {
        final NativeBitmap[] bitmap = {null};
        // A new NativeBitmap is filled by native code and returned only if the fill succeeds;
        // otherwise the result is null.
        MTIKFunc.measureRun(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeInstance == 0) return;
                NativeBitmap cppBitmap = NativeBitmap.createBitmap();
                boolean result = nGetResultNativeBitmap(nativeInstance, limitOption, cppBitmap.nativeInstance());
                if (result) {
                    bitmap[0] = cppBitmap;
                }
            }
        }, true,getManagerContext());
        return bitmap[0];
    }

    public void setLocateStatus(final MTIKFilterLocateStatus sLocateStatus) {
        MTIKFunc.postAsyncWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeInstance == 0) return;
                // A status that is null or has mBaseTexOrView false is logged and ignored.
                if (sLocateStatus == null || !sLocateStatus.mBaseTexOrView) {
                    MTIKLog.logDebug(TAG, "set filter locate status fail: param null.");
                    return;
                }
                nSetLocateStatus(nativeInstance, sLocateStatus);
            }
        },getManagerContext());


    }

    public void setTextureLocateStatus(final MTIKTextureLocateStatus sTextureStatus) {
        MTIKFunc.postAsyncWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeInstance == 0) return;
                // A null status is logged and ignored.
                if (sTextureStatus == null) {
                    MTIKLog.logDebug(TAG, "set filter tex locate status fail: param null.");
                    return;
                }
                nSetTextureLocateStatus(nativeInstance, sTextureStatus);
            }
        },getManagerContext());
    }

    public MTIKFilterLocateStatus getLocateStatus() {
        // Uses the plain size ratios, not the click-area ones.
        return getLocateStatus(false);
    }

    /**
     * Gets filter locate status.
     *
     * @param clickSize should use click size or not
     * @return the filter locate status
     */
    public MTIKFilterLocateStatus getLocateStatus(boolean clickSize) {
        // With a zero handle every field keeps its MTIKFilterLocateStatus default.
        final MTIKFilterLocateStatus s = new MTIKFilterLocateStatus();
        MTIKFunc.measureRunWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeInstance == 0) return;
                float[] center = nGetCenter(nativeInstance);
                // clickSize picks the click-area ratios instead of the plain ones, for both width
                // and width-to-height.
                float widthRatio = clickSize ? nGetClickWidthRatio(nativeInstance) : nGetWidthRatio(nativeInstance);
                float whRatio = clickSize ? nGetClickWHRatio(nativeInstance) : nGetWHRatio(nativeInstance);
                float rotate = nGetRotate(nativeInstance);
                boolean flip = nGetFlip(nativeInstance);
                boolean vFlip = nGetVFlip(nativeInstance);
                float alpha = nGetAlpha(nativeInstance);


                // The centre is copied only when native code returns at least two values; the
                // other fields are always written.
                if (center != null && center.length >= 2) {
                    s.mCenterX = center[0];
                    s.mCenterY = center[1];
                }

                s.mWidthRatio = widthRatio;
                s.mWHRatio = whRatio;
                s.mRotate = rotate;
                s.mFlip = flip;
                s.mVFlip = vFlip;
                s.mAlpha = alpha;
            }

        },getManagerContext());
        return s;
    }

    /**
     * Falls back to the unmapped status when there is no view or the mapping returns null.
     */
    public MTIKFilterLocateStatus getLocateStatusOnView(final MTIKDisplayView view) {
        MTIKFilterLocateStatus status = getLocateStatus();
        if (view != null) {
            MTIKFilterLocateStatus mappedStatus = view.mapLocateStatus(status);
            if (mappedStatus != null) {
                status = mappedStatus;
            }
        }
        return status;
    }

    public void setIsWeakHold(boolean weakHold) {
        // Changes only the ownership flag; it decides whether dispose frees the native object or
        // just detaches from it.
        this.mWeakHoldNativeInstance = weakHold;
    }

    public boolean isWeakHold() {
        return mWeakHoldNativeInstance;
    }

    public void setNativeFilter(long instance) {
        // A zero address is ignored. Any accepted address makes this wrapper a strong holder and
        // refreshes the cached identifier.
        if (instance != 0) {
            // The destroy callback is registered again only when the address changes; passing the
            // same address keeps the existing registration.
            boolean needSetDesCallBack = (nativeInstance != instance);
            nativeInstance = instance;
            mWeakHoldNativeInstance = false;
            refreshFilterIdentifier();
            if (needSetDesCallBack) {
                // Clearing the flag lets setDestroyCallBack's one-time guard register a callback
                // on the new address.
                mHasSetDestoryCallBack = false;
                setDestroyCallBack();
            }
        }
    }
    public MTIKFilter(long instance) {
        // Wraps an existing native object as a weak holder and registers the destroy callback; a
        // zero address leaves an empty wrapper.
        NativeLibraryBase.trySyncRunNativeMethod(() -> {
            if (instance != 0) {
                nativeInstance = instance;
                mWeakHoldNativeInstance = true;
                refreshFilterIdentifier();
                //自释放
                mHasSetDestoryCallBack = false;
                setDestroyCallBack();
            }
        });
    }

    public MTIKFilter() {
        // Runs an empty body through trySyncRunNativeMethod; nativeInstance stays 0 until
        // setNativeFilter is called.
        NativeLibraryBase.trySyncRunNativeMethod(() -> {
        });
    }

    protected void finalize() throws Throwable {
        super.finalize();
        // Only strong holders with a live address are disposed; weak holders leave the native
        // object alone.
        if (nativeInstance == 0) return;
        if (!mWeakHoldNativeInstance) {
            dispose();
        }
    }

    public long nativeHandle() {
        return nativeInstance;
    }

    public MTIKContext getManagerContext() {
        // Null when no manager is attached; this value is what every runnable in the class is run
        // with.
        if  (mManager == null) {
            return null;
        }
        return mManager.getMtikContext();
    }

    /**
     * 获取滤镜本身的识别码
     *
     * @param inst 滤镜的C层内存地址
     * @return 滤镜的识别码
     */
    public static String getIdentifier(long inst) {
        // Empty for a zero address, without a native call.
        String identifier = "";
        if (inst != 0)
            identifier = nGetIdentifier(inst);
        return identifier;
    }

    public void getResultBitmap(final MTIKFilterGetResultOption option, final BitmapCallback callback) {
        // The callback is skipped entirely when there is no native object; otherwise it receives
        // whatever nGetResultBitmap returns, which can be null.
        MTIKFunc.postAsyncWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeInstance == 0) return;
                if (callback != null)
                    callback.onBitmap(nGetResultBitmap(nativeInstance, option));
            }

        },getManagerContext());
    }

    public Bitmap getResultBitmap(final MTIKFilterGetResultOption option) {
        final Bitmap[] bitmap = {null};
        // Null when there is no native object or native code returns none.
        MTIKFunc.measureRun(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeInstance == 0) return;
                bitmap[0] = nGetResultBitmap(nativeInstance, option);
            }

        }, true, getManagerContext());
        return bitmap[0];
    }

    /**
     * Other option fields keep their MTIKFilterGetResultOption defaults.
     */
    @Deprecated
    public Bitmap getResultBitmapLimit(int limitLength) {
        MTIKFilterGetResultOption filterOption = new MTIKFilterGetResultOption();
        filterOption.mLimitLength = limitLength;
        return getResultBitmap(filterOption);
    }

    /**
     * clickWH is forced to false here, unlike the single-argument form, which leaves it at its
     * default.
     */
    @Deprecated
    public Bitmap getResultBitmapLimit(int limitLength, boolean applyAlpha) {
        MTIKFilterGetResultOption filterOption = new MTIKFilterGetResultOption();
        filterOption.mLimitLength = limitLength;
        filterOption.mApplyAlpha = applyAlpha;
        filterOption.mClickWH = false;
        return getResultBitmap(filterOption);
    }

    /**
     * All three settings are taken from the caller.
     */
    @Deprecated
    public Bitmap getResultBitmapLimit(int limitLength, boolean clickWH, boolean applyAlpha) {
        MTIKFilterGetResultOption filterOption = new MTIKFilterGetResultOption();
        filterOption.mLimitLength = limitLength;
        filterOption.mClickWH = clickWH;
        filterOption.mApplyAlpha = applyAlpha;
        return getResultBitmap(filterOption);
    }

    /**
     * Callback form; other option fields keep their defaults.
     */
    @Deprecated
    public void getResultBitmapLimit(int limitLength, BitmapCallback callback) {
        MTIKFilterGetResultOption filterOption = new MTIKFilterGetResultOption();
        filterOption.mLimitLength = limitLength;
        getResultBitmap(filterOption, callback);
    }

    /**
     * Callback form; clickWH keeps its default here.
     */
    @Deprecated
    public void getResultBitmapLimit(int limitLength, boolean applyAlpha, BitmapCallback callback) {
        MTIKFilterGetResultOption filterOption = new MTIKFilterGetResultOption();
        filterOption.mLimitLength = limitLength;
        filterOption.mApplyAlpha = applyAlpha;
        getResultBitmap(filterOption, callback);
    }

    /**
     * Callback form with all three settings taken from the caller.
     */
    @Deprecated
    public void getResultBitmapLimit(int limitLength, boolean clickWH, boolean applyAlpha, BitmapCallback callback) {
        MTIKFilterGetResultOption filterOption = new MTIKFilterGetResultOption();
        filterOption.mLimitLength = limitLength;
        filterOption.mClickWH = clickWH;
        filterOption.mApplyAlpha = applyAlpha;
        getResultBitmap(filterOption, callback);
    }

    public MTIKLayerRectStruct.Quad getLayerBorder() {
        // No zero check; the quad is built from whatever array native code returns.
        float[] border = nGetLayerBorder(nativeInstance);
        return new MTIKLayerRectStruct.Quad(border);
    }

    public MTIKLayerRectStruct.Quad getLayerClickBorder() {
        // No zero check; the caller must have run nCalculateClickPosition for a current value, as
        // getLayerStruct does.
        float[] border = nGetLayerClickBorder(nativeInstance);
        return new MTIKLayerRectStruct.Quad(border);
    }

    public void setScaleLimitOnSelf(float min, float max) {
        // Does nothing when there is no native object.
        if (nativeInstance == 0) return;
        nSetScaleLimitOnSelf(nativeInstance, min, max);
    }

    public void setScaleLimitOnPixel(float min, float max) {
        // Does nothing when there is no native object.
        if (nativeInstance == 0) return;

        nSetScaleLimitOnPixel(nativeInstance, min, max);
    }

}
