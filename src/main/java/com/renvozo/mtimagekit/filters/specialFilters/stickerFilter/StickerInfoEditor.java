/*
 * Holds a sticker description in stickerData and, when apply runs, pushes it onto the wrapped
 * sticker filter. The constructor records the target filter and seeds the shape-mask path from it.
 * apply checks the filter type, attaches the manager if the filter has none, sets load, stretch
 * and rect options, loads material from at most one source, then applies locate, mask, blend,
 * effect-chain, canvas and visibility settings. release clears the data and sets it to null, so
 * apply must not be called afterwards.
 */
package com.renvozo.mtimagekit.filters.specialFilters.stickerFilter;

import android.graphics.Bitmap;

import com.renvozo.core.types.NativeBitmap;
import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.MTIKManager;
import com.renvozo.mtimagekit.filters.ChainItem;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.param.MTIKFilterLocateStatus;
import com.renvozo.mtimagekit.param.MTIKFilterType;
import com.renvozo.mtimagekit.param.MTIKStickerFixInfo;
import com.renvozo.mtimagekit.param.MTIKStickerSpecialStyle;
import com.renvozo.mtimagekit.param.MTIKStickerSpecialType;
import com.renvozo.mtimagekit.param.MTIKTextureLocateStatus;

import java.util.ArrayList;

/**
 * 贴纸信息编辑器，将贴纸数据应用到贴纸滤镜
 */
public class StickerInfoEditor extends ChainItem {

    private String logTag = "MTIKStickerInfoEditor";

    /**
     * Filled by callers before apply; apply nulls its bitmaps once they are wrapped, so a second
     * apply does not upload them again.
     */
    public MTIKStickerAllData stickerData = new MTIKStickerAllData();
    /** Applied to the sticker: shown, and open to selection by touch. */
    public boolean show = true, selectEnable = true;

    public MTIKFilter getFilter() {
        return targetFilter;
    }

    public StickerInfoEditor(MTIKFilter filter) {
        targetFilter = filter;
        // A null filter passes the cast, but a non-null filter of another class throws
        // ClassCastException here before the type check runs.
        MTIKStickerFilter stickerFilter = (MTIKStickerFilter) filter;
        // On a null or non-sticker filter, shapeMaskImagePath keeps its default.
        if (stickerFilter == null || (stickerFilter.getFilterType() != MTIKFilterType.MTIKFilterTypeSticker)) {
            return;
        }
        stickerData.shapeMaskImagePath = stickerFilter.getShapeMaskPath();
    }

    @Override
    public void apply(MTIKManager manager) {
        MTIKStickerFilter filter = (MTIKStickerFilter) targetFilter;
        if (filter == null || filter.getFilterType() != MTIKFilterType.MTIKFilterTypeSticker) {
            MTIKLog.logDebug(logTag, "param error.");
            return;
        }


        // The manager argument is only needed when the filter has none yet; if both are missing,
        // apply logs and stops before any setting is applied.
        if (filter.getMTIKManager() == null) {
            if (manager == null) {
                MTIKLog.logDebug(logTag, "param error.");
                return;
            }
            filter.setManager(manager);
            filter.setManagerInner(manager.getInnerManager());
        }
        filter.setLoadType(stickerData.mLoadType);
        filter.setStretchType(stickerData.mStretchType);
        filter.setFullRect(stickerData.fullRect);
        filter.setCutoutForeExtract(stickerData.cutoutForeExtract);
        // An in-memory bitmap takes priority over every path or preset source below.
        if (stickerData.fullImage != null) {
            NativeBitmap full = NativeBitmap.createBitmap(stickerData.fullImage);
            NativeBitmap show = null;
            if (stickerData.showImage != null) {
                show = NativeBitmap.createBitmap(stickerData.showImage);
            }
            // Clearing the bitmaps means a later apply falls through to the path, fix-info or
            // special-material branches instead.
            stickerData.fullImage = null;
            stickerData.showImage = null;
            filter.loadMaterialImage(full, show, true, false, false);
        } else {
            if (stickerData.fullImagePath != null && !stickerData.fullImagePath.isEmpty()) {
                filter.loadMaterialPathWithChannel(stickerData.fullImagePath, stickerData.showImagePath, stickerData.maskChannel, false);
            } else if (stickerData.fixInfo != null) {
                filter.setFixInfo(stickerData.fixInfo, false);
            } else if (stickerData.specialType != MTIKStickerSpecialType.MTIKStickerSpecialTypeNum  && stickerData.specialStyle != MTIKStickerSpecialStyle.MTIKStickerSpecialStyleNum) {
                filter.loadSpecialMaterial((stickerData.specialType), (stickerData.specialStyle), false);
            }
        }
        if (stickerData.filterLocateStatus != null) {
            filter.setLocateStatus(stickerData.filterLocateStatus);
        }
        if (stickerData.textureLocateStatus != null) {
            filter.setTextureLocateStatus(stickerData.textureLocateStatus);
        }

        // The call is made even without a mask path, passing an empty string instead of skipping
        // it.
        if (stickerData.shapeMaskImagePath != null && !stickerData.shapeMaskImagePath.isEmpty()) {
            filter.setShapeMask(stickerData.shapeMaskImagePath, false);
        } else {
            filter.setShapeMask(  "", false);
        }
        filter.setStickerBlendMode(stickerData.blendMode);
        if (stickerData.mEffectChainOrder != null) {
            filter.setEffectChainOrder(stickerData.mEffectChainOrder);
        }
        if (stickerData.mAddToEffectGroup != null) {
            filter.syncEffectChain(stickerData.mAddToEffectGroup, false);
        }
        // Only factors above 1, with a 1e-6 tolerance, are applied; for example 1.0 or 0.5 leaves
        // the filter's own factor unchanged.
        if (stickerData.expandCanvasFactor > 1.0f + 1e-6) {
            filter.setExpandCanvasFactor(stickerData.expandCanvasFactor);
        }
        filter.setFilterRepeatTexScale(stickerData.filterRepeatTexScale);
        // Here show is the field, since the local NativeBitmap show only exists inside the bitmap
        // branch.
        filter.setShow(show, false);
        filter.setSelectEnable(selectEnable);
    }

    @Override
    public void release() {
        super.release();
        stickerData.clear();
        // After this, apply throws NullPointerException when it reads stickerData.
        stickerData = null;
    }
}
