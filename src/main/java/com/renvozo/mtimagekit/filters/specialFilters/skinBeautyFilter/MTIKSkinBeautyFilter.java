/*
 * Declares a skin-beauty filter with enums for whitening type and whitening mode.
 */
package com.renvozo.mtimagekit.filters.specialFilters.skinBeautyFilter;

import com.renvozo.mtimagekit.business.formula.bean.MTIKFilterDataModel;
import com.renvozo.mtimagekit.filters.MTIKFilter;

public class MTIKSkinBeautyFilter extends MTIKFilter {

    public MTIKSkinBeautyFilter(long ptr) {
        super(ptr);
    }

    public enum MTIKSkinWhitenType {
        Original,
        Fair,
        Light,
        Natural,
        Medium
    }

    public enum MTIKSkinWhitenMode {
        Auto,
        Manual,
        Eraser
    }

    /**
     * Always returns null, so callers get no data model from this filter.
     */
    public MTIKFilterDataModel filterToModel() {
        return null;
    }

    /**
     * Assigns no native handle here, unlike the constructor that takes a pointer.
     */
    public MTIKSkinBeautyFilter() {
    }

    public void initialize() {
    }

    public void setFilterData(MTIKFilterDataModel filterData) {

    }
}
