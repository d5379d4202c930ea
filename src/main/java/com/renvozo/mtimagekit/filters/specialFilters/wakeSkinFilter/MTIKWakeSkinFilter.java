package com.renvozo.mtimagekit.filters.specialFilters.wakeSkinFilter;

import com.renvozo.mtimagekit.filters.MTIKFilter;

/**
 * A filter of the image kit whose work is done by its native filter; this wrapper holds it.
 */
public class MTIKWakeSkinFilter extends MTIKFilter {
    public MTIKWakeSkinFilter() {
        super();
    }

    public MTIKWakeSkinFilter(long nativeInstance) {
        super(nativeInstance);
    }
}
