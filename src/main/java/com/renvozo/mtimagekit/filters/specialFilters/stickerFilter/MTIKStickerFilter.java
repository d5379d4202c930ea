/*
 * Wraps a native sticker filter. Each Java method forwards to a native call on nativeInstance,
 * mostly inside runnables handed to MTIKFunc with the manager context. Many setters then
 * optionally render and fire the sticker-parameter-change callback. Material can come from file
 * paths, in-memory NativeBitmaps, special type/style pairs or a fixed-size color or image
 * description. Reading the effect chain returns weakly held wrappers, writing it passes the
 * children's native handles, and copyFromFilter combines the two to deep-copy another sticker. A
 * few methods (getShapeMaskPath, setEffectChainOrder, setExpandCanvasFactor,
 * setFilterRepeatTexScale, setFullRect, filterToModel) call native code directly on the caller's
 * thread.
 */
package com.renvozo.mtimagekit.filters.specialFilters.stickerFilter;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.text.TextUtils;

import com.renvozo.core.types.NativeBitmap;
import com.renvozo.mtimagekit.business.formula.bean.MTIKFilterDataModel;
import com.renvozo.mtimagekit.business.formula.bean.MTIKStickerModel;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.param.MTIKColor;
import com.renvozo.mtimagekit.param.MTIKEventType;
import com.renvozo.mtimagekit.param.MTIKFilterGetResultOption;
import com.renvozo.mtimagekit.param.MTIKFilterLocateStatus;
import com.renvozo.mtimagekit.param.MTIKFilterType;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;
import com.renvozo.mtimagekit.param.MTIKStickerBlendMode;
import com.renvozo.mtimagekit.param.MTIKStickerFixInfo;
import com.renvozo.mtimagekit.param.MTIKStickerLoadType;
import com.renvozo.mtimagekit.param.MTIKStickerSpecialStyle;
import com.renvozo.mtimagekit.param.MTIKStickerSpecialType;
import com.renvozo.mtimagekit.param.MTIKStickerStretchType;

import java.util.ArrayList;

public class MTIKStickerFilter extends MTIKFilter {

    private String tag = "MTIKStickerFilter";

    /**
     * Allocates a fresh native sticker and stores its handle in the inherited nativeInstance,
     * which the methods below pass as cptr.
     */
    public MTIKStickerFilter() {
        nativeInstance = nCreate();
    }

    /**
     * Wraps an existing native sticker handle instead of creating a new one.
     */
    public MTIKStickerFilter(long nativeInstance) {
        super(nativeInstance);
    }

    private native long nCreate();

