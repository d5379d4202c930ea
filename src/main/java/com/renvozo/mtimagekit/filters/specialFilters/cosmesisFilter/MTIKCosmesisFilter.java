package com.renvozo.mtimagekit.filters.specialFilters.cosmesisFilter;

/**
 * Holds the MTIKCosmesisFilter types.
 */
public class MTIKCosmesisFilter {
    /**
     * Num is last, so its ordinal (6) equals the count of the other constants. Unknown is ordinal 0.
     */
    public enum MTIKWhiteningType {
        Unknown,
        Original,
        Fair,
        Light,
        /// 自然
        Natural,
        /// 中白
        Medium,
        Num
    }
}
