/*
 * Subclass of MTIKFilter whose copyFromFilter always returns false, so copying settings from
 * another filter never succeeds.
 */
package filter;

import com.renvozo.mtimagekit.filters.MTIKFilter;

public class ImageKitFilter extends MTIKFilter {
    public ImageKitFilter() {
        super();
    }

    public ImageKitFilter(long handle) {
        super();
    }

    @Override
    public boolean copyFromFilter(MTIKFilter filter) {
        return false;
    }
}
