package com.renvozo.mtimagekit.filters.specialFilters.wrinkleCleanFilter;

import com.renvozo.mtimagekit.filters.MTIKFilter;

/**
 * A filter of the image kit whose work is done by its native filter; this wrapper holds it.
 */
public class MTIKWrinkleCleanFilter extends MTIKFilter {
    public MTIKWrinkleCleanFilter() {
        super();
    }

    public MTIKWrinkleCleanFilter(long nativeInstance) {
        super(nativeInstance);
    }
}
