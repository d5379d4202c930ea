package removespotsfilter;

import com.renvozo.mtimagekit.filters.MTIKFilter;

/**
 * A filter of the image kit whose work is done by its native filter; this wrapper holds it.
 */
public class RemoveSpotsFilter extends MTIKFilter {
    public RemoveSpotsFilter() {
        super();
    }

    public RemoveSpotsFilter(long nativeInstance) {
        super(nativeInstance);
    }
}
