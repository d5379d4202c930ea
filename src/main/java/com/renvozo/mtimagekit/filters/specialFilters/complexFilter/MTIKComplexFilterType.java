/*
 * Lists the complex filter kinds. fromInt ignores its argument and returns
 * MTIKComplexFilterTypeUnknown for any input.
 */
package com.renvozo.mtimagekit.filters.specialFilters.complexFilter;

public enum MTIKComplexFilterType {
    MTIKComplexFilterTypeStroke,
    MTIKComplexFilterTypeGlow,
    MTIKComplexFilterTypeShadow,
    MTIKComplexFilterTypeUnknown;

    public static MTIKComplexFilterType fromInt(int i) {
        return MTIKComplexFilterTypeUnknown;
    }
}
