/*
 * Java front end of a native image-editing manager. The constructor creates a native manager and
 * keeps its address in managerHandle, and most instance methods pass that address plus their
 * arguments straight to a native call. Static methods set process-wide options; most route through
 * trySyncRunNativeMethod, while some call native code directly. Enum arguments travel as ordinals
 * (the project type as value()), and Java objects travel as native addresses, with null sent as 0.
 * A UUID layer maps between the UUIDs of filters in the owning MTIKManager's effect chain and
 * native filter addresses.
 */
package com.renvozo.mtimagekit;

import android.content.Context;
import android.graphics.Bitmap;

import com.renvozo.core.types.NativeBitmap;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKDisplayView;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.libInit.NativeLibraryBase;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.param.MTIKCapabilityType;
import com.renvozo.mtimagekit.param.MTIKColor;
import com.renvozo.mtimagekit.param.MTIKDeviceGrade;
import com.renvozo.mtimagekit.param.MTIKFilterSelectMode;
import com.renvozo.mtimagekit.param.MTIKFilterType;
import com.renvozo.mtimagekit.param.MTIKManagerMode;
import com.renvozo.mtimagekit.param.MTIKProjectType;
import com.renvozo.mtimagekit.param.MTIKStickerFixInfo;
import com.renvozo.mtimagekit.param.MTIKStickerStretchType;
import com.renvozo.mtimagekit.param.MTIKTransitionInfo;
import com.renvozo.mtimagekit.param.MTIKViewCapabilityType;
import com.renvozo.mtimagekit.util.MTIKContext;
import com.renvozo.mtlab.arkernelinterface.core.ARKernelGlobalInterfaceJNI;

import java.util.ArrayList;

public class MTIKManagerInner extends NativeLibraryBase
{
    /**
     * Every instance native call receives this address. It is 0 until the constructor's runnable
     * stores the result of nativeCreate, and 0 again after uninitialize.
     */
    private long managerHandle                          = 0; // MTIKManager在native层对象的指针地址
    /**
     * The public manager that created this object. It is handed to each filter added through
     * addFilter and lets uuidOf reach the effect chain; it is null after uninitialize.
     */
    private MTIKManager owner                           = null;
    /**
     * Set only by initMTAiEngine and returned by getAiEngineHandle, so it stays 0 until that call.
     */
    private long aiEngineHandle                         = 0; // MTAiEngine在native层对象的指针地址
    private long reservedHandle                         = 0;

    public MTIKManagerInner(final MTIKManager parent)
    {
        // Both the native creation and the owner assignment happen inside the runnable given to
        // trySyncRunNativeMethod, not directly in the constructor body.
        trySyncRunNativeMethod(new Runnable()
        {
            @Override
            public void run()
            {
                managerHandle = nativeCreate(); // 创建MTIKManager的对象指针
                owner = parent;
            }
        });
    }

    // --------------------------- static settings BEGIN ---------------------------

    protected static void setTempPath(String tempPath)
    {
        // This wrapper and the other protected X / XInternal pairs below route their native setter
        // through trySyncRunNativeMethod. The lambda captures the parameters, which are
        // effectively final.
        NativeLibraryBase.trySyncRunNativeMethod(() -> setTempPathInternal(tempPath));
    }

    /**
     * The filter type is sent by ordinal, and the getters below read by the same ordinal key.
     * Reordering the MTIKFilterType constants therefore changes which native entry each setting
     * reaches.
     */
    protected static void setUndoredoOptimize(MTIKFilterType type, boolean undoredoOptimize)
    {
        NativeLibraryBase.trySyncRunNativeMethod(() -> setUndoredoOptimizeInternal(type, undoredoOptimize));
    }

    protected static void setUndoredoSmearAreaOptimize(MTIKFilterType type, boolean undoredoSmearAreaOptimize)
    {
        NativeLibraryBase.trySyncRunNativeMethod(
                () -> setUndoredoSmearAreaOptimizeInternal(type, undoredoSmearAreaOptimize));
    }

