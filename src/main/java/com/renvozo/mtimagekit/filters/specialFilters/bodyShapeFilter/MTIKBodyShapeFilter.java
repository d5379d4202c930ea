/*
 * Declares the body-shaping filter type and two enums of shaping kinds. It adds no native calls of
 * its own.
 */
package com.renvozo.mtimagekit.filters.specialFilters.bodyShapeFilter;

import com.renvozo.mtimagekit.business.formula.bean.MTIKFilterDataModel;
import com.renvozo.mtimagekit.filters.MTIKFilter;

public class MTIKBodyShapeFilter  extends MTIKFilter {

    public enum MTIKBodyShapeType {
        UnKnow,
        Height,
        Leg,
        Waist,
        Arm,
        ShoulderWidth,
        ShoulderToned,
        NeckElegant,
        BreastEnlarge,
        Lines,
        HeadScale,
        SlimManual,
        HeadScaleManual,
        /**
         * Num comes after every real kind, so its ordinal, 13, equals the number of constants
         * before it.
         */
        Num
    }

    public enum MTIKBodyShapeManualType {
        BodyShapeManualTypeOther,
        BodyShapeManualTypeSlim,
        BodyShapeManualTypeHeadScale,
        BodyShapeManualTypeLine
    }


    public MTIKBodyShapeFilter() {
    }

    public MTIKBodyShapeFilter(long nativeInstance) {
        super(nativeInstance);
    }

    @Override
    public MTIKFilterDataModel filterToModel() {
        // Returns null, so this filter yields no data model.
        return null;
    }
}
