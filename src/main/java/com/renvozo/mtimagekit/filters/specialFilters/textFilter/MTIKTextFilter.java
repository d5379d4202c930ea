/*
 * Each method here returns a fixed value or does nothing. validateText always reports 0; getPlist,
 * filterToModel and getLayerStruct return null; copyFromFilter returns false; and the overridden
 * setters ignore their arguments.
 */
package com.renvozo.mtimagekit.filters.specialFilters.textFilter;

import com.renvozo.mtimagekit.MTIKManager;
import com.renvozo.mtimagekit.business.formula.bean.MTIKFilterDataModel;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKDisplayView;
import com.renvozo.mtimagekit.param.MTIKLayerRectStruct;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;

/* 字幕滤镜，目前各方法均为空实现 */

public class MTIKTextFilter extends MTIKFilter {

    /**
     * Unlike the teeth filter, no native instance is created here.
     */
    public MTIKTextFilter() {
    }

    public MTIKTextFilter(long instance) {
        super(instance);
    }

    /**
     * MTIKTextPlist.read treats 0 as valid, so every string passes this check.
     */
    public static int validateText(String plist) {
        return 0;
    }

    @Override
    public boolean copyFromFilter(MTIKFilter filter) {
        // False tells the caller that nothing was copied.
        return false;
    }

    public MTIKTextPlist getPlist() {
        return null;
    }

    void loadPlist(String plist) {
    }

    @Override
    public MTIKFilterDataModel filterToModel() {
        return null;
    }

    @Override
    public MTIKLayerRectStruct getLayerStruct(MTIKDisplayView view) {
        return null;
    }

    @Override
    protected void processRenderDependStatus(boolean isDepend, MTIKOutTouchType type) {
    }

    @Override
    public void setManager(MTIKManager manager) {
    }

    @Override
    public void setWidthRatio(float ratio) {
    }

    public enum TEXT_INDEX_TYPE {
        CURRENT,    // 当前文字
        INDEX,      // 通过指定index更新
        ALL         // 所有文字
    }

}