    protected static boolean getUndoredoOptimize(MTIKFilterType type)
    {
        // Reads the native value directly, without the trySyncRunNativeMethod wrapper that the
        // matching setter uses.
        return nGetUndoredoOptimize(type.ordinal());
    }

    protected static boolean getUndoredoSmearAreaOptimize(MTIKFilterType type)
    {
        return nGetUndoredoSmearAreaOptimize(type.ordinal());
    }

    /**
     * 初始化GL环境，并设置内置AR资源目录与资源路径
     */
    protected static boolean glInit()
    {
        MTIKLog.logInfo("MTIKManagerInner", "mtikMgr gl init start.");
        // The one-element array gives the lambda a place to write its result, because a lambda can
        // only capture effectively final locals. It starts at false, so false is returned unless
        // the runnable stores the native result.
        boolean[] result = {false};
        NativeLibraryBase.trySyncRunNativeMethod(() -> glInitInternal(result));
        MTIKLog.logInfo("MTIKManagerInner", "mtikMgr gl init end.");
        return result[0];
    }

    /**
     * Synchronized on the class, so concurrent callers of this method run one at a time. glInit
     * and isGlInitDone are not synchronized.
     */
    protected static synchronized boolean isGLInitDone()
    {
        boolean[] result = {false};
        NativeLibraryBase.trySyncRunNativeMethod(() -> isGLInitDoneInternal(result));
        return result[0];
    }

    private static void addHitAbcodeInternal(int abCode)
    {
        nAddHitAbcode(abCode);
    }

    /**
     * The GL init result is stored first. The AR builtin directory and the resource path are then
     * set whatever that result was, and setResPath goes through trySyncRunNativeMethod again from
     * inside this runnable.
     */
    private static void glInitInternal(boolean[] result)
    {
        result[0] = nativeGLInit();
        ARKernelGlobalInterfaceJNI.setDirectory("ARKernelBuiltin", 0);
        setResPath("MTImageKit.bundle");
    }

    private static void isGLInitDoneInternal(boolean[] result)
    {
        result[0] = nativeIsGLInitDone();
    }

    private static void registerArFontInternal(String fontName, String fontPath)
    {
        nativeRegisterArFont(fontName, fontPath);
    }

    private static void setAppMaxLengthInternal(int length)
    {
        nativeSetAppMaxLength(length);
    }

    private static void setProjectTypeInternal(MTIKProjectType projectType)
    {
        // Unlike the other enum-based setters, the project type is sent through value() rather
        // than ordinal().
        nSetMTIKProjectType(projectType.value());
    }

    private static void setNeedProcessByImageDarkInternal(boolean need)
    {
        nSetNeedProcessByImageDark(need);
    }

    private static void setRealtimeOptimizeInternal(boolean isOptimize)
    {
        nSetRealtimeOptimize(isOptimize);
    }

    private static void setResPathInternal(String resPath)
    {
        nativeSetResPath(resPath);
    }

    private static void setTempPathInternal(String tempPath)
    {
        nativeSetTempPath(tempPath);
    }

    private static void setUndoredoOptimizeInternal(MTIKFilterType type, boolean undoredoOptimize)
    {
        nSetUndoredoOptimize(type.ordinal(), undoredoOptimize);
    }

    private static void setUndoredoSmearAreaOptimizeInternal(MTIKFilterType type, boolean undoredoSmearAreaOptimize)
    {
        nSetUndoredoSmearAreaOptimize(type.ordinal(), undoredoSmearAreaOptimize);
    }

    protected static void registerArFont(String fontName, String fontPath)
    {
        NativeLibraryBase.trySyncRunNativeMethod(() -> registerArFontInternal(fontName, fontPath));
    }

    /**
     * Called directly on the caller's thread with no trySyncRunNativeMethod wrapper, like
     * setDpPtRatio, setFullScreenSize, clearMTAiEngineCache, enableLogSize and
     * enableMTAiEngineCache. The grade travels by ordinal.
     */
    public static void setDeviceGrade(MTIKDeviceGrade grade)
    {
        nSetDeviceGrade(grade.ordinal());
    }

    public static void setDpPtRatio(float ratio)
    {
        nSetDpPtRatio(ratio);
    }

