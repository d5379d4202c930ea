/*
 * Configuration for the stroke kind of complex filter; construction tags it with the stroke type
 * and turns adaptive glow on.
 */
package com.renvozo.mtimagekit.filters.specialFilters.strokeFilter;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.filters.specialFilters.complexFilter.MTIKComplexFilterType;

import complexconfig.ComplexFilterConfig;

@Keep
public class MTIKComplexStrokeConfig extends ComplexFilterConfig {

    /**
     * Starts at -1 until a caller sets a size.
     */
    public float mSize = -1.0f;

    public boolean mAdaptGlowEnable;

    public MTIKComplexStrokeConfig() {
        mComplexType = MTIKComplexFilterType.MTIKComplexFilterTypeStroke;
        mAdaptGlowEnable = true;
    }

}
