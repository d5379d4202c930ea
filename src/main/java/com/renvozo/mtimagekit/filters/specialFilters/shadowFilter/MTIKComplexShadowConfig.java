/*
 * Holds shadow settings for a complex filter: blur and X/Y offset start at -1 and -999.9. The
 * constructor sets mComplexType to the shadow type so the config is marked as a shadow.
 */
package com.renvozo.mtimagekit.filters.specialFilters.shadowFilter;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.filters.specialFilters.complexFilter.MTIKComplexFilterType;

import complexconfig.ComplexFilterConfig;

@Keep
public class MTIKComplexShadowConfig extends ComplexFilterConfig {
    public float mBlur = -1.0f;
    public float mOffsetX = -999.9f;
    public float mOffsetY = -999.9f;

    public MTIKComplexShadowConfig() {
        mComplexType = MTIKComplexFilterType.MTIKComplexFilterTypeShadow;
    }
}