    public static void setFullScreenSize(float width, float height)
    {
        nSetFullScreenSize(width, height);
    }

    protected static void setAppMaxLength(int length)
    {
        NativeLibraryBase.trySyncRunNativeMethod(() -> setAppMaxLengthInternal(length));
    }

    protected static void addHitAbcode(int abCode)
    {
        NativeLibraryBase.trySyncRunNativeMethod(() -> addHitAbcodeInternal(abCode));
    }

    protected static void setProjectType(MTIKProjectType projectType)
    {
        NativeLibraryBase.trySyncRunNativeMethod(() -> setProjectTypeInternal(projectType));
    }

    public static void clearMTAiEngineCache()
    {
        nClearMTAiEngineCache();
    }

    protected static void setNeedProcessByImageDark(boolean need)
    {
        NativeLibraryBase.trySyncRunNativeMethod(() -> setNeedProcessByImageDarkInternal(need));
    }

    /**
     * Unlike the other static settings, the native call is handed to MTIKFunc.execute as an
     * MTIKRunnable instead of trySyncRunNativeMethod. time is passed through unchanged.
     */
    protected static void doOOM(final int time)
    {
        MTIKLog.logInfo("MTIKManagerInner", "doOOM");
        MTIKFunc.execute(new MTIKRunnable()
        {
            @Override
            public void run()
            {
                MTIKManagerInner.nDoOOM(time);
            }
        });
    }

    public static void enableLogSize(boolean enable)
    {
        nEnableLogSize(enable);
    }

    protected static void setRealtimeOptimize(boolean isOptimize)
    {
        NativeLibraryBase.trySyncRunNativeMethod(() -> setRealtimeOptimizeInternal(isOptimize));
    }

    public static void enableMTAiEngineCache(boolean enable)
    {
        nEnableMTAiEngineCache(enable);
    }

    protected static void setResPath(String resPath)
    {
        NativeLibraryBase.trySyncRunNativeMethod(() -> setResPathInternal(resPath));
    }

    // ---------------------------- static settings END ----------------------------

    // ---------------------------- attributes BEGIN ---------------------------------

    /**
     * 获取nativeGetFilterSelectMode的返回结果在枚举中对应的项
     */
    public MTIKFilterSelectMode getFilterSelectMode()
    {
        // The native int is used directly as an index into values(), so it must lie in 0 to
        // values().length - 1 or an ArrayIndexOutOfBoundsException is thrown. For example, 1 maps
        // to the second declared constant.
        int item_type = nativeGetFilterSelectMode(managerHandle);
        return MTIKFilterSelectMode.values()[item_type];
    }

    public long getHoverFilter()
    {
        return nativeGetHoverFilter(managerHandle);
    }

    /**
     * 获取是否在渲染
     */
    public boolean isInRendering()
    {
        return nativeGetIsInRendering(managerHandle);
    }

    public long getAiEngineHandle()
    {
        return aiEngineHandle;
    }

    public void unSelectFilter(long filter)
    {
        nativeUnSelectFilter(managerHandle, filter);
    }

    /**
     * 获取MTIKManager在native层的指针地址
     */
    public long getManagerHandle()
    {
        return managerHandle;
    }

    /**
     * 反初始化MTIKManager对象资源
     */
    public boolean uninitialize()
    {
        // The handle and owner are cleared whatever the native result is. Later instance calls
        // then pass address 0, and uuidOf returns 0 for every filter; ret only reports the native
        // outcome.
        boolean ret = nativeUninitialized(managerHandle);
        managerHandle = 0;
        owner = null;
        return ret;
    }

    public NativeBitmap getResultNativeBitmap()
    {
        // An empty NativeBitmap is created first and its native instance is passed for the native
        // side to fill. On a false return the caller gets null instead of that bitmap.
        NativeBitmap bitmap = NativeBitmap.createBitmap();
        return !nativeGetResultNativeBitmap(managerHandle, bitmap.nativeInstance()) ? null : bitmap;
    }

    public void refreshView()
    {
        nativeViewFresh(managerHandle);
    }

