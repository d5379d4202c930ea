package com.renvozo.mtimagekit.filters.specialFilters.bronzerFilter;

import com.renvozo.mtimagekit.business.formula.bean.MTIKFilterDataModel;
import com.renvozo.mtimagekit.filters.MTIKFilter;

public class MTIKBronzerFilter extends MTIKFilter {

    public MTIKBronzerFilter() {
    }

    @Override
    public boolean hasDoEffect() {
        return false;
    }

    @Override
    public MTIKFilterDataModel filterToModel() {
        return null;
    }

    /**
     * The seven constants follow the same order as MTIKBronzerModel.ScrawMode, so their ordinals
     * match its values 0 to 6 only while both lists keep that order.
     */
    public enum MTIKBronzerEffectMode {
        None,
        Grooming,
        HighLight,
        HairColor,
        Erase,
        Makeup,
        SkinColor
    }

    public MTIKBronzerFilter(long nativeInstance) {
        super(nativeInstance);
    }
}
