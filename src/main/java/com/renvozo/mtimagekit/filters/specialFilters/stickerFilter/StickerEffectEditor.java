/*
 * Holds a replacement effect chain for a sticker filter and, on apply, pushes it through
 * syncEffectChain without rendering. release clears the list after the base release.
 */
package com.renvozo.mtimagekit.filters.specialFilters.stickerFilter;

import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.MTIKManager;
import com.renvozo.mtimagekit.filters.ChainItem;
import com.renvozo.mtimagekit.filters.MTIKFilter;

import java.util.ArrayList;

public class StickerEffectEditor extends ChainItem {

    private String tag = "MTIKStickerEffectEditor";
    public ArrayList<MTIKFilter> effectChain = null;

    public StickerEffectEditor(MTIKFilter filter){
        this.filter = filter;
    }

    /**
     * A null effectChain reaches syncEffectChain as an empty handle array.
     */
    @Override
    public void apply(MTIKManager manager) {
        MTIKStickerFilter stickerFilter = (MTIKStickerFilter)filter;
        if (!(stickerFilter instanceof MTIKStickerFilter)) {
            MTIKLog.logDebug(tag, "param error.");
            return;
        }
        stickerFilter.syncEffectChain(effectChain, false);
    }

    @Override
    public void release() {
        super.release();
        effectChain = null;
    }
}