    public long getSelectFilter()
    {
        return nativeGetSelectFilter(managerHandle);
    }

    public long[] getSelectFilters()
    {
        return nativeGetSelectFilters(managerHandle);
    }

    public boolean hasFilterInManager(MTIKFilter filter)
    {
        // A null filter answers false without a native call. Otherwise both the native address and
        // the filter identifier are sent.
        if (filter == null)
        {
            return false;
        }
        return nativeHasFilterInManager(managerHandle, filter.nativeHandle(), filter.getFilterIdentifier());
    }

    /**
     * @param cachePath 用于存储AI缓存数据的路径
     */
    public void initMTAiEngine(Context context, String cachePath)
    {
        // Each call overwrites any earlier engine handle. It sends managerHandle, so after
        // uninitialize the manager address passed is 0.
        aiEngineHandle = nativeInitMTAiEngine(managerHandle, context, cachePath);
    }

    public boolean initialize()
    {
        return nativeInitialize(managerHandle);
    }

    public void setDisplayView(MTIKDisplayView view)
    {
        // A null view is sent as address 0, the same null-to-0 mapping that setPrivateContext uses
        // for its context.
        long viewPtr = view != null ? view.getNativeViewHandle() : 0;
        nativeSetDisplayView(managerHandle, viewPtr);
    }

    public void processRender()
    {
        // The no-argument form is the same as processRender(true).
        nativeProcessRender(managerHandle, true);
    }

    public void processRenderCompare()
    {
        nativeProcessRenderCompare(managerHandle);
    }

    public void removeFilter(long filter)
    {
        nativeRemoveFilter(managerHandle, filter);
    }

    public void removeFilterOrDelete(long filter, boolean isDel)
    {
        nativeRemoveFilterOrDelete(managerHandle, filter, isDel);
    }

    public void resetCapability()
    {
        nativeResetCapability(managerHandle);
    }

    /**
     * The capability type travels by ordinal, and the int value is passed as is.
     */
    public void setCapability(MTIKCapabilityType type, int value)
    {
        nativeSetCapability(managerHandle, type.ordinal(), value);
    }

    /**
     * 设置对比图，支持NativeBitmap与Bitmap，传null则取消
     */
    public <T> boolean setCompareImage(T image)
    {
        if (image == null)
        {
            // Passing null clears the compare image by sending address 0 through the NativeBitmap
            // entry point.
            return nativeSetCompareImage(managerHandle, 0);
        }
        if (image instanceof NativeBitmap)
        {
            return nativeSetCompareImage(managerHandle, ((NativeBitmap) image).nativeInstance());
        }
        if (image instanceof Bitmap)
        {
            // An Android Bitmap uses a separate native entry that takes the Bitmap object itself
            // rather than a native address.
            return nativeSetCompareBitmap(managerHandle, (Bitmap) image);
        }
        // T is unbounded, so any other type compiles but returns false without calling native
        // code.
        return false;
    }

    public void setFEMode(MTIKManagerMode.MTIK_MODE_TYPE mode)
    {
        nativeSetFEMode(managerHandle, mode.ordinal());
    }

    public void setFEViewCapability(MTIKViewCapabilityType type, boolean value)
    {
        nativeSetFEViewCapability(managerHandle, type.ordinal(), value);
    }

    public void processRender(boolean isPreView)
    {
        nativeProcessRender(managerHandle, isPreView);
    }

    public void addFilter(final MTIKFilter filter, long impFilterAfter, boolean isRemove)
    {
        // A null filter is ignored with no result and no error.
        if (filter != null)
        {
            // The filter is prepared before the native add: weak hold is set, owner is set as its
            // manager, and the destroy callback is registered. The manager is the public owner,
            // not this inner object, and is null if this runs after uninitialize.
            filter.setIsWeakHold(true);
            filter.setManager(owner);
            filter.setDestroyCallBack();

            nativeAddFilter(managerHandle, filter.nativeHandle(), impFilterAfter, isRemove);
        }
    }

    public void setHoverFilter(long filter)
    {
        nativeSetHoverFilter(managerHandle, filter);
    }