    public String getCutoutExtraInfo() {
        // A one-element array lets the anonymous runnable write a value back, because captured
        // locals must be effectively final. The method returns whatever the runnable stored there
        // once measureRunWithContext returns.
        final String[] result = {""};
        MTIKFunc.measureRunWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nGetCutoutExtraInfo(nativeInstance);
            }
        }, getManagerContext());
        return result[0];
    }

    private native String nGetCutoutExtraInfo(long cptr);

    public final ArrayList<MTIKFilter> getEffectChain() {
        ArrayList<MTIKFilter> effects = new ArrayList<>();
        MTIKFunc.measureRunWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                // A null or empty pointer array leaves the returned list empty.
                long ptrArray[] = nGetEffectChain(nativeInstance);
                if (ptrArray != null && ptrArray.length > 0) {
                    for (long pointer : ptrArray) {
                        // Each pointer becomes a weakly held wrapper bound to this filter's
                        // manager. Pointers that yield null are dropped, so for three pointers
                        // where one cannot be wrapped the list has two entries.
                        MTIKFilter child = MTIKFilter.newSpecialFilterWithWeakNative(pointer, getMTIKManager());
                        if (child != null) {
                            effects.add(child);
                        }
                    }
                }
            }
        }, getManagerContext());
        return effects;
    }

    private native long[] nGetEffectChain(long cptr);

    public String getShapeMaskPath() {
        // Unlike getCutoutExtraInfo, this calls native code directly on the caller's thread
        // without going through MTIKFunc.
        return nGetShapeMaskPath(nativeInstance);
    }

    private native String nGetShapeMaskPath(long cptr);

    public void setFixInfo(final MTIKStickerFixInfo fixInfo, final boolean isNeedRender) {
        MTIKFunc.postAsyncWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                // A null or invalid fix info sends nothing to native code, but the render handling
                // after the post still runs on the caller's thread.
                if (fixInfo == null || !fixInfo.isValid()) {
                    return;
                }
                String imagePath = null;
                float[] colorStart = new float[]{0, 0, 0, 0};
                float[] colorEnd = new float[]{0, 0, 0, 0};
                // These defaults are used when no image path is given: colors with all four
                // channels zero and the MTIKStickerStretchTypeNum constant.
                MTIKStickerStretchType stretchType = MTIKStickerStretchType.MTIKStickerStretchTypeNum;
                // An image path takes priority, and when it is set both colors stay zero even if
                // present. Colors are copied only when there is no path and both are non-null.
                if (fixInfo.mImagePath != null) {
                    imagePath = fixInfo.mImagePath;
                    stretchType = fixInfo.mStretchType;
                } else if (fixInfo.mColorStart != null && fixInfo.mColorEnd != null) {
                    // Each color is flattened into indexes 0 to 3 in red, green, blue, alpha
                    // order.
                    colorStart[0] = fixInfo.mColorStart.getRed();
                    colorStart[1] = fixInfo.mColorStart.getGreen();
                    colorStart[2] = fixInfo.mColorStart.getBlue();
                    colorStart[3] = fixInfo.mColorStart.getAlpha();
                    colorEnd[0] = fixInfo.mColorEnd.getRed();
                    colorEnd[1] = fixInfo.mColorEnd.getGreen();
                    colorEnd[2] = fixInfo.mColorEnd.getBlue();
                    colorEnd[3] = fixInfo.mColorEnd.getAlpha();
                }
                // Width and height come from mSize and the stretch type goes as its enum ordinal.
                // The color list and weights are passed unchanged whichever branch above was
                // taken.
                nLoadFixSticker(nativeInstance, fixInfo.mSize.getWidth(), fixInfo.mSize.getHeight(),
                        colorStart, colorEnd, fixInfo.mRotate, imagePath, stretchType.ordinal(),
                        fixInfo.mColors, fixInfo.mColorsWeight);

            }
        }, getManagerContext());

        //触发属性改变
        processRenderDependStatus(isNeedRender, MTIKOutTouchType.MTIKOutTouchTypeUp);
    }

    /**
     * Native entry for setFixInfo. maxWidth and maxHeight are fed from fixInfo.mSize.
     */
    native void nLoadFixSticker(long cptr, int maxWidth, int maxHeight,
                                float[] startColor, float[] endColor, float rotate,
                                String path, int stretchType, ArrayList<MTIKColor> colorList, float[] colorWeightList);

    public void loadMaterialImage(final NativeBitmap bitmap, final NativeBitmap maskBitmap, final boolean isRecycle,
                                  final boolean isReuseSpecification, final boolean isNeedRender) {
        MTIKFunc.postAsyncWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                // A null bitmap skips loading entirely, yet a render and the callback still follow
                // when isNeedRender is true.
                if (bitmap != null) {
                    long bmpHandle = bitmap.nativeInstance();
                    // A missing mask is passed as handle 0.
                    long maskHandle = maskBitmap != null ? maskBitmap.nativeInstance() : 0;
                    nLoadMaterialImage(nativeInstance, bmpHandle, maskHandle, isReuseSpecification);
                    // the bitmaps are released once handed over to native code
                    if (isRecycle) {
                        // Recycling happens only after nLoadMaterialImage has returned, so both
                        // handles are still live during the native call.
                        bitmap.recycle();
                        if (maskBitmap != null) {
                            maskBitmap.recycle();
                        }
                    }
                }

                if (!isNeedRender) {
                    return;
                }
                // Without a manager the render is skipped, but the sticker-parameter-change
                // callback below still fires.
                if (mManager != null) {
                    mManager.render();
                }
                callChainCommonCallBack(MTIKEventType.MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__STICKER_PARAM_CHANGE);
            }
        }, getManagerContext());
    }

    native void nLoadMaterialImage(long cptr,
                                   long bmpHandle,
                                   long maskHandle,
                                   boolean isReuseSpecification);


    public void loadMaterialPath(String strMaterial, String strMask) {
        // Uses the red mask channel and always renders afterwards.
        loadMaterialPathWithChannel(strMaterial, strMask, MTIKColor.MTIKMaskChannelType.Red, true);
    }

    public void loadMaterialPathWithChannel(final String strMaterial, final String strMask, MTIKColor.MTIKMaskChannelType channelType, final boolean isNeedRender) {
        // Always passes isReuseSpecification as false; loadMaterialPathFull is the only entry that
        // lets a caller set it.
        loadMaterialPathFull(strMaterial, strMask, channelType, false, isNeedRender);
    }

    public void loadMaterialPathFull(final String strMaterial, final String strMask,
                                     final MTIKColor.MTIKMaskChannelType channelType,
                                     final boolean isReuseSpecification,
                                     final boolean isNeedRender) {
        MTIKFunc.postAsyncWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                // channelType goes to native code as its ordinal, so a null channel throws inside
                // the runnable.
                nLoadMaterialPath(nativeInstance, strMaterial, strMask, channelType.ordinal(), isReuseSpecification);

                if (!isNeedRender) {
                    return;
                }
                if (mManager != null) {
                    mManager.render();
                }
                callChainCommonCallBack(MTIKEventType.MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__STICKER_PARAM_CHANGE);
            }
        }, getManagerContext());
    }

    native void nLoadMaterialPath(long cptr,
                                  String strMaterial,
                                  String strMask,
                                  int channelType,
                                  boolean isReuseSpecification);


    public void loadMaterialPathOptionalNotify(String strMaterial, String strMask, boolean isNeedRender) {
        // Same as loadMaterialPath, except the caller can suppress the render and the callback.
        loadMaterialPathWithChannel(strMaterial, strMask, MTIKColor.MTIKMaskChannelType.Red, isNeedRender);
    }

    public void loadSpecialMaterial(final MTIKStickerSpecialType type,
                                    final MTIKStickerSpecialStyle style,
                                    final boolean isNeedRender) {
        MTIKFunc.postAsyncWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                // Both enums are sent by ordinal, so reordering their constants changes the values
                // native code receives.
                nLoadSpecialMaterial(nativeInstance, type.ordinal(), style.ordinal());
                if (!isNeedRender) {
                    return;
                }
                if (mManager != null) {
                    mManager.render();
                }
                callChainCommonCallBack(MTIKEventType.MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__STICKER_PARAM_CHANGE);
            }
        }, getManagerContext());
    }

    private native void nLoadSpecialMaterial(long cptr, int type, int style);

    public void setCutoutExtraInfo(final String strJson) {
        MTIKFunc.postAsyncWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                // The boolean result of the native setter is discarded.
                nSetCutoutExtraInfo(nativeInstance, strJson);
            }
        }, getManagerContext());
    }

    private native boolean nSetCutoutExtraInfo(long cptr, String json);

    public void setCutoutForeExtract(final boolean isForeExtract) {
        MTIKFunc.postAsyncWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                nSetCutoutForeExtract(nativeInstance, isForeExtract);
            }
        }, getManagerContext());
    }

    private native void nSetCutoutForeExtract(long cptr, boolean isForeExtract);

    private native boolean nGetCutoutForeExtract(long cptr);

    public void syncEffectChain(final ArrayList<MTIKFilter> effectChain, final boolean isNeedRender) {
        MTIKFunc.postAsyncWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                // A null list is treated as empty, so native code then receives a zero-length
                // handle array.
                int chainSize = effectChain == null ? 0 : effectChain.size();
                long chainPtrs[] = new long[chainSize];
                if (chainSize > 0) {
                    for (int i = 0; i < chainSize; i++) {
                        MTIKFilter filter = effectChain.get(i);
                        // Each child is bound to this sticker's manager and marked weakly held
                        // before its native handle is collected. Handles keep the list order.
                        filter.setManager(getMTIKManager());
                        filter.setIsWeakHold(true);
                        chainPtrs[i] = filter.nativeHandle();
                    }
                }
                nSyncEffectChain(nativeInstance, chainPtrs);
                if (isNeedRender) {
                    // Rendering here uses processRender(true) inside the runnable, whereas
                    // setFixInfo and setAlpha call processRenderDependStatus on the caller's
                    // thread.
                    processRender(true);
                }
            }
        }, getManagerContext());
    }

    private native void nSyncEffectChain(long cptr, long ptrEffectChain[]);

    public void setEffectChainOrder(ArrayList<MTIKFilterType> chainOrder) {
        // Runs synchronously on the caller's thread, and a zero native instance or a null list
        // makes it a no-op.
        if (nativeInstance == 0 || chainOrder == null) {
            return;
        }
        int orderSize = chainOrder.size();
        int[] chainArray = null;
        // An empty list leaves chainArray null, so nothing is sent. For a list [A, B], native code
        // receives the ordinals of A and B in that order.
        if (orderSize > 0) {
            chainArray = new int[orderSize];
            for (int i = 0; i < orderSize; i++) {
                MTIKFilterType filterType = chainOrder.get(i);
                chainArray[i] = filterType.ordinal();
            }
        }
        if (chainArray != null) {
            nSetEffectChainOrder(nativeInstance, chainArray);
        }
    }

    private native void nSetEffectChainOrder(long cptr, int[] order);

    public void setExpandCanvasFactor(float factor) {
        // only factors noticeably above 1 expand the canvas
        if (factor > 1 + 1e-6) {
            // Example: 1.0f is ignored and 1.5f is forwarded. The native boolean result is
            // discarded either way.
            nSetExpandCanvasFactor(nativeInstance, factor);
        }
    }

    private native boolean nSetExpandCanvasFactor(long cptr, float factor);

    public void setFilterRepeatTexScale(float scale) {
        // Forwarded directly on the caller's thread with no range check.
        nSetFilterRepeatTexScale(nativeInstance, scale);
    }

    private native void nSetFilterRepeatTexScale(long cptr, float scale);

    @Override
    public boolean copyFromFilter(MTIKFilter from) {
        // Copies only when the base copy succeeds and the source reports the sticker type, which
        // guards the cast below. Otherwise it returns false and copies nothing sticker-specific.
        if (super.copyFromFilter(from) && from.getFilterType() == MTIKFilterType.MTIKFilterTypeSticker) {
            MTIKStickerFilter stickerFrom = (MTIKStickerFilter)from;
            ArrayList<MTIKFilter> children = stickerFrom.getEffectChain();
            ArrayList<MTIKFilter> newChildren = new ArrayList<>();
            for (MTIKFilter child : children) {
                // Each child is deep-copied: a fresh filter of the same type is created, given the
                // child's extra infos, then copied from the child. The copies, not the source's
                // children, become this sticker's chain.
                MTIKFilter newCopy = MTIKFilter.newFilterByType(child.getFilterType());
                newCopy.setExtraInfos(child.getExtraInfos());
                newChildren.add(newCopy);
                newCopy.copyFromFilter(child);
            }
            setExtraInfos(stickerFrom.getExtraInfos());
            // The cutout info is read from the source through measureRunWithContext and written
            // back through a posted call.
            setCutoutExtraInfo(stickerFrom.getCutoutExtraInfo());
            // The chain is synced without rendering, and true is returned as soon as the new list
            // has been handed to syncEffectChain.
            syncEffectChain(newChildren, false);
            return true;
        }
        return false;
    }

    public void setFullRect(RectF fullRect) {
        // Converts the rectangle to center x, center y, width, height. For left 10, top 20, right
        // 110, bottom 70 the array is [60, 45, 100, 50]. A null rectangle sends a null array.
        float[] paramArray = null;
        if (fullRect != null) {
            paramArray = new float[4];
            paramArray[0] = (fullRect.left + fullRect.right) / 2;
            paramArray[1] = (fullRect.top + fullRect.bottom) / 2;
            paramArray[2] = fullRect.right - fullRect.left;
            paramArray[3] = fullRect.bottom - fullRect.top;
        }
        nSetFullRect(nativeInstance, paramArray);
    }

    native void nSetFullRect(long cptr, float[] rect);

    public void setLoadType(final MTIKStickerLoadType loadType) {
        MTIKFunc.postAsyncWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                nSetLoadType(nativeInstance, loadType.ordinal());
            }
        }, getManagerContext());
    }

    /**
     * Receives setLoadType's enum ordinal.
     */
    private native void nSetLoadType(long cptr, int loadType);

    private native int nGetLoadType(long cptr);

    public void setShapeMask(final String shapePath, final boolean isNeedRender) {
        // A null path returns before anything is posted.
        if (shapePath == null) {
            return;
        }
        MTIKFunc.postAsyncWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                nSetShapeMask(nativeInstance, shapePath);
                // The render and the sticker-parameter-change callback happen only together, and
                // only when isNeedRender is true.
                if (isNeedRender) {
                    processRender(true);
                    callChainCommonCallBack(MTIKEventType.MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__STICKER_PARAM_CHANGE);
                }
            }
        }, getManagerContext());
    }

    private native void nSetShapeMask(long cptr, String shapePath);

    @Override
    public MTIKFilterDataModel filterToModel() {
        // Runs directly on the caller's thread, and the model is the MTIKStickerModel returned by
        // native code.
        return nFilter2Model(nativeInstance);
    }

    native MTIKStickerModel nFilter2Model(long cptr);

    public void setStickerBlendMode(final MTIKStickerBlendMode blendMode) {
        MTIKFunc.postAsyncWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                nSetStickerBlendMode(nativeInstance, blendMode.ordinal());
            }
        }, getManagerContext());
    }

    public void setStretchType(final MTIKStickerStretchType stretchType) {
        MTIKFunc.postAsyncWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                nSetStretchType(nativeInstance, stretchType.ordinal());
            }
        }, getManagerContext());
    }

    @Override
    public void setAlpha(float alpha, MTIKOutTouchType touchType) {
        // Delegates to the three-argument overload with rendering requested.
        setAlpha(alpha, Boolean.TRUE, touchType);
    }

    @Override
    public void setFilterData(MTIKFilterDataModel model) {
        super.setFilterData(model);
        // super.setFilterData runs first. The model must be an MTIKStickerModel, or the cast
        // throws ClassCastException.
        MTIKStickerAllData allData = ((MTIKStickerModel) model).stickerData;
        // A non-empty full image path reloads the material with no mask, the red channel and a
        // render. A null or empty path keeps the current material.
        if (!TextUtils.isEmpty(allData.fullImagePath)) {
            loadMaterialPath(allData.fullImagePath, null);
        }
        MTIKFilterLocateStatus locateStatus = allData.filterLocateStatus;
        // The locate status is applied after the material load is requested, and only when it is
        // non-null.
        if (locateStatus != null) {
            setLocateStatus(locateStatus);
        }
    }

    @Override
    public void setAlpha(final float alpha, Boolean isNeedRender, MTIKOutTouchType touchType) {
        MTIKFunc.postAsyncWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                // Only the native alpha is set inside the runnable, and render handling follows on
                // the caller's thread.
                nSetAlpha(nativeInstance, alpha);
            }
        }, getManagerContext());
        processRenderDependStatus(isNeedRender, touchType);
    }

    private native void nSetUseSrcAlpha(long cptr, boolean useAlpha);

    private native void nSetPenMaskPath(long cptr, String maskPath);

    private native void nSetPenMaskImage(long cptr, long maskHandle);

    private native void nSetSpotMode(long cptr, int spotMode);

    private native void nSetHFlipCut(long cptr);

    private native void nSetVFlipCut(long cptr);

    private native void nSetInSmearPreviewMode(long cptr, boolean isInPreview);

    private native void nAddShapeSmear(long cptr, String config);

    private native void nChangeShapeSmear(long cptr, String config);

    private native void nDeleteShapeSmear(long cptr);

    native float[] nGetFullRect(long cptr);

    native String nGetMaterialPath(long cptr);

    private native void nStartCutout(long cptr);

    private native void nStopCutout(long cptr);

    private native void nPushEmptyMask(long cptr, float left, float top, float right, float bottom);

    private native float[] nGetLastSmearViewPoint(long cptr);

    private native boolean nSetSmearHardness(long cptr, float hardness);

    private native boolean nSetSmearSize(long cptr, float smearSize);

    private native boolean nSetSmearPenHalfSize(long cptr, float halfSize);

    private native boolean nSetSmearType(long cptr, int smearType);

    private native Bitmap nGetResultBitmap(long cptr);

    private native boolean nUndoCutout(long cptr);

    private native boolean nRedoCutout(long cptr);

    private native Bitmap nGetSmearAreaResultImage(long cptr);

    private native Bitmap nGetCutoutSmearPointBitmap(long cptr);

    private native int nGetSmearStackIndex(long cptr);

    private native Bitmap nGetCutoutMask(long cptr);

    private native void nAddRotate90Cut(long cptr, boolean isLeft);

    private native void nAddRotateCut(long cptr, float rotate, int stretchType);

    private native float nGetCutFilterRotate(long cptr);

    private native boolean nStartCut(long cptr, float touchSize[]);

    private native void nSetLocateStatusCut(long cptr, MTIKFilterLocateStatus status);

    private native boolean nStopCut(long cptr);

    private native MTIKFilterLocateStatus nGetLocateStatusCut(long cptr);

    private native void nSetSmearDownAlpha(long cptr, float downAlpha);

    private native void nClearEffectChain(long cptr, boolean isKeepCurrentStyle);

    private native boolean nUndoSmear(long cptr);

    private native boolean nRedoSmear(long cptr);

    private native float nGetSmearSize(long cptr);

    private native float nGetSmearHardness(long cptr);

    private native void nPushSmearQueue(long cptr, Bitmap stickerPic);

    private native void nReverseSmearArea(long cptr);

    private native void nFixedShapeSmearFilter(long cptr);

    private native void nPushSmearQueueByGroup(long cptr, Bitmap[] stickerPicList);

    private native void nSetCutoutMode(long cptr, int mode);

    private native int nGetCutoutMode(long cptr);

    private native boolean nHasSmear(long cptr);

    private native boolean nDidSmearThisTime(long cptr);

    private native void nSetNeedPremultiple(long cptr, boolean need);

    private native void nSetNeedRenderSmearPicture(long cptr, boolean need);

    private native void nSetNeedRenderSmearTrack(long cptr, boolean need);

    private native void nSetCachePath(long cptr, String cachePath);

    private native void nSmearTrackColor(long cptr, float r, float g, float b, float a);

    private native boolean nStartSmear(long cptr, int strokeCount);

    private native boolean nStopSmear(long cptr);

    private native Bitmap nGetSmearResultImage(long cptr, boolean forceCreateTex, boolean smearWithoutRepeat,
                                               MTIKFilterGetResultOption option);

    private native boolean nCanUndo(long cptr);

    private native boolean nCanRedo(long cptr);

    private native void nResetShapeSmearLocateStatus(long cptr);

    private native MTIKFilterLocateStatus nGetShapeSmearFilterLocateStatus(long cptr);

    private native void nSetLocateStatusByRatio(long cptr, MTIKFilterLocateStatus status);

    private native boolean nResetCut(long cptr);

    private native boolean nCanUndoCutout(long cptr);

    private native boolean nCanRedoCutout(long cptr);

    native int nGetStickerType(long cptr);

    private native int nGetSpecialType(long cptr);

    private native int nGetSpecialStyle(long cptr);

    private native void nSetCutoutSmearSize(long cptr, float size);

    private native void nSetCutoutSmearSizeTouch(long cptr, float size, int outTouchType, boolean isSwap);

    private native void nSetCutoutSmearHardness(long cptr, float hardness);

    private native void nSetCutoutSmearHardnessTouch(long cptr, float hardness, int outTouchType, boolean isSwap);

    private native void nSetCutoutSmearType(long cptr, int smearType);

    private native int nGetSmearType(long cptr);

    private native boolean nGetHasSmearTypeSmear(long cptr);

    private native boolean nGetHasSmearTypeRecover(long cptr);

    private native boolean nGetShapeSmearCanReset(long cptr);

    private native int nGetPreViewMode(long cptr);

    private native void nSetPreViewMode(long cptr, int style);

    private native void nSetCutoutMaskColor(long cptr, float color[]);

    private native int nGetMaskChannel(long cptr);

    private native void nSetShapeSmearFilterScaleLimit(long cptr, float scale, float animationTime);

    /**
     * Called by setStickerBlendMode with the enum ordinal.
     */
    private native void nSetStickerBlendMode(long cptr, int stickerBlendMode);

    private native int nGetStickerBlendMode(long cptr);

    /**
     * Called by setStretchType with the enum ordinal.
     */
    private native void nSetStretchType(long cptr, int stretchType);

    private native int nGetStretchType(long cptr);

    private native boolean nGetIsSmearing(long cptr);

    native float[] nGetStickerFixInfo(long cptr);

    native MTIKStickerFixInfo nGetNewStickerFixInfo(long cptr);

    private native float nGetFilterRepeatTexScale(long cptr);

    /**
     * Called from the runnable that setAlpha posts.
     */
    private native void nSetAlpha(long cptr, float alpha);

    private native float nGetFilterRepeatTextureScale(long cptr);

    private native void nSetFilterRepeatTextureScale(long cptr, float scale);

    private native void nSetAntiShapeMaskTop(long cptr, float[] rectBuffer);

    private native int nRemoveAntiShapeMaskTop(long cptr);

    private native int[] nGetEffectChainOrder(long cptr);

    private native int nRemoveShapeMask(long cptr);

    native String nGetShowMaskPath(long cptr);
}
