package com.renvozo.mtimagekit.filters.specialFilters.strokeFilter;

import com.renvozo.mtimagekit.filters.MTIKFilter;

/**
 * A filter of the image kit whose work is done by its native filter; this wrapper holds it.
 */
public class MTIKStrokeFilter extends MTIKFilter {
    public MTIKStrokeFilter() {
        super();
    }

    public MTIKStrokeFilter(long nativeInstance) {
        super(nativeInstance);
    }
}