    public void setPrivateContext(MTIKContext context)
    {
        long contextPtr = context != null ? context.getNativeHandle() : 0;
        nativeSetPrivateContext(managerHandle, contextPtr);
    }

    public void enableRenderToView(boolean enable, boolean isEditing)
    {
        nativeEnableRenderToView(managerHandle, enable, isEditing);
    }

    public void setSelectFilter(long filter)
    {
        nativeSetSelectFilter(managerHandle, filter);
    }

    public boolean existAnimator()
    {
        return nativeExistAnimator(managerHandle);
    }

    public boolean setSrcBitmap(Bitmap image)
    {
        return nativeSetSrcBitmap(managerHandle, image);
    }

    /**
     * @return 获取加载在管理类中的滤镜数组
     */
    public long[] getAllFiltersPtr()
    {
        return nGetAllFiltersPtr(managerHandle);
    }

    /**
     * 用图片路径或渐变色设置固定尺寸的源图
     */
    public boolean setFixSrcImage(MTIKStickerFixInfo info)
    {
        // Returns false without a native call when info is null or fails isValid.
        if (info != null && info.isValid())
        {
            // Both gradient color arrays start as all zeros and stay that way unless the gradient
            // branch below runs.
            float[] startColor = {0.0f, 0.0f, 0.0f, 0.0f};
            float[] endColor = {0.0f, 0.0f, 0.0f, 0.0f};
            String path = null;
            // This default's ordinal is sent when no path is given, or when a path comes without a
            // stretch type.
            MTIKStickerStretchType stretchType = MTIKStickerStretchType.MTIKStickerStretchTypeNum;
            // An image path takes priority. When mImagePath is set, mColorStart and mColorEnd are
            // ignored even if present, so both color arrays go out as zeros.
            if (info.mImagePath != null)
            {
                path = info.mImagePath;
                if (info.mStretchType != null)
                {
                    stretchType = info.mStretchType;
                }
            }
            else if (info.mColorStart != null && info.mColorEnd != null)
            {
                startColor[0] = info.mColorStart.getRed();
                startColor[1] = info.mColorStart.getGreen();
                startColor[2] = info.mColorStart.getBlue();
                startColor[3] = info.mColorStart.getAlpha();
                endColor[0] = info.mColorEnd.getRed();
                endColor[1] = info.mColorEnd.getGreen();
                endColor[2] = info.mColorEnd.getBlue();
                endColor[3] = info.mColorEnd.getAlpha();
            }
            // mSize is dereferenced here, so any info that passes isValid must carry a non-null
            // size.
            int outSize_w = info.mSize.getWidth();
            int outSize_h = info.mSize.getHeight();
            // mRotate, mColors, mColorsWeight and the bitmap address are sent in every case,
            // whichever branch chose the path or the colors. A missing bitmap is sent as address
            // 0.
            long p_image = info.mBitmap != null ? info.mBitmap.nativeInstance() : 0;
            return nativeSetFixSrcImage(managerHandle, outSize_w, outSize_h, startColor, endColor, info.mRotate, path,
                    stretchType.ordinal(), info.mColors, info.mColorsWeight, p_image);
        }
        return false;
    }

    public boolean isEnableRenderToView()
    {
        return nativeGetEnableRenderToView(managerHandle);
    }

    public boolean setSrcNativeBitmap(NativeBitmap image)
    {
        // A null image returns false without a native call.
        if (image == null)
        {
            return false;
        }
        return nativeSetSrcNativeBitmap(managerHandle, image.nativeInstance());
    }

    // ---------------------------- attributes END ----------------------------------

    // --------------- filters by UUID, the id FilterChain keys its filters by ---------------

    /**
     * The native filter with this UUID, 0 when the manager holds none.
     */
    private long filterOf(long uuid)
    {
        // Every UUID-taking method below resolves through this lookup. An unknown UUID becomes
        // address 0, and that 0 is what reaches the native remove, select, unselect or hover call.
        return nGetFilterWithLongId(managerHandle, uuid);
    }

