package com.renvozo.library.mtmediakit.effect.config;

import com.renvozo.library.mtmediakit.constants.MTMediaSpecialIdConstants;

/**
 * Where an effect applies on the timeline: the ids of the targets it is bound to.
 */
public class MTBaseRangeConfig implements Cloneable {
    /** The special ids of the clips or effects this effect is bound to. */
    public String[] mBindMultiTargetSpecialIds = MTMediaSpecialIdConstants.DEFAULT_MULTI_SPECIAL_ID;

    @Override
    public MTBaseRangeConfig clone() {
        try {
            MTBaseRangeConfig copy = (MTBaseRangeConfig) super.clone();
            copy.mBindMultiTargetSpecialIds = mBindMultiTargetSpecialIds.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
