/*
 * Holds the settings for the glow kind of complex filter. The constructor sets its type, and mBlur
 * starts at -1.
 */
package com.renvozo.mtimagekit.filters.specialFilters.glowFilter;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.filters.specialFilters.complexFilter.MTIKComplexFilterType;

import complexconfig.ComplexFilterConfig;

@Keep
public class MTIKComplexGlowConfig extends ComplexFilterConfig {
    /**
     * Keeps -1 until a caller assigns a blur value.
     */
    public float mBlur = -1f;

    public MTIKComplexGlowConfig() {
        mComplexType = MTIKComplexFilterType.MTIKComplexFilterTypeGlow;
    }
}