    /**
     * The UUID of the chain's filter at this native address, 0 when the chain holds none.
     */
    private long uuidOf(long filter)
    {
        // Returns 0 early for a 0 address, after uninitialize (when owner is null), or when the
        // owner has no effect manager.
        if (filter == 0 || owner == null || owner.getEffectManager() == null)
        {
            return 0;
        }
        // Linear scan of the owner's effect chain by native address. The first filter whose
        // nativeHandle equals the address supplies the UUID; a native filter missing from the
        // chain yields 0.
        for (MTIKFilter f : owner.getEffectManager().getFilters())
        {
            if (f.nativeHandle() == filter)
            {
                return f.getFilterUUID();
            }
        }
        return 0;
    }

    /**
     * isDelete is forwarded as isDel to removeFilterOrDelete.
     */
    public void detachFilter(long uuid, boolean isDelete)
    {
        removeFilterOrDelete(filterOf(uuid), isDelete);
    }

    public void selectFilter(long uuid)
    {
        setSelectFilter(filterOf(uuid));
    }

    /**
     * Same as selectFilter(uuid).
     */
    public void setSelectedFilterUUID(long uuid)
    {
        selectFilter(uuid);
    }

    public void clearSelection(long uuid)
    {
        unSelectFilter(filterOf(uuid));
    }

    public void focusFilter(long uuid)
    {
        setHoverFilter(filterOf(uuid));
    }

    /**
     * The focused (hover) filter's UUID.
     */
    public long getCurrentFilterUUID()
    {
        // Maps the native hover address back through the Java chain. The result is 0 when nothing
        // is hovered or the hovered filter is not in the owner's chain.
        return uuidOf(getHoverFilter());
    }

    public long getSelectedFilterUUID()
    {
        return uuidOf(getSelectFilter());
    }

    public long[] getSelectedFilterUUIDs()
    {
        // The result has one entry per native selected address, in the same order. A null native
        // array gives an empty result, and an address with no chain match gives 0; for example,
        // addresses [A, B] with only A in the chain give [uuidA, 0]. Each entry rescans the chain,
        // so the cost is the selected count times the chain length.
        long[] filters = getSelectFilters();
        long[] uuids = new long[filters == null ? 0 : filters.length];
        for (int i = 0; i < uuids.length; i++)
        {
            uuids[i] = uuidOf(filters[i]);
        }
        return uuids;
    }

    public long[] getAllFilterUUIDs()
    {
        // Taken straight from native code, not mapped through the Java chain as the selection
        // getters are.
        return nativeGetFiltersUUID(managerHandle);
    }

    public static boolean isGlInitDone()
    {
        // Calls native code directly, unlike isGLInitDone, which is synchronized and wrapped in
        // trySyncRunNativeMethod.
        return nativeIsGLInitDone();
    }

    public static boolean initGl()
    {
        // Runs only nativeGLInit. Unlike glInit, it neither wraps the call nor sets the AR builtin
        // directory or the resource path.
        return nativeGLInit();
    }

    public static void setMaxLength(int length)
    {
        // Calls the static native setter directly, whereas setAppMaxLength wraps the same call in
        // trySyncRunNativeMethod. The instance overload that takes a manager address is a
        // different native method.
        nativeSetAppMaxLength(length);
    }

    // --------------- internal calls and native methods BEGIN ----------------------
    private static native void nAddHitAbcode(int abCode);

    private native void nCancelAllAnimations(long manager_ptr, boolean cancelFilters);

    private static native void nClearMTAiEngineCache();

    private native boolean nCurrentResultHasTransparent(long manager_ptr);

    private static native void nDoOOM(int time);

    private native void nDoTransitionAnimator(long manager_ptr, MTIKTransitionInfo pTrans);

    private static native void nEnableLogSize(boolean enable);

    private static native void nEnableMTAiEngineCache(boolean enable);

    private native long[] nGetAllFiltersPtr(long manager_ptr);

    private native long nGetFilterWithLongId(long manager_ptr, long filterLongID);

    private native long nGetFilterWithUUID(long manager_ptr, String uuid);

    private static native boolean nGetUndoredoOptimize(int id);

