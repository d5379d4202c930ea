package complexfilter;

import com.renvozo.mtimagekit.filters.MTIKFilter;

/**
 * A filter of the image kit whose work is done by its native filter; this wrapper holds it.
 */
public class ComplexFilter extends MTIKFilter {
    public ComplexFilter() {
        super();
    }

    public ComplexFilter(long nativeInstance) {
        super(nativeInstance);
    }
}
