package smartoptimizefilter;

import com.renvozo.mtimagekit.filters.MTIKFilter;

/**
 * A filter of the image kit whose work is done by its native filter; this wrapper holds it.
 */
public class SmartOptimizeFilter extends MTIKFilter {
    public SmartOptimizeFilter() {
        super();
    }

    public SmartOptimizeFilter(long nativeInstance) {
        super(nativeInstance);
    }
}