    private static native boolean nGetUndoredoSmearAreaOptimize(int id);

    private native void nResetAllFilterButtonConfigs(long manager_ptr);

    private native void nResetFilterButtonConfig(long manager_ptr, int buttonType);

    private native void nSetAlignMinRotate(long manager_ptr, float minRotate);

    private native void nSetControlAlignmentColor(long manager_ptr, float[] color);

    private native void nSetControlGridAlignmentColor(long manager_ptr, float[] color);

    private native void nSetControlMargin(long manager_ptr, float left, float top, float right, float bottom,
                                          boolean enable);

    private native void nSetCurrentFBForSrc(long manager_ptr, float zoomRatio);

    private static native void nSetDeviceGrade(int gradeValue);

    private static native void nSetDpPtRatio(float ratio);

    private native void nSetFilterButtonConfig(long manager_ptr, int buttonType, int position, int width, int height,
                                               String iconPath, boolean enable, boolean visible);

    private native void nSetFilterRenderResultCb(long manager_ptr, MTIKComplete.completeWithBitmapAndTag callback);

    private static native void nSetFullScreenSize(float width, float height);

    private native void nSetInterrupt(long manager_ptr, String type, boolean value);

    private native void nSetIsUsePuzzle(long manager_ptr, boolean pbIsUsePuzzle);

    private static native void nSetMTIKProjectType(int projectType);

    private static native void nSetNeedProcessByImageDark(boolean need);

    private static native void nSetRealtimeOptimize(boolean isOptimize);

    private static native void nSetUndoredoOptimize(int id, boolean undoredoOptimize);

    private static native void nSetUndoredoSmearAreaOptimize(int id, boolean undoredoSmearAreaOptimize);

    private native void nTryRefreshCurSelectedFilterButtonConfig(long manager_ptr);

    private native void nativeAddFilter(long manager_ptr, long filter_point, long impFilterAfter, boolean isRemove);

    /**
     * Its return value becomes managerHandle.
     */
    private native long nativeCreate();

    private native void nativeEnableRenderToView(long manager_ptr, boolean enable, boolean isEditing);

    private native void nativeFlashFilters(long manager_ptr, long[] filter_points);

    private static native boolean nativeGLInit();

    private native int nativeGetCapability(long manager_ptr, int type);

    private native boolean nativeGetEnableRenderToView(long manager_ptr);

    private native int nativeGetFETextEditMode(long manager_ptr);

    private native boolean nativeGetFEViewCapability(long manager_ptr, int key);

    private native int nativeGetFilterSelectMode(long manager_ptr);

    private native long[] nativeGetFiltersUUID(long manager_ptr);

    private native long nativeGetHoverFilter(long manager_ptr);

    private native boolean nativeGetIsInRendering(long manager_ptr);

    private native long nativeGetProcessManager(long manager_ptr);

    private native long nativeGetPuzzleManager(long manager_ptr);

    private native Bitmap nativeGetResultBitmap(long manager_ptr, MTIKColor bgColor);

    private native int[] nativeGetResultBitmapWH(long manager_ptr);

    private native boolean nativeGetResultNativeBitmap(long manager_ptr, long p_image);

    private native long nativeGetSelectFilter(long manager_ptr);

    private native long[] nativeGetSelectFilters(long manager_ptr);

    private native int nativeGetSrcImageType(long manager_ptr);

    private native long nativeGetVideoManager(long manager_ptr);

    private native boolean nativeHasDoEffect(long manager_ptr);

    private native boolean nativeHasFilterInManager(long manager_ptr, long filter_point, String identifier);

    private native boolean nativeInitFace3DInterface(long manager_ptr, String data_path_face3d);

    private native long nativeInitMTAiEngine(long manager_ptr, Context context, String cachePath);

    private native boolean nativeInitialize(long manager_ptr);

    private native void nativeInterruptRendering(long manager_ptr, boolean value);

    private static native boolean nativeIsGLInitDone();

    private native void nativeLoadSpecialPicture(long manager_ptr, String path);

    private native void nativeMoveFilter(long manager_ptr, long filter_point, int fromIndex);

