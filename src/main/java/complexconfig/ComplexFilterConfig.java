package complexconfig;

import com.renvozo.mtimagekit.filters.specialFilters.complexFilter.MTIKComplexFilterType;

/**
 * The settings of one effect of a complex filter (stroke, shadow, glow); the subclass sets its
 * type.
 */
public class ComplexFilterConfig {
    public MTIKComplexFilterType mComplexType;
}