    private native Bitmap nativeNewResultBitmap(long manager_ptr);

    private native void nativeProcessRender(long manager_ptr, boolean isPreView);

    private native void nativeProcessRenderCompare(long manager_ptr);

    private native void nativeRecycleDoubleBufferAB(long manager_ptr, boolean is_buffer_a, boolean is_buffer_b);

    private static native void nativeRegisterArFont(String fontName, String fontPath);

    private native void nativeRemoveFilter(long manager_ptr, long filter);

    private native void nativeRemoveFilterOrDelete(long manager_ptr, long filter, boolean isDel);

    private native void nativeResetCapability(long manager_ptr);

    private native void nativeResetFEViewCapability(long manager_ptr);

    private native void nativeSetABCreateStatus(long manager_ptr, boolean status, boolean force);

    private static native void nativeSetAppMaxLength(int length);

    private native void nativeSetAppMaxLength(long manager_ptr, int length);

    private native void nativeSetArPublicParamsPlist(long manager_ptr, String arKernelPlistPath);

    private native void nativeSetCapability(long manager_ptr, int type, int value);

    private native void nativeSetCompareAB(long manager_ptr, boolean enable);

    private native boolean nativeSetCompareBitmap(long manager_ptr, Bitmap image);

    private native boolean nativeSetCompareImage(long manager_ptr, long p_image);

    private native boolean nativeSetCompareImageByPath(long manager_ptr, String path);

    private native void nativeSetCompareWithSrc(long manager_ptr, boolean status);

    private native void nativeSetCreateFBPre(long manager_ptr);

    private native void nativeSetDisplayView(long manager_ptr, long view_ptr);

    private native void nativeSetFEMode(long manager_ptr, int mode);

    private native void nativeSetFETextEditMode(long manager_ptr, int mode);

    private native void nativeSetFEViewCapability(long manager_ptr, int key, boolean value);

    private native void nativeSetFilterClickLimit(long manager_ptr, int type_index, float max_click_erro);

    private native void nativeSetFilterSelectMode(long manager_ptr, int item_type);

    private native void nativeSetFilterSizeLimit(long manager_ptr, int type_index, float max_size, float min_size,
                                                 float elastic_size);

    private native boolean nativeSetFixSrcImage(long manager_ptr, int outSize_w, int outSize_h, float[] startColor,
                                                float[] endColor, float rotate, String path, int stretchType,
                                                ArrayList<MTIKColor> colors, float[] colorsWeight, long p_image);

    private native void nativeSetGLPushType(long manager_ptr, int type);

    private native void nativeSetHoverFilter(long manager_ptr, long filter);

    private native void nativeSetMinSrcLength(long manager_ptr, int value);

    private native void nativeSetPreBufferState(long manager_ptr, boolean oldBufferState, boolean newBufferState);

    private native void nativeSetPrivateContext(long manager_ptr, long ptr);

    private static native void nativeSetResPath(String resPath);

    private native void nativeSetSelectFilter(long manager_ptr, long filter_point);

    private native boolean nativeSetShowBitmap(long manager_ptr, Bitmap image);

    private native void nativeSetShowWatermarkOnResult(long manager_ptr, boolean enable);

    private native boolean nativeSetSrcBitmap(long manager_ptr, Bitmap image);

    private native boolean nativeSetSrcImagePath(long manager_ptr, String path);

    private native boolean nativeSetSrcImageWithResult(long manager_ptr);

    private native boolean nativeSetSrcNativeBitmap(long manager_ptr, long p_image);

    private static native void nativeSetTempPath(String tempPath);

    private native void nativeSetTextSizeLimitRatio(long manager_ptr, float limit_max_length_ratio,
                                                    float limit_min_length_ratio);

    private native void nativeSetWatermark(long manager_ptr, String texturePath, int modePosition);

    private native void nativeUnSelectFilter(long manager_ptr, long filter_point);

    private native boolean nativeUninitialized(long manager_ptr);

    private native void nativeViewFresh(long manager_ptr);

    protected native boolean nativeExistAnimator(long manager_ptr);
    //---------------- internal calls and native methods END -----------------------
}
